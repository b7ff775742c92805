/*
 * Image view for a full-width advertising card whose height follows the image's aspect ratio. On
 * the first bind of an image URL, the height comes from the cell's height param while the bitmap
 * loads through a SimpleTarget. When the bitmap arrives, the real height is computed from the view
 * width and stored in a static map shared by all instances. Later binds of that URL, once any
 * height has been measured, set the stored height up front and let Glide load straight into the
 * view. Taps are handled by the cell itself.
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.HashMap;

/**
 * 首页广告横幅
 */
public class HomeIndexAdvertisingView extends AppCompatImageView implements ITangramViewLifeCycle {
    /**
     * Last measured height, shared by all instances; while it is 0, every bind takes the measuring
     * path.
     */
    private static int imageHeight = 0;
    /**
     * Maps image URL to measured pixel height; it is static, so a new or recycled view reuses a
     * height without measuring again.
     */
    private static HashMap<String, Integer> imageMap = new HashMap<>();
    /**
     * This view's measuring target, kept so the next bind can clear it.
     */
    private SimpleTarget<Bitmap> bitmapTarget;

    public HomeIndexAdvertisingView(Context context) {
        super(context);
        init();
    }

    public HomeIndexAdvertisingView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public HomeIndexAdvertisingView(Context context, AttributeSet attr, int defTheme) {
        super(context, attr, defTheme);
        init();
    }


    private void init() {
        // FIT_XY stretches the bitmap to the view bounds, which keeps its look once the height
        // matches the image ratio.
        setScaleType(ImageView.ScaleType.FIT_XY);
    }


    /**
     * 卡片初始化时设置点击事件
     *
     * @param cell 对应的卡片
     */
    @Override
    public void cellInited(BaseCell cell) {
        // The cell is the click listener, so a tap goes through the cell's own click handling.
        setOnClickListener(cell);
    }

    @Override
    public void postBindView(BaseCell cell) {
        String image = cell.optStringParam("image");
        // Clearing cancels a load that is still running, so a recycled view does not receive the
        // previous cell's bitmap after it has been rebound.
        if (bitmapTarget != null) {
            Glide.with(this).clear(bitmapTarget);
            bitmapTarget = null;
            // The cleared bitmap belongs to Glide again; it is not shown any longer.
            setImageDrawable(null);
        }
        if (imageHeight != 0 && imageMap.containsKey(image)) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) imageMap.get(image));
            if (cell.style != null) {
                int[] margin = cell.style.margin;
                int[] padding = cell.style.padding;
                // style arrays are ordered top, right, bottom, left, hence indices 3, 0, 1, 2 for
                // the left-first setMargins and setPadding.
                lp.setMargins(margin[3], margin[0], margin[1], margin[2]);
                setPadding(padding[3], padding[0], padding[1], padding[2]);
            }
            setLayoutParams(lp);
            Glide.with(getContext())
                    .load(image)
                    .apply(new RequestOptions()
                            .format(DecodeFormat.PREFER_ARGB_8888)
                            .placeholder(com.dorvevex.module_home.R.drawable.bg_image_zw)
                            .override(800, 800))
                    .into(this);
        } else {
            // Starting height taken from the cell until the bitmap is measured.
            int height = cell.optIntParam("height");
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            if (cell.style != null) {
                int[] margin = cell.style.margin;
                int[] padding = cell.style.padding;
                lp.setMargins(margin[3], margin[0], margin[1], margin[2]);
                setPadding(padding[3], padding[0], padding[1], padding[2]);
            }
            setLayoutParams(lp);
            bitmapTarget = Glide.with(this).asBitmap().load(image)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            int width = resource.getWidth();
                            int heights = resource.getHeight();
                            int widths = getWidth();
                            ViewGroup.LayoutParams params = getLayoutParams();
                            // Scales to the view width and keeps the ratio, using integer
                            // division; for example, a 750x300 bitmap in a 1080-wide view gives
                            // 1080*300/750 = 432.
                            params.height = widths * heights / width;
                            imageHeight = widths * heights / width;
                            imageMap.put(image, imageHeight);
                            setLayoutParams(params);
                            setImageBitmap(resource);
                        }
                    });
        }
    }

    /**
     * Nothing is released here; a target still held is cleared on the next postBindView.
     */
    @Override
    public void postUnBindView(BaseCell cell) {

    }

}
