/*
 * Result callbacks to which BaseMaybeObserver forwards delivered values and errors.
 */
package com.prinelio.netlibrary.net;

public interface ObserverOnNextListener<T>  {
    public void onNext(T t);
    public void onError(Throwable msg);
    public void onApiMsg(String tokenMsg);
}
