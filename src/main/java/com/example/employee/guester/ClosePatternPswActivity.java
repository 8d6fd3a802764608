package com.example.employee.guester;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 手势密码, opened with the int "gestureFlg" (3 from home, 4 from a returning finance screen); the
 * screen shows only its title bar.
 */
public class ClosePatternPswActivity extends TitleOnlyActivity {
    public ClosePatternPswActivity() {
        super(R.string.title_pattern_psw);
    }
}
