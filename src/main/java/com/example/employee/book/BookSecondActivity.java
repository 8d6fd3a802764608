/*
 * Lists the employees of one department, grouped as the server returns them, in one of two modes
 * chosen by the "ADD_F" extra. With ADD_F 0, the default, tapping a person opens
 * BookDetialActivity. With ADD_F 1 the title shows an add button, tapping a person flips its
 * "is_select" flag, and the button posts every selected employee number as a frequent contact.
 * onCreate builds the views and the empty group and child lists and hands them to the adapter
 * before requesting the contacts, and onSuccess appends into those same lists. onStart attaches
 * the mode's click listener each time the activity becomes visible.
 */
package com.example.employee.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.example.employee.R;
import com.example.employee.adapter.BookSecondExpandAdapter;
import com.example.employee.app.G;
import com.example.employee.bean.UserBean;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.CenterLayout;
import com.example.employee.layout.TitleLayout;
import com.example.employee.tools.JsonUtil;
import com.example.employee.tools.MyDialog;
import com.example.employee.tools.MyTools;
import com.sytalix.finance.tools.LogUtil;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BookSecondActivity extends Activity implements View.OnClickListener, MyHttp.HttpResult {
    private ExpandableListView list;
    /**
     * grounp.get(i) is a group map with deptName and num, and child.get(i) holds that group's
     * employees; onSuccess adds to both together so their indexes match.
     */
    List<Map<String,String>> grounp;
    List<List<Map<String,String>>> child;
    private BookSecondExpandAdapter adapter;
    TitleLayout book_title;
    /**
     * Rebuilt from empty on every sendaddHttp call.
     */
    String taegetEmployNo="";
    CenterLayout book_ry_one,book_ry_two;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_second);
        findView();
        intiTitle();
        intExpandData();
        sendHttp();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A missing extra reads as 0, and each onStart replaces the earlier listener, so only the
        // listener for the current mode is active.
        if(getIntent().getIntExtra("ADD_F",0)==0){
            list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    Intent intent=new Intent(BookSecondActivity.this,BookDetialActivity.class);
                    intent.putExtra("employeeNo",child.get(groupPosition).get(childPosition).get("employeeNo"));
                    startActivity(intent);
                    return false;
                }
            });
        }else{
            list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                @Override
                public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                    // Unselecting also removes the employee's number from the shared
                    // G.employ_list, because sendaddHttp appends every number in that list to the
                    // request.
                    if(child.get(groupPosition).get(childPosition).get("is_select").equals("1")){
                        child.get(groupPosition).get(childPosition).put("is_select","0");
                        for (int i=0;i<G.employ_list.size();i++){
                            if(child.get(groupPosition).get(childPosition).get("employeeNo").equals(G.employ_list.get(i))){
                                G.employ_list.remove(i);
                            }
                        }
                    }else{
                        child.get(groupPosition).get(childPosition).put("is_select","1");
                    }
                    adapter.notifyDataSetChanged();
                    return false;
                }
            });
        }


    }

    private void findView(){
        list= (ExpandableListView) findViewById(R.id.list);
        book_title= (TitleLayout) findViewById(R.id.book_title);
        list.setGroupIndicator(null);
    }
    private void intiTitle(){
        book_title.setTitleText(getIntent().getStringExtra("title"));
        if(getIntent().getIntExtra("ADD_F",0)==1){
            // The add button appears only in add mode; its clicks reach onClick, which matches
            // getRightId and calls sendaddHttp.
            book_title.setRightView(View.VISIBLE,R.string.title_people_add,this);
        }else{
            book_title.setRightView(View.GONE);
        }

        book_title.setLeftView(this);
    }
    private void intExpandData(){
        grounp=new ArrayList<>();
        child=new ArrayList<>();
        // The adapter receives the same ADD_F value as the title and the click listeners.
        adapter=new BookSecondExpandAdapter(this,grounp,child,getIntent().getIntExtra("ADD_F",0));
        list.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==book_title.getLeftId()){
            finish();
        }
        if(id==book_title.getRightId()){
            sendaddHttp();
        }


    }

    @Override
    public void onSuccess(int what, String response) {
        LogUtil.d("通讯录"+response);
        switch (what){
            // default is written first, but Java still matches case 2 by value, so only codes
            // other than 2 (request 1 here) parse the contact list.
            default:
                JSONArray array=JsonUtil.getJsonArray(response);
                int size=array.length();
                // Groups are appended, not cleared first, so each successful request adds to what
                // is already shown.
                for(int i=0;i<size;i++) {
                    Map<String,String> map=new HashMap<>();
                    map.put("deptName",JsonUtil.getJsonArraytoString(array,i,"deptName"));
                    map.put("num",JsonUtil.getJsonArraytoString(array,i,"num"));
                    grounp.add(map);
                    List<Map<String,String>> maps=new ArrayList<>();
                    JSONArray ex=JsonUtil.getArraytoArray(array,i,"employee");
                    int exc=ex.length();
                    for (int m=0;m<exc;m++){
                        Map<String,String> map_two=new HashMap<>();
                        map_two.put("name",JsonUtil.getJsonArraytoString(ex,m,"name"));
                        map_two.put("post",JsonUtil.getJsonArraytoString(ex,m,"post"));
                        map_two.put("employeeNo",JsonUtil.getJsonArraytoString(ex,m,"employeeNo"));
                        // topContactFlag is copied into is_select, so employees who are already
                        // frequent contacts start selected and are included in the next add
                        // request.
                        map_two.put("is_select",JsonUtil.getJsonArraytoString(ex,m,"topContactFlag"));
                        maps.add(map_two);
                    }
                    child.add(maps);
                }
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // On a "success" msg the user is sent to BookContactActivity and this screen
                // closes.
                if(JsonUtil.getJsontoString(response,"msg").equals("success")){
                    MyTools.toMSG(this,"添加成功");
                    startActivity(new Intent(this,BookContactActivity.class));
                    finish();
                }else{
                    MyTools.toMSG(this,"添加失败");
                }
                break;
        }

    }

    @Override
    public void onFailure(int what, String error) {

    }
    private void sendHttp() {


        RequestParams params = new RequestParams();
        params.put("deptId",getIntent().getStringExtra("deptId"));
        params.put("employeeNo",UserBean.employeeNo);

        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 1, G.address + G.getContacts, params, this);
    }
    private void sendaddHttp() {

        // Reset so a second tap does not repeat numbers from the first.
        taegetEmployNo="";
        int g=grounp.size();
        // Walks every group and child in order; e.g. selected 1001 and 1002 give "1001,1002", and
        // G.employ_list holding 2003 then makes it "1001,1002,2003".
        for (int j=0;j<g;j++){
           int c=child.get(j).size();
            for(int y=0;y<c;y++){
                if (child.get(j).get(y).get("is_select").equals("1")){
                    // The first number is added without a leading comma.
                    if (taegetEmployNo.equals("")){
                        taegetEmployNo=taegetEmployNo+child.get(j).get(y).get("employeeNo");
                    }else{
                        taegetEmployNo=taegetEmployNo+","+child.get(j).get(y).get("employeeNo");
                    }

                }
            }
        }
        if(G.employ_list.size()>0){
            for (String a:G.employ_list){
                if (taegetEmployNo.equals("")){
                    taegetEmployNo=taegetEmployNo+a;
                }else{
                    taegetEmployNo=taegetEmployNo+","+a;
                }
            }
        }
      // With nothing selected here and nothing in G.employ_list, a prompt is shown and no request
      // is sent.
      if (taegetEmployNo.equals("")){
          MyTools.toMSG(this,"请勾选要添加的联系人");
          return;
      }

        RequestParams params = new RequestParams();
        params.put("employeeNo",UserBean.employeeNo);
        params.put("targetEmployeeNoStr",taegetEmployNo);
        // batch "1" goes with the comma-separated targetEmployeeNoStr built above.
        params.put("batch","1");

        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 2, G.address + G.addTopContact, params, this);
    }
}
