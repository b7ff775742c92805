/*
 * Holds one row of the earnings ranking. It implements GeneralizeEarningsActivity.BeanInterface,
 * as MyEarningsBean does, so both row types share that interface.
 */
package com.dorvevex.module_my.bean;

import com.dorvevex.module_my.activity.GeneralizeEarningsActivity;

/**
 * 推广收益排行榜的一行
 */
public class LhbBean implements GeneralizeEarningsActivity.BeanInterface {
    /**
     * An avatar address as a string; nothing here loads it.
     */
    private String wxHeadimgurl;//头像
    private String userName;//用户名
    private String createdTime;//时间
    /**
     * A string as received, with no numeric conversion or rounding here.
     */
    private String amount;//收益金额

    public String getWxHeadimgurl() {
        return wxHeadimgurl;
    }

    public void setWxHeadimgurl(String wxHeadimgurl) {
        this.wxHeadimgurl = wxHeadimgurl;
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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
