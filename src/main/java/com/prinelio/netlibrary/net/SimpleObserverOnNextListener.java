/*
 * Supplies empty onError and onApiMsg, so subclasses only need to write onNext; unless they
 * override onError, errors passed to it are ignored.
 */
package com.prinelio.netlibrary.net;

public abstract class SimpleObserverOnNextListener<T> implements ObserverOnNextListener<T> {
    @Override
    public void onError(Throwable msg) {

    }

    @Override
    public void onApiMsg(String tokenMsg) {

    }
}
