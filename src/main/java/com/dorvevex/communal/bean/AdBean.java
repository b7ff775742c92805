/*
 * Mutable holder for advertisement page settings, with one getter and setter per field and no
 * checks. String fields read null and int fields read 0 until a setter runs.
 */
package com.dorvevex.communal.bean;

/**
 * 广告页信息
 */

public class AdBean {
    private String mediaUrls;
    private String linkUrls;
    private String createdTime;
    /**
     * Flags such as isShow and status are ints, not booleans, so readers must compare numbers. An
     * unset flag reads 0, and it cannot be told apart from an explicit 0.
     */
    private int isShow;
    /**
     * The unit of showInterval is not fixed anywhere in this class. A negative value is stored as
     * given.
     */
    private int showInterval;
    private String linkTypes;
    private int startId;
    private int status;

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getLinkTypes() {
        return linkTypes;
    }

    public void setLinkTypes(String linkTypes) {
        this.linkTypes = linkTypes;
    }

    public String getLinkUrls() {
        return linkUrls;
    }

    public void setLinkUrls(String linkUrls) {
        this.linkUrls = linkUrls;
    }

    public String getMediaUrls() {
        return mediaUrls;
    }

    public void setMediaUrls(String mediaUrls) {
        this.mediaUrls = mediaUrls;
    }

    public int getShowInterval() {
        return showInterval;
    }

    public void setShowInterval(int showInterval) {
        this.showInterval = showInterval;
    }

    public int getStartId() {
        return startId;
    }

    public void setStartId(int startId) {
        this.startId = startId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
