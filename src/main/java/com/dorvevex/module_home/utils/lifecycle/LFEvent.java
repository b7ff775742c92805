package com.dorvevex.module_home.utils.lifecycle;

/**
 * 表示一组任意的事件，由{@link LifeCycleProvider#emitNext(LFEvent)}发出。
 *
 * 事件类型是可扩展的，一般来说是根据模块来划分的。
 */
public abstract class LFEvent {

    /** Event name */
    protected final String name;

    /**
     * protected constructor so only domain classes can be inherited from this class
     * @param name name of the event
     */
    protected LFEvent(final String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "LFEvent{" +
            "name='" + name + '\'' +
            '}';
    }
}
