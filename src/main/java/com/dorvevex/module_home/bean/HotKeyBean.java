/*
 * Holds one hot search word as a single string property.
 */
package com.dorvevex.module_home.bean;

/**
 * One hot search word (search/hot/keyword).
 */
public class HotKeyBean {
    private String keyword;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
