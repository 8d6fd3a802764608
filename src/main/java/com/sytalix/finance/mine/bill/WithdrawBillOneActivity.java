/*
 * Lists withdrawal bills ten rows at a time in a pull-to-refresh list, filtered by a status code
 * and an optional date range. Pull-down refresh, load-more and the filter dialog each reset or
 * advance the row offset in page and call sendHttp, which posts the query form. onSuccess parses
 * the summary amounts and the rows, then hands the rows to doSomethings through the handler to be
 * appended to data. It also marks the end of the list when a page comes back short. page, status
 * and the two dates are shared by every request, so a load-more always continues the last chosen
 * filter.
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
 * 提现账单
 *
 */
public class WithdrawBillOneActivity extends BaseActivity implements HttpTool.HttpResultTwo {

    ListView listView;
    WithdrawAdapter adapter;
    List<AccountListBean> data;
    private SmartRefreshLayout refreshlay;
    TextView tvempty;
    int lastItem;
    LinearLayout ly_select, ly_no_select;
    TextView tx_select, tx_select_title;//成功条件下显示的标题文本和数值
    /**
     * A row offset, not a page number: it steps by 10 to match the rows of 10 asked for per
     * request, so the third page starts at begin=20.
     */
    int page = 0;
    String start_date, end_date;
    /**
     * Sent as billModel; the filter dialog sets 200 for 全部, 201 for 提现成功 and 202 for 提现失败.
     */
    String status = "201";//默认状态成功
    List<DialogStyleBean> dlg_data;
    TextView tx;
    TextView shz;
    String tx_ing_str = "";
    String tx_success_str = "";
    String tx_fail_str = "";
    String tx_str;
    String shz_str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_withdraw_bill);
        findView();
        // The date range starts from the values in result; sendHttp leaves empty dates out of the
        // form.
        start_date = result.getString("start");
        end_date = result.getString("end");
        tx_select_title.setText("提现成功(元)");
        initSmartRefreshLayout();
    }

    private void initSmartRefreshLayout() {
        // onCreate sends no request of its own, so the first page comes through this automatic
        // refresh reaching the refresh listener set below.
        refreshlay.autoRefresh();
        refreshlay.setEnableLoadMore(true);
        refreshlay.setRefreshHeader(new ClassicsHeader(this));
        refreshlay.setHeaderHeight(60);
        refreshlay.setEnableRefresh(true);
        refreshlay.setEnableAutoLoadMore(true);
        refreshlay.setRefreshFooter(new ClassicsFooter(this));
        refreshlay.setEnableOverScrollBounce(true);
        refreshlay.setEnableOverScrollDrag(true);
        refreshlay.setEnableFooterFollowWhenNoMoreData(true);
        refreshlay.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Refresh starts over: the offset goes back to 0 and old rows are cleared before
                // the request, so data holds only what the new responses add.
                page = 0;
                data.clear();
                adapter.notifyDataSetChanged();
                sendHttp(page, 10, start_date, end_date, status);
            }
        });
        refreshlay.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves the offset on by one page of 10 and keeps the current filter; onFailure
                // takes the step back if the request fails.
                page += 10;
                sendHttp(page, 10, start_date, end_date, status);
            }
        });
    }


    private void findView() {
        refreshlay = (SmartRefreshLayout) findViewById(R.id.refreshlay);
        titleView = (TitleView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.listView);
        tvempty = (TextView) findViewById(R.id.tv_empty);
        titleView.setTitle(R.string.activity_withdraw);
        tx = (TextView) findViewById(R.id.tx);
        shz = (TextView) findViewById(R.id.shz);
        tx_select = (TextView) findViewById(R.id.tx_select);
        tx_select_title = (TextView) findViewById(R.id.tx_select_title);
        ly_select = (LinearLayout) findViewById(R.id.ly_select);
        ly_no_select = (LinearLayout) findViewById(R.id.ly_no_select);
        initDlgData();
        titleView.setRight(R.string.activity_active_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogTool.SelectDialog(WithdrawBillOneActivity.this, true, true, dlg_data,
                        new DialogTool.DialogCompleteWithDate() {

                            @Override
                            public void sucess(String startDate, String endTime, int position) {
                                ly_no_select.setVisibility(View.GONE);
                                ly_select.setVisibility(View.VISIBLE);
                                start_date = startDate;
                                end_date = endTime;
                                // position indexes dlg_data, so 0, 1 and 2 are 全部, 提现成功 and 提现失败
                                // in the order initDlgData builds them.
                                switch (position) {
                                case 0:
                                    tx_select_title.setText("全部(元)");
                                    page = 0;
                                    data.clear();
                                    adapter.notifyDataSetChanged();
                                    // Clearing the no-more-data state lets load-more run again
                                    // after an earlier short page ended it.
                                    refreshlay.setNoMoreData(false);
                                    status = "200";
                                    sendHttp(page, 10, start_date, end_date, status);
                                    break;
                                case 1:
                                    tx_select_title.setText("提现成功(元)");
                                    if (data != null) {
                                        data.clear();
                                        adapter.notifyDataSetChanged();
                                        refreshlay.setNoMoreData(false);
                                    }
                                    status = "201";
                                    page = 0;
                                    sendHttp(page, 10, start_date, end_date, status);
                                    break;
                                case 2:
                                    tx_select_title.setText("提现失败(元)");
                                    if (data != null) {
                                        data.clear();
                                        adapter.notifyDataSetChanged();
                                        refreshlay.setNoMoreData(false);
                                    }
                                    start_date = startDate;
                                    end_date = endTime;
                                    status = "202";
                                    page = 0;
                                    sendHttp(page, 10, start_date, end_date, status);
                                    break;
                                }
                            }
                        });
            }
        });
        // data is cleared and filled in place and never reassigned, and each change to it is
        // followed by notifyDataSetChanged.
        data = new ArrayList<AccountListBean>();
        adapter = new WithdrawAdapter(this, data, 1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // position indexes data directly, since the list has no header views.
                bundle.putString("id", data.get(position).getId() + "");
                bundle.putString("type", data.get(position).getType());
                // The detail screen gets the row's id, turned into a string by the + ""
                // concatenation, its type, and type_bill 0.
                bundle.putString("type_bill", "0");
                setIntent(AccountDetialActivity.class, bundle);
            }
        });
        // ly_select is shown from the start instead of ly_no_select; the filter callback sets the
        // same pair again.
        ly_no_select.setVisibility(View.GONE);
        ly_select.setVisibility(View.VISIBLE);
    }

    private void initDlgData() {
        dlg_data = new ArrayList<DialogStyleBean>();
        // Order matters: the filter callback's switch treats positions 0, 1 and 2 as these three
        // titles in turn.
        String[] str = new String[]{"全部", "提现成功", "提现失败"};
        // 提现成功 is picked, as the screen starts on 201.
        boolean[] bl = new boolean[]{false, true, false};
        for (int i = 0; i < bl.length; i++) {
            DialogStyleBean dsb = new DialogStyleBean();
            dsb.setSelect(bl[i]);
            dsb.setTitle(str[i]);
            dlg_data.add(dsb);
        }
    }

    /**
     * Posts one query with begin as the row offset and rows as the count; dates are added only
     * when non-empty, and billModel carries the status. The loading dialog shown here is dismissed
     * in both onSuccess and onFailure.
     */
    private void sendHttp(int begin, int rows, String start_date, String end_date, String billModel) {
        FormEncodingBuilder fb = new FormEncodingBuilder();
        fb.add("token", app.getToken());
        fb.add("begin", begin + "");
        fb.add("rows", rows + "");
        if (!TextUtils.isEmpty(start_date)) {
            fb.add("startDate", start_date);
        }
        if (!TextUtils.isEmpty(end_date)) {
            fb.add("endDate", end_date);
        }
        fb.add("billModel", billModel);
        showDialog();
        HttpTool.sendNewHttpNoDialog(this, 0, G.address + G.queryBills, fb, this);
    }

    /**
     * With page at 20 after two load-mores, a failure brings it back to 10, so the next load-more
     * asks for begin=20 again; a failed refresh at 0 stays at 0.
     */
    @Override
    public void onFailure(String error) {
        dimissFianceDialog();
        // A load-more that failed is asked for again from the same offset.
        if (page > 0) page -= 10;
        finishLoading();
    }

    @Override
    public void onSuccess(int flag, String string) {
        dimissFianceDialog();
        // All three tx_*_str fields read incidental.withdraw, and tx_str and shz_str both read
        // incidental.recharge; doSomethings puts tx_success_str in tx_select and the recharge
        // value in both shz and tx.
        tx_ing_str = GsonTool.getValue(GsonTool.getValue(string, "incidental"), "withdraw");
        tx_success_str = GsonTool.getValue(GsonTool.getValue(string, "incidental"), "withdraw");
        tx_fail_str = GsonTool.getValue(GsonTool.getValue(string, "incidental"), "withdraw");
        tx_str = GsonTool.getValue(GsonTool.getValue(string, "incidental"), "recharge");
        shz_str = GsonTool.getValue(GsonTool.getValue(string, "incidental"), "recharge");
        final JSONArray array = GsonTool.getArray(string, "rows");
        List<AccountListBean> rows = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            // Each row's amount is stored as its sign string followed by money, and type fills
            // both payWay and type.
            AccountListBean alb = new AccountListBean();
            alb.setId(GsonTool.getValue(array, i, "id"));
            alb.setRechargeMoney(GsonTool.getValue(array, i, "sign") + GsonTool.getValue(array, i, "money"));
            alb.setPayWay(GsonTool.getValue(array, i, "type"));
            alb.setRechargeTime(GsonTool.getValue(array, i, "operateTime"));
            alb.setType(GsonTool.getValue(array, i, "type"));
            alb.setBalance(GsonTool.getValue(array, i, "balance"));
            rows.add(alb);
        }
        // The rows reach data on the UI thread, where doSomethings adds them and notifies the adapter.
        handler.obtainMessage(1, rows).sendToTarget();
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // A page shorter than the 10 rows asked for is the last one: 7 rows, or none,
                // closes load-more with the no-more-data footer; exactly 10 leaves it open, so the
                // next pull may return zero rows.
                if (StringUtils.isEmptyString(array) || array.length() < 10) {
                    refreshlay.finishLoadMoreWithNoMoreData();
                }
                // The empty text and the list swap on data.size(), which counts every page loaded
                // so far, not just this response.
                tvempty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
                listView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
            }
        });
        // Stops whichever indicator started this request, refresh or load-more.
        finishLoading();
    }

    @Override
    public void doSomethings(Message mes) {
        super.doSomethings(mes);
        if (mes.what == 1) {
            data.addAll((List<AccountListBean>) mes.obj);
            shz.setText(tx_str);
            tx.setText(shz_str);
            tx_select.setText(tx_success_str);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Ends both the refresh header and the load-more footer; neither callback records which one
     * started the request.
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
