/*
 * Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader of the SmartRefreshLayout
 * library (not served by Maven Central). The stand-in layout only stores its header, so this is an
 * empty view; it can also be placed in XML inside the layout.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ClassicsHeader extends RelativeLayout {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
