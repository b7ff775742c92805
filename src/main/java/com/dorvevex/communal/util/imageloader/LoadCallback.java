package com.dorvevex.communal.util.imageloader;

import android.graphics.drawable.Drawable;

/**
 * Subclasses must implement onLoadReady; the failure and cancel hooks do nothing by default.
 */
public abstract class LoadCallback {
    /**
     * Called when the image is ready to be displayed. It's up to the implementer to either
     * place the drawable into an Image, or do something else with it.
     */
    public abstract void onLoadReady(Drawable drawable);

    /**
     * Called when loading the image failed.
     */
    void onLoadFailed() {
    }

    /**
     * Called when loading the image was canceled.
     */
    void onLoadCanceled() {
    }
}
