/*
 * Account-security screen with a back button and one row. Tapping the row registers a login-state
 * callback on EmToFinanceTool, then calls getToken with the stored employee number and password.
 * On success the callback reads EmToFinanceTool.login_state. "0" opens SaveNumPwActivity, "01"
 * shows a locked message, and any other value asks the user to open the wallet first. A failure
 * shows the message it carries.
 */
package com.example.employee.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.example.employee.R;
import com.example.employee.bean.UserBean;
import com.example.employee.layout.CenterLayout;
import com.example.employee.layout.TitleLayout;
import com.example.employee.tools.MyTools;
import com.sytalix.finance.tools.EmToFinanceTool;

/**
 * 账户安全: one row, 设置支付密码, which gets the finance login (SaveNumPwActivity sends its token
 * and phone) and then opens SaveNumPwActivity.
 */
public class SaveActivity extends Activity implements View.OnClickListener {
    TitleLayout save_title;
    CenterLayout save_ry_pw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save);
        findView();
        intiTitle();
    }

    private void findView() {
        save_title = (TitleLayout) findViewById(R.id.save_title);
        save_ry_pw = (CenterLayout) findViewById(R.id.save_ry_pw);
        save_ry_pw.setView(R.drawable.safe, R.string.save_text_pay_pw, this, false);
    }

    private void intiTitle() {
        save_title.setTitleText(R.string.center_text_two);
        save_title.setLeftView(this);
        // The title bar hides its right-side view, so the back button is its only control.
        save_title.setRightView(View.GONE);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == save_title.getLeftId()) {
            finish();
        }
        if (id == save_ry_pw.getId()) {
            // The callback is registered before getToken starts, so it is in place when the result
            // comes back.
            EmToFinanceTool.setLogin_state(new EmToFinanceTool.LogState() {
                @Override
                public void success() {
                    // The callback is cleared before login_state is read, so a later login result
                    // no longer reaches this screen.
                    EmToFinanceTool.setLogin_state(null);
                    if (EmToFinanceTool.login_state.equals("0")) {
                        startActivity(new Intent(SaveActivity.this, SaveNumPwActivity.class));
                    } else {
                        MyTools.toMSG(SaveActivity.this, EmToFinanceTool.login_state.equals("01") ? "登录已被锁定" : "请先开通我的钱包");
                    }
                }

                @Override
                public void fail(String msg) {
                    MyTools.toMSG(SaveActivity.this, msg);
                }
            });
            EmToFinanceTool.getToken(this, UserBean.employeeNo, UserBean.pw, 1);
        }
    }
}
