/** Stand-in for JD Kepler (KeplerApiManager): the JD app is not there, so opening a page reports status 3 (not installed). */
package com.kepler.jd.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.kepler.jd.Listener.OpenAppAction;
import com.kepler.jd.sdk.bean.KeplerAttachParameter;

public final class KeplerApiManager {
    private static final WebViewService WEB_VIEW_SERVICE = new WebViewService();

    private KeplerApiManager() {
    }

    public static WebViewService getWebViewService() {
        return WEB_VIEW_SERVICE;
    }

    public static final class WebViewService {
        /** Status 3: the JD app is not installed. */
        private static final int NOT_INSTALLED = 3;

        private WebViewService() {
        }

        /** Answers, on the main thread after this returns, onStatus(3, url): the JD app is not installed. */
        public void openAppWebViewPage(Context context, String url, KeplerAttachParameter parameter, OpenAppAction action) {
            new Handler(Looper.getMainLooper()).post(() -> action.onStatus(NOT_INSTALLED, url));
        }
    }
}
