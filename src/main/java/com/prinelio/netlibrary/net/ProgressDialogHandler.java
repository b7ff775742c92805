/*
 * Shows and hides a single loading dialog by command code: 1 shows it and 2 dismisses it, and any
 * other code is ignored. The dialog is created only when none is showing and the context is a live
 * Activity. A user cancel is passed on to the listener, while a dismissal clears the reference so
 * the next show builds a new dialog.
 */
package com.prinelio.netlibrary.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import java.lang.ref.WeakReference;

/**
 * 请求进度框：1 显示，2 关闭；用户取消时通知 ProgressCancelListener
 */
public class ProgressDialogHandler {
    public static final int SHOW_PROGRESS_DIALOG = 1;
    public static final int DISMISS_PROGRESS_DIALOG = 2;

    private ProgressDialog pd;
    /**
     * Weak, so this handler does not keep an Activity alive after it is gone.
     */
    private final WeakReference<Context> context;
    private final ProgressCancelListener mProgressCancelListener;
    private final boolean cancelable;

    public ProgressDialogHandler(WeakReference<Context> context, ProgressCancelListener mProgressCancelListener, boolean cancelable) {
        this.context = context;
        this.mProgressCancelListener = mProgressCancelListener;
        this.cancelable = cancelable;
    }

    public void handleMessage(int what) {
        if (what == SHOW_PROGRESS_DIALOG) {
            initProgressDialog();
        } else if (what == DISMISS_PROGRESS_DIALOG) {
            dismissProgressDialog();
        }
    }

    private void initProgressDialog() {
        Context ctx = context == null ? null : context.get();
        // A repeated show while a dialog exists does nothing; a cleared reference, a non-Activity
        // context or a finishing Activity also shows nothing.
        if (pd == null && ctx instanceof Activity && !((Activity) ctx).isFinishing()) {
            pd = new ProgressDialog(ctx);
            pd.setMessage("加载中...");
            pd.setCancelable(cancelable);
            // Runs only when the user cancels, and only if cancelable is true; dismissDialog does
            // not trigger it. The listener must be non-null by then.
            pd.setOnCancelListener(dialog -> mProgressCancelListener.onCancelProgress());
            pd.show();
        }
    }

    private void dismissProgressDialog() {
        if (pd != null) {
            if (pd.isShowing()) {
                pd.dismiss();
            }
            // Cleared even when the dialog was no longer showing, so the next show always creates
            // a fresh one.
            pd = null;
        }
    }
}
