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
 * A web page under a title bar: loads the "url" extra with the login session (MyHttp.setWebSesson)
 * and shows the "title" extra. Without an address the page stays empty.
 */
public class WebViewWhiteTitleActivity extends Activity implements View.OnClickListener {
    TitleLayout web_title;
    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        findView();
        intiTitle();
        String url = getIntent().getStringExtra(urlKey());
        if (url != null) {
            MyHttp.setWebSesson(web_view, this, url);
        }
    }

    /** The extra that holds the address. */
    protected String urlKey() {
        return "url";
    }

    /** The title bar's text. */
    protected void setTitleText(TitleLayout title) {
        title.setTitleText(getIntent().getStringExtra("title"));
    }

    private void findView() {
        web_title = (TitleLayout) findViewById(R.id.web_title);
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // Links open inside this screen, not in a browser.
        web_view.setWebViewClient(new WebViewClient());
    }

    private void intiTitle() {
        setTitleText(web_title);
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
