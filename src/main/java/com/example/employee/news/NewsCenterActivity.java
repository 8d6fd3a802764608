/*
 * Pages through the news list in an XListView. onCreate loads page 1, onRefresh resets currentPage
 * to 1 and onLoadMore advances it, and each then calls sendHttp, which asks for that page with 10
 * rows. Both result callbacks call onLoad, so the list's refresh and load-more states end.
 */
package com.example.employee.news;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.employee.R;
import com.example.employee.adapter.NewPgAdapter;
import com.example.employee.app.G;
import com.example.employee.bean.UserBean;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.TitleLayout;
import com.example.employee.tools.JsonUtil;
import com.example.employee.xlistview.XListView;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 新闻中心: the news list, ten at a time, with pull-to-refresh and load-more.
 */
public class NewsCenterActivity extends Activity implements View.OnClickListener, MyHttp.HttpResult, XListView.IXListViewListener {
    TitleLayout news_title;
    XListView news_list;
    List<Map<String,String>> data=new ArrayList<>();
    NewPgAdapter adapter;
    // begin carries the page number, starting at 1, as in PayActivity.
    int currentPage=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_center);
        findView();
        intiTitle();
        sendHttp();
    }
    private void findView(){
        news_title= (TitleLayout) findViewById(R.id.news_title);
        news_list= (XListView) findViewById(R.id.news_list);
        news_list.setPullLoadEnable(true);
        news_list.setXListViewListener(this);
        adapter=new NewPgAdapter(this,data);
        news_list.setAdapter(adapter);
    }
    private void intiTitle(){
        news_title.setTitleText(R.string.title_news_center);
        news_title.setLeftView(this);
        news_title.setRightView(View.GONE);
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==news_title.getLeftId()){
            finish();
        }
    }

    @Override
    public void onSuccess(int what, String response) {
        // onLoad runs before the flag check, so the header and footer stop even when the server
        // returns a failing flag.
        onLoad();
        if(JsonUtil.getJsontoString(response,"flag").equals("1")){
            // Page 1 replaces the list and later pages append to it.
            if(currentPage<=1){
                data.clear();
            }
            JSONArray array=JsonUtil.getJsonArray(JsonUtil.getJsontoString(response,"data"));
            for(int i=0;i<array.length();i++){
                Map<String,String> map=new HashMap<>();
                map.put("title",JsonUtil.getJsonArraytoString(array,i,"title"));
                map.put("createTime",JsonUtil.getJsonArraytoString(array,i,"createTime"));
                map.put("readingQuantity",JsonUtil.getJsonArraytoString(array,i,"readingQuantity"));
                map.put("imgUrl",JsonUtil.getJsonArraytoString(array,i,"imgUrl"));
                data.add(map);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int what, String error) {
        onLoad();
    }

    @Override
    public void onRefresh() {
        currentPage=1;
        sendHttp();
    }

    @Override
    public void onLoadMore() {
        // Example: after the first load, one pull-up makes currentPage 2, so begin is "2" and the
        // ten rows that come back are appended.
        currentPage++;
        sendHttp();
    }

    private void onLoad(){
        news_list.stopRefresh();
        news_list.stopLoadMore();
        // The refresh time is always the fixed text 刚刚, not a clock time.
        news_list.setRefreshTime("刚刚");
    }

    private void sendHttp() {
        RequestParams params = new RequestParams();
        // The employee number goes under the key workNumber here, not employeeNo as in the
        // contacts request.
        params.put("workNumber",UserBean.employeeNo);
        params.put("begin",String.valueOf(currentPage));
        params.put("rows","10");

        // No progress dialog is passed here, unlike the login and contacts requests; onLoad stops
        // the list's own refresh and load-more states.
        MyHttp.sendHttp(null, this, 1, G.address + G.address_news + G.getNewsList, params, this);
    }
}
