/*
 * Application entry that runs the base application setup first and then initialises TinkerPatch
 * hot patching with this application.
 */
package com.dorvevex.tk.frame;

import com.dorvevex.communal.base.BaseApplication;
import com.tinkerpatch.sdk.TinkerPatch;

public class App extends BaseApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        // 热更新
        TinkerPatch.init(this);
    }
}
