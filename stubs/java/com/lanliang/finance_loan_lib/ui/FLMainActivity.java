/*
 * Stand-in for com.lanliang.finance_loan_lib.ui.FLMainActivity, the loan library's main screen
 * (not available): a plain screen that shows the extras it was opened with (userType, userName).
 */
package com.lanliang.finance_loan_lib.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.employee.R;

public class FLMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_screen);
        ((TextView) findViewById(R.id.stub_title)).setText(title());
        StringBuilder text = new StringBuilder();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append(key).append(": ").append(extras.get(key)).append("\n");
            }
        }
        ((TextView) findViewById(R.id.stub_text)).setText(text.toString());
    }

    protected String title() {
        return "借款";
    }
}
