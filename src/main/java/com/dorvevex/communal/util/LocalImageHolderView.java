/*
 * Banner image loader: crops each image to fill its view and loads String.valueOf(path) through
 * ILFactory's loader, so a null path becomes "null".
 */
package com.dorvevex.communal.util;

import android.content.Context;
import android.widget.ImageView;

import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.youth.banner.loader.ImageLoader;

/**
 * 轮播图的图片加载
 */
public class LocalImageHolderView extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ILFactory.getLoader().loadNet(imageView, String.valueOf(path), new ILoader.Options(0, 0));
    }
}
