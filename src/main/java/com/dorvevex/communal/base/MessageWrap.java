/*
 * Immutable EventBus event pairing a type string with a payload. For example, WebActivity posts
 * type "relationId" with true.
 */
package com.dorvevex.communal.base;

/**
 * EventBus 消息：type 区分消息，bean 为内容
 */
public class MessageWrap<T> {
    private final String type;
    private final T bean;

    public MessageWrap(String type, T bean) {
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
