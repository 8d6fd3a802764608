/*
 * Stand-in for com.scwang.smartrefresh.layout.footer.ClassicsFooter of the SmartRefreshLayout
 * library (not served by Maven Central). The stand-in layout only stores its footer, so this is an
 * empty view; it can also be placed in XML inside the layout.
 */
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClassicsFooter extends RelativeLayout {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
