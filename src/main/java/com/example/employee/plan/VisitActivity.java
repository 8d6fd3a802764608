package com.example.employee.plan;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.employee.R;
import com.example.employee.layout.TitleLayout;

/**
 * 拜访计划, opened from the home grid (ZXNS); the screen shows only its title bar.
 */
public class VisitActivity extends Activity implements View.OnClickListener {
    TitleLayout simple_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        simple_title = (TitleLayout) findViewById(R.id.simple_title);
        intiTitle();
    }

    private void intiTitle() {
        simple_title.setTitleText(R.string.title_visit);
        simple_title.setLeftView(this);
        simple_title.setRightView(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == simple_title.getLeftId()) {
            finish();
        }
    }
}
