/*
 * Shows one employee's contact card and lets the signed-in user add or remove that employee as a
 * frequent contact. onCreate builds eight labelled rows, then sendHttp asks for the details of the
 * employeeNo passed in the intent. A successful request 1 fills each row's value, the name, the
 * avatar and topContactFlag. The add button then sends either the cancel request (code 3) or the
 * add request (code 2), and both replies reach the default branch of onSuccess. Tapping a row
 * calls back into callPhone, which dials that row's value.
 */
package com.example.employee.book;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.employee.R;
import com.example.employee.adapter.BookDetialAdapter;
import com.example.employee.app.G;
import com.example.employee.bean.UserBean;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.TitleLayout;
import com.example.employee.permission.PermissionActivity;
import com.example.employee.tools.JsonUtil;
import com.example.employee.tools.MyDialog;
import com.example.employee.tools.MyTools;
import com.sytalix.finance.tools.LogUtil;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class BookDetialActivity extends PermissionActivity implements View.OnClickListener, MyHttp.HttpResult, BookDetialAdapter.BookCallListener {
    TitleLayout book_title;
    ListView list;
    TextView add,name;
    BookDetialAdapter adapter;
    /**
     * One map per row, keyed "name" for the label; onSuccess adds a "job" key at the same index,
     * so labels and values rely on the same order.
     */
    List<Map<String,String>> data;
    /**
     * Both come from the detail response and stay null until request 1 succeeds; employNo is the
     * target of the add and cancel requests, and topContactFlag "1" means the employee is already
     * a frequent contact.
     */
    String employNo,topContactFlag;
    ImageView im;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_detial);
        findView();
        intiTitle();
        sendHttp();
    }
    private void findView(){
        book_title= (TitleLayout) findViewById(R.id.book_title);
        add= (TextView) findViewById(R.id.add);
        name= (TextView) findViewById(R.id.name);
        im= (ImageView) findViewById(R.id.im);
        add.setOnClickListener(this);
        data=new ArrayList<>();
        // The order of these eight labels must match s[0] to s[7] in onSuccess, because values are
        // matched to rows by index alone.
        String[] s={"公司：","公司部门：","职位：","手机号码：","办公电话：","电子邮箱：","联系QQ：","微信号："};
        for(int i=0;i<s.length;i++){
            Map<String,String> map=new HashMap<>();
            map.put("name",s[i]);
            data.add(map);
        }
        list= (ListView) findViewById(R.id.list);
        adapter=new BookDetialAdapter(this,data,this);
        list.setAdapter(adapter);
    }
    private void intiTitle(){
        book_title.setTitleText(R.string.title_book_detial);
        book_title.setLeftView(this);
        book_title.setRightView(View.GONE);
    }
    @Override
    public void onClick(View v) {
        int id=v.getId();
        if(id==book_title.getLeftId()){
            finish();
        }
        if(id==add.getId()){
            if ("1".equals(topContactFlag)){
                sendcancelHttp();
            }else {
                sendaddHttp();
            }

        }
    }

    @Override
    public void onSuccess(int what, String response) {
        LogUtil.d("个人信息"+response);
        switch (what){
            case 1:
                JSONArray array=JsonUtil.getJsonArray(response);
                if(array.length()>0){
                    // Index i fills row i built in findView; for example s[3], the phone field,
                    // lands in the fourth row, labelled as the mobile number.
                    String[] s=new String[8];
                    s[0]=getString(JsonUtil.getJsonArraytoString(array,0,"corpshortname"));
                    s[1]=getString(JsonUtil.getJsonArraytoString(array,0,"deptName"));
                    s[2]=getString(JsonUtil.getJsonArraytoString(array,0,"post"));
                    s[3]=getString(JsonUtil.getJsonArraytoString(array,0,"phone"));
                    s[4]=getString(JsonUtil.getJsonArraytoString(array,0,"tel"));
                    s[5]=getString(JsonUtil.getJsonArraytoString(array,0,"email"));
                    s[6]=getString(JsonUtil.getJsonArraytoString(array,0,"qq"));
                    s[7]=getString(JsonUtil.getJsonArraytoString(array,0,"wechat"));
                    topContactFlag=JsonUtil.getJsonArraytoString(array,0,"topContactFlag");
                    employNo=JsonUtil.getJsonArraytoString(array,0,"employeeno");
                    name.setText(JsonUtil.getJsonArraytoString(array,0,"name"));
                    // The avatar is fetched by passing the employee number as the username query
                    // parameter.
                    ImageLoader.getInstance().displayImage(G.address+G.getImageById + "?username="+employNo,im);

                    for (int i=0;i<s.length;i++){
                        data.get(i).put("job",s[i]);
                    }
                    // Only the "1" case changes the button text; for any other flag the layout's
                    // own text stays.
                    if (topContactFlag.equals("1")){
                        add.setText("取消为常用联系人");
                    }
                    }
                // Runs even when the array is empty, which leaves the rows showing labels with no
                // values.
                adapter.notifyDataSetChanged();
                break;
            // Codes 2 and 3 both end here, so add and cancel share one handler: a "success" msg
            // opens the contact list and closes this screen, anything else shows a failure toast.
            default:
                if(JsonUtil.getJsontoString(response,"msg").equals("success")){
                    startActivity(new Intent(this,BookContactActivity.class));
                    finish();
                }else{
                    MyTools.toMSG(this,"操作失败");
                }
                break;
        }

    }

    @Override
    public void onFailure(int what, String error) {

    }


    /**
     * Turns the literal text "null" into an empty string; null or empty input is returned as it
     * is.
     */
    private String getString(String name){
        if (TextUtils.isEmpty(name)){

        }else{
            if (name.equals("null")){
                name="";
            }
        }

        return name;
    }
    @Override
    public void doOperation() {
        if (data!=null&&data.size()>0){

        }
    }

    int choosePos=0;
    @Override
    public void callPhone(int position) {
        choosePos =position;
        // ACTION_DIAL opens the dialer with the number filled in and leaves placing the call to
        // the user.
        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:"+data.get(choosePos).get("job"))));
    }
    private void sendHttp() {


        RequestParams params = new RequestParams();
        // The employee to show comes from the caller's "employeeNo" extra, while userName carries
        // the signed-in user's number from UserBean.
        params.put("employeeNo",getIntent().getStringExtra("employeeNo"));
        params.put("userName",UserBean.employeeNo);

        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 1, G.address + G.getNewInfo, params, this);
    }
    private void sendaddHttp() {


        RequestParams params = new RequestParams();
        params.put("employeeNo",UserBean.employeeNo);
        params.put("targetEmployeeNoStr",employNo);
        // batch is "0" here with a single employee number, whereas BookSecondActivity sends "1"
        // with a comma-separated list.
        params.put("batch","0");

        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 2, G.address + G.addTopContact, params, this);
    }
    private void sendcancelHttp() {


        RequestParams params = new RequestParams();
        params.put("employeeNo",UserBean.employeeNo);
        params.put("targetEmployeeNo",employNo);

        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 3, G.address + G.deleteContact, params, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
