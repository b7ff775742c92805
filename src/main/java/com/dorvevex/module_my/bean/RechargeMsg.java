/*
 * Holds one recharge record: two int counters, zengsong and rechargeNum, and four String fields,
 * each behind a plain getter and setter with no checks.
 */
package com.dorvevex.module_my.bean;

//充值信息
public class RechargeMsg {

    private int zengsong;//赠送额度
    private String createdDate;//创建时间
    private String isDeleted;//是否删除
    /**
     * rechargeAmount and isDeleted are Strings, so the caller must parse them to use one as a
     * number or a flag; the int fields read 0 when unset.
     */
    private String rechargeAmount;//充值金额
    /**
     * recharge_id keeps its underscore, and its accessors are named getRecharge_id and
     * setRecharge_id to match.
     */
    private String recharge_id;//充值ID
    private int rechargeNum;//充值次数

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(String isDeleted) {
        this.isDeleted = isDeleted;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public String getRecharge_id() {
        return recharge_id;
    }

    public void setRecharge_id(String recharge_id) {
        this.recharge_id = recharge_id;
    }

    public int getRechargeNum() {
        return rechargeNum;
    }

    public void setRechargeNum(int rechargeNum) {
        this.rechargeNum = rechargeNum;
    }

    public int getZengsong() {
        return zengsong;
    }

    public void setZengsong(int zengsong) {
        this.zengsong = zengsong;
    }
}
