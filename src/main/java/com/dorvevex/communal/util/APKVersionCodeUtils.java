/*
 * Returns this app's own versionName. If the package is not found, the trace is printed and an
 * empty string is returned; a manifest without versionName gives null.
 */
package com.dorvevex.communal.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 当前应用的版本名
 */
public class APKVersionCodeUtils {

    public static String getVerName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
