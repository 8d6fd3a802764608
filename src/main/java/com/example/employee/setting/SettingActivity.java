package com.example.employee.setting;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 设置, opened from the personal centre; the screen shows only its title bar.
 */
public class SettingActivity extends TitleOnlyActivity {
    public SettingActivity() {
        super(R.string.center_text_five);
    }
}
