/*
 * Holds one partner's earnings detail: phone, name, time and share profit. It implements
 * GeneralizeEarningsActivity.BeanInterface like LhbBean, but uses its own field for the amount.
 */
package com.dorvevex.module_my.bean;

import com.dorvevex.module_my.activity.GeneralizeEarningsActivity;

/**
 * 我的推广收益：小伙伴的收益明细
 */
public class MyEarningsBean implements GeneralizeEarningsActivity.BeanInterface {
    private String userPhone;//手机号
    private String userName;//用户名
    private String createdTime;//时间
    /**
     * A string as received; no numeric parsing here.
     */
    private String cardShareProfit;//分享收益

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getCardShareProfit() {
        return cardShareProfit;
    }

    public void setCardShareProfit(String cardShareProfit) {
        this.cardShareProfit = cardShareProfit;
    }
}
