/*
 * Holds one search result record with many descriptive, price, count and time fields, exposed only
 * through getter and setter pairs that store and return values unchanged. No method reads any
 * field other than its own, so nothing is derived and callers must keep related fields consistent
 * themselves. Numeric fields mix int, float and double, and that choice decides what range and
 * precision each value keeps once stored.
 */
package com.dorvevex.communal.bean;

import com.dorvevex.communal.event.SearchGoodsInterface;

/**
 * Usable as a SearchGoodsInterface; with no constructor declared, every field starts at null, zero
 * or 0.0 until its setter runs.
 */
public class SearchGoodsItemBean implements SearchGoodsInterface {

    private String activityId;
    private String activityType;
    private String category;
    /**
     * Stored as an int, so values above 2147483647 cannot be set without a narrowing cast that
     * changes them; couponStartTime is a float, so comparing the two converts this int to float.
     */
    private int couponEndTime;
    private String couponExplain;
    private float couponMoney;
    /**
     * Counts such as couponNum and couponSurplus are floats, so a whole number like 3 reads back
     * as 3.0, and whole numbers stay exact only up to 16777216.
     */
    private float couponNum;
    /**
     * As a float this keeps only about seven significant digits: setting 1600000001 stores
     * 1600000000.0, because floats near that size are spaced 128 apart, so two nearby values can
     * read back equal.
     */
    private float couponStartTime;
    private float couponSurplus;
    private String couponUrl;
    private String createdTime;
    /**
     * Kept as text, so any arithmetic needs parsing by the caller, and parsing an empty or
     * non-numeric string such as with Float.parseFloat throws NumberFormatException.
     */
    private String discount;
    private String dyId;
    private String dyVideoImage;
    private float dyVideoLikeCount;
    private float dyVideoShareCount;
    private String dyVideoTitle;
    private String dyVideoUrl;
    /**
     * endTime is an int while startTime further down is a float, so the pair has different ranges
     * and precision, and no setter checks their order.
     */
    private int endTime;
    private String goodsDesc;
    private float goodsEndPrice;
    /**
     * A float holds whole numbers exactly only up to 16777216; setGoodsId(16777217) stores and
     * returns 16777216.0, so two distinct ids can read back equal.
     */
    private float goodsId;
    private String goodsPic;
    private float goodsPrice;
    private float goodsSaleDay;
    private float goodsSaleMonth;
    private float goodsSaleTwo;
    private String goodsShortTitle;
    private String goodsTitle;
    private String guideArticle;
    /**
     * These is-prefixed fields are floats, not booleans, so their getters are getIsBrand-style
     * methods and any number the caller sets is kept, with no limit to 0 or 1.
     */
    private float isBrand;
    private float isCouponGoods;
    private float isLive;
    /**
     * itemId is text kept apart from goodsId; setting one never updates the other.
     */
    private String itemId;
    /**
     * nextRealMoney is a float while tkRealMoney is a double, so copying it into a double widens
     * it and can expose extra digits: 0.1f becomes 0.10000000149011612.
     */
    private float nextRealMoney;
    private String sellerId;
    private String sellerName;
    private float sort;
    private float startTime;
    private String storeName;
    private String storeType;
    /**
     * tkMoney, tkRate and tkRealMoney are stored independently; no method computes one from
     * another, and tkRate as an int cannot keep a fractional part.
     */
    private double tkMoney;
    private int tkRate;
    private double tkRealMoney;
    private String type;
    private String videoUrl;

    public float getNextRealMoney() {
        return nextRealMoney;
    }

    public void setNextRealMoney(float nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(int couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getCouponExplain() {
        return couponExplain;
    }

    public void setCouponExplain(String couponExplain) {
        this.couponExplain = couponExplain;
    }

    public float getCouponMoney() {
        return couponMoney;
    }

    public void setCouponMoney(float couponMoney) {
        this.couponMoney = couponMoney;
    }

    public float getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(float couponNum) {
        this.couponNum = couponNum;
    }

    public float getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(float couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public float getCouponSurplus() {
        return couponSurplus;
    }

    public void setCouponSurplus(float couponSurplus) {
        this.couponSurplus = couponSurplus;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public String getDyVideoImage() {
        return dyVideoImage;
    }

    public void setDyVideoImage(String dyVideoImage) {
        this.dyVideoImage = dyVideoImage;
    }

    public float getDyVideoLikeCount() {
        return dyVideoLikeCount;
    }

    public void setDyVideoLikeCount(float dyVideoLikeCount) {
        this.dyVideoLikeCount = dyVideoLikeCount;
    }

    public float getDyVideoShareCount() {
        return dyVideoShareCount;
    }

    public void setDyVideoShareCount(float dyVideoShareCount) {
        this.dyVideoShareCount = dyVideoShareCount;
    }

    public String getDyVideoTitle() {
        return dyVideoTitle;
    }

    public void setDyVideoTitle(String dyVideoTitle) {
        this.dyVideoTitle = dyVideoTitle;
    }

    public String getDyVideoUrl() {
        return dyVideoUrl;
    }

    public void setDyVideoUrl(String dyVideoUrl) {
        this.dyVideoUrl = dyVideoUrl;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public float getGoodsEndPrice() {
        return goodsEndPrice;
    }

    public void setGoodsEndPrice(float goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public float getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(float goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public float getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(float goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public float getGoodsSaleDay() {
        return goodsSaleDay;
    }

    public void setGoodsSaleDay(float goodsSaleDay) {
        this.goodsSaleDay = goodsSaleDay;
    }

    public float getGoodsSaleMonth() {
        return goodsSaleMonth;
    }

    public void setGoodsSaleMonth(float goodsSaleMonth) {
        this.goodsSaleMonth = goodsSaleMonth;
    }

    public float getGoodsSaleTwo() {
        return goodsSaleTwo;
    }

    public void setGoodsSaleTwo(float goodsSaleTwo) {
        this.goodsSaleTwo = goodsSaleTwo;
    }

    public String getGoodsShortTitle() {
        return goodsShortTitle;
    }

    public void setGoodsShortTitle(String goodsShortTitle) {
        this.goodsShortTitle = goodsShortTitle;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public String getGuideArticle() {
        return guideArticle;
    }

    public void setGuideArticle(String guideArticle) {
        this.guideArticle = guideArticle;
    }

    public float getIsBrand() {
        return isBrand;
    }

    public void setIsBrand(float isBrand) {
        this.isBrand = isBrand;
    }

    public float getIsCouponGoods() {
        return isCouponGoods;
    }

    public void setIsCouponGoods(float isCouponGoods) {
        this.isCouponGoods = isCouponGoods;
    }

    public float getIsLive() {
        return isLive;
    }

    public void setIsLive(float isLive) {
        this.isLive = isLive;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public float getSort() {
        return sort;
    }

    /**
     * Any float is accepted, including negatives and NaN; the bean does no ordering itself.
     */
    public void setSort(float sort) {
        this.sort = sort;
    }

    public float getStartTime() {
        return startTime;
    }

    public void setStartTime(float startTime) {
        this.startTime = startTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public double getTkMoney() {
        return tkMoney;
    }

    public void setTkMoney(double tkMoney) {
        this.tkMoney = tkMoney;
    }

    public int getTkRate() {
        return tkRate;
    }

    public void setTkRate(int tkRate) {
        this.tkRate = tkRate;
    }

    public double getTkRealMoney() {
        return tkRealMoney;
    }

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Stores the reference as given, including null or an empty string; nothing here checks the
     * text's form.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
