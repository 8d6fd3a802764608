package com.example.employee.help;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 帮助中心, opened from the personal centre; the screen shows only its title bar.
 */
public class HelpActivity extends TitleOnlyActivity {
    public HelpActivity() {
        super(R.string.center_text_four);
    }
}
