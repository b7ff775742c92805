/** Stand-in for FlycoTabLayout (shared tab row): a horizontal row of TextView tabs with a line under the selected one. */
package com.flyco.tablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class TabStrip extends LinearLayout {

    interface OnTabClick {
        void onTabClick(int position);
    }

    private final List<TextView> tabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final boolean equalWidth;
    private final int selectColor;
    private final int unselectColor = 0xFF666666;
    private final int indicatorHeight;
    private OnTabClick onTabClick;
    private int current;
    /** Where the line is drawn: at tab linePosition, moved this far (0..1) towards the next tab. */
    private int linePosition;
    private float offset;

    TabStrip(Context context, boolean equalWidth) {
        super(context);
        this.equalWidth = equalWidth;
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        // Colours are fixed here (colorAccent for the selected text and line, grey for the rest),
        // not taken from tl_* layout attributes as in FlycoTabLayout.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.colorAccent});
        selectColor = a.getColor(0, 0xFFFF4081);
        a.recycle();
        indicatorPaint.setColor(selectColor);
        indicatorHeight = dp(2);
    }

    void setOnTabClick(OnTabClick onTabClick) {
        this.onTabClick = onTabClick;
    }

    /** Replaces all tabs with one TextView per title; the first tab is selected. */
    void setTitles(List<? extends CharSequence> titles) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.size(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tab.setPadding(dp(12), 0, dp(12), 0);
            tab.setOnClickListener(v -> {
                if (onTabClick != null) {
                    onTabClick.onTabClick(position);
                }
            });
            LayoutParams lp = equalWidth
                    ? new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            addView(tab, lp);
            tabs.add(tab);
        }
        current = 0;
        linePosition = 0;
        offset = 0;
        updateColors();
    }

    int getTabCount() {
        return tabs.size();
    }

    TextView getTab(int position) {
        return tabs.get(position);
    }

    int getCurrent() {
        return current;
    }

    void select(int position) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        current = position;
        linePosition = position;
        offset = 0;
        updateColors();
        invalidate();
    }

    /** Moves the line part of the way to the next tab while a pager is being dragged. */
    void setScroll(int position, float positionOffset) {
        if (position < 0 || position >= tabs.size()) {
            return;
        }
        linePosition = position;
        offset = positionOffset;
        invalidate();
    }

    private void updateColors() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == current ? selectColor : unselectColor);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (linePosition >= tabs.size()) {
            return;
        }
        View tab = tabs.get(linePosition);
        float left = tab.getLeft();
        float right = tab.getRight();
        if (offset > 0 && linePosition + 1 < tabs.size()) {
            View next = tabs.get(linePosition + 1);
            left += (next.getLeft() - left) * offset;
            right += (next.getRight() - right) * offset;
        }
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
