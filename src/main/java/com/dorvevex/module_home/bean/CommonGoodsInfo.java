/*
 * Carries one goods record's price, coupon, store and sales fields as a plain mutable bean. Each
 * getter returns its field unchanged, and each setter stores its argument without checks or
 * derived values. A field never set reads as null for a String or 0.0 for a double.
 */
package com.dorvevex.module_home.bean;

public class CommonGoodsInfo {
    /**
     * All money and rate fields here are doubles. DayGoodsBean keeps couponMoney, goodsEndPrice
     * and goodsPrice as ints, so moving a price there needs a narrowing cast that drops the
     * fraction: 9.9 becomes 9.
     */
    private double couponMoney;
    private double goodsEndPrice;
    private String itemId;
    private String goodsPic;
    private double goodsPrice;
    /**
     * goodsSaleMonth is a String here but an int in DayGoodsBean, so copying it between the two
     * needs parsing or formatting.
     */
    private String goodsSaleMonth;
    private String goodsTitle;
    private double nextRealMoney;
    private double promotionRate;
    private String searchId;
    private String storeName;
    private String storeType;
    private double tkMoney;
    private double tkRealMoney;

    public double getCouponMoney() {
        return couponMoney;
    }

    /**
     * Nothing here ties couponMoney, goodsPrice and goodsEndPrice together. Any relation between
     * them must come from whoever fills the bean.
     */
    public void setCouponMoney(double couponMoney) {
        this.couponMoney = couponMoney;
    }

    public double getGoodsEndPrice() {
        return goodsEndPrice;
    }

    public void setGoodsEndPrice(double goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getGoodsSaleMonth() {
        return goodsSaleMonth;
    }

    public void setGoodsSaleMonth(String goodsSaleMonth) {
        this.goodsSaleMonth = goodsSaleMonth;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public double getNextRealMoney() {
        return nextRealMoney;
    }

    public void setNextRealMoney(double nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }

    public double getPromotionRate() {
        return promotionRate;
    }

    public void setPromotionRate(double promotionRate) {
        this.promotionRate = promotionRate;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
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

    public double getTkRealMoney() {
        return tkRealMoney;
    }

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }
}
