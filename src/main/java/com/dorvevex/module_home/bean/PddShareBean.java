package com.dorvevex.module_home.bean;

/**
 * Links of a PDD goods coupon (pdd/goods/coupon): schemaUrl opens the PDD app, shortUrl the web
 * page.
 */
public class PddShareBean {
    private String schemaUrl;
    private String shortUrl;

    public String getSchemaUrl() {
        return schemaUrl;
    }

    public void setSchemaUrl(String schemaUrl) {
        this.schemaUrl = schemaUrl;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }
}
