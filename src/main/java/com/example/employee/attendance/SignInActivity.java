package com.example.employee.attendance;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 签到/签退. HomeActivity opens it with the String "flag" ("1" 中班, "2" 早班) and the boolean "type"; the
 * screen shows only its title bar.
 */
public class SignInActivity extends TitleOnlyActivity {
    public SignInActivity() {
        super(R.string.title_sign_in);
    }
}
