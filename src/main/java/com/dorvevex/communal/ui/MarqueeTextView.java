/*
 * TextView whose scrolling is switched by setMarqueeEnable. Enabling sets a single line, marquee
 * ellipsis, endless repeat and horizontal scrolling, then selects the view. Disabling switches the
 * ellipsis to END and clears the selection. The constructors only delegate to the superclass.
 */
package com.dorvevex.communal.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * 跑马灯 TextView：开启后单行显示，文字超出宽度时循环滚动，不需要获取焦点。
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 开启或关闭滚动
     */
    public void setMarqueeEnable(boolean enable) {
        if (enable) {
            setSingleLine(true);
            setEllipsize(TextUtils.TruncateAt.MARQUEE);
            // -1 repeats the marquee indefinitely.
            setMarqueeRepeatLimit(-1);
            setHorizontallyScrolling(true);
        } else {
            // Single-line mode stays on, so the text keeps one line and ends with an ellipsis.
            setEllipsize(TextUtils.TruncateAt.END);
        }
        // 选中状态下 TextView 自己开始或停止滚动
        setSelected(enable);
    }
}
