package com.dorvevex.module_my.bean;

/**
 * 短信接收会员
 */
public class Member {

    private String trueName;//会员名

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
