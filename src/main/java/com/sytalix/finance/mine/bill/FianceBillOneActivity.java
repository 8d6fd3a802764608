/*
 * Shows a paged list of account bill entries with regular and current holding totals, filtered by
 * a date range and a status code picked in a title-bar dialog. onCreate reads the start and end
 * dates from result, then the refresh layout drives requests through sendHttp: pull-to-refresh
 * resets the row offset to 0, and load-more advances it by 10. onSuccess parses the totals and
 * rows and hands the rows to doSomethings through handler message 1; doSomethings appends them to
 * data and fills the total views. page, data, status and the two dates are shared by the refresh
 * listeners, the dialog callback and the HTTP callbacks, so each new query clears data and resets
 * page before it sends.
 */
package com.sytalix.finance.mine.bill;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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
public class FianceBillOneActivity extends BaseActivity implements HttpTool.HttpResultTwo {
    ListView listView;
    /**
     * tx and shz show the regular and current totals from the response, and txt_one and txt_two
     * are their labels, set in findView.
     */
    TextView tx, shz, txt_one, txt_two, tv_empty;
    /**
     * ly_no_select is shown for the "400" query and ly_select for "401" and "402", and the dialog
     * callback switches between them.
     */
    LinearLayout ly_select;
    LinearLayout ly_no_select;
    /**
     * tx_select shows the regular total when status is "401" and the current total otherwise, and
     * tx_select_title labels it.
     */
    TextView tx_select;
    TextView tx_select_title;
    /**
     * 数据
     */
    List<AccountListBean> data;
    /**
     * 弹出框选择的数据，
     */
    List<DialogStyleBean> dlg_data;
    /**
     * 上拉加载第一次请求的是0条
     */
    int page = 0;
    /**
     * 列表
     */
    WithdrawAdapter adapter;
    int lastItem;
    /**
     * 开始查询的时间
     */
    String start_date;
    /**
     * 结束查询的时间
     */
    String end_date;
    /**
     * Totals parsed in onSuccess and held until doSomethings copies them into the views.
     */
    String tx_str, shz_str, select_str;
    /**
     * 表示查询的条件，全部，定期，活期；======》默认查询的是全部
     */
    String status = "400";
    private SmartRefreshLayout refreshlay;

    /**
     * findView must run first because it creates data and adapter, which the refresh listeners
     * use. The dates are read from result before initSmartRefreshLayout installs those listeners,
     * so every request can carry them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_withdraw_bill);
        findView();
        start_date = result.getString("start");
        end_date = result.getString("end");
        initSmartRefreshLayout();
    }

    /**
     * The page size of 10 is written here and again in onSuccess's no-more-data check, and the two
     * must stay equal for the end of the list to be detected.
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

        // A refresh always restarts at offset 0 and empties data, so the first 10 rows replace the
        // old list instead of being appended to it.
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
                // page is a row offset, not a page number. It moves by the page size, so after two
                // load-mores it is 20 and the request asks for rows 20 to 29.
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
        titleView.setTitle(R.string.activity_fiance_bill);
        tx_select = (TextView) findViewById(R.id.tx_select);
        tx_select_title = (TextView) findViewById(R.id.tx_select_title);
        ly_select = (LinearLayout) findViewById(R.id.ly_select);
        ly_no_select = (LinearLayout) findViewById(R.id.ly_no_select);
        tx = (TextView) findViewById(R.id.tx);
        shz = (TextView) findViewById(R.id.shz);
        txt_one = (TextView) findViewById(R.id.txt_one);
        txt_two = (TextView) findViewById(R.id.txt_two);
        txt_one.setText("定期持有总额(元)");
        txt_two.setText("活期持有总额(元)");
        initDlgData();
        // Each dialog choice stores the new dates, empties the list and clears the no-more-data
        // flag so load-more works again. It then resets page to 0 and queries with the status for
        // that index: 0 gives "400", 1 gives "401", and any other index gives "402".
        titleView.setRight(R.string.activity_active_select, new View.OnClickListener() {// 查询条件
            @Override
            public void onClick(View v) {
                DialogTool.SelectDialog(FianceBillOneActivity.this, true, true, dlg_data, new DialogTool.DialogCompleteWithDate() {
                    @Override
                    public void sucess(String start, String end, int index) {
                        start_date = start;
                        end_date = end;

                        if (index == 0) {
                            if (data != null) data.clear();
                            adapter.notifyDataSetChanged();
                            refreshlay.setNoMoreData(false);
                            status = "400";
                            page = 0;
                            sendHttp(page, 10, start_date, end_date, status);
                            // The all query shows both separate totals, while the filtered queries
                            // show a single total under ly_select.
                            ly_no_select.setVisibility(View.VISIBLE);
                            ly_select.setVisibility(View.GONE);
                        } else if (index == 1) {
                            if (data != null) data.clear();
                            adapter.notifyDataSetChanged();
                            refreshlay.setNoMoreData(false);
                            status = "401";
                            page = 0;
                            sendHttp(page, 10, start_date, end_date, status);
                            ly_no_select.setVisibility(View.GONE);
                            ly_select.setVisibility(View.VISIBLE);
                            tx_select_title.setText("定期持有总额(元)");
                        } else {
                            if (data != null) data.clear();
                            adapter.notifyDataSetChanged();
                            refreshlay.setNoMoreData(false);
                            status = "402";
                            page = 0;
                            sendHttp(page, 10, start_date, end_date, status);
                            ly_no_select.setVisibility(View.GONE);
                            ly_select.setVisibility(View.VISIBLE);
                            tx_select_title.setText("活期持有总额(元)");
                        }
                    }
                });
            }
        });

        // data is created once and shared with the adapter, so every later change goes through
        // clear or addAll on this same list, followed by notifyDataSetChanged.
        data = new ArrayList<>();
        adapter = new WithdrawAdapter(this, data, 3);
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
    }

    /**
     * 初始化弹出框中的数据
     */
    private void initDlgData() {
        // The flags preselect "全部" to match the default status "400". select and title must stay
        // the same length, since the loop runs over select and indexes title.
        dlg_data = new ArrayList<>();
        // The title order defines the dialog index that the filter callback maps, so 1 must stay
        // 定期 ("401") and 2 活期 ("402").
        String[] title = {"全部", "定期", "活期"};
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
     * endDate are added only when non-empty, so a null or blank date leaves that bound off the
     * request. The progress dialog shown here is dismissed in both onSuccess and onFailure.
     */
    private void sendHttp(int begin, int rows, String startDate, String endDate, String billModel) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", app.getToken());
        builder.add("begin", "" + begin);
        builder.add("rows", "" + rows);
        if (!TextUtils.isEmpty(startDate)) builder.add("startDate", startDate);
        if (!TextUtils.isEmpty(endDate)) builder.add("endDate", endDate);
        builder.add("billModel", billModel);
        showDialog();
        HttpTool.sendNewHttpNoDialog(FianceBillOneActivity.this, 0, G.address + G.queryBills, builder, this);
    }

    /**
     * A failure on the first page leaves page at 0, and onFailure leaves rows already in data
     * untouched.
     */
    @Override
    public void onFailure(String msg) {
        dimissFianceDialog();
        // A load-more that failed is asked for again from the same offset.
        if (page > 0) page -= 10;
        finishLoading();
    }

    @Override
    public void onSuccess(int flag, String body) {
        dimissFianceDialog();
        DialogTool.finance_style = null;
        // The totals come from the nested incidental object: regular feeds tx and live feeds shz.
        tx_str = GsonTool.getValue(GsonTool.getValue(body, "incidental"), "regular");
        shz_str = GsonTool.getValue(GsonTool.getValue(body, "incidental"), "live");
        // select_str falls back to the live value when investPart is missing or empty.
        select_str = GsonTool.getValue(GsonTool.getValue(body, "incidental"), "investPart");
        if (TextUtils.isEmpty(select_str))
            select_str = GsonTool.getValue(GsonTool.getValue(body, "incidental"), "live");
        JSONArray array = GsonTool.getArray(body, "rows");
        List<AccountListBean> rows = new ArrayList<>();
        for (int a = 0; a < array.length(); a++) {
            AccountListBean bean = new AccountListBean();
            bean.setId(GsonTool.getValue(array, a, "id"));
            // The displayed amount joins sign and money as text, so a sign of "-" and money of
            // "50.00" give "-50.00".
            bean.setRechargeMoney(GsonTool.getValue(array, a, "sign") + GsonTool.getValue(array, a, "money"));
            // type fills both payWay and type, and the item click passes type on to the detail
            // screen.
            bean.setPayWay(GsonTool.getValue(array, a, "type"));
            bean.setRechargeTime(GsonTool.getValue(array, a, "operateTime"));
            bean.setType(GsonTool.getValue(array, a, "type"));
            bean.setBalance(GsonTool.getValue(array, a, "balance"));
            rows.add(bean);
        }
        // Message 1 makes doSomethings add the rows to data on the UI thread, copy the totals into
        // the views and refresh the adapter.
        handler.obtainMessage(1, rows).sendToTarget();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fewer than 10 rows, including none, stops load-more; for example, 7 rows ends
                // the list. A full batch of exactly 10 keeps load-more on, and the next request's
                // empty result ends it.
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

    /**
     * Only message 1 is acted on here; other codes reach the base class alone. The status check
     * picks the total for tx_select: "401" shows the regular total, and "400" or "402" shows the
     * current one.
     */
    @Override
    public void doSomethings(Message msg) {
        super.doSomethings(msg);
        if (msg.what == 1) {
            data.addAll((List<AccountListBean>) msg.obj);
            tx.setText(tx_str);
            shz.setText(shz_str);
            if ("401".equals(status)) {
                tx_select.setText(tx_str);
            } else {
                tx_select.setText(shz_str);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends both the refresh and the load-more animation, whichever one started the request. It is
     * posted through runOnUiThread so the HTTP callbacks can call it.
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
