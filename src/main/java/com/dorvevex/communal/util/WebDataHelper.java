/*
 * Serves web resources from bundled assets. The last path segment of a URL is matched against the
 * files under assets/web, and a match is opened as a WebResourceResponse.
 * getReplacedWebResourceResponse does not look the file up first; it returns null when the asset
 * cannot be opened.
 */
package com.dorvevex.communal.util;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;

/**
 * 网页资源的本地副本：assets/web/ 下与链接文件名相同的文件代替网络请求
 */
public class WebDataHelper {
    private static final String DIR = "web";

    private static String fileName(String url) {
        String name = Uri.parse(url).getLastPathSegment();
        // A URL with no path segment yields an empty name, which hasLocalResource treats as no
        // match.
        return name == null ? "" : name;
    }

    public boolean hasLocalResource(String url) {
        String name = fileName(url);
        if (name.isEmpty()) {
            return false;
        }
        try {
            // The directory is listed again on every call. A missing directory or a listing error
            // counts as no match.
            String[] files = Utils.getContext().getAssets().list(DIR);
            if (files != null) {
                for (String file : files) {
                    if (file.equals(name)) {
                        return true;
                    }
                }
            }
        } catch (IOException ignored) {
            // 没有本地副本
        }
        return false;
    }

    public WebResourceResponse getReplacedWebResourceResponse(Context context, String url) {
        String name = fileName(url);
        // The MIME type comes from the URL's extension and falls back to text/plain. Every
        // response is labelled UTF-8.
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url));
        try {
            return new WebResourceResponse(mime == null ? "text/plain" : mime, "UTF-8", context.getAssets().open(DIR + "/" + name));
        } catch (IOException e) {
            return null;
        }
    }
}
