/*
 * Holds one product record as plain mutable fields, each read and written only through its own
 * getter and setter pair, with no validation, conversion or derived values. No method reads a
 * field other than its own, so callers must keep related values consistent, and fields may be set
 * in any order or left unset. Unset reference fields read back as null, unset numbers as zero and
 * the boolean as false.
 */
package com.dorvevex.communal.bean;

import java.util.List;

/**
 * No constructor is declared, so only the implicit no-argument one exists, and every field keeps
 * its Java default until its setter runs.
 */
public class PddOrJdInfoBean {

    private String mallName;
    /**
     * Fields typed Object accept any value, so a reader must check or cast the runtime type before
     * treating it as a number or text; a String and a number holding the same digits are not equal
     * under equals.
     */
    private Object cltCpnMinAmt;
    private Object cltCpnBatchSn;
    private double tkRealMoney;
    private Object cltCpnDiscount;
    /**
     * Held as a long, unlike the String itemId in SearchBean and the float goodsId in
     * SearchGoodsItemBean, so moving an id between these beans needs an explicit conversion.
     */
    private long goodsId;
    private Object cltCpnQuantity;
    private double goodsEndPrice;
    private Object goodsEvalCount;
    private String descTxt;
    private Object cltCpnStartTime;
    /**
     * Declared as double although couponDiscount is an int and the coupon times are longs, so a
     * whole count such as 5 reads back as 5.0.
     */
    private double couponRemainQuantity;
    private double nextRealMoney;
    /**
     * The start and end values are independent longs; no setter checks that the end is not below
     * the start.
     */
    private long couponStartTime;
    private String lgstTxt;
    private boolean onlySceneAuth;
    private String salesTip;
    private Object cltCpnRemainQuantity;
    private String goodsName;
    private String goodsDesc;
    private String optName;
    private Object cltCpnEndTime;
    private double minGroupPrice;
    private long couponEndTime;
    private int couponDiscount;
    private String goodsImageUrl;
    private String servTxt;
    private int optId;
    /**
     * The list setters keep the caller's reference rather than a copy, so later changes to that
     * list show through the getter, and a null list stays null.
     */
    private List<Integer> optIds;
    private List<Integer> serviceTags;
    private List<String> goodsGalleryUrls;
    private List<Integer> catIds;
    /**
     * Stored separately from catIds; setting either one leaves the other unchanged.
     */
    private Object catId;

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public Object getCltCpnMinAmt() {
        return cltCpnMinAmt;
    }

    public void setCltCpnMinAmt(Object cltCpnMinAmt) {
        this.cltCpnMinAmt = cltCpnMinAmt;
    }

    public Object getCltCpnBatchSn() {
        return cltCpnBatchSn;
    }

    public void setCltCpnBatchSn(Object cltCpnBatchSn) {
        this.cltCpnBatchSn = cltCpnBatchSn;
    }

    public double getTkRealMoney() {
        return tkRealMoney;
    }

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    public Object getCltCpnDiscount() {
        return cltCpnDiscount;
    }

    public void setCltCpnDiscount(Object cltCpnDiscount) {
        this.cltCpnDiscount = cltCpnDiscount;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public Object getCltCpnQuantity() {
        return cltCpnQuantity;
    }

    public void setCltCpnQuantity(Object cltCpnQuantity) {
        this.cltCpnQuantity = cltCpnQuantity;
    }

    public double getGoodsEndPrice() {
        return goodsEndPrice;
    }

    public void setGoodsEndPrice(double goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public Object getGoodsEvalCount() {
        return goodsEvalCount;
    }

    public void setGoodsEvalCount(Object goodsEvalCount) {
        this.goodsEvalCount = goodsEvalCount;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setDescTxt(String descTxt) {
        this.descTxt = descTxt;
    }

    public Object getCltCpnStartTime() {
        return cltCpnStartTime;
    }

    public void setCltCpnStartTime(Object cltCpnStartTime) {
        this.cltCpnStartTime = cltCpnStartTime;
    }

    public double getCouponRemainQuantity() {
        return couponRemainQuantity;
    }

    public void setCouponRemainQuantity(double couponRemainQuantity) {
        this.couponRemainQuantity = couponRemainQuantity;
    }

    public double getNextRealMoney() {
        return nextRealMoney;
    }

    public void setNextRealMoney(double nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getLgstTxt() {
        return lgstTxt;
    }

    public void setLgstTxt(String lgstTxt) {
        this.lgstTxt = lgstTxt;
    }

    /**
     * The is prefix follows the JavaBeans convention for a primitive boolean property, so
     * bean-style readers find it under the name onlySceneAuth.
     */
    public boolean isOnlySceneAuth() {
        return onlySceneAuth;
    }

    public void setOnlySceneAuth(boolean onlySceneAuth) {
        this.onlySceneAuth = onlySceneAuth;
    }

    public String getSalesTip() {
        return salesTip;
    }

    public void setSalesTip(String salesTip) {
        this.salesTip = salesTip;
    }

    public Object getCltCpnRemainQuantity() {
        return cltCpnRemainQuantity;
    }

    public void setCltCpnRemainQuantity(Object cltCpnRemainQuantity) {
        this.cltCpnRemainQuantity = cltCpnRemainQuantity;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public Object getCltCpnEndTime() {
        return cltCpnEndTime;
    }

    public void setCltCpnEndTime(Object cltCpnEndTime) {
        this.cltCpnEndTime = cltCpnEndTime;
    }

    public double getMinGroupPrice() {
        return minGroupPrice;
    }

    public void setMinGroupPrice(double minGroupPrice) {
        this.minGroupPrice = minGroupPrice;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(long couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public Object getCatId() {
        return catId;
    }

    public void setCatId(Object catId) {
        this.catId = catId;
    }

    public int getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(int couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getServTxt() {
        return servTxt;
    }

    public void setServTxt(String servTxt) {
        this.servTxt = servTxt;
    }

    public int getOptId() {
        return optId;
    }

    public void setOptId(int optId) {
        this.optId = optId;
    }

    /**
     * Returns the stored list itself, so a caller that modifies the result changes this bean's
     * state as well.
     */
    public List<Integer> getOptIds() {
        return optIds;
    }

    public void setOptIds(List<Integer> optIds) {
        this.optIds = optIds;
    }

    public List<Integer> getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(List<Integer> serviceTags) {
        this.serviceTags = serviceTags;
    }

    public List<String> getGoodsGalleryUrls() {
        return goodsGalleryUrls;
    }

    public void setGoodsGalleryUrls(List<String> goodsGalleryUrls) {
        this.goodsGalleryUrls = goodsGalleryUrls;
    }

    public List<Integer> getCatIds() {
        return catIds;
    }

    /**
     * Replaces the whole list reference; there is no method to add one entry, so callers build the
     * full list before setting it.
     */
    public void setCatIds(List<Integer> catIds) {
        this.catIds = catIds;
    }

}
