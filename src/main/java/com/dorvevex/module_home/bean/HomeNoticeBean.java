/*
 * Holds one home ticker entry with its display text, target url and login rule, as plain
 * properties.
 */
package com.dorvevex.module_home.bean;

/**
 * 首页滚动公告的一条：显示文字、点击链接，isAuthShow 为 0 时未登录点击需要先登录。
 */
public class HomeNoticeBean {
    private String value;
    private String url;
    /**
     * An int, so a missing value reads as 0, which by the rule above means a user who is not
     * logged in must log in first.
     */
    private int isAuthShow;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getIsAuthShow() {
        return isAuthShow;
    }

    public void setIsAuthShow(int isAuthShow) {
        this.isAuthShow = isAuthShow;
    }
}
