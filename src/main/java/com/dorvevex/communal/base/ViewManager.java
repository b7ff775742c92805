/*
 * Singleton list of activities kept in the order they were added. The first time addActivity sees
 * an Application object, or a different one, it clears the list and registers lifecycle callbacks
 * that remove each destroyed activity. The finish methods treat the last entry as the top and the
 * first as the bottom. finish only asks an activity to close, so entries leave the list when
 * onActivityDestroyed fires.
 */
package com.dorvevex.communal.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Activity 栈：BaseActivity 创建时加入，销毁时移出
 */
public class ViewManager {
    private static final ViewManager instance = new ViewManager();
    /**
     * In insertion order. An activity added twice appears twice, and each destroy removes one
     * occurrence.
     */
    private final List<Activity> activities = new ArrayList<>();
    private Application registered;

    public static ViewManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        Application app = activity.getApplication();
        // Compared by reference, so callbacks are registered once per Application object.
        if (registered != app) {
            // 新的进程：之前的页面都已不在
            registered = app;
            activities.clear();
            app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityDestroyed(Activity a) {
                    activities.remove(a);
                }

                @Override
                public void onActivityCreated(Activity a, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivityStopped(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle outState) {
                }
            });
        }
        activities.add(activity);
    }

    public int getActivitySize() {
        return activities.size();
    }

    /**
     * 关闭当前（最上层）页面
     */
    public void finishActivity() {
        if (!activities.isEmpty()) {
            activities.get(activities.size() - 1).finish();
        }
    }

    /**
     * 关闭该类的所有页面
     */
    public void finishActivity(Class<?> cls) {
        // Loops over a copy so the list can change during the loop. Classes must match exactly, so
        // subclasses are not finished.
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }

    /**
     * 回到首页：只留下最底层的页面
     */
    public void showLastActivity() {
        // Stops before index 0, so zero or one entries finish nothing; with three entries, indexes
        // 2 and 1 are finished.
        for (int i = activities.size() - 1; i > 0; i--) {
            activities.get(i).finish();
        }
    }

    /**
     * 关闭所有页面，刚打开的登录页随后显示
     */
    public void toIndexActivity() {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }

    public void exitApp(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
    }
}
