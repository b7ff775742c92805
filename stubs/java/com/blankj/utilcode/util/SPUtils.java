/**
 * Stand-in for AndroidUtilCode (SPUtils): a SharedPreferences file of the app ("spUtils"), with the
 * library's defaults for missing keys ("" and -1). Not the app's own com.dorvevex.communal.util.SPUtils.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class SPUtils {
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) {
        this.sp = sp;
    }

    public static SPUtils getInstance() {
        return new SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
    }

    /** The stored string, or "" if none. */
    public String getString(String key) {
        return sp.getString(key, "");
    }

    /** The stored int, or -1 if none. */
    public int getInt(String key) {
        return sp.getInt(key, -1);
    }

    /** The stored boolean, or false if none. */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, false);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public void put(String key, String value) {
        sp.edit().putString(key, value).apply();
    }

    public void put(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public void put(String key, long value) {
        sp.edit().putLong(key, value).apply();
    }

    public void put(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
