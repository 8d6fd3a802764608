package com.example.employee.search;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 履历查询, opened from the information query menu; the screen shows only its title bar.
 */
public class ResumeActivity extends TitleOnlyActivity {
    public ResumeActivity() {
        super(R.string.search_text_two);
    }
}
