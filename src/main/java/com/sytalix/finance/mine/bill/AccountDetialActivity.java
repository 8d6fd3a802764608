/*
 * Shows the details of one account bill: an amount and five label/value rows. findView fills the
 * rows from the labels in R.array.account_list and from values already held in the inherited
 * result. sendHttp then asks the server for the record by its id and bill type. onSuccess only
 * forwards the response text as message 1; doSomethings reads the fields from it, puts the amount
 * in money and overwrites each row's content before refreshing the list.
 */
package com.sytalix.finance.mine.bill;

import android.os.Bundle;
import android.os.Message;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.sytalix.finance.R;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.tools.BaseTool;
import com.sytalix.finance.tools.GsonTool;
import com.sytalix.finance.tools.HttpTool;
import com.sytalix.finance.view.TitleView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AccountDetialActivity extends BaseActivity implements HttpTool.HttpResult {

    TextView money;
    ListView listView;

    SimpleAdapter adapter;
    List<Map<String, String>> data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_account_detial);
        findView();
        sendHttp();
    }

    private void findView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.activity_account_detial);
        listView = (ListView) findViewById(R.id.listView);
        money = (TextView) findViewById(R.id.money);
        data = new ArrayList<>();
        initData();
        // Each map's name and content keys feed the name and content views of finance_item_list.
        adapter = new SimpleAdapter(this, data, R.layout.finance_item_list, new String[]{"name", "content"}, new int[]{R.id.name, R.id.content});
        listView.setAdapter(adapter);
    }

    private void initData() {
        String[] account_list_name = getResources().getStringArray(R.array.account_list);
        // Value i is paired with label i, so this order has to match the label array and the row
        // indexes used in doSomethings.
        String[] strings = {result.getString("title"), result.getString("order"), result.getString("status"), result.getString("time"), result.getString("bz")};
        for (int i = 0, length = account_list_name.length; i < length; i++) {
            Map<String, String> map = new HashMap<>();
            map.put("name", account_list_name[i]);
            map.put("content", strings[i]);
            data.add(map);
        }
    }

    private void sendHttp() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token", app.getToken());
        builder.add("id", result.getString("id"));
        builder.add("type", result.getString("type_bill"));
        HttpTool.sendHttp(this, 0, "获取中", G.address + G.fundDetail, builder, this);
    }

    @Override
    public void onSuccess(int flag, String result) {
        Message message = new Message();
        message.what = 1;
        message.obj = result;
        handler.sendMessage(message);
    }

    @Override
    public void onFailure() {

    }

    @Override
    public void doSomethings(Message msg) {
        super.doSomethings(msg);
        if (msg.what == 1) {
            money.setText(BaseTool.getSaveTwo(GsonTool.getValue(msg.obj.toString(), "operateMoney")));
            // Rows are addressed by index 0 to 4, in the order initData built them. Only row 0
            // takes its value from the inherited result instead of from the response.
            data.get(0).put("content", result.getString("type"));
            data.get(1).put("content", GsonTool.getValue(msg.obj.toString(), "orderNo"));
            data.get(2).put("content", GsonTool.getValue(msg.obj.toString(), "status"));
            data.get(3).put("content", GsonTool.getValue(msg.obj.toString(), "operateTime"));
            data.get(4).put("content", GsonTool.getValue(msg.obj.toString(), "remard"));
            adapter.notifyDataSetChanged();
        }
    }

}
