/*
 * An event object that pairs a sender label with a payload of any type; both are set in the
 * constructor and have no setters, so they cannot be changed afterwards.
 */
package com.dorvevex.module_my.bean;

/**
 * EventBus 事件：type 为发送方的类名，bean 为携带的数据
 */
public class EvenBean<T> {

    private String type;
    private T bean;

    /**
     * Neither argument is checked, so a null type or bean is stored as given.
     */
    public EvenBean(String type, T bean) {
        this.type = type;
        this.bean = bean;
    }

    public String getType() {
        return type;
    }

    public T getBean() {
        return bean;
    }
}
