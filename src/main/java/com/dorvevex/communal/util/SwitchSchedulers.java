/*
 * Gives an RxJava transformer, applied with compose, that subscribes upstream on the io scheduler
 * and delivers results on the Android main thread.
 */
package com.dorvevex.communal.util;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class SwitchSchedulers {
    /**
     * 在 io 线程执行，主线程回调
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
