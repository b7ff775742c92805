/*
 * Text view that adds no behaviour to AppCompatTextView. Its icon is set through the standard
 * compound drawable attributes, and its three constructors only pass their arguments through.
 */
package com.dorvevex.communal.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * 图标加文字：图标用 android:drawableTop / drawableLeft 给出
 */
public class ImageTextView extends AppCompatTextView {
    public ImageTextView(Context context) {
        super(context);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
