/*
 * Reads saved user values through SPUtils with an empty-string default, so a missing key yields an
 * empty string.
 */
package com.dorvevex.communal.util;

/**
 * 常用的本地存储项
 */
public class MySharePreference {
    public static String getUserName() {
        return String.valueOf(SPUtils.get("userName", ""));
    }

    public static String getOrderVidScreenshotPath() {
        return String.valueOf(SPUtils.get("orderVidScreenshotPath", ""));
    }
}
