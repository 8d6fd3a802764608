/*
 * Shows a list of banks fetched from the server and hands the tapped one back to the caller.
 * onCreate builds the list over an empty data list, then requests the bank list with the user's
 * token. onSuccess parses the JSON array into SelectBankBean items, appends them to that same list
 * and posts message 1 so doSomethings refreshes the adapter. A tap marks that row checked and
 * returns its name and code as the extras "name" and "bankId" before closing.
 */
package com.sytalix.finance.mine.bank;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sytalix.finance.R;
import com.sytalix.finance.adapter.SelectBankCardAdapter;
import com.sytalix.finance.base.BaseActivity;
import com.sytalix.finance.base.G;
import com.sytalix.finance.bean.SelectBankBean;
import com.sytalix.finance.tools.HttpTool;
import com.sytalix.finance.view.TitleView;
import com.squareup.okhttp.FormEncodingBuilder;

import java.util.ArrayList;
import java.util.List;

public class SelectBankActivity extends BaseActivity implements           HttpTool.HttpResult {

    ListView listView;
    /**
     * Shared with the adapter, so rows added here appear only after notifyDataSetChanged.
     */
    List<SelectBankBean> data;
    SelectBankCardAdapter adapter;
    int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.finance_activity_select_bank);
        findView();
        sendHttp();
    }

    private void findView() {
        titleView = (TitleView) findViewById(R.id.titleView);
        titleView.setTitle(R.string.activity_select_bank);
        listView = (ListView) findViewById(R.id.listView);
        data = new ArrayList<>();
        adapter =new SelectBankCardAdapter(this, data);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clears every check mark first so that at most one row, the tapped one, ends up
                // checked.
                for (int i = 0; i < data.size(); i++) {
                    data.get(i).setCkeck(false);
                }
                index = position;
                data.get(position).setCkeck(true);
                adapter.notifyDataSetChanged();
                Intent intent=new Intent();
                intent.putExtra("name",data.get(index).getBankName());
                intent.putExtra("bankId",data.get(index).getBankCode());
                // Result code 0 carries the chosen bank's name and code back to whoever started
                // this screen.
                setResult(0,intent);
                finish();
            }
        });
    }

    private void sendHttp() {
        FormEncodingBuilder builder = new FormEncodingBuilder();
        builder.add("token",app.getToken());
        HttpTool.sendHttp(this, 0, G.address + G.queryBankList, builder, this);
    }

    @Override
    public void onSuccess(int flag, String result) {
        List<SelectBankBean> tempData = new Gson().fromJson(result,
                new TypeToken<List<SelectBankBean>>() {
                }.getType());
       // A null parse, as Gson gives for an empty response body, leaves the list untouched and
       // sends no message.
       if(null!=tempData){
           data.addAll(tempData);
           Message message = new Message();
           message.what = 1;
           handler.sendMessage(message);
       }
    }
    @Override
    public void onFailure() {

    }
    @Override
    public void doSomethings(Message msg) {
        super.doSomethings(msg);
        if (msg.what == 1) {
            adapter.notifyDataSetChanged();
        }
    }
}
