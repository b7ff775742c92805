package com.dorvevex.communal.util;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * 用 Fresco 加载网络图片
 */
public class ImageUtils {

    public static void loadNetImage(SimpleDraweeView view, String url) {
        view.setImageURI(url);
    }
}
