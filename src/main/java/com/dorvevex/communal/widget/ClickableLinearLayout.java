/*
 * Linear layout that every constructor makes clickable and that intercepts every touch. Children
 * never receive touch events, so a tap anywhere reaches the layout's own click listener.
 */
package com.dorvevex.communal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * 整块可点击的 LinearLayout：触摸事件不再分给子 View，点击落在任何位置都交给自己的点击监听
 */
public class ClickableLinearLayout extends LinearLayout {

    public ClickableLinearLayout(Context context) {
        super(context);
        setClickable(true);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public ClickableLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true takes each gesture from its first event, so child press states and child
        // click listeners are never triggered.
        return true;
    }
}
