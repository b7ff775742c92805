/*
 * Pairs an image address with a selection flag; setCheck lets a list toggle selection in place
 * without replacing the object.
 */
package com.dorvevex.communal.bean;

/**
 * 分享页的一张图片及是否选中
 */
public class ShareBean {
    private String imageUrl;
    private boolean check;

    public ShareBean(String imageUrl, boolean check) {
        this.imageUrl = imageUrl;
        this.check = check;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
