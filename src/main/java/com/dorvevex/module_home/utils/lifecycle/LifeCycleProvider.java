package com.dorvevex.module_home.utils.lifecycle;

/**
 * 生命周期提供者，发出生命周期事件，并提供按事件或生命周期结束解除绑定的转换器。
 */
public interface LifeCycleProvider<E extends LFEvent>{

    /** 发出下一个生命周期事件。 */
    void emitNext(E event);
    /** 绑定到指定事件，事件发生时取消 */
    <T> LifecycleTransformer<T> bindUntil(E event);
    /** 绑定到生命周期 */
    <T> LifecycleTransformer<T> bindToLifecycle();
}
