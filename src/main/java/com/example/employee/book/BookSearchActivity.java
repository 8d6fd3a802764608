/*
 * Searches the directory by name and shows two result sets: matching employees in a flat list and
 * matching companies with their departments in an expandable list. Pressing send or Enter on the
 * keyboard, or tapping the search icon, calls sendHttp, which posts the trimmed text. onSuccess
 * clears and refills both result sets in place, so the adapters created in findView keep pointing
 * at the same list objects. Tapping an employee opens BookDetialActivity with its employeeNo, and
 * tapping a department opens BookSecondActivity in browse mode for its deptId. The one_flag field
 * stops the keyboard path from sending a second request while one is pending.
 */
package com.example.employee.book;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.employee.R;
import com.example.employee.adapter.BookExpandAdapter;
import com.example.employee.adapter.ContactAdapter;
import com.example.employee.app.G;
import com.example.employee.bean.BookSearchRespBean;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.TitleLayout;
import com.example.employee.tools.MyDialog;
import com.example.employee.tools.MyTools;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookSearchActivity extends Activity implements View.OnClickListener, MyHttp.HttpResult {
    TitleLayout book_title;
    ListView contactListView;
    /**
     * Each row map holds name, employeeNo and UNITNAME from the response, plus select and selected
     * both set to "0".
     */
    List<Map<String,String>> data;
    ContactAdapter contactAdapter;
    ExpandableListView companyListView;
    BookExpandAdapter companyAdapter;
    /**
     * companyGroupList.get(i) is a company name and companyChildList.get(i) holds its departments,
     * so both lists are filled together and share indexes.
     */
    List<String> companyGroupList;
    List<List<Map<String,String>>> companyChildList;
    EditText search_ed;
    TextView cancel;
    ImageView im_search;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_search);
        findView();
        intiTitle();
    }
    private void findView(){
        book_title= (TitleLayout) findViewById(R.id.book_title);
        contactListView= (ListView) findViewById(R.id.contact_list);
        search_ed= (EditText) findViewById(R.id.search_ed);
        cancel= (TextView) findViewById(R.id.cancel);
        im_search= (ImageView) findViewById(R.id.im_search);
        cancel.setOnClickListener(this);
        data=new ArrayList<>();
        contactAdapter=new ContactAdapter(this,data,null);
        contactListView.setAdapter(contactAdapter);
        companyListView= (ExpandableListView) findViewById(R.id.company_list);
        // Passing null hides the default expand arrow on each group row.
        companyListView.setGroupIndicator(null);
        companyGroupList=new ArrayList<>();
        companyChildList=new ArrayList<>();
        companyAdapter=new BookExpandAdapter(this,companyGroupList,companyChildList);
        companyListView.setAdapter(companyAdapter);
        companyListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent=new Intent(BookSearchActivity.this,BookSecondActivity.class);
                intent.putExtra("title",companyChildList.get(groupPosition).get(childPosition).get("deptName"));
                intent.putExtra("deptId",companyChildList.get(groupPosition).get(childPosition).get("deptId"));
                // ADD_F 0 puts BookSecondActivity in browse mode, where tapping a person opens the
                // detail screen instead of toggling a selection.
                intent.putExtra("ADD_F",0);
                startActivity(intent);
                // Returning false leaves the click unconsumed, so the list carries on with its own
                // child-click handling.
                return false;
            }
        });


        search_ed.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Enter key check covers keyboards that send a key event instead. One press can
                // trigger both paths, and one_flag keeps that from sending twice.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // one_flag blocks a second request while one is pending. It is set back to
                    // true in onSuccess and onFailure, and also when sendHttp returns early on blank input.
                    if (one_flag){
                        one_flag=false;
                        sendHttp();
                    }

                    // Returning true tells the editor the action was handled.
                    return true;
                }
                return false;
            }
        });

        contactListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent=new Intent(BookSearchActivity.this, BookDetialActivity.class);
                intent.putExtra("employeeNo",data.get(i).get("employeeNo"));
                startActivity(intent);
            }
        });

        im_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon path calls sendHttp directly and does not check or set one_flag.
                sendHttp();
            }
        });
    }
    private void intiTitle(){
        book_title.setTitleText(R.string.title_activity_search);
        book_title.setLeftView(this);
        book_title.setRightView(View.VISIBLE,R.string.title_edit,this);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==book_title.getLeftId()){
            finish();
        }
        if(id==cancel.getId()){
            finish();
        }
    }

    @Override
    public void onSuccess(int what, String response) {
        one_flag=true;
        try{
            // Exact match for a reply with no companies and an empty-string list: a "no matching
            // data" toast is shown and the previous results stay on screen.
            if(TextUtils.equals("{\"corpList\":[],\"list\":\"\"}", response)) {
                Toast.makeText(this,"无匹配的数据",Toast.LENGTH_SHORT).show();
                return;
            }
            // The server can send "list" as an empty string instead of an array; it is rewritten
            // so fastjson can parse the field as a list, e.g. {"corpList":[...],"list":""} becomes
            // {"corpList":[...],"list":[]}.
            if(response.contains("\"list\":\"\"")) {
                response = response.replace("\"list\":\"\"","\"list\":[]");
            }
            BookSearchRespBean bookSearchRespBean= JSON.parseObject(response, BookSearchRespBean.class);

            // Clearing rather than replacing the list keeps the object the adapter holds.
            data.clear();
            if(bookSearchRespBean.getList()!=null && bookSearchRespBean.getList().size()>0) {
                for(int i=0;i<bookSearchRespBean.getList().size();i++) {
                    BookSearchRespBean.BookContactBean bookContactBean= bookSearchRespBean.getList().get(i);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", bookContactBean.getName());
                    map.put("employeeNo", bookContactBean.getEmployeeNo());
                    map.put("UNITNAME", bookContactBean.getUNITNAME());
                    map.put("select","0");
                    map.put("selected","0");
                    data.add(map);
                }
            }
            contactAdapter.notifyDataSetChanged();
            companyGroupList.clear();
            companyChildList.clear();
            // Each company adds exactly one group and one child list, even when its deptList is
            // empty, which keeps the two lists index-aligned for onChildClick.
            if(bookSearchRespBean.getCorpList()!=null && bookSearchRespBean.getCorpList().size()>0) {
                for(int i=0;i<bookSearchRespBean.getCorpList().size();i++) {
                    BookSearchRespBean.BookCompanyBean bookCompanyBean= bookSearchRespBean.getCorpList().get(i);
                    companyGroupList.add(bookCompanyBean.getCorpName());
                    List<Map<String,String>> companyDatas=new ArrayList<>();
                    if(bookCompanyBean.getDeptList()!=null && bookCompanyBean.getDeptList().size()>0) {
                        for(int j=0;j<bookCompanyBean.getDeptList().size();j++) {
                            BookSearchRespBean.BookCompanyBean.BookCompanyDeptBean bookCompanyDeptBean=
                                    bookCompanyBean.getDeptList().get(j);
                            Map<String, String> map = new HashMap<>();
                            map.put("deptName", bookCompanyDeptBean.getDeptName());
                            map.put("deptId", bookCompanyDeptBean.getDeptId());
                            // num is set to an empty string here rather than taken from the
                            // response.
                            map.put("num", "");
                            companyDatas.add(map);
                        }
                    }
                    companyChildList.add(companyDatas);
                }
            }

            companyAdapter.notifyDataSetChanged();

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int what, String error) {
        one_flag=true;
    }

    private void sendHttp() {
        // The text is trimmed first, so input of only spaces counts as empty.
        if(TextUtils.isEmpty(search_ed.getText().toString().trim())){
            MyTools.toMSG(this,"请输入姓名");
            // no request is sent, so allow the next search action
            one_flag=true;
            return;
        }
        RequestParams params = new RequestParams();
        params.put("name",search_ed.getText().toString().trim());

        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 1, G.address + G.searchEmployee, params, this);
    }

    /**
     * Starts true so the first keyboard action is allowed to send.
     */
    boolean one_flag=true;
}
