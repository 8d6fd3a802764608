package com.example.employee.center;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.employee.R;
import com.example.employee.layout.TitleLayout;

/**
 * 个人信息, opened from the personal centre; the screen shows only its title bar.
 */
public class SelfActivity extends Activity implements View.OnClickListener {
    TitleLayout simple_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        simple_title = (TitleLayout) findViewById(R.id.simple_title);
        intiTitle();
    }

    private void intiTitle() {
        simple_title.setTitleText(R.string.center_text_one);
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
