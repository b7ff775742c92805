/** Stand-in for TextBannerView: shows one line of text at a time, moving up to the next every few seconds; a tap reports the line shown. */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.ArrayList;
import java.util.List;

public class TextBannerView extends ViewFlipper {

    /**
     * The interval, text size, colour and gravity are fixed here, because no attributes are read
     * from the layout XML, whereas the library reads them from its own XML attributes.
     */
    private static final int INTERVAL = 3000;
    private static final int ANIMATION_DURATION = 500;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<String> datas = new ArrayList<>();
    private ITextBannerItemClickListener itemClickListener;
    private int position;
    private boolean attached;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (datas.size() > 1) {
                position = (position + 1) % datas.size();
                TextView view = (TextView) getChildAt((getDisplayedChild() + 1) % 2);
                view.setText(datas.get(position));
                showNext();
                handler.postDelayed(this, INTERVAL);
            }
        }
    };

    public TextBannerView(Context context) {
        this(context, null);
    }

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Two text views take turns: one is shown while the other gets the next line.
        for (int i = 0; i < 2; i++) {
            TextView text = new TextView(context);
            text.setSingleLine(true);
            text.setEllipsize(TextUtils.TruncateAt.END);
            text.setGravity(Gravity.CENTER_VERTICAL);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setTextColor(0xFF333333);
            text.setOnClickListener(v -> {
                if (itemClickListener != null && position < datas.size()) {
                    itemClickListener.onItemClick(datas.get(position), position);
                }
            });
            addView(text, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    /** Replaces the lines and starts again from the first one. */
    public void setDatas(List<String> datas) {
        handler.removeCallbacks(next);
        this.datas = datas == null ? new ArrayList<>() : datas;
        position = 0;
        TextView shown = (TextView) getCurrentView();
        shown.setText(this.datas.isEmpty() ? "" : this.datas.get(0));
        if (attached) {
            handler.postDelayed(next, INTERVAL);
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached = false;
        handler.removeCallbacks(next);
        super.onDetachedFromWindow();
    }

    private Animation slide(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
