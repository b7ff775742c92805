package com.dorvevex.module_home.bean;

/**
 * One search suggestion for the text typed so far (search/suggestion/keyword).
 */
public class KeyWordBean {
    private String kw;

    public String getKw() {
        return kw;
    }

    public void setKw(String kw) {
        this.kw = kw;
    }
}
