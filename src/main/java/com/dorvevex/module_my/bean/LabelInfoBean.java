/*
 * Holds one member tag as an id and a name, both kept as strings.
 */
package com.dorvevex.module_my.bean;

/**
 * 会员标签
 */
public class LabelInfoBean {

    private String tagId;//标签ID
    private String tagName;//标签名

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
