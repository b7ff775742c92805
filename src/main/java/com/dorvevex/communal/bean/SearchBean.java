/*
 * Carries a compact search result (id, name, picture, platform and three money values) as mutable
 * fields behind getters and setters, with no logic of its own.
 */
package com.dorvevex.communal.bean;

import com.dorvevex.communal.m_interface.FindGoodsInterface;

/**
 * Implementing FindGoodsInterface lets instances be passed wherever that type is expected; the
 * class adds no behaviour beyond storing fields.
 */
public class SearchBean implements FindGoodsInterface {

    /**
     * The id is a String here, so a long id from PddOrJdInfoBean has to be converted, for example
     * with String.valueOf, before it is copied in.
     */
    private String itemId;

    private double goodsEndPrice;

    private String itemName;
    private String itempic;
    private String platForm;
    private double tkRealMoney;
    private double nextRealMoney;

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public double getGoodsEndPrice() {
        return goodsEndPrice;
    }

    public void setGoodsEndPrice(double goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItempic() {
        return itempic;
    }

    public void setItempic(String itempic) {
        this.itempic = itempic;
    }

    public String getPlatForm() {
        return platForm;
    }

    public void setPlatForm(String platForm) {
        this.platForm = platForm;
    }

    public double getTkRealMoney() {
        return tkRealMoney;
    }

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    public double getNextRealMoney() {
        return nextRealMoney;
    }

    public void setNextRealMoney(double nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }
}
