package com.example.employee.layout;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.example.employee.R;

/**
 * A screen that shows only its title bar: its name and a back button that closes it.
 */
public class TitleOnlyActivity extends Activity {
    private final int titleId;

    protected TitleOnlyActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_title);
        TitleLayout simple_title = (TitleLayout) findViewById(R.id.simple_title);
        simple_title.setTitleText(titleId);
        simple_title.setRightView(View.GONE);
        simple_title.setLeftView(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
