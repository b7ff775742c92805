/*
 * Cuts a stream short when a lifecycle stream first emits. It does so for both Observable and
 * Maybe upstreams by composing with takeUntil, so one instance can be passed to compose on either
 * type.
 */
package com.dorvevex.module_home.utils.lifecycle;

import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 由 {@link LifeCycleProvider} 提供的转换器：lifecycle 发出第一个事件时，上游被取消。
 */
public final class LifecycleTransformer<T> implements ObservableTransformer<T, T>, MaybeTransformer<T, T> {
    private final Observable<?> lifecycle;

    public LifecycleTransformer(Observable<?> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        // takeUntil completes the upstream and disposes it as soon as lifecycle emits any item.
        return upstream.takeUntil(lifecycle);
    }

    @Override
    public MaybeSource<T> apply(Maybe<T> upstream) {
        // Maybe.takeUntil needs a single-value source, so firstElement turns the lifecycle into a
        // Maybe. The upstream then completes empty on the first lifecycle event.
        return upstream.takeUntil(lifecycle.firstElement());
    }
}
