/**
 * Stand-in for wuhenzhizao's CommonTitleBar (a screen's title bar): left, center and right parts set up from XML
 * attributes (text, image button or an inflated layout); taps on the left/right text or button go to the OnTitleBarListener.
 */
package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.R;

/**
 * Builds a title bar from XML attributes, all inside the constructor. For each of the left, right
 * and centre parts, its type attribute picks a text view, an image button or an inflated layout,
 * and only that one view is created. The getters for the parts not chosen return null. The centre
 * part has no image-button case. Taps on the left or right text or button reach the listener as
 * one of four action codes, while custom layouts get no click handling here. Last, an optional
 * thin grey line is added along the bottom and the attribute array is recycled.
 */
public class CommonTitleBar extends FrameLayout {

    // Part types, as the leftType / centerType / rightType attributes give them.
    private static final int TYPE_TEXT = 1;
    private static final int TYPE_IMAGE_BUTTON = 2;
    private static final int TYPE_CUSTOM_VIEW = 3;

    // The action passed to OnTitleBarListener.onClicked (extra is always null).
    private static final int ACTION_LEFT_TEXT = 1;
    private static final int ACTION_LEFT_BUTTON = 2;
    private static final int ACTION_RIGHT_TEXT = 3;
    private static final int ACTION_RIGHT_BUTTON = 4;

    private static final int TEXT_COLOR = 0xFF333333;

    private TextView leftTextView;
    private ImageButton leftImageButton;
    private View leftCustomView;
    private TextView centerTextView;
    private TextView rightTextView;
    private ImageButton rightImageButton;
    private View rightCustomView;
    private OnTitleBarListener listener;

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int barHeight = dp(48);
        setMinimumHeight(barHeight);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CommonTitleBar);
        if (a.hasValue(R.styleable.CommonTitleBar_titleBarColor)) {
            setBackgroundColor(a.getColor(R.styleable.CommonTitleBar_titleBarColor, Color.WHITE));
        } else if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }

        switch (a.getInt(R.styleable.CommonTitleBar_leftType, 0)) {
            case TYPE_TEXT:
                leftTextView = text(a.getString(R.styleable.CommonTitleBar_leftText),
                        a.getColor(R.styleable.CommonTitleBar_leftTextColor, TEXT_COLOR), 15, barHeight);
                int drawable = a.getResourceId(R.styleable.CommonTitleBar_leftDrawable, 0);
                if (drawable != 0) {
                    leftTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
                    leftTextView.setCompoundDrawablePadding(dp(4));
                }
                leftTextView.setOnClickListener(v -> report(v, ACTION_LEFT_TEXT));
                addView(leftTextView, at(Gravity.START | Gravity.CENTER_VERTICAL));
                break;
            case TYPE_IMAGE_BUTTON:
                leftImageButton = imageButton(a.getResourceId(R.styleable.CommonTitleBar_leftImageResource, 0), barHeight);
                leftImageButton.setOnClickListener(v -> report(v, ACTION_LEFT_BUTTON));
                addView(leftImageButton, at(Gravity.START | Gravity.CENTER_VERTICAL));
                break;
            case TYPE_CUSTOM_VIEW:
                leftCustomView = custom(a.getResourceId(R.styleable.CommonTitleBar_leftCustomView, 0), Gravity.START | Gravity.CENTER_VERTICAL);
                break;
            default:
        }

        switch (a.getInt(R.styleable.CommonTitleBar_rightType, 0)) {
            case TYPE_TEXT:
                rightTextView = text(a.getString(R.styleable.CommonTitleBar_rightText),
                        a.getColor(R.styleable.CommonTitleBar_rightTextColor, TEXT_COLOR), 15, barHeight);
                rightTextView.setOnClickListener(v -> report(v, ACTION_RIGHT_TEXT));
                addView(rightTextView, at(Gravity.END | Gravity.CENTER_VERTICAL));
                break;
            case TYPE_IMAGE_BUTTON:
                rightImageButton = imageButton(a.getResourceId(R.styleable.CommonTitleBar_rightImageResource, 0), barHeight);
                rightImageButton.setOnClickListener(v -> report(v, ACTION_RIGHT_BUTTON));
                addView(rightImageButton, at(Gravity.END | Gravity.CENTER_VERTICAL));
                break;
            case TYPE_CUSTOM_VIEW:
                rightCustomView = custom(a.getResourceId(R.styleable.CommonTitleBar_rightCustomView, 0), Gravity.END | Gravity.CENTER_VERTICAL);
                break;
            default:
        }

        switch (a.getInt(R.styleable.CommonTitleBar_centerType, TYPE_TEXT)) {
            case TYPE_TEXT:
                centerTextView = text(a.getString(R.styleable.CommonTitleBar_centerText),
                        a.getColor(R.styleable.CommonTitleBar_centerTextColor, TEXT_COLOR), 18, barHeight);
                centerTextView.setSingleLine(true);
                centerTextView.setEllipsize(TextUtils.TruncateAt.END);
                centerTextView.setMaxWidth(getResources().getDisplayMetrics().widthPixels * 3 / 5);
                addView(centerTextView, at(Gravity.CENTER));
                break;
            case TYPE_CUSTOM_VIEW:
                custom(a.getResourceId(R.styleable.CommonTitleBar_centerCustomView, 0), Gravity.CENTER);
                break;
            default:
        }

        if (a.getBoolean(R.styleable.CommonTitleBar_showBottomLine, true)) {
            View line = new View(context);
            line.setBackgroundColor(0xFFDDDDDD);
            addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(0.5f)), Gravity.BOTTOM));
        }
        a.recycle();
    }

    public void setListener(OnTitleBarListener listener) {
        this.listener = listener;
    }

    public TextView getLeftTextView() {
        return leftTextView;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public View getLeftCustomView() {
        return leftCustomView;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }

    public ImageButton getRightImageButton() {
        return rightImageButton;
    }

    public View getRightCustomView() {
        return rightCustomView;
    }

    private void report(View v, int action) {
        if (listener != null) {
            listener.onClicked(v, action, null);
        }
    }

    // ---- building the parts

    private TextView text(String text, int color, int sizeSp, int minHeight) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setGravity(Gravity.CENTER);
        view.setMinHeight(minHeight);
        view.setPadding(dp(12), 0, dp(12), 0);
        return view;
    }

    private ImageButton imageButton(int imageRes, int size) {
        ImageButton view = new ImageButton(getContext());
        if (imageRes != 0) {
            view.setImageResource(imageRes);
        }
        view.setBackgroundColor(Color.TRANSPARENT);
        view.setScaleType(ImageView.ScaleType.CENTER);
        view.setMinimumWidth(size);
        view.setMinimumHeight(size);
        return view;
    }

    /** Inflates a layout as one part of the bar, keeping the size it asks for. */
    private View custom(int layoutRes, int gravity) {
        if (layoutRes == 0) {
            return null;
        }
        View view = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        LayoutParams lp = (LayoutParams) view.getLayoutParams();
        lp.gravity = gravity;
        addView(view, lp);
        return view;
    }

    private static LayoutParams at(int gravity) {
        return new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
    }

    private int dp(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnTitleBarListener {
        void onClicked(View v, int action, String extra);
    }
}
