/*
 * Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader of the SmartRefreshLayout
 * library (not served by Maven Central). The stand-in layout only stores its header, so this is an
 * empty view.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.widget.RelativeLayout;

public class ClassicsHeader extends RelativeLayout {

    public ClassicsHeader(Context context) {
        super(context);
    }
}
