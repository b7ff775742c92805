/*
 * Base presenter for MVP screens: it keeps the view, the host activity and one CompositeDisposable
 * that it passes to each observer that getObserver builds. detachView drops the view and clears
 * that container.
 */
package com.dorvevex.communal.base.mvp;

import com.dorvevex.communal.base.BaseActivity;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.ObserverOnNextListener;

import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;

/**
 * Describe: 基类Presenter
 */

public class BasePresenter<V extends BaseView> {

    protected CompositeDisposable compositeDisposable;
    public V view;
    private BaseActivity activity;


    public BasePresenter(V view, BaseActivity activity) {
        this.view = view;
        this.activity = activity;
        compositeDisposable = new CompositeDisposable();

    }

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        this.view = null;
        if (compositeDisposable != null) {
            // Unlike dispose, clear leaves the container usable, so observers built after a later
            // attachView can still be added to it.
            compositeDisposable.clear();
        }
    }

    public boolean isViewAttached() {
        return view != null;
    }

    //BaseMaybeObserver里面是4个构造参数,isDialog控制是否显示加载框
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog,ObserverOnNextListener<T> observerOnNextListener) {
        // The observer gets the activity wrapped in a WeakReference, while this presenter keeps a
        // plain reference in its own field.
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(activity),isDialog, compositeDisposable);
    }


}
