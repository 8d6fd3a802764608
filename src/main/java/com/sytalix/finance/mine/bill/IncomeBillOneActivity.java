/*
 * Shows a paged list of income bill entries with a total-income figure, filtered by a date range
 * and a status code picked in a title-bar dialog. The refresh layout drives requests through
 * sendHttp: pull-to-refresh resets the row offset to 0, and load-more advances it by 10. onSuccess
 * parses the income total and rows and hands the rows to doSomethings through handler message 1;
 * doSomethings appends them to data and shows the total. The listeners, the dialog callback and
 * the HTTP callbacks share page, data, status and the dates, so each new query clears data and
 * resets page before it sends.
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
 * 账目流水的第一个界面
 */
public class IncomeBillOneActivity extends BaseActivity implements HttpTool.HttpResult {
    ListView listView;
    /**
     * txt_income labels the total, and its text changes with the chosen filter.
     */
    TextView txt_income;
    TextView tv_empty;
    /**
     * 账户的总收益
     */
    TextView money;
    /**
     * 数据
     */
    List<AccountListBean> data;

    /**
     * 列表
     */
    WithdrawAdapter adapter;
    /**
     * 弹出框选择的数据，
     */
    List<DialogStyleBean> dlg_data;
    /**
     * 上拉加载第一次请求的是0条
     */
    int page = 0;
    /**
     * 开始查询的时间
     */
    String start_date;
    /**
     * 结束查询的时间
     */
    String end_date;
    /**
     * The income total parsed in onSuccess and shown by doSomethings.
     */
    String money_str;
    /**
     * 表示查询的条件，全部，定期，活期;默认为全部
     */
    String status = "300";
    private SmartRefreshLayout refreshlay;

    /**
     * findView must run first because it creates data and adapter, which the refresh listeners
     * use. The dates are read from result before the listeners are installed, so every request
     * carries them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_recharge_bill);
        findView();
        start_date = result.getString("start");
        end_date = result.getString("end");
        initSmartRefreshLayout();
    }

    /**
     * The page size of 10 appears here and in onSuccess's no-more-data check, and the two must
     * stay equal.
     */
    private void initSmartRefreshLayout() {
        refreshlay.autoRefresh();//开始加载
        refreshlay.setEnableLoadMore(true);//是否启用加载更多

        refreshlay.setRefreshHeader(new ClassicsHeader(this));
        refreshlay.setHeaderHeight(60);
        refreshlay.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshlay.setEnableAutoLoadMore(true);//是否启用自动加载更多  默认为true

        refreshlay.setRefreshFooter(new ClassicsFooter(this));
        refreshlay.setEnableOverScrollBounce(true);//是否启用越界回弹
        refreshlay.setEnableOverScrollDrag(true);//是否启用越界拖动
        refreshlay.setEnableFooterFollowWhenNoMoreData(true);//设置 是否启用在没有更多数据的时候跟随内容视图移动

        // A refresh restarts at offset 0 and empties data, so the new rows replace the old list
        // instead of being appended to it.
        refreshlay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                page = 0;
                data.clear();
                adapter.notifyDataSetChanged();
                sendHttp(page, 10, start_date, end_date, status);
            }
        });
        refreshlay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Offsets run 0, 10, 20 and so on, so the third load-more after a refresh sends
                // begin=30.
                page = page + 10;
                sendHttp(page, 10, start_date, end_date, status);
            }
        });
    }

    private void findView() {
        refreshlay = (SmartRefreshLayout) findViewById(R.id.refreshlay);
        titleView = (TitleView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.listView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        titleView.setTitle(R.string.activity_income);
        money = (TextView) findViewById(R.id.money);
        txt_income = (TextView) findViewById(R.id.txt_income);
        txt_income.setText("到账总收益(元)");
        initDlgData();

        // data is created once and shared with the adapter, and all later changes go through clear
        // or addAll followed by notifyDataSetChanged.
        data = new ArrayList<>();
        adapter = new WithdrawAdapter(this, data, 2);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes data directly because the list view's adapter was built on the
                // same list.
                bundle.putString("id", "" + data.get(position).getId());
                bundle.putString("type", data.get(position).getType());
                bundle.putString("type_bill", "0");
                setIntent(AccountDetialActivity.class, bundle);
            }
        });

        titleView.setRight(R.string.activity_active_select, new View.OnClickListener() {// 查询条件
            @Override
            public void onClick(View v) {
                // Index 0 restores the label, status "300" and an empty list, then returns early.
                // Index 1 maps to "302" and index 2 to "301", matching the dialog titles 活期收益 and
                // 定期收益. Any other index keeps the previous status and label but still empties the
                // list and reloads from offset 0.
                DialogTool.SelectDialog(IncomeBillOneActivity.this, true, true, dlg_data, new DialogTool.DialogCompleteWithDate() {
                    @Override
                    public void sucess(String start, String end, int index) {
                        start_date = start;
                        end_date = end;
                        if (index==0){
                            txt_income.setText("到账总收益(元)");
                            page = 0;
                            data.clear();
                            adapter.notifyDataSetChanged();
                            refreshlay.setNoMoreData(false);
                            status = "300";
                            sendHttp(page, 10, start_date, end_date, status);
                            return;
                        }
                        if (index==1) {
                            txt_income.setText("活期收益(元)");
                            status = "302";
                        }

                        if (index==2) {
                            txt_income.setText("定期收益(元)");
                            status = "301";
                        }
                        data.clear();
                        adapter.notifyDataSetChanged();
                        refreshlay.setNoMoreData(false);
                        page = 0;
                        sendHttp(page, 10, start_date, end_date, status);
                    }
                });
            }
        });
    }

    /**
     * 初始化弹出框中的数据
     */
    private void initDlgData() {
        // The flags preselect "全部" to match the default status "300". select and title must stay
        // the same length, since the loop runs over select and indexes title.
        dlg_data = new ArrayList<>();
        // The title order defines the dialog index handled in the filter callback: 0 is all, 1 is
        // "302" and 2 is "301".
        String[] title = {"全部", "活期收益", "定期收益"};
        boolean[] select = {true, false, false};
        for (int i = 0; i < select.length; i++) {
            DialogStyleBean bean = new DialogStyleBean();
            bean.setSelect(select[i]);
            bean.setTitle(title[i]);
            dlg_data.add(bean);
        }
    }


    /**
     * Builds the query form. token, begin, rows and billModel are always sent, but startDate and
     * endDate only when non-empty. HttpTool.sendHttp is given the "加载中" text, and this class makes
     * no showDialog or dismiss call of its own.
     */
    private void sendHttp(int begin, int rows, String startDate, String endDate, String billModel) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", app.getToken());
        builder.add("begin", "" + begin);
        builder.add("rows", "" + rows);
        if (!TextUtils.isEmpty(startDate)) builder.add("startDate", startDate);
        if (!TextUtils.isEmpty(endDate)) builder.add("endDate", endDate);
        builder.add("billModel", billModel);
        HttpTool.sendHttp(IncomeBillOneActivity.this, 0, "加载中", G.address + G.queryBills, builder, this);
    }

    /**
     * Only the offset and the loading animations are reset, so data keeps the rows already shown.
     */
    @Override
    public void onFailure() {
        // A load-more that failed is asked for again from the same offset.
        if (page > 0) page -= 10;
        finishLoading();
    }


    @Override
    public void onSuccess(int flag, String body) {
        // The total is read from the income key of the nested incidental object.
        money_str = GsonTool.getValue(GsonTool.getValue(body, "incidental"), "income");
        JSONArray array = GsonTool.getArray(body, "rows");
        List<AccountListBean> rows = new ArrayList<>();
        for (int a = 0; a < array.length(); a++) {
            AccountListBean bean = new AccountListBean();
            bean.setId(GsonTool.getValue(array, a, "id"));
            // The displayed amount joins sign and money as text, so a sign of "+" and money of
            // "12.50" give "+12.50".
            bean.setRechargeMoney(GsonTool.getValue(array, a, "sign") + GsonTool.getValue(array, a, "money"));
            bean.setPayWay(GsonTool.getValue(array, a, "type"));
            bean.setRechargeTime(GsonTool.getValue(array, a, "operateTime"));
            // type fills both payWay and type, and the item click forwards type to the detail
            // screen.
            bean.setType(GsonTool.getValue(array, a, "type"));
            bean.setBalance(GsonTool.getValue(array, a, "balance"));
            rows.add(bean);
        }
        // The rows reach data on the UI thread, where doSomethings adds them and notifies the adapter.
        handler.obtainMessage(1, rows).sendToTarget();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fewer than 10 rows, including none, stops load-more. A full batch of exactly 10
                // keeps it enabled, and the next, empty response then ends it.
                if (StringUtils.isEmptyString(array)) {
                    refreshlay.finishLoadMoreWithNoMoreData();
                } else if (array.length() < 10) {
                    refreshlay.finishLoadMoreWithNoMoreData();
                }
                // The empty view and the list swap depending on whether data holds any row.
                tv_empty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                listView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        finishLoading();
    }

    @Override
    public void doSomethings(Message msg) {
        super.doSomethings(msg);
        if (msg.what == 1) {
            data.addAll((List<AccountListBean>) msg.obj);
            money.setText(money_str);
            adapter.notifyDataSetChanged();
        }
    }
    /**
     * Ends both the refresh and the load-more animation, whichever one started the request, posted
     * through runOnUiThread so the HTTP callbacks can call it.
     */
    private void finishLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshlay.finishRefresh();
                refreshlay.finishLoadMore();
            }
        });
    }
}
