/*
 * Sets the view's image from the address that ApiClient.serverUrl returns for url, not from url
 * directly.
 */
package com.dorvevex.communal.util;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prinelio.netlibrary.net.ApiClient;

/**
 * 用 Fresco 加载网络图片；图片地址同样遵守 tk.server 设置
 */
public class ImageUtils {

    public static void loadNetImage(SimpleDraweeView view, String url) {
        view.setImageURI(ApiClient.serverUrl(url));
    }
}
