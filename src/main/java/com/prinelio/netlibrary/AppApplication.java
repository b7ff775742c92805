/*
 * Keeps a process-wide Context in a static field and registers NetworkUtils with it. init, not
 * onCreate, sets the field, so it must run before SubscriberManager reads or writes the cache
 * through applicationContext.
 */
package com.prinelio.netlibrary;

import android.app.Application;
import android.content.Context;

import com.prinelio.netlibrary.util.NetworkUtils;

public class AppApplication extends Application{
    public static Context applicationContext;

    @Override
    public void onCreate() {
        super.onCreate();
    }
    /*
     * 对于从任何组件可以访问的全局类你可以使用ApplicationContext。每个android应用程序启动时都会
     * 创建Application类（自动地），并且Application类的对象对于应用程序本身是一个单例
     *
     */

    public static void init(Context ctx) {
        // Stores the Context passed in as given, so callers should pass the application context
        // rather than a short-lived one.
        applicationContext = ctx;
        NetworkUtils.register(ctx);
    }

}
