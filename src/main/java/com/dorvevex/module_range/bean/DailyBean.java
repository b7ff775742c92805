/*
 * Plain data holder for one recommendation entry: content and comment strings, a creation time
 * kept as text, an image reference, a linked item with its price, coupon amount and commission,
 * and a list of media strings. Every field has a bare getter and setter with no checks or
 * conversions, so values come back exactly as they were stored.
 */
package com.dorvevex.module_range.bean;

import java.util.List;

/**
 * 好物圈的一条推荐：文案（HTML）、评论（HTML，可为空）、配图、关联商品及其价格
 */
public class DailyBean {

    /**
     * Kept as a string, so no numeric parsing or range check happens here.
     */
    private String itemId;
    private String type;
    private String content;
    private String comment;
    /**
     * Stored as received text; this class does no date parsing or time zone handling.
     */
    private String createdTime;
    private String itemName;
    private String solaImage;
    /**
     * The three money values are primitives, so an unset one reads as 0.0 rather than null.
     */
    private double itemEndPrice;
    private double couponMoney;
    private double commission;
    /**
     * Null until setMedia is called. The getter returns the same list reference it holds, so a
     * caller that changes the list also changes this bean.
     */
    private List<String> media;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getSolaImage() {
        return solaImage;
    }

    public void setSolaImage(String solaImage) {
        this.solaImage = solaImage;
    }

    public double getItemEndPrice() {
        return itemEndPrice;
    }

    public void setItemEndPrice(double itemEndPrice) {
        this.itemEndPrice = itemEndPrice;
    }

    public double getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public List<String> getMedia() {
        return media;
    }

    public void setMedia(List<String> media) {
        this.media = media;
    }
}
