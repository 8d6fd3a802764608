package com.example.employee.attendance;

import com.example.employee.R;
import com.example.employee.layout.TitleOnlyActivity;

/**
 * 考勤管理, opened from the home grid (KQGL); the screen shows only its title bar.
 */
public class AttendManageActivity extends TitleOnlyActivity {
    public AttendManageActivity() {
        super(R.string.title_attend_manage);
    }
}
