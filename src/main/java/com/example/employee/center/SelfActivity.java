package com.example.employee.center;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 个人信息, opened from the personal centre; the screen shows only its title bar.
 */
public class SelfActivity extends TitleOnlyActivity {
    public SelfActivity() {
        super(R.string.center_text_one);
    }
}
