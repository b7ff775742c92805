/**
 * Stand-in for AndroidUtilCode (ActivityUtils): starts and finishes activities. It keeps the live
 * activities through Application.ActivityLifecycleCallbacks registered on first use, starting from
 * those the framework's ActivityThread already holds.
 */
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class ActivityUtils {
    private static Application trackedApp;
    /** Live activities; the last created or resumed is last. */
    private static final LinkedList<Activity> activities = new LinkedList<>();

    private ActivityUtils() {
    }

    /** Starts from the top activity, or from the Application in a new task when there is none. */
    public static void startActivity(Intent intent) {
        Activity top = null;
        for (Activity activity : liveActivities()) {
            if (!activity.isFinishing()) {
                top = activity;
            }
        }
        if (top != null) {
            top.startActivity(intent);
        } else {
            Utils.getApp().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    /** isLoadAnim false: the activity goes without the closing animation. */
    public static void finishActivity(Activity activity, boolean isLoadAnim) {
        activity.finish();
        if (!isLoadAnim) {
            activity.overridePendingTransition(0, 0);
        }
    }

    /** Finishes every live activity of that class. */
    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity activity : liveActivities()) {
            if (activity.getClass() == clz) {
                activity.finish();
            }
        }
    }

    /**
     * This stub starts its list on the first call for each Application. It fills the list from the
     * framework's ActivityThread records, then keeps it up to date through a Tracker, which moves
     * an activity to the end when it is created or resumed and drops it when it is destroyed. A
     * failed reflective read throws IllegalStateException. Callers get a copy, so finishing
     * activities inside their loops does not change the list being walked.
     */
    private static synchronized List<Activity> liveActivities() {
        Application app = Utils.getApp();
        if (app != trackedApp) {
            trackedApp = app;
            activities.clear();
            activities.addAll(frameworkActivities());
            app.registerActivityLifecycleCallbacks(new Tracker());
        }
        return new ArrayList<>(activities);
    }

    /** The activities the framework's ActivityThread holds now (its private mActivities records). */
    private static List<Activity> frameworkActivities() {
        List<Activity> list = new ArrayList<>();
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field recordsField = threadClass.getDeclaredField("mActivities");
            recordsField.setAccessible(true);
            for (Object record : ((Map<?, ?>) recordsField.get(thread)).values()) {
                Field activityField = record.getClass().getDeclaredField("activity");
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                if (activity != null) {
                    list.add(activity);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read the framework's activities", e);
        }
        return list;
    }

    private static class Tracker implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            synchronized (ActivityUtils.class) {
                activities.remove(activity);
                activities.addLast(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            onActivityCreated(activity, null);
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            synchronized (ActivityUtils.class) {
                activities.remove(activity);
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }
    }
}
