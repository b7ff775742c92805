/*
 * Guide overlay that dims everything beneath it, cuts a transparent, dashed-outlined oval at one
 * rectangle and draws a hint image into another. Set the image and its rectangle before
 * setCircleLocation, because only that setter triggers a redraw and each draw needs all three
 * values.
 */
package com.dorvevex.communal.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TipsView extends FrameLayout {

    /**
     * Left, top, right and bottom of the oval hole; while null, only the dim background is drawn.
     */
    private int[] mCircleLocation;
    /**
     * Left, top, right and bottom of the rectangle the hint bitmap is scaled into.
     */
    private int[] mImageLocation;
    /**
     * Drawable resource id, decoded again on every draw.
     */
    private int image;

    public TipsView(Context context) {
        this(context,null);
    }

    public TipsView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        // Half-transparent black; having a background also lets this FrameLayout's onDraw run.
        setBackgroundColor(Color.parseColor("#7f000000"));
        // Drawn in its own layer, so CLEAR erases only the overlay and the content shows through the hole
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public void setCircleLocation( int[] location){
        mCircleLocation = location;
        invalidate();
    }

    public void setImageLocation(int[] location){
        mImageLocation = location;
    }

    public void setImage(int image) {
        this.image = image;
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCircleLocation != null) {
            Paint mLayerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
            mLayerPaint.setXfermode(porterDuffXfermode);
            mLayerPaint.setAntiAlias(true);
            RectF rectF = new RectF(mCircleLocation[0],mCircleLocation[1],mCircleLocation[2],mCircleLocation[3]);
            // A full 360° sweep with useCenter covers the whole oval, which CLEAR turns
            // transparent.
            canvas.drawArc(rectF, 0, 360, true, mLayerPaint);

            Paint myPaint =new Paint(Paint.ANTI_ALIAS_FLAG);
            myPaint.setStyle(Paint.Style.STROKE);
            myPaint.setColor(Color.WHITE);
            myPaint.setStrokeWidth(1f);
            // 虚线描边
            PathEffect effects = new DashPathEffect(new float[]{10, 10}, 0);
            // Intervals {10, 10} give 10 px dashes separated by 10 px gaps.
            myPaint.setPathEffect(effects);
            canvas.drawArc(rectF, 0, 360, true, myPaint);

            Paint imageMp = new Paint(Paint.ANTI_ALIAS_FLAG);
            Bitmap bitmap= BitmapFactory.decodeResource(this.getContext().getResources(), image);
            canvas.drawBitmap(bitmap, null, new Rect(mImageLocation[0],mImageLocation[1],mImageLocation[2],mImageLocation[3]),imageMp);
        }
    }
}
