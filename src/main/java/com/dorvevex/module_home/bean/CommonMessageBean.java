/*
 * Holds one plain message with just time, title and content; it shares MessageInterface with
 * ActivityBean, which adds image, validity and link.
 */
package com.dorvevex.module_home.bean;

/**
 * 普通消息（收益消息、系统通知等）的一条：时间、标题和正文。
 */
public class CommonMessageBean implements MessageInterface {
    /**
     * A raw string with no parsing, the same as ActivityBean.createdTime.
     */
    private String createdTime;
    private String title;
    private String content;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
