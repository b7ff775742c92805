/**
 * Stand-in for update-app 3.x (HttpManager): the network tool the app gives to UpdateAppManager.
 * Callbacks may come on any thread; UpdateAppManager moves them to the main thread.
 */
package com.vector.update_app;

import java.io.File;
import java.util.Map;

public interface HttpManager {

    /** GET url with params as the query; the body (or an error text) goes to the callback. */
    void asyncGet(String url, Map<String, String> params, Callback callBack);

    /** Downloads url into the file path/fileName, reporting progress as a fraction 0..1 of total bytes. */
    void download(String url, String path, String fileName, FileCallback callback);

    interface Callback {
        void onResponse(String result);

        void onError(String error);
    }

    interface FileCallback {
        void onProgress(float progress, long totalSize);

        void onBefore();

        void onResponse(File file);

        void onError(String error);
    }
}
