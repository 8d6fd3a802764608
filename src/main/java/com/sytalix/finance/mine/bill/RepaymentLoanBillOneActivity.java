/*
 * Lists repayment bill rows block by block from the same queryBills endpoint, with a total above
 * the list and a date filter in the title bar. Each request carries billModel "700", since status
 * is never reassigned. Refresh and the filter dialog restart at offset 0 with an empty list, and
 * load-more moves the offset on by 10. onSuccess parses the rows into AccountListBean objects and
 * hands them through the handler to doSomethings, which appends them to data, the list behind the
 * WithdrawAdapter.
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
 * 还借条账单
 */

public class RepaymentLoanBillOneActivity extends BaseActivity implements HttpTool.HttpResult {

    ListView listView;
    WithdrawAdapter adapter;
    /**
     * Shared with the adapter; it is emptied on refresh or a new date range and grows only when
     * message 1 is handled.
     */
    List<AccountListBean> data;
    TextView money, txt_income, tv_empty;
    /**
     * Total from the reply's incidental object, kept here until doSomethings writes it to money.
     */
    String money_str;
    String start_date, end_date;
    List<DialogStyleBean> dlg_data;
    /**
     * Offset of the first row requested, sent as begin; it steps by 10, the row count asked for
     * each time.
     */
    int page = 0;
    int lastItem;
    private SmartRefreshLayout refreshlay;
    /**
     * Sent as billModel; the filter dialog changes only the dates, never this value.
     */
    String status = "700";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_recharge_bill);
        // Must come before initSmartRefreshLayout, whose listeners use data and adapter built in
        // findView.
        findView();
        // Empty dates are dropped by sendHttp, so the first load then has no date bound.
        start_date = result.getString("start");
        end_date = result.getString("end");
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        // The first load is expected to arrive through the OnRefreshListener set below, starting
        // at offset 0.
        refreshlay.autoRefresh();//第一次进入触发自动刷新
        refreshlay.setEnableLoadMore(true);//开启自动加载功能（非必须）
        //设置 Header
        refreshlay.setRefreshHeader(new ClassicsHeader(this));
        refreshlay.setHeaderHeight(60f);
        refreshlay.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshlay.setEnableAutoLoadMore(true);//是否启用列表惯性滑动到底部时自动加载更多
        //设置 Footer 样式
        refreshlay.setRefreshFooter(new ClassicsFooter(this));
        //使用 setRefreshFooter 或者 setRefreshContent 时，是否启用越界回弹
        refreshlay.setEnableOverScrollBounce(true);
        //使用 setRefreshFooter 或者 setRefreshContent 时，是否启用越界拖动（仿苹果效果）
        refreshlay.setEnableOverScrollDrag(true);
        //开启 FooterView 主动跟随功能
        refreshlay.setEnableFooterFollowWhenNoMoreData(true);
        //监听刷新
        refreshlay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // Clears the old rows before asking again from offset 0, so the reply replaces the
                // list.
                page = 0;
                data.clear();
                adapter.notifyDataSetChanged();
                sendHttp(page, 10, start_date, end_date, status);
            }
        });
        //加载
        refreshlay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Next block of 10, e.g. offset 10 becomes 20.
                page += 10;
                sendHttp(page, 10, start_date, end_date, status);
            }
        });
    }

    /**
     * Binds the views, creates data and the adapter, and wires row taps and the filter button.
     */
    private void findView() {
        refreshlay = (SmartRefreshLayout) findViewById(R.id.refreshlay);
        titleView = (TitleView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.listView);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        titleView.setTitle(R.string.activity_repayment_loan);
        money = (TextView) findViewById(R.id.money);
        txt_income = (TextView) findViewById(R.id.txt_income);
        txt_income.setText("还款总额(元)");
        initDlgData();
        data = new ArrayList<>();
        adapter = new WithdrawAdapter(this, data, 4);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Passes the tapped row's id and type to the detail screen, with type_bill fixed
                // at "0".
                bundle.putString("id", "" + data.get(position).getId());
                bundle.putString("type", data.get(position).getType());
                bundle.putString("type_bill", "0");
                setIntent(AccountDetialActivity.class, bundle);
            }
        });

        titleView.setRight(R.string.activity_active_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The second argument is false here and true on the recharge screen; this callback
                // ignores the returned position and uses only the dates.
                DialogTool.SelectDialog(RepaymentLoanBillOneActivity.this, false, true, dlg_data, new DialogTool.DialogCompleteWithDate() {
                    @Override
                    public void sucess(String start, String end, int postion) {
                        start_date = start;
                        end_date = end;
                        data.clear();
                        adapter.notifyDataSetChanged();
                        // Undoes the no-more-data state left by a short block, so load-more works
                        // again for the new range.
                        refreshlay.setNoMoreData(false);
                        page = 0;
                        sendHttp(page, 10, start_date, end_date, status);
                    }
                });
            }
        });
    }

    /**
     * One preselected option for the filter dialog.
     */
    private void initDlgData() {
        dlg_data = new ArrayList<>();
        String[] title = {"还款成功"};
        boolean[] select = {true};
        for (int i = 0; i < title.length; i++) {
            DialogStyleBean bean = new DialogStyleBean();
            bean.setSelect(select[i]);
            bean.setTitle(title[i]);
            dlg_data.add(bean);
        }
    }

    /**
     * Builds the same form as the recharge screen: token, begin, rows, optional startDate and
     * endDate, and billModel; replies come back to this activity's callbacks.
     */
    private void sendHttp(int begin, int num, String start, String end, String status) {
        FormEncodingBuilder params = new FormEncodingBuilder();
        params.add("token", app.getToken());
        params.add("begin", "" + begin);
        params.add("rows", "" + num);
        if (!TextUtils.isEmpty(start))
            params.add("startDate", start);
        if (!TextUtils.isEmpty(end))
            params.add("endDate", end);
        params.add("billModel", status);
        HttpTool.sendHttp(this, 0, "加载中", G.address + G.queryBills, params, this);
    }

    @Override
    public void onFailure() {
        // A load-more that failed is asked for again from the same offset.
        if (page > 0) page -= 10;
        // Ends both animations, since either a refresh or a load-more may be running.
        finishLoading();
    }

    @Override
    public void onSuccess(int flag, String result) {
        String incidental = GsonTool.getValue(result, "incidental");  //还款合计
        // Unlike the recharge screen, the total is read from incidental's money field.
        money_str = GsonTool.getValue(incidental, "money");
        JSONArray array = GsonTool.getArray(result, "rows");
        List<AccountListBean> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            AccountListBean bean = new AccountListBean();
            bean.setId(GsonTool.getValue(array, i, "id"));
            // Sign and amount are concatenated, e.g. "-" and "50.00" give "-50.00".
            bean.setRechargeMoney(GsonTool.getValue(array, i, "sign") + GsonTool.getValue(array, i, "money"));  //还款金额
            bean.setPayWay(GsonTool.getValue(array, i, "type"));
            bean.setRechargeTime(GsonTool.getValue(array, i, "operateTime"));  //还款时间
            bean.setType(GsonTool.getValue(array, i, "type"));
            // typeInfo is stored only here, not by the recharge screen.
            bean.setTypeInfo(GsonTool.getValue(array, i, "typeInfo"));
            bean.setBalance(GsonTool.getValue(array, i, "balance"));
            rows.add(bean);
        }
        // doSomethings handles message 1 to add the rows to data on the UI thread, show the total
        // and redraw the list.
        handler.obtainMessage(1, rows).sendToTarget();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A block shorter than 10, e.g. 4 rows, is taken as the last one, and the footer
                // switches to its no-more-data state.
                if (StringUtils.isEmptyString(array) || array.length() < 10) {
                    refreshlay.finishLoadMoreWithNoMoreData();
                }
                // The empty text shows while data has no rows, and the list is hidden then.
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
            // Appends rather than replaces, so blocks from load-more follow the rows already
            // shown.
            data.addAll((List<AccountListBean>) msg.obj);
            money.setText(money_str);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Runs on the UI thread so it can be called from either HTTP callback.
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
