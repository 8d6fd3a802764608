package com.example.employee.webview;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.example.employee.R;
import com.example.employee.http.MyHttp;
import com.example.employee.layout.TitleLayout;

/**
 * The 大唐 system's page: loads the redirect address HomeActivity passes as "msgUrl", with the
 * login session (MyHttp.setWebSesson).
 */
public class TaTangWebActivity extends Activity implements View.OnClickListener {
    TitleLayout web_title;
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findView();
        intiTitle();
        MyHttp.setWebSesson(web_view, this, getIntent().getStringExtra("msgUrl"));
    }

    private void findView() {
        web_title = (TitleLayout) findViewById(R.id.web_title);
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen, not in a browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    private void intiTitle() {
        web_title.setTitleText(R.string.title_tatang_web);
        web_title.setLeftView(this);
        web_title.setRightView(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == web_title.getLeftId()) {
            finish();
        }
    }
}
