/*
 * Read-only banner holder with no setters or constructor arguments. Every field stays null unless
 * it is filled reflectively, for example by Gson.
 */
package com.dorvevex.communal.bean;

/**
 * 轮播图
 */
public class BannerBean {
    private String image;
    private String url;
    private String isAuthShow;
    private String bgColor;

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getIsAuthShow() {
        return isAuthShow;
    }

    public String getBgColor() {
        return bgColor;
    }
}
