package com.example.employee.plan;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 拜访计划, opened from the home grid (ZXNS); the screen shows only its title bar.
 */
public class VisitActivity extends TitleOnlyActivity {
    public VisitActivity() {
        super(R.string.title_visit);
    }
}
