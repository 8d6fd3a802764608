/*
 * Stand-in for com.sytalix.supplierapp.feedback.FeedbackActivity, another app's feedback screen
 * (not available): a plain screen with its name.
 */
package com.sytalix.supplierapp.feedback;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.employee.R;

public class FeedbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_screen);
        ((TextView) findViewById(R.id.stub_title)).setText(R.string.center_text_three);
    }
}
