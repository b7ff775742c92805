/*
 * Callback that BaseMaybeObserver implements so that it can dispose its subscription when the
 * progress dialog is cancelled.
 */
package com.prinelio.netlibrary.net;

/**
 * 进度框被取消时的回调
 */
public interface ProgressCancelListener {
    public void onCancelProgress();
}
