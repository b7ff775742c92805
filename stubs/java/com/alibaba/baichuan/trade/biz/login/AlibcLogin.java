/**
 * Stand-in for Alibaba Baichuan 4.x (AlibcLogin): Taobao sign-in. Nobody is signed in at first;
 * showLogin asks the user on the foreground screen, as Baichuan's web sign-in page would, and a
 * confirmed sign-in opens a session for this process.
 */
package com.alibaba.baichuan.trade.biz.login;

import android.app.Activity;
import android.app.AlertDialog;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();

    private final Session session = new Session();

    private AlibcLogin() {
    }

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    /** The current session; its openId is null until someone signs in. */
    public Session getSession() {
        return session;
    }

    /** Asks the user to sign in with a Taobao account; no foreground screen means no sign-in. */
    public void showLogin(final AlibcLoginCallback callback) {
        Activity activity = foreground();
        if (activity == null) {
            callback.onFailure(-1, "淘宝授权不可用");
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("淘宝授权登录")
                .setMessage("使用淘宝账号登录")
                .setPositiveButton("登录", (dialog, which) -> {
                    session.openId = UUID.randomUUID().toString().replace("-", "");
                    session.nick = "淘宝用户";
                    callback.onSuccess(0, session.openId, session.nick);
                })
                .setNegativeButton("取消", (dialog, which) -> callback.onFailure(-2, "用户取消登录"))
                .setCancelable(false)
                .show();
    }

    /** The resumed activity, from the framework's ActivityThread records. */
    private static Activity foreground() {
        try {
            Class<?> threadClass = Class.forName("android.app.ActivityThread");
            Object thread = threadClass.getMethod("currentActivityThread").invoke(null);
            Field recordsField = threadClass.getDeclaredField("mActivities");
            recordsField.setAccessible(true);
            for (Object record : ((Map<?, ?>) recordsField.get(thread)).values()) {
                Field paused = record.getClass().getDeclaredField("paused");
                paused.setAccessible(true);
                if (!paused.getBoolean(record)) {
                    Field activity = record.getClass().getDeclaredField("activity");
                    activity.setAccessible(true);
                    return (Activity) activity.get(record);
                }
            }
        } catch (ReflectiveOperationException ignored) {
            // no framework records: no screen to sign in on
        }
        return null;
    }

    /** The signed-in Taobao user. */
    public static class Session {
        public String openId;
        public String nick;
    }
}
