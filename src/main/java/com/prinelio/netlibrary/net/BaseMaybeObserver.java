/*
 * Adapts a Maybe to ObserverOnNextListener callbacks and can drive a progress dialog around the
 * request. onSubscribe records the Disposable, adds it to the shared CompositeDisposable when one
 * is given, and shows the dialog. onSuccess, onError and onComplete dismiss the dialog and forward
 * results, sending a CommonBean with code 403 to the token-error listener when one is set.
 * Cancelling the dialog calls onCancelProgress, which disposes the recorded subscription.
 */
package com.prinelio.netlibrary.net;

import android.content.Context;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.SocketTimeoutException;

/**
 * 统一处理。进度展示、dispose、错误统一处理、返回数据统一处理
 */
public class BaseMaybeObserver<T> implements MaybeObserver<T>, ProgressCancelListener {

    private ObserverOnNextListener<T> mObserverOnNextListener;

    /**
     * This field is optional; when it is present, each subscription is added to it, so clearing
     * the composite also disposes this request.
     */
    private CompositeDisposable compositeDisposable;

    private ProgressDialogHandler mProgressDialogHandler;

    private Disposable disposable;

    private SimpleObserverOnTokenErrorListener tokenErrorListener;
    public void setTokenErrorListener(SimpleObserverOnTokenErrorListener tokenErrorListener) {
        this.tokenErrorListener = tokenErrorListener;
    }

    /**
     * isDialog is unboxed, so a null value throws; only true creates the dialog handler, with this
     * object registered as its cancel listener.
     */
    public BaseMaybeObserver(ObserverOnNextListener<T> mObserverOnNextListener, WeakReference<Context> weakContext, Boolean isDialog,CompositeDisposable compositeDisposable) {
        this.mObserverOnNextListener = mObserverOnNextListener;
        this.compositeDisposable = compositeDisposable;
        if (isDialog) {
            mProgressDialogHandler = new ProgressDialogHandler(weakContext, this, false);
        }
    }
    private void showProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.handleMessage(1);
        }
    }

    private void dismissProgressDialog() {
        if (mProgressDialogHandler != null) {
            mProgressDialogHandler.handleMessage(2);
            // Nulling the handler makes any later show or dismiss call a no-op, so reaching
            // dismiss from more than one terminal callback does nothing extra.
            mProgressDialogHandler = null;
        }
    }

    public Disposable getDisposable() {
        if (disposable != null) {
             return disposable;
        } else {

            // Before onSubscribe has run, a no-op placeholder is returned so callers can dispose
            // without a null check; the placeholder always reports that it is not disposed.
            return new Disposable() {
                @Override
                public void dispose() {

                }

                @Override
                public boolean isDisposed() {
                    return false;
                }
            };
        }

    }

    @Override
    public void onSubscribe(Disposable d) {
        disposable = d;
        if(compositeDisposable!=null) {
            compositeDisposable.add(d);
        }

        showProgressDialog();
    }

    @Override
    public void onSuccess(T t) {

        // The dialog is dismissed before any listener runs, so listener code sees it already
        // closed.
        dismissProgressDialog();
        if (t instanceof CommonBean) {
            if (mObserverOnNextListener != null) {
                // A CommonBean with code 403 goes to tokenErrorListener instead of onNext when that
                // listener has been set; otherwise it is passed to onNext.
                if(((CommonBean) t).getCode() == 403 && tokenErrorListener != null){

                        tokenErrorListener.onTokenError(((CommonBean) t).getResult()+"");
                } else {

                    mObserverOnNextListener.onNext(t);
                }
            }
        }else {

            // Any value that is not a CommonBean goes straight to onNext; if the listener is null,
            // the value is dropped.
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onNext(t);
            }
        }
    }

    @Override
    public void onError(Throwable e) {

        // All three branches forward the error the same way, and the dialog is dismissed only
        // after the listener's onError returns.
        if (e instanceof SocketTimeoutException) {
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onError(e);
            }

        } else if (e instanceof ConnectException) {
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onError(e);
            }

        } else {
            if (mObserverOnNextListener != null) {
                mObserverOnNextListener.onError(e);
            }
        }

            dismissProgressDialog();
    }

    @Override
    public void onComplete() {

        dismissProgressDialog();

    }

    /**
     * 取消ProgressDialog的时候 取消对observable的订阅，同时也取消了http请求
     */
    @Override
    public void onCancelProgress() {
        // This reads the disposable field directly rather than through getDisposable, so it relies
        // on onSubscribe having already stored it.
        if (!disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
