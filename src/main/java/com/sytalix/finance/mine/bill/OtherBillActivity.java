/*
 * Shows a paged list of bill records for the date range given by the caller, asking for 10 rows
 * per request. Pull-to-refresh resets the offset and clears the list, and load-more moves the
 * offset on by 10. Both go through sendHttp, which posts the bill query with billModel set to
 * status. The reply comes back to onSuccess or onFailure. Parsed rows reach data through the
 * handler message handled in doSomethings, and finishLoading stops the refresh and load-more
 * indicators after either outcome.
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
 * 其他账单
 */
public class OtherBillActivity extends BaseActivity implements
        HttpTool.HttpResult {
    private SmartRefreshLayout refreshlay;     //刷新加载布局
    ListView listView;
    WithdrawAdapter adapter;
    TextView tvempty;
    /**
     * Backing list shared with the adapter; it is cleared on refresh and appended to in
     * doSomethings, and the adapter is notified after each change.
     */
    List<AccountListBean> data;
    String start_date;
    String end_date;
    /**
     * Offset of the first row to request, not a page number: it runs 0, 10, 20 and so on, in steps
     * equal to the 10 rows each request asks for.
     */
    int page = 0;
    String status = "500";     //账单查询状态
    int lastItem = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_other_bill);
        findView();
        // Either date may be empty; sendHttp then leaves that bound out of the form.
        start_date = result.getString("start");
        end_date = result.getString("end");
        initSmartRefreshLayout();

    }

    private void initSmartRefreshLayout(){
        // Starts the refresh that fires the onRefresh listener set below, which makes the first
        // request of this screen.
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
                // Starting again at offset 0 with an empty list keeps rows from an earlier load
                // from mixing with the new first page.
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
                // Next offset after the rows already shown: from 0, the first load-more asks for
                // rows 10 to 19.
                page += 10;
                sendHttp(page, 10, start_date, end_date,
                        status);
            }
        });
    }

    private void findView() {
        refreshlay=(SmartRefreshLayout) findViewById(R.id.refreshlay);
        titleView = (TitleView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.listView);
        tvempty = (TextView) findViewById(R.id.tv_empty);
        titleView.setTitle(R.string.activity_account_list);
        data = new ArrayList<AccountListBean>();
        adapter = new WithdrawAdapter(this, data, 0);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Bundle bundle = new Bundle();
                // The id is joined to an empty string so it is stored as text; type_bill "0" tells
                // the detail screen the row came from this list, where the recharge list passes
                // "1".
                bundle.putString("id", data.get(position).getId() + "");
                bundle.putString("type", data.get(position).getType());
                bundle.putString("type_bill", "0");
                setIntent(AccountDetialActivity.class, bundle);
            }
        });
    }

    private void sendHttp(int begin, int rows, String start, String end,
                          String status) {
        FormEncodingBuilder builder = new FormEncodingBuilder();   //new一个Fom表单
        builder.add("token", app.getToken());   //添加必须提交的参数
        // begin and rows are sent as text; with page at 20 the form asks for 10 rows starting at
        // row 20.
        builder.add("begin", begin + "");
        builder.add("rows", rows + "");
        if (!TextUtils.isEmpty(start)) {      //判断不为null
            builder.add("startDate", start);
        }
        if (!TextUtils.isEmpty(end)) {
            builder.add("endDate", end);
        }
        builder.add("billModel", status);
        HttpTool.sendHttp(this, 0, "加载中", G.address + G.queryBills,
                builder, this);
    }

    @Override
    public void onFailure() {
        // A load-more that failed is asked for again from the same offset.
        if (page > 0) page -= 10;
        // Runs after the rollback so the indicators stop either way: after load-mores reach 20, a
        // failure puts page back to 10 and the next load-more asks for 20 again.
        finishLoading();
    }

    @Override
    public void onSuccess(int type, String json) {
        final JSONArray array = GsonTool.getArray(json, "rows");
        List<AccountListBean> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            AccountListBean bean = new AccountListBean();
            bean.setId(GsonTool.getValue(array, i, "id"));
            // The shown amount is the sign text placed before the money text; the type field fills
            // both payWay and type.
            bean.setRechargeMoney(GsonTool.getValue(array, i, "sign")
                    + GsonTool.getValue(array, i, "money"));
            bean.setPayWay(GsonTool.getValue(array, i, "type"));
            bean.setRechargeTime(GsonTool.getValue(array, i, "operateTime"));
            bean.setType(GsonTool.getValue(array, i, "type"));
            bean.setBalance(GsonTool.getValue(array, i, "balance"));
            rows.add(bean);
        }
        // The rows reach data on the UI thread, where doSomethings adds them and notifies the adapter.
        handler.obtainMessage(1, rows).sendToTarget();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A reply shorter than the 10 rows asked for is taken as the last page: with 7
                // rows the footer turns to its no-more-data state and load-more stops.
                if (StringUtils.isEmptyString(array)||
                        array.length()<10){
                    refreshlay.finishLoadMoreWithNoMoreData();
                }
                // The empty text and the list swap visibility by the size of data at this point.
                tvempty.setVisibility(data.size() == 0?View.VISIBLE:View.GONE);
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
