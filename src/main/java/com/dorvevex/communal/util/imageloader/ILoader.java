/*
 * Image-loading contract used by screens. Options carries the resource IDs of the placeholder and
 * error drawables, and ILFactory supplies GlideLoader as the implementation.
 */
package com.dorvevex.communal.util.imageloader;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片加载
 */
public interface ILoader {

    void loadNet(ImageView target, String url, Options options);

    void loadNet(Context context, String url, Options options, LoadCallback callback);

    void loadCircle(String url, ImageView target, Options options);

    /**
     * borderWidth is the stroke width in bitmap pixels, and borderColor is an ARGB colour int.
     */
    void loadCircleWithBorder(String url, ImageView target, Options options, int borderWidth, int borderColor);

    void loadCorner(String url, ImageView target, int radius, Options options);

    /**
     * A resource ID of 0 in either field means no drawable for that state.
     */
    class Options {
        public int loadingResId;
        public int loadErrorResId;

        public Options(int loadingResId, int loadErrorResId) {
            this.loadingResId = loadingResId;
            this.loadErrorResId = loadErrorResId;
        }
    }
}
