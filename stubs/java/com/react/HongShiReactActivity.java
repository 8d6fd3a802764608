/*
 * Stand-in for com.react.HongShiReactActivity, the React Native host screen (not rebuilt): a plain
 * screen that shows the routeName and visitServerUrl it was opened with.
 */
package com.react;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.example.employee.R;

public class HongShiReactActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.stub_screen);
        ((TextView) findViewById(R.id.stub_title)).setText(getIntent().getStringExtra("routeName"));
        ((TextView) findViewById(R.id.stub_text)).setText("routeName: " + getIntent().getStringExtra("routeName")
                + "\nvisitServerUrl: " + getIntent().getStringExtra("visitServerUrl"));
    }
}
