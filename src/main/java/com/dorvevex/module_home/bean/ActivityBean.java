/*
 * Holds one activity message with time, title, body, image address, validity flag and link, and is
 * typed as a MessageInterface like CommonMessageBean. The fields are plain properties with no
 * checks or conversions.
 */
package com.dorvevex.module_home.bean;

/**
 * 活动公告消息的一条。isInvalid 为 1 表示活动已失效；link 为 "h5://..." 或 "native://..."。
 */
public class ActivityBean implements MessageInterface {
    /**
     * Kept as the raw string received; no date parsing happens here.
     */
    private String createdTime;
    private String title;
    private String content;
    private String imageUrl;
    /**
     * An int, so a missing value reads as 0, which does not match the expired value 1.
     */
    private int isInvalid;
    /**
     * Stored as received, and the prefix is not checked here.
     */
    private String link;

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

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(int isInvalid) {
        this.isInvalid = isInvalid;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
