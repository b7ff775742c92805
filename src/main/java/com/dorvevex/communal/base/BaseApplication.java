/*
 * Application subclass that stores itself in a static field. On each process start it resets the
 * shared static flags, then runs the base library's init, ARouter and Fresco setup. The public
 * static fields are process-wide state that any code can read or change, and they return to their
 * defaults only when a new process runs onCreate.
 */
package com.dorvevex.communal.base;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvevex.communal.bean.AppInfoBean;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.prinelio.netlibrary.AppApplication;

public class BaseApplication extends AppApplication {
    /**
     * Set in onCreate; it is null until that runs.
     */
    private static BaseApplication instance;
    /**
     * -1：进程刚启动（或被系统回收后重建），还没经过启动页
     */
    public static AppStatusManager appStatusManager = new AppStatusManager();
    public static boolean isStart;
    public static boolean canShowSearch;
    /**
     * Kept in memory only, so it is null again after the process is recreated.
     */
    private AppInfoBean infoBean;

    public static class AppStatusManager {
        public int appStatus = -1;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 进程启动时的状态
        appStatusManager.appStatus = -1;
        isStart = false;
        canShowSearch = false;
        init(this);
        ARouter.init(this);
        Fresco.initialize(this);
    }

    public AppInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(AppInfoBean infoBean) {
        this.infoBean = infoBean;
    }
}
