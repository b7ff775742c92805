/** Stand-in for update-app 3.x (UpdateCallback): turns the server's answer into an UpdateAppBean and reports the outcome. */
package com.vector.update_app;

import android.util.Log;

public abstract class UpdateCallback {

    /** Reads the version check's response body. */
    protected abstract UpdateAppBean parseJson(String json);

    /** A newer version: shows the update dialog. */
    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showUpdateDialog(updateApp);
    }

    /** No update to offer (no newer version, or the check failed with this text). */
    protected void noNewApp(String error) {
        Log.i("UpdateCallback", "no new app: " + error);
    }
}
