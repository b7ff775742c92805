/*
 * SwitchButton that ignores all touch input, so its checked state changes only from code.
 */
package com.dorvevex.communal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.suke.widget.SwitchButton;

public class MSwitchButton extends SwitchButton {

    public MSwitchButton(Context context) {
        super(context);
    }

    public MSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MSwitchButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
