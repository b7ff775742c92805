/*
 * Horizontal progress bar that draws the reached part as a red line, the percentage text right
 * after it, and a grey line for the rest. The setters clamp and store the values and then trigger
 * a redraw.
 */
package com.dorvevex.communal.wxapi;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的进度条
 */
public class NumberProgressBar extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int max = 100;
    private int progress;

    public NumberProgressBar(Context context) {
        this(context, null);
    }

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text size is 12 sp, scaled by the user's font scale.
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        // Only the upper side is clamped, so progress above max is cut down to max.
        this.progress = Math.min(progress, max);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is 1.5 times the text size plus the vertical padding.
        int height = (int) (paint.getTextSize() * 1.5f) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer arithmetic, with Math.max guarding against a max of 0. Example: progress 37 of
        // 200 gives 3700 / 200 = 18%.
        String text = progress * 100 / Math.max(max, 1) + "%";
        float textWidth = paint.measureText(text);
        float centerY = getHeight() / 2f;
        // Room is left for the text and 8 px of gaps. Example: width 500 and text width 40 give
        // (500 - 40 - 8) * 37 / 200 = 83.62 px.
        float reached = (getWidth() - textWidth - 8) * progress / Math.max(max, 1);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#FF4A2E"));
        canvas.drawLine(0, centerY, reached, centerY, paint);
        // Shifting the baseline by half of ascent plus descent centres the text on the line, 4 px
        // after the reached end.
        canvas.drawText(text, reached + 4, centerY - (paint.descent() + paint.ascent()) / 2, paint);
        paint.setColor(Color.parseColor("#CCCCCC"));
        // The grey line starts after the text and its 4 px gap on each side.
        canvas.drawLine(reached + textWidth + 8, centerY, getWidth(), centerY, paint);
    }
}
