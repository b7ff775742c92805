/*
 * Implements ILoader with Glide. Each method builds RequestOptions from the shared Options,
 * applies a circle, bordered-circle or rounded-corner transformation where asked, and loads into
 * an ImageView or a callback target. URLs are passed on as given; the rewrite to the chosen server
 * happens in the GlideUrl loader that ServerGlideModule registers.
 */
package com.dorvevex.communal.util.imageloader;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.security.MessageDigest;

/**
 * 用 Glide 实现的图片加载；图片地址同样遵守 tk.server 设置
 */
class GlideLoader implements ILoader {

    private static RequestOptions options(Options options) {
        RequestOptions requestOptions = new RequestOptions();
        if (options != null) {
            // A resource ID of 0 means none, so the placeholder and error drawables are set only
            // for non-zero IDs. A null Options gives plain default options.
            if (options.loadingResId != 0) {
                requestOptions = requestOptions.placeholder(options.loadingResId);
            }
            if (options.loadErrorResId != 0) {
                requestOptions = requestOptions.error(options.loadErrorResId);
            }
        }
        return requestOptions;
    }

    @Override
    public void loadNet(ImageView target, String url, Options options) {
        // The request is bound to the view's context, so Glide ties it to that context's
        // lifecycle.
        Glide.with(target.getContext()).load(url).apply(options(options)).into(target);
    }

    @Override
    public void loadNet(Context context, String url, Options options, final LoadCallback callback) {
        // SimpleTarget holds no view, and each outcome is passed to the callback: ready with the
        // drawable, failed, or cleared. A cleared load is reported as canceled.
        Glide.with(context).load(url).apply(options(options)).into(new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                callback.onLoadReady(resource);
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                callback.onLoadFailed();
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
                callback.onLoadCanceled();
            }
        });
    }

    @Override
    public void loadCircle(String url, ImageView target, Options options) {
        // circleCrop cuts the image to the largest centred circle.
        Glide.with(target.getContext()).load(url).apply(options(options).circleCrop()).into(target);
    }

    @Override
    public void loadCircleWithBorder(String url, ImageView target, Options options, int borderWidth, int borderColor) {
        // CircleCrop runs first, and CircleBorder then strokes a ring on the cropped bitmap. The
        // order matters because the ring's radius is taken from the cropped result.
        Glide.with(target.getContext()).load(url)
                .apply(options(options).transforms(new CircleCrop(), new CircleBorder(borderWidth, borderColor)))
                .into(target);
    }

    @Override
    public void loadCorner(String url, ImageView target, int radius, Options options) {
        // The radius is raised to at least 1 because RoundedCorners rejects a radius of 0 or
        // below.
        Glide.with(target.getContext()).load(url).apply(options(options).transform(new RoundedCorners(Math.max(radius, 1)))).into(target);
    }

    /**
     * 在圆形图片外画一圈边框
     */
    private static class CircleBorder extends BitmapTransformation {
        private final int width;
        private final int color;

        CircleBorder(int width, int color) {
            this.width = width;
            this.color = color;
        }

        @Override
        protected android.graphics.Bitmap transform(@NonNull BitmapPool pool, @NonNull android.graphics.Bitmap toTransform, int outWidth, int outHeight) {
            // Drawing happens on a mutable ARGB_8888 copy, which leaves the incoming bitmap
            // untouched even when it is immutable.
            android.graphics.Bitmap result = toTransform.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(width);
            paint.setColor(color);
            // The stroke is centred on the circle path, so shrinking the radius by half the width
            // keeps the ring inside the image. Example: a 200 px image with width 10 gives radius
            // 95, so the ring runs from 90 to 100.
            float radius = (Math.min(result.getWidth(), result.getHeight()) - width) / 2f;
            new Canvas(result).drawCircle(result.getWidth() / 2f, result.getHeight() / 2f, radius, paint);
            return result;
        }

        @Override
        public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Width and colour are part of the cache key, so bordered images with different
            // settings are cached apart.
            messageDigest.update(("CircleBorder" + width + color).getBytes());
        }
    }
}
