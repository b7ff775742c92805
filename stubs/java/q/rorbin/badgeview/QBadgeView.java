/** Stand-in for q.rorbin badgeview's QBadgeView: paints the badge (a red circle or pill with white text) in the bound target's overlay, so the target's layout is not touched. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView implements Badge {

    private final Context context;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable drawable = new BadgeDrawable();
    private View target;
    /** null: hidden; "": a dot; otherwise the text drawn in the badge. */
    private String text;
    private int number;
    private int gravity = Gravity.END | Gravity.TOP;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        this.context = context;
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, metrics()));
        // No shadow is set up by default here, whereas the library's badge draws its shadow until
        // setShowShadow(false) is called.
        offsetX = offsetY = dp(1);
    }

    @Override
    public Badge bindTarget(View targetView) {
        if (target != null) {
            target.getOverlay().remove(drawable);
            target.removeOnLayoutChangeListener(layoutListener);
        }
        target = targetView;
        if (target != null) {
            drawable.setBounds(0, 0, target.getWidth(), target.getHeight());
            target.getOverlay().add(drawable);
            target.addOnLayoutChangeListener(layoutListener);
        }
        return this;
    }

    private final View.OnLayoutChangeListener layoutListener = (v, l, t, r, b, ol, ot, or, ob) -> {
        drawable.setBounds(0, 0, r - l, b - t);
        v.invalidate();
    };

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        number = badgeNum;
        // Negative numbers are shown as digits with a minus sign here; the library shows a plain
        // dot for them.
        if (badgeNum == 0) {
            text = null;
        } else {
            text = badgeNum > 99 ? "99+" : String.valueOf(badgeNum);
        }
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        text = badgeText;
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, metrics()) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        backgroundPaint.setColor(color);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offset, boolean isDpValue) {
        return setGravityOffset(offset, offset, isDpValue);
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        if (showShadow) {
            backgroundPaint.setShadowLayer(dp(1), 0, dp(1), 0x55000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        text = null;
        number = 0;
        refresh();
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public String getBadgeText() {
        return text;
    }

    private void refresh() {
        if (target != null) {
            target.invalidate();
        }
    }

    private android.util.DisplayMetrics metrics() {
        return context.getResources().getDisplayMetrics();
    }

    private float dp(float value) {
        return value * metrics().density;
    }

    /** Draws the badge at the gravity's corner of its bounds (the target's size). */
    private class BadgeDrawable extends Drawable {
        private final Rect container = new Rect();
        private final Rect out = new Rect();
        private final RectF shape = new RectF();

        @Override
        public void draw(Canvas canvas) {
            if (text == null) {
                return;
            }
            int height;
            int width;
            if (text.isEmpty()) {
                height = width = (int) dp(8);
            } else {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                height = (int) Math.ceil(fm.descent - fm.ascent + dp(4));
                width = Math.max(height, (int) Math.ceil(textPaint.measureText(text) + dp(8)));
            }
            container.set(getBounds());
            Gravity.apply(gravity, width, height, container, (int) offsetX, (int) offsetY, out,
                    target == null ? View.LAYOUT_DIRECTION_LTR : target.getLayoutDirection());
            shape.set(out);
            canvas.drawRoundRect(shape, height / 2f, height / 2f, backgroundPaint);
            if (!text.isEmpty()) {
                Paint.FontMetrics fm = textPaint.getFontMetrics();
                canvas.drawText(text, shape.centerX(), shape.centerY() - (fm.ascent + fm.descent) / 2, textPaint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
