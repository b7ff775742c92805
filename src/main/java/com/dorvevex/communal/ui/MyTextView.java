/*
 * Measures the height of a text before layout, using a StaticLayout built with this view's paint,
 * line spacing and font padding, so the text wraps as the view itself would wrap it.
 */
package com.dorvevex.communal.ui;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 可以预先算出某段文字在本控件中显示所需高度的 TextView（列表行在设置文字前先定高）。
 */
public class MyTextView extends AppCompatTextView {

    public MyTextView(Context context) {
        super(context);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 按当前字体、行距和可用宽度排版 text，返回显示它所需的高度（像素，含上下内边距）。
     * 还没有布局过时，可用宽度取屏幕宽度减去本控件及各层父布局的内边距和外边距。
     */
    public float getViewHeight(String text) {
        // This is 0 until the view has been laid out, which selects the estimate branch below.
        int width = getWidth();
        if (width > 0) {
            width -= getCompoundPaddingLeft() + getCompoundPaddingRight();
        } else {
            // Estimate: for each ancestor, subtract its horizontal padding, and for this view and
            // every ancestor, subtract the left and right margins. For example, a 1080 screen,
            // compound padding 20+20, parent padding 30+30 and own margins 10+10 give
            // 1080-40-60-20 = 960.
            width = getResources().getDisplayMetrics().widthPixels - getCompoundPaddingLeft() - getCompoundPaddingRight();
            View view = this;
            while (view != null) {
                if (view != this) {
                    width -= view.getPaddingLeft() + view.getPaddingRight();
                }
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (lp instanceof ViewGroup.MarginLayoutParams) {
                    width -= ((ViewGroup.MarginLayoutParams) lp).leftMargin + ((ViewGroup.MarginLayoutParams) lp).rightMargin;
                }
                // The walk ends at the first parent that is not a View, the top of the hierarchy.
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
        }
        // A negative width is clamped to 0 because Layout rejects negative widths. Null text is
        // measured as empty, which still yields one line of height.
        StaticLayout layout = new StaticLayout(text == null ? "" : text, getPaint(), Math.max(width, 0),
                Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        return layout.getHeight() + getCompoundPaddingTop() + getCompoundPaddingBottom();
    }
}
