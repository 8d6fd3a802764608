package com.example.employee.search;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 绩效查询, opened from the information query menu; the screen shows only its title bar.
 */
public class PerformanceActivity extends TitleOnlyActivity {
    public PerformanceActivity() {
        super(R.string.search_text_four);
    }
}
