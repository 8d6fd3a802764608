/*
 * Shows the user's top contacts and routes taps. onCreate binds the views and the title, then
 * requests G.getTopContacts for UserBean.employeeNo, and onSuccess refills the shared data list
 * and notifies the adapter. A single onClick serves the title's back and search buttons and the
 * department row, telling them apart by view id. List rows open BookDetialActivity with that row's
 * employeeNo.
 */
package com.example.employee.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.example.employee.R;
import com.example.employee.adapter.ContactAdapter;
import com.example.employee.app.G;
import com.example.employee.bean.UserBean;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.CenterLayout;
import com.example.employee.layout.TitleLayout;
import com.example.employee.tools.JsonUtil;
import com.example.employee.tools.MyDialog;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 通讯录: the logged-in user's top contacts. A row opens that person's details, and the title's
 * right button opens the search. The row of the user's own department opens it for ticking
 * people to add as top contacts.
 */
public class BookContactActivity extends Activity implements View.OnClickListener, MyHttp.HttpResult {
    TitleLayout book_title;
    ListView list;
    CenterLayout book_ry_dept;
    List<Map<String,String>> data;
    ContactAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_contact);
        findView();
        intiTitle();
        sendHttp();
    }
    private void findView(){
        book_title= (TitleLayout) findViewById(R.id.book_title);
        list= (ListView) findViewById(R.id.list);
        book_ry_dept= (CenterLayout) findViewById(R.id.book_ry_dept);
        // The department row shows UserBean.deptName and gets this activity as its listener, which
        // is why onClick checks book_ry_dept's id.
        book_ry_dept.setView(R.drawable.user,UserBean.deptName,this,false);
        data=new ArrayList<>();
        // The adapter keeps this same data list, so clearing and refilling it and then notifying
        // is enough to redraw; assigning a new list to data would leave the adapter on the old
        // one.
        adapter=new ContactAdapter(this,data,null);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent=new Intent(BookContactActivity.this, BookDetialActivity.class);
                // The row position indexes data directly, and only employeeNo is passed on.
                intent.putExtra("employeeNo",data.get(i).get("employeeNo"));
                startActivity(intent);
            }
        });
    }
    private void intiTitle(){
        book_title.setTitleText(R.string.title_book_contact);
        book_title.setLeftView(this);
        book_title.setRightView(View.VISIBLE,R.string.book_title_search,this);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==book_title.getLeftId()){
            finish();
        }
        if(id==book_title.getRightId()){
            startActivity(new Intent(this,BookSearchActivity.class));
        }
        // ADD_F 1 is the value for which BookSecondExpandAdapter shows selection ticks; the title
        // and deptId come from the login data.
        if(id==book_ry_dept.getId()){
            Intent intent=new Intent(this,BookSecondActivity.class);
            intent.putExtra("title",UserBean.deptName);
            intent.putExtra("deptId",UserBean.deptId);
            intent.putExtra("ADD_F",1);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int what, String response) {
        // A flag other than "1" leaves the current rows untouched.
        if(JsonUtil.getJsontoString(response,"flag").equals("1")){
            JSONArray array=JsonUtil.getJsonArray(JsonUtil.getJsontoString(response,"data"));
            // Old rows are cleared first, so a repeated answer replaces them instead of doubling
            // them.
            data.clear();
            for(int i=0;i<array.length();i++){
                Map<String,String> map=new HashMap<>();
                map.put("name",JsonUtil.getJsonArraytoString(array,i,"name"));
                map.put("employeeNo",JsonUtil.getJsonArraytoString(array,i,"employeeNo"));
                map.put("UNITNAME",JsonUtil.getJsonArraytoString(array,i,"UNITNAME"));
                data.add(map);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onFailure(int what, String error) {

    }

    private void sendHttp() {
        RequestParams params = new RequestParams();
        // Relies on LoginActivity having filled UserBean.employeeNo; before that the field is ""
        // and an empty number is sent.
        params.put("employeeNo",UserBean.employeeNo);

        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 1, G.address + G.getTopContacts, params, this);
    }
}
