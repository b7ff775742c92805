/*
 * Receives the result text of a CommonBean whose code is 403, which BaseMaybeObserver routes here
 * when the listener is set.
 */
package com.prinelio.netlibrary.net;

public interface SimpleObserverOnTokenErrorListener {
    public void onTokenError(String msg);
}
