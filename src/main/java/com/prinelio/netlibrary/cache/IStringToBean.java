/*
 * Converts a raw string payload into T and reports the outcome to the MaybeObserver it is handed.
 */
package com.prinelio.netlibrary.cache;

import io.reactivex.MaybeObserver;

/**
 * String转实体类的接口
 *
 */
public interface IStringToBean<T> {
    void toBean(String data, MaybeObserver<? super T> t);
}
