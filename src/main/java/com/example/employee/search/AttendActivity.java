package com.example.employee.search;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 考勤查询, opened from the information query menu; the screen shows only its title bar.
 */
public class AttendActivity extends TitleOnlyActivity {
    public AttendActivity() {
        super(R.string.search_text_three);
    }
}
