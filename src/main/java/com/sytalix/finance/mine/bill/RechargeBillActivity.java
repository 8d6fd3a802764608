/*
 * Shows a paged list of recharge records for a date range given by the caller. A dialog opened
 * from the title bar's right button sets the recharge status filter. Refresh, load-more and each
 * dialog choice set the offset and filter and call sendHttp, which opens a progress dialog and
 * posts the recharge query. onSuccess or onFailure closes that dialog and stops the indicators.
 * onSuccess keeps the total from incidental in money_str and passes the parsed rows through the
 * handler to doSomethings, which adds them to data and shows the total.
 */
package com.sytalix.finance.mine.bill;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.share.com.utils.StringUtils;

import com.sytalix.finance.R;
import com.sytalix.finance.adapter.WithdrawAdapter;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.bean.AccountListBean;
import com.sytalix.finance.bean.DialogStyleBean;
import com.sytalix.finance.tools.DialogTool;
import com.sytalix.finance.tools.GsonTool;
import com.sytalix.finance.tools.HttpTool;
import com.sytalix.finance.view.TitleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 充值账单
 * 全部 成功 失败
 */
public class RechargeBillActivity extends BaseActivity implements
        HttpTool.HttpResultTwo {
    private SmartRefreshLayout refreshlay;     //刷新加载布局
    ListView listView;
    WithdrawAdapter adapter;
    List<AccountListBean> data;
    TextView money;
    TextView txt_income;
    TextView tv_empty;
    String start_date;
    String end_date;
    int page = 0;
    /**
     * Starts as "1", matching the preselected dialog entry and the heading set in onCreate; null
     * means the request carries no status field.
     */
    String status = "1";
    int lastItem = 0;
    /**
     * Entries of the filter dialog in position order: all, succeeded, failed.
     */
    List<DialogStyleBean> dlg_data;
    /**
     * Set in onSuccess and shown in doSomethings when that reply's rows message is handled.
     */
    String money_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_recharge_bill);
        findView();
        start_date = result.getString("start");
        end_date = result.getString("end");
        // Heading matches the starting status "1".
        txt_income.setText("充值成功(元)");
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        // Starts the refresh that calls the onRefresh listener below, which loads the first 10
        // rows.
        refreshlay.autoRefresh();
        refreshlay.setEnableLoadMore(true);//是否启用上拉加载功能
        refreshlay.setRefreshHeader(new ClassicsHeader(this));//自定义头部
        refreshlay.setHeaderHeight(60);//可以用此方法改变高度
        refreshlay.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshlay.setEnableAutoLoadMore(true);//是否在列表滚动到底部时自动加载更多
        refreshlay.setRefreshFooter(new ClassicsFooter(this));//自定义底部
        refreshlay.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshlay.setEnableOverScrollDrag(true);//是否启用越界拖动（仿苹果效果）
        refreshlay.setEnableFooterFollowWhenNoMoreData(true);//是否在全部加载结束之后Footer跟随内容
        refreshlay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting the offset and clearing the list keeps a new first page from following
                // old rows.
                page = 0;
                data.clear();
                adapter.notifyDataSetChanged();
                sendHttp(page, 10, start_date, end_date,
                        status);
            }
        });
        //上拉加载
        refreshlay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // From offset 0 the first load-more asks for rows 10 to 19, the next for 20 to 29.
                page += 10;
                sendHttp(page, 10, start_date, end_date,
                        status);
            }
        });

    }

    private void findView() {
        refreshlay = (SmartRefreshLayout) findViewById(R.id.refreshlay);
        titleView = (TitleView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.listView);
        titleView.setTitle(R.string.activity_recharge);
        money = (TextView) findViewById(R.id.money);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        txt_income = (TextView) findViewById(R.id.txt_income);
        initDlgData();
        data = new ArrayList<AccountListBean>();
        adapter = new WithdrawAdapter(this, data, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("id", data.get(position).getId() + "");
                bundle.putString("type", data.get(position).getType());
                // type_bill "1" tells the detail screen the row came from this recharge list.
                bundle.putString("type_bill", "1");
                setIntent(AccountDetialActivity.class, bundle);
            }
        });
        titleView.setRight(R.string.activity_active_select,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        DialogTool.SelectDialog(RechargeBillActivity.this,
                                true, true, dlg_data,
                                new DialogTool.DialogCompleteWithDate() {
                                    @Override
                                    public void sucess(String start,
                                                       String end,
                                                       int resultPos) {
                                        // The dates picked in the dialog replace both bounds
                                        // before any request; sendHttp leaves an empty one out of
                                        // the form.
                                        start_date = start;
                                        end_date = end;
                                        //全部
                                        if (resultPos == -1) {
                                            txt_income.setText("全部(元)");
                                            page = 0;
                                            data.clear();
                                            adapter.notifyDataSetChanged();
                                            refreshlay.setNoMoreData(false);
                                            status = null;
                                            sendHttp(page, 10, start_date,
                                                    end_date, status);
                                            return;
                                        }
                                        // Any position above 1 counts as failed: position 2 sets
                                        // status to "0".
                                        if (resultPos == 0) {
                                            txt_income.setText("全部(元)");
                                            status = null;
                                        } else if (resultPos == 1) {
                                            txt_income.setText("充值成功(元)");
                                            status = "1";
                                        } else {
                                            txt_income.setText("充值失败(元)");
                                            status = "0";
                                        }
                                        data.clear();
                                        adapter.notifyDataSetChanged();
                                        // Clears a no-more-data state left by an earlier short
                                        // page, so load-more works again for the new filter.
                                        refreshlay.setNoMoreData(false);
                                        page = 0;
                                        sendHttp(page, 10, start_date, end_date,
                                                status);
                                    }
                                });
                    }
                });
    }

    private void initDlgData() {
        dlg_data = new ArrayList<DialogStyleBean>();
        String[] msg = {"全部", "充值成功", "充值失败"};
        // Only the middle entry starts selected, matching the starting status "1".
        boolean[] flag = {false, true, false};
        for (int i = 0; i < flag.length; i++) {
            DialogStyleBean bean = new DialogStyleBean();
            bean.setSelect(flag[i]);
            bean.setTitle(msg[i]);
            dlg_data.add(bean);
        }
    }

    private void sendHttp(int begin, int rows, String start, String end,
                          String status) {
        FormEncodingBuilder builder = new FormEncodingBuilder();   //new一个Fom表单
        builder.add("token", app.getToken());   //添加必须提交的参数
        builder.add("begin", begin + "");
        builder.add("rows", rows + "");
        if (!TextUtils.isEmpty(start)) {      //判断不为null
            builder.add("startDate", start);
        }
        if (!TextUtils.isEmpty(end)) {
            builder.add("endDate", end);
        }
        // For "all" the status is null, TextUtils.isEmpty is true and the form has no status
        // field, so the query is not narrowed by status.
        if (!TextUtils.isEmpty(status)) {
            builder.add("status", status);
        }
        // The progress dialog is opened here because the request goes through the no-dialog send;
        // both callbacks close it with dimissFianceDialog.
        showDialog();
        HttpTool.sendNewHttpNoDialog(this, 0, G.address + G.queryRechanges, builder,
                this);
    }

    @Override
    public void onFailure(String msg) {
        dimissFianceDialog();
        // A load-more that failed is asked for again from the same offset.
        if (page > 0) page -= 10;
        // Runs after the rollback: after load-mores reach 20, a failure sets page to 10 and the
        // next load-more asks for 20 again.
        finishLoading();
    }

    @Override
    public void onSuccess(int type, String json) {
        dimissFianceDialog();
        // incidental is read from the top level of the reply, apart from rows, and kept for
        // doSomethings to show.
        money_str = GsonTool.getValue(json, "incidental");
        final JSONArray array = GsonTool.getArray(json, "rows");
        List<AccountListBean> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            AccountListBean bean = new AccountListBean();
            bean.setId(GsonTool.getValue(array, i, "id"));
            // The amount is the sign text before rechargeMoney; type comes from the status field
            // and the order number from serialNum.
            bean.setRechargeMoney(GsonTool.getValue(array, i, "sign")
                    + GsonTool.getValue(array, i, "rechargeMoney"));
            bean.setPayWay(GsonTool.getValue(array, i, "payWay"));
            bean.setRechargeTime(GsonTool.getValue(array, i, "rechargeTime"));
            bean.setRemark(GsonTool.getValue(array, i, "remark"));
            bean.setOrderNo(GsonTool.getValue(array, i, "serialNum"));
            bean.setType(GsonTool.getValue(array, i, "status"));
            bean.setBalance(GsonTool.getValue(array, i, "balance"));
            rows.add(bean);
        }
        // The rows reach data on the UI thread, where doSomethings adds them and notifies the adapter.
        handler.obtainMessage(1, rows).sendToTarget();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply shorter than the 10 rows asked for is the last page: with 4 rows the
                // footer shows no more data and load-more stops.
                if (StringUtils.isEmptyString(array)||
                        array.length()<10){
                    refreshlay.finishLoadMoreWithNoMoreData();
                }
                // The empty text and the list swap visibility by the size of data at this point.
                tv_empty.setVisibility(data.size() == 0?View.VISIBLE:View.GONE);
                listView.setVisibility(data.size() == 0?View.GONE:View.VISIBLE);
            }
        });
        finishLoading();

    }

    @Override
    public void doSomethings(Message msg) {
        super.doSomethings(msg);
        if (msg.what == 1) {
            data.addAll((List<AccountListBean>) msg.obj);
            // The total is rewritten with each rows message, load-more included, so it shows the
            // value from the latest reply handled.
            money.setText(money_str);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Both indicators are finished because the same callbacks serve refresh and load-more.
     */
    private void finishLoading(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshlay.finishRefresh();
                refreshlay.finishLoadMore();
            }
        });
    }
}
