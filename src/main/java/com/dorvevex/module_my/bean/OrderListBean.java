/*
 * Holds one promotion order with its id, time, goods data, paid amount, profit, commission status
 * and goods image, all kept as strings.
 */
package com.dorvevex.module_my.bean;

/**
 * 推广订单
 */
public class OrderListBean {
    private String tradeId;//订单号
    /**
     * The raw time string; no parsing into a date here.
     */
    private String tkCreateTime;//下单时间
    private String itemTitle;//商品标题
    private String itemCategoryName;//商品类目
    /**
     * Money values stay strings, so any arithmetic needs an explicit parse first.
     */
    private String alipayTotalPrice;//付款金额
    /**
     * A string like the amount above, with no rounding or conversion here.
     */
    private String realProfit;//收益
    /**
     * Holds status text rather than a code, so compare it with the text values.
     */
    private String sykStatus;//返佣状态：待返佣、已返佣、已失效
    /**
     * An image address as a string; nothing here loads it.
     */
    private String itemImg;//商品图片

    public String getTradeId() {
        return tradeId;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }

    public String getTkCreateTime() {
        return tkCreateTime;
    }

    public void setTkCreateTime(String tkCreateTime) {
        this.tkCreateTime = tkCreateTime;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemCategoryName() {
        return itemCategoryName;
    }

    public void setItemCategoryName(String itemCategoryName) {
        this.itemCategoryName = itemCategoryName;
    }

    public String getAlipayTotalPrice() {
        return alipayTotalPrice;
    }

    public void setAlipayTotalPrice(String alipayTotalPrice) {
        this.alipayTotalPrice = alipayTotalPrice;
    }

    public String getRealProfit() {
        return realProfit;
    }

    public void setRealProfit(String realProfit) {
        this.realProfit = realProfit;
    }

    public String getSykStatus() {
        return sykStatus;
    }

    public void setSykStatus(String sykStatus) {
        this.sykStatus = sykStatus;
    }

    public String getItemImg() {
        return itemImg;
    }

    public void setItemImg(String itemImg) {
        this.itemImg = itemImg;
    }
}
