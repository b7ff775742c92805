/*
 * Static connectivity check that works only after register has stored the system
 * ConnectivityManager.
 */
package com.prinelio.netlibrary.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态
 */
public class NetworkUtils {
    private static ConnectivityManager manager;

    public static void register(Context ctx) {
        // The application context is used so the stored manager does not hold on to an Activity.
        manager = (ConnectivityManager) ctx.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public static boolean isConnected() {
        // Before register is called there is no manager, and the check reports not connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
