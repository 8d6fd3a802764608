package com.example.employee.webview;

import com.example.employee.R;
import com.example.employee.layout.TitleLayout;

/**
 * 办公系统: loads the "url" extra with the login session (MyHttp.setWebSesson). HomeActivity opens
 * it with only the int "flag" and no address, so then the page stays empty.
 */
public class OfficeWebViewActivity extends WebViewWhiteTitleActivity {

    @Override
    protected void setTitleText(TitleLayout title) {
        title.setTitleText(R.string.title_office_web);
    }
}
