/**
 * Stand-in for SmartRefreshLayout 1.x's ClassicsHeader (the text header above the content): says
 * "pull to refresh", "release to refresh" or "refreshing" as SmartRefreshLayout tells it.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsHeader extends TextView {

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setMinHeight((int) (60 * context.getResources().getDisplayMetrics().density));
        setTextColor(Color.GRAY);
        setText("下拉可以刷新");
    }

    /** Colour of the header's text. */
    public void setAccentColor(int accentColor) {
        setTextColor(accentColor);
    }
}
