package com.example.employee.webview;

import com.example.employee.R;
import com.example.employee.layout.TitleLayout;

/**
 * The 大唐 system's page: loads the redirect address HomeActivity passes as "msgUrl", with the
 * login session (MyHttp.setWebSesson).
 */
public class TaTangWebActivity extends WebViewWhiteTitleActivity {

    @Override
    protected String urlKey() {
        return "msgUrl";
    }

    @Override
    protected void setTitleText(TitleLayout title) {
        title.setTitleText(R.string.title_tatang_web);
    }
}
