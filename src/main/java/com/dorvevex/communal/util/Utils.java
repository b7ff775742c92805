/*
 * Small helpers around the application instance: its context, a null check that throws
 * NullPointerException, and lookup of drawable IDs by name.
 */
package com.dorvevex.communal.util;

import android.content.Context;

import com.dorvevex.communal.base.BaseApplication;

public class Utils {
    public static Context getContext() {
        return BaseApplication.getInstance();
    }

    public static <T> T checkNotNull(T object) {
        if (object == null) {
            throw new NullPointerException();
        }
        return object;
    }

    /**
     * 按名字找图片资源
     */
    public static int getDrawableRes(String name) {
        Context context = getContext();
        // Returns 0 when this package has no drawable with that name.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
