/*
 * Stand-in for com.scwang.smartrefresh.layout.footer.ClassicsFooter of the SmartRefreshLayout
 * library (not served by Maven Central). The stand-in layout only stores its footer, so this is an
 * empty view.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.widget.RelativeLayout;

public class ClassicsFooter extends RelativeLayout {

    public ClassicsFooter(Context context) {
        super(context);
    }
}
