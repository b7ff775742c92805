/** Stand-in for apkfuns LogUtils: writes debug messages to android.util.Log under the tag "LogUtils". */
package com.apkfuns.logutils;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "LogUtils";

    public static void d(Object msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}
