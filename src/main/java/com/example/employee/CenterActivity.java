/*
 * Shows a personal center screen whose menu rows each open another activity, in one of two modes
 * chosen by the launching intent's "flag" extra. A flag of 0 gives account rows (profile,
 * security, feedback, help, privacy policy, settings, app download) with no back button; any other
 * value gives query rows (pay, resume, attendance, performance, wallet) and a back button. Every
 * start requests the profile completion rate by employee number and animates a progress view to it
 * through the HttpResult callbacks. The pay row opens for a result, so an unread count passed in
 * as "msgNum" can be cleared once the pay screen reports success.
 */
package com.example.employee;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.employee.app.G;
import com.example.employee.app.MyApplication;
import com.example.employee.bean.UserBean;
import com.example.employee.center.SelfActivity;
import com.example.employee.help.HelpActivity;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.CenterLayout;
import com.example.employee.layout.TitleLayout;
import com.example.employee.progress.MyView;
import com.example.employee.search.AttendActivity;
import com.example.employee.search.PayActivity;
import com.example.employee.search.PerformanceActivity;
import com.example.employee.search.ResumeActivity;
import com.example.employee.setting.SaveActivity;
import com.example.employee.setting.SettingActivity;
import com.example.employee.tools.ImageLoaderTool;
import com.example.employee.tools.JsonUtil;
import com.example.employee.tools.MyTools;
import com.example.employee.webview.WebViewWhiteTitleActivity;
import com.sytalix.finance.tools.LogUtil;
import com.sytalix.supplierapp.feedback.FeedbackActivity;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Serves as the click listener for every menu row, the header and the title's left button, and as
 * the callback target for the completion-rate request.
 */
public class CenterActivity extends AppCompatActivity implements View.OnClickListener,MyHttp.HttpResult{

    /*是否回调服务器接口，判断是否点击了消息内容*/
    public static String Call_Read_Server = "callReadServer";
    /*服务器是否已读成功*/
    public static String Is_Read_Success = "isReadSuccess";

    /**
     * Icons, labels and the listener for these rows are set in findView according to MGS_FLAG;
     * rows unused in the current mode are hidden with GONE.
     */
    CenterLayout center_ry_one,center_ry_two,center_ry_three;
    CenterLayout center_ry_four, center_ry_five, center_ry_six;
    CenterLayout center_protocol;
    TitleLayout center_title;
    ImageView center_im_left;
    RelativeLayout center_ry;
    /*判断是否交易大厅进入*/
    int MGS_FLAG;
    TextView center_text_name,center_text_job;
    MyView v;
    /**
     * Double-press-to-exit flag: set by the first back press, cleared by h 1500 ms later; a second
     * press while it is true finishes the activity.
     */
    private boolean BACK_F=false;
    String TAG=CenterActivity.class.getSimpleName();
    MyApplication app;
    /**个人信息完成度*/
    TextView message_process;
    /*支付介面跳转*/
    int PAY_BACK_CENTEE_CODE=108;
    /**
     * Stays null in mode 0; in the other mode it holds the "msgNum" extra, which badges row one
     * and is later cleared by the pay screen's result.
     */
    String msgNum=null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_center);
        // MGS_FLAG must be read before findView and initTitle, because both branch on it.
        MGS_FLAG=getIntent().getIntExtra("flag",0);
        findView();
        initTitle();
        /*初始化*/
        app= (MyApplication) getApplication();
        app.setListActivity(this);
    }
    //设置头像
    protected void onStart(){
        super.onStart();
        /*请求接口*/
        sendHttp();
        // Runs on every start, not only on create, so returning from another screen reloads both
        // the avatar and the completion rate; the username is appended as a query parameter.
        ImageLoader.getInstance().displayImage(G.address+ G.getImageById+ "?username="+ UserBean.username,center_im_left, ImageLoaderTool.setImageOptions(R.drawable.home_inquire));
    }
    private void findView(){
        v= (MyView) findViewById(R.id.v_p);
        center_im_left = (ImageView) findViewById(R.id.center_im_left);
        center_ry=(RelativeLayout)findViewById(R.id.center_ly);
        center_ry.setOnClickListener(this);
        center_title=(TitleLayout)findViewById(R.id.center_text_title);
        center_ry_one=(CenterLayout)findViewById(R.id.center_ry_one);
        center_ry_two=(CenterLayout)findViewById(R.id.center_ry_two);
        center_ry_three=(CenterLayout)findViewById(R.id.center_ry_three);
        center_ry_four=(CenterLayout)findViewById(R.id.center_ry_four);
        center_ry_five=(CenterLayout)findViewById(R.id.center_ry_five);
        center_protocol=(CenterLayout)findViewById(R.id.center_ry_protocol);
        center_ry_six=(CenterLayout)findViewById(R.id.center_ry_six);
        // In mode 0 row one is hidden yet still configured, so the header at center_ry is the
        // visible way into the profile screen.
        if (MGS_FLAG==0) {
            center_ry_one.setVisibility(View.GONE);
            center_ry_one.setView(R.drawable.user, R.string.center_text_one, this, true);
            center_ry_two.setView(R.drawable.safe, R.string.center_text_two, this, false);
            center_ry_three.setView(R.drawable.feedback, R.string.center_text_three, this, true);
            center_ry_four.setView(R.drawable.help, R.string.center_text_four, this, true);
            center_protocol.setView(R.mipmap.img_privacy, R.string.center_text_protocol, this, false);
            center_ry_five.setView(R.drawable.set, R.string.center_text_five, this, true);
            center_ry_six.setView(R.drawable.app_download, R.string.center_text_app_download, this, false);
        } else {
            center_ry_one.setView(R.drawable.salary,R.string.search_text_one,this,true);
            center_ry_two.setView(R.drawable.resume,R.string.search_text_two,this,false);
            center_ry_three.setView(R.drawable.attendance,R.string.search_text_three,this,true);
            center_ry_four.setView(R.drawable.performance,R.string.search_text_four,this,false);
            center_protocol.setVisibility(View.GONE);
            center_ry_five.setView(R.drawable.purse,R.string.search_text_five,this,false);
            center_ry_six.setVisibility(View.GONE);
            msgNum=getIntent().getStringExtra("msgNum");
            Log.v(TAG, "=========== findView 信息查询 ======="+msgNum);
            // TextUtils.isEmpty treats both null and "" as empty, so row one gets a count only
            // when the extra carries text.
            if (!TextUtils.isEmpty(msgNum))
            center_ry_one.setMsgNum(msgNum);
        }
        center_text_name=(TextView)findViewById(R.id.center_text_name);
        center_text_job=(TextView)findViewById(R.id.center_text_job);
        center_text_name.setText(UserBean.name);
        // String concatenation turns a null post into the text "(null)" rather than throwing.
        center_text_job.setText("("+UserBean.post+")");
        /*完成度*/
        message_process= (TextView) findViewById(R.id.message_process_txt);
    }
    private void initTitle(){
        if (MGS_FLAG==0) {
            center_title.setTitleText(R.string.center_text_title);
            center_title.setLeftView(View.GONE);
        } else{
            center_title.setTitleText(R.string.search_text_title);
            // Only the query mode gets a left button, and onClick finishes the activity when its
            // id is clicked.
            center_title.setLeftView(R.drawable.back, R.string.title_left, this);
        }
        center_title.setRightView(View.GONE);
    }

    /**
     * Each branch is a separate if that compares the clicked view's id; the destination for a row
     * depends on MGS_FLAG, so the same row opens different screens in the two modes.
     */
    public void onClick(View view){
        int id=view.getId();
        if (id==center_title.getLeftId())
        finish();
        if (id==center_ry_one.getId()){
            if (MGS_FLAG==0)
            setIntent(SelfActivity.class);
            else {
                Intent intent = new Intent(this, PayActivity.class);
                // The msgNum field, which onActivityResult clears once the slips are read.
                if (!TextUtils.isEmpty(msgNum)) {
                    intent.putExtra(Call_Read_Server,true);
                }
                // Request code 108 is what onActivityResult matches to recognize the pay screen's
                // return.
                startActivityForResult(intent,PAY_BACK_CENTEE_CODE);
            }
        }
        if (id==center_ry_two.getId()){
            if (MGS_FLAG==0)
            setIntent(SaveActivity.class);
            else
            setIntent(ResumeActivity.class);
        }
        if (id==center_ry_three.getId()){
            if (MGS_FLAG==0)
            setIntent(FeedbackActivity.class);
            else
            setIntent(AttendActivity.class);
        }
        if (id==center_ry_four.getId()){
            if (MGS_FLAG==0)
            setIntent(HelpActivity.class);
            else
            setIntent(PerformanceActivity.class);
        }
        if (id==center_ry_five.getId()){      /**设置*/
            if (MGS_FLAG==0)
            setIntent(SettingActivity.class);
        }
        /*用户信息*/
        if (id==center_ry.getId()){
            setIntent(SelfActivity.class);
        }
        /*隐私政策*/
        if (id == center_protocol.getId()) {
            Intent intent = new Intent(CenterActivity.this, WebViewWhiteTitleActivity.class);
            intent.putExtra("url", G.protocol);
            intent.putExtra("title", getString(R.string.center_text_protocol));
            startActivity(intent);
        }

        /*手机APP 下载*/
        if (id == center_ry_six.getId()) {
            Intent intent = new Intent(CenterActivity.this, WebViewWhiteTitleActivity.class);
            intent.putExtra("url", G.appDownload);
            intent.putExtra("title", "手机APP下载");
            startActivity(intent);
        }

    }

    /**
     * An overload taking a Class, distinct from Activity.setIntent(Intent); it starts the target
     * without expecting a result.
     */
    private void setIntent(Class<? extends Activity> cls){
        Intent i=new Intent(this,cls);
        startActivity(i);
    }

    /**
     * Only a flag of exactly 1 exits at once; flag 0 and any value other than 0 or 1 use the
     * double press. Example: a press at 0 s shows the toast, a press at 1.0 s finishes, but a
     * press at 2.0 s finds the flag cleared and shows the toast again.
     */
    @Override
    public void onBackPressed() {
        /*交易大厅进入*/
        if (MGS_FLAG==1){
            finish();
            /**由首页进入*/
        } else if (BACK_F){
            finish();
        } else {
            BACK_F=true;
            Toast.makeText(this,"再按一次退出",Toast.LENGTH_SHORT).show();
            h.sendEmptyMessageDelayed(1, 1500);
        }
    }
    /**
     * Created during field initialization on the UI thread, so it handles the delayed message
     * there; only what == 1 resets the back flag.
     */
    private Handler h=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                BACK_F=false;
            }
        }};

    /**发送请求*/
    private void sendHttp(){
        RequestParams rp=new RequestParams();
        rp.put("employeeNo", MyApplication.getEmployNo(this));
        // Request code 1 is echoed back as n in onSuccess and onFailure, and this activity
        // receives the result.
        MyHttp.sendHttp(null, this, 1, G.address + G.getInfoAndRate, rp, this);
    }

    @Override
    public void onSuccess(int n, String s) {
        try {
            LogUtil.d("个人信息" + s);
            // The rate is read as a string; only when MyTools.isNum accepts it is the view
            // animated, e.g. "75" drives property "l" from 0 to 75 over 1000 ms.
            String strRate=JsonUtil.getJsontoString(s, "finishRate");
            if (MyTools.isNum(strRate)) {
                /*设置自定义View*/
                ObjectAnimator
                        .ofInt(v, "l", 0 ,Integer.parseInt(strRate))
                        .setDuration(1000).start();
            }
            // The label is set even when the rate fails the number check, showing the raw text
            // followed by "%"; any exception earlier in the block skips this line and is only
            // printed.
            message_process.setText(JsonUtil.getJsontoString(s, "finishRate") + "%");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failed request changes nothing, so the label and progress view keep whatever they last
     * showed.
     */
    @Override
    public void onFailure(int n, String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both a RESULT_OK return and request code 108 are required; other results leave msgNum
        // untouched.
        if (resultCode == RESULT_OK && requestCode == PAY_BACK_CENTEE_CODE) {
            boolean isReadSuccess = data.getBooleanExtra(Is_Read_Success, false);
            if (isReadSuccess) {
                // Clearing msgNum also stops later clicks on row one from sending Call_Read_Server
                // to the pay screen.
                msgNum = null;
                center_ry_one.setMsgNum(msgNum);
            }
        }
    }
}
