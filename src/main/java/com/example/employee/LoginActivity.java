/*
 * Signs the user in against G.address + G.login and sends them on. onClick sends the form through
 * sendLoginHttp, and MyHttp answers through onSuccess or onFailure. When the server flag is "1",
 * onSuccess copies the data object into the static UserBean fields and stores the employee number
 * and session. It then builds the next Intent from the "package" extra: finance targets wait for
 * getFinanceToken's callback, and other targets start at once. The password field is kept between
 * sending and answering because onSuccess copies it from there into UserBean.pw.
 */
package com.example.employee;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.employee.app.G;
import com.example.employee.app.MyApplication;
import com.example.employee.bean.UserBean;
import com.example.employee.http.MyHttp;
import com.example.employee.tools.JsonUtil;
import com.example.employee.tools.MyDialog;
import com.example.employee.tools.MyTools;
import com.loopj.android.http.RequestParams;
import com.sytalix.finance.tools.EmToFinanceTool;

/**
 * The launcher: signs in with user name and password. A good login fills UserBean, stores the
 * employee number and the session, then opens HomeActivity, or the screen named by the "package"
 * extra (finance BaseActivity.setLoginIntent) with the extras this screen was given; a finance
 * screen is opened after the finance login (getFinanceToken).
 */
public class LoginActivity extends Activity implements View.OnClickListener, MyHttp.HttpResult {

    EditText login_user, login_pw;
    Button login_bn;
    /** 提交登录时输入的密码 */
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        login_user = (EditText) findViewById(R.id.login_user);
        login_pw = (EditText) findViewById(R.id.login_pw);
        login_bn = (Button) findViewById(R.id.login_bn);
        login_bn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == login_bn.getId()) {
            sendLoginHttp();
        }
    }

    /**
     * 登录
     */
    private void sendLoginHttp() {
        String username = login_user.getText().toString().trim();
        // The password is not trimmed, unlike the user name, so leading or trailing spaces are
        // sent as typed; it is kept in the field for onSuccess.
        password = login_pw.getText().toString();
        // An empty field stops with a toast before any request is made; the user name is checked
        // first, so with both fields empty only its message shows.
        if (TextUtils.isEmpty(username)) {
            MyTools.toMSG(this, "请输入用户名");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            MyTools.toMSG(this, "请输入密码");
            return;
        }
        RequestParams params = new RequestParams();
        params.put("username", username);
        params.put("password", password);
        MyHttp.sendHttp(MyDialog.NetDialog(this), this, 1, G.address + G.login, params, this);
    }

    @Override
    public void onSuccess(int flag, String response) {
        // Only a flag of "1" counts as success; any other value shows the server's msg and leaves
        // UserBean and the stored employee number as they were.
        if (JsonUtil.getJsontoString(response, "flag").equals("1")) {
            String data = JsonUtil.getJsontoString(response, "data");
            UserBean.username = JsonUtil.getJsontoString(data, "username");
            UserBean.name = JsonUtil.getJsontoString(data, "name");
            UserBean.employeeNo = JsonUtil.getJsontoString(data, "employeeNo");
            UserBean.post = JsonUtil.getJsontoString(data, "post");
            UserBean.deptId = JsonUtil.getJsontoString(data, "deptId");
            UserBean.deptName = JsonUtil.getJsontoString(data, "deptName");
            UserBean.DimissionFlag = JsonUtil.getJsontoString(data, "DimissionFlag");
            UserBean.activityState = JsonUtil.getJsontoString(data, "activityState");
            UserBean.pw = password;
            // The employee number is persisted before the next screen opens, so
            // MyApplication.getEmployNo returns it from then on.
            MyApplication.setEmployNo(this, UserBean.employeeNo);
            MyHttp.saveSession(this);

            Intent intent = new Intent();
            // Example: with no "package" extra the user goes to HomeActivity; with
            // "com.sytalix.finance.X" the intent is built but started only from getFinanceToken's
            // callback; any other class name is started straight away with the extras this screen
            // received.
            String target = getIntent().getStringExtra("package");
            if (TextUtils.isEmpty(target)) {
                intent.setClass(this, HomeActivity.class);
            } else {
                // 登录前要打开的页面，带上原来的参数
                intent.setClassName(this, target);
                intent.putExtras(getIntent().getExtras());
                if (target.startsWith("com.sytalix.finance.")) {
                    // 金融模块的页面要用它的 token：先登录金融模块再打开
                    getFinanceToken(intent);
                    // Returning here skips the startActivity and finish below; the finance
                    // callback does both, so this screen stays open until that login answers.
                    return;
                }
            }
            startActivity(intent);
            finish();
        } else {
            MyTools.toMSG(this, JsonUtil.getJsontoString(response, "msg"));
        }
    }

    /**
     * Opens the finance screen once the finance login answers; a user it does not let in
     * (not granted or locked) goes to HomeActivity, whose wallet entry handles those states.
     */
    private void getFinanceToken(final Intent intent) {
        EmToFinanceTool.setLogin_state(new EmToFinanceTool.LogState() {
            @Override
            public void success() {
                EmToFinanceTool.setLogin_state(null);
                // A login_state of "0" keeps the finance target; every other value swaps the class
                // to HomeActivity and reuses the same intent with its extras.
                if (!EmToFinanceTool.login_state.equals("0")) {
                    intent.setClass(LoginActivity.this, HomeActivity.class);
                }
                startActivity(intent);
                finish();
            }

            @Override
            public void fail(String msg) {
                // On failure only the message shows and this screen stays open, so the user can
                // try again.
                MyTools.toMSG(LoginActivity.this, msg);
            }
        });
        // The callback is registered above before this request starts; the finance login reuses
        // the employee number and password just stored in UserBean.
        EmToFinanceTool.getToken(this, UserBean.employeeNo, UserBean.pw, 1);
    }

    @Override
    public void onFailure(int flag, String response) {
        // Any failed request shows one fixed network message, whatever error response came back.
        MyTools.toMSG(this, "登录失败，请检查网络");
    }
}
