/*
 * Lists the user's account bills ten at a time, with pull to refresh, load more on scroll and a
 * date search. The list is paged by an offset, page, which refresh and search reset to 0 and
 * load-more raises by 10. Each of these steps calls sendHttp with the offset and, except on
 * refresh, the saved date range. Responses arrive in onSuccess, go to doSomethings as message 1
 * and are appended to data, which the adapter shows; a page of fewer than ten rows ends loading
 * more. The title's right button opens a filter dialog that either starts a dated search here or
 * opens one of six per-type bill screens, and tapping a row opens its detail screen.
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
import com.sytalix.finance.adapter.AccountListAdapter;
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

public class AccountListActivity extends BaseActivity implements HttpTool.HttpResultTwo {

    /**
     * Rows across all loaded pages, shared with the adapter. Refresh and search clear it, and each
     * response appends to it.
     */
    List<AccountListBean> data;
    AccountListAdapter adapter;
    ListView listView;
    /**
     * Offset sent as begin, not a page number: 0, 10, 20 and so on.
     */
    int page = 0;
    // The dates of the last search, which load-more sends too; a refresh clears them.
    String start_date, end_date;
    /**
     * sr and zc show the inMoney and outMoney totals from the response; tvempty is the list's
     * empty view.
     */
    TextView sr, zc, tvempty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_account_list);
        findView();
        initSmartRefreshLayout();
    }

    //刷新加载初始化
    private void initSmartRefreshLayout() {
        // autoRefresh is what starts the first load, through the refresh listener set further
        // down.
        refreshlay.autoRefresh();
        refreshlay.setEnableLoadMore(true);    //开启加载更多
        refreshlay.setRefreshHeader(new ClassicsHeader(this));
        refreshlay.setHeaderHeight(60);
        refreshlay.setEnableRefresh(true);
        refreshlay.setEnableAutoLoadMore(true);
        refreshlay.setRefreshFooter(new ClassicsFooter(this));
        refreshlay.setEnableOverScrollBounce(true);
        refreshlay.setEnableOverScrollDrag(true);
        refreshlay.setEnableFooterFollowWhenNoMoreData(true);
        refreshlay.setOnRefreshListener(new OnRefreshListener() {   //刷新
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 0;
                // The rows are cleared before the request so the reloaded first page does not
                // append after the old ones.
                data.clear();
                adapter.notifyDataSetChanged();
                // Clearing the dates means later load-more calls page through the unfiltered list.
                start_date = end_date = null;
                sendHttp(page, null, null);
            }
        });

        refreshlay.setOnLoadMoreListener(new OnLoadMoreListener() {  //加载
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // The step has to match "rows" in sendHttp.
                page = page + 10;
                sendHttp(page, start_date, end_date);
            }
        });
    }

    private SmartRefreshLayout refreshlay;

    private void findView() {
        refreshlay = (SmartRefreshLayout) findViewById(R.id.refreshlay);
        titleView = (TitleView) findViewById(R.id.titleView);
        listView = (ListView) findViewById(R.id.listView);
        titleView.setTitle(R.string.activity_account_list);
        sr = (TextView) findViewById(R.id.sr);
        zc = (TextView) findViewById(R.id.zc);
        tvempty = (TextView) findViewById(R.id.tv_empty);
        listView.setEmptyView(tvempty);

        initDlgData();
        titleView.setRight(R.string.activity_active_select, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Positions 0 to 5 open a separate bill screen for the picked type, given the
                // chosen start and end. Position -1 reloads this list for the date range instead.
                DialogTool.SelectDialog(AccountListActivity.this, true, true, dlg_data, new DialogTool.DialogCompleteWithDate() {
                    @Override
                    public void sucess(String start, String end, int position) {
                        Bundle bundle = new Bundle();
                        switch (position) {
                            case 0:  //充值
                                bundle.putString("start", start);
                                bundle.putString("end", end);
                                setIntent(RechargeBillOneActivity.class, bundle);
                                break;
                            case 1:    //提现
                                bundle.putString("start", start);
                                bundle.putString("end", end);
                                setIntent(WithdrawBillOneActivity.class, bundle);
                                break;
                            case 2:    //收益
                                bundle.putString("start", start);
                                bundle.putString("end", end);
                                setIntent(IncomeBillOneActivity.class, bundle);
                                break;
                            case 3:    //理财
                                bundle.putString("start", start);
                                bundle.putString("end", end);
                                setIntent(FianceBillOneActivity.class, bundle);
                                break;
                            case 4:    //还款
                                bundle.putString("start", start);
                                bundle.putString("end", end);
                                setIntent(RepaymentLoanBillOneActivity.class, bundle);
                                break;
                            case 5:    //其他
                                bundle.putString("start", start);
                                bundle.putString("end", end);
                                setIntent(OtherBillActivity.class, bundle);
                                break;
                            // A search resets the offset, clears the rows and allows loading more
                            // like a refresh, but it passes the date range.
                            case -1:    //搜索
                                start_date = start;
                                end_date = end;
                                page = 0;
                                data.clear();
                                adapter.notifyDataSetChanged();
                                // Clears the no-more-data state left by an earlier short page, so
                                // scrolling can load further pages of the new search.
                                refreshlay.setNoMoreData(false);
                                sendHttp(page, start, end);
                                break;
                        }
                    }
                });
            }
        });
        data = new ArrayList<>();
        adapter = new AccountListAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Rows are looked up by position in data, which lines up with the adapter because
                // both use the same list.
                bundle.putString("id", data.get(position).getId() + "");
                bundle.putString("type", data.get(position).getType());
                bundle.putString("type_bill","0");
                setIntent(AccountDetialActivity.class, bundle);
            }
        });

    }

    //搜索条件数据初始化
    List<DialogStyleBean> dlg_data;

    /**
     * Builds the six filter choices for the dialog, each unselected. The order of the titles is
     * the order of the case labels 0 to 5 in the dialog callback.
     */
    private void initDlgData() {
        dlg_data = new ArrayList<>();
        String[] strings = {"充值", "提现", "收益", "理财", "还款", "其他"};
        boolean[] booleans = {false, false, false, false, false, false, false};
        for (int i = 0, length = strings.length; i < length; i++) {
            DialogStyleBean dialogStyleBean = new DialogStyleBean();
            dialogStyleBean.setSelect(booleans[i]);
            dialogStyleBean.setTitle(strings[i]);
            dlg_data.add(dialogStyleBean);
        }
    }

    //网络请求加载数据
    private void sendHttp(int page, String start, String end) {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", app.getToken());
        builder.add("begin", page + "");
        builder.add("rows", "10");
        if (!TextUtils.isEmpty(start)) {
            builder.add("startDate", start);
        }
        if (!TextUtils.isEmpty(end)) {
            builder.add("endDate", end);
        }
        // Both onSuccess and onFailure dismiss this dialog.
        showDialog();
        HttpTool.sendNewHttpNoDialog(this, 0, G.address + G.queryBills, builder, this);
    }

    @Override
    public void onFailure(String msg) {
        // On failure the offset steps back. For example, a failed load at 20 returns page to 10,
        // so the next load-more adds 10 and asks for 20 again; a failed first load leaves it at 0.
        dimissFianceDialog();
        // A load-more that failed is asked for again from the same offset.
        if (page > 0) page -= 10;
        finishLoading();
    }

    @Override
    public void onSuccess(int flag, String result) {
        dimissFianceDialog();
        // The rows themselves are added later in doSomethings; here the response is only handed on
        // as message 1.
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        handler.sendMessage(message);
        finishLoading();
    }

    @Override
    public void doSomethings(Message msg) {
        super.doSomethings(msg);
        if (msg.what == 1) {
            String s = msg.obj.toString();
            // The in and out totals are replaced by each response, so after load-more they show
            // what the latest page reported.
            sr.setText(GsonTool.getValue(GsonTool.getValue(s, "incidental"), "inMoney"));
            zc.setText(GsonTool.getValue(GsonTool.getValue(s, "incidental"), "outMoney"));
            JSONArray array = GsonTool.getArray(s, "rows");
            for (int i = 0; i < array.length(); i++) {
                AccountListBean accountListBean = new AccountListBean();
                accountListBean.setId(GsonTool.getValue(array, i, "id"));
                accountListBean.setRechargeTime(GsonTool.getValue(array, i, "operateTime"));
                accountListBean.setPayWay(GsonTool.getValue(array, i, "typeInfo"));
                // The amount text is the sign joined to the money value, for example "-" and
                // "50.00" giving "-50.00".
                accountListBean.setRechargeMoney(GsonTool.getValue(array, i, "sign") + GsonTool.getValue(array, i, "money"));
                accountListBean.setType(GsonTool.getValue(array, i, "type"));
                accountListBean.setOrderNo(GsonTool.getValue(array, i, "orderNum"));
                accountListBean.setRemark(GsonTool.getValue(array, i, "remark"));
                accountListBean.setBalance(GsonTool.getValue(array, i, "balance"));
                data.add(accountListBean);
            }
            adapter.notifyDataSetChanged();

            // A page shorter than the 10 rows asked for, for example 7, means the server has no
            // more, so load-more is switched off. A search turns it back on through
            // setNoMoreData(false).
            if (StringUtils.isEmptyString(array) || array.length() < 10) {
                refreshlay.finishLoadMoreWithNoMoreData();
            }
            // The empty view and the list swap visibility based on the total row count, not just
            // on this page.
            tvempty.setVisibility(data.size() == 0 ? View.VISIBLE : View.GONE);
            listView.setVisibility(data.size() == 0 ? View.GONE : View.VISIBLE);
        }
    }

    private void finishLoading() {
        // runOnUiThread lets both HTTP callbacks call this; finishRefresh and finishLoadMore stop
        // whichever of the two indicators is running.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refreshlay.finishRefresh();
                refreshlay.finishLoadMore();
            }
        });

    }
}
