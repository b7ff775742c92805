/*
 * Flat data holder for one member record: String fields for identifiers, names, times and contact
 * text, double fields for balances, profits and points, an int for wxSex, and a list of nested
 * TagListBean entries. Every field is private and reached only through a getter and setter pair
 * that checks nothing, so a caller sees exactly what was last stored. Fields never set read as
 * null for String and List, 0.0 for double and 0 for int, and a reader cannot tell that apart from
 * a stored zero. TagListBean follows the same pattern for a single tag.
 */
package com.dorvevex.module_my.bean;

import java.util.List;

/**
 * description： 会员信息bean
 */

public class MemberInfoBean {

    private String cardCode;//会员卡号
    private String userId;//用户ID
    /**
     * Amount fields such as cardNumber are doubles, so binary rounding applies: 0.1 + 0.2 yields
     * 0.30000000000000004, and totals built from these fields may need rounding before they are
     * shown.
     */
    private double cardNumber;//会员卡余额
    private String wxNickname;//微信昵称
    private String tbNickName;//淘宝昵称
    private double expectProfitHistory;//预计收益
    private double expectProfitCurrentday;//当日预计收益
    private double expectProfitCurrentmonth;//本月预计收益
    private double expectProfitLastmonth;//上月预计收益
    /**
     * Times such as createdTime and lastLoginTime are held as plain text; nothing here parses them
     * or checks their format.
     */
    private String createdTime;//加入时间
    private String wxOpenid;//微信openid
    private String userHeadimgurl;//头像
    private String lastLoginTime;//最后登录时间
    private String managerId;//经理人id
    private String founderId;//创始人id
    private String supremeLevel;//总级别
    private String relationId;//关系id
    private String tbUserId;//淘宝id
    private String alipayAccount;//支付宝账号
    private double points;//积分
    /**
     * tagList starts as null, not as an empty list, until setTagList is called, so code that
     * iterates it must handle null.
     */
    private List<TagListBean> tagList;//会员标签
    private String wxCity;//城市
    private String wxProvince;//省份
    private double consumeMoney;//消耗金额
    /**
     * wxSex is an int, so an unset value reads 0; nothing here maps its numbers to labels.
     */
    private int wxSex;//性别
    private String userPhone;//手机号username
    private double userBonus;//红包额度
    private double userAwardBalance;//平台收益
    private String chiefId;
    private double coupon;//优惠券
    private String wxAccount;//微信账号
    private String userWxaccount;//手机微信账号
    private String pushTags;
    private double firstCardNum;
    private String wxHeadimgurl;
    private String userNickname;
    private String userPassword;
    private String wxUnionid;//微信唯一标识
    private String remark;//备注

    /**
     * The accessors below do not follow the order of the field list; each one only reads or
     * replaces its own field.
     */
    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }

    public String getChiefId() {
        return chiefId;
    }

    public void setChiefId(String chiefId) {
        this.chiefId = chiefId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUserHeadimgurl() {
        return userHeadimgurl;
    }

    public void setUserHeadimgurl(String userHeadimgurl) {
        this.userHeadimgurl = userHeadimgurl;
    }

    /**
     * Returns the raw double; any formatting to a fixed number of decimals is left to the caller.
     */
    public double getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(double cardNumber) {
        this.cardNumber = cardNumber;
    }

    public double getPoints() {
        return points;
    }

    /**
     * Points are a double, so fractional values are accepted, and this setter enforces no range or
     * sign.
     */
    public void setPoints(double points) {
        this.points = points;
    }

    /**
     * Returns the stored list itself rather than a copy, so adding or removing tags through the
     * result changes this bean.
     */
    public List<TagListBean> getTagList() {
        return tagList;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here; passing null clears the tags.
     */
    public void setTagList(List<TagListBean> tagList) {
        this.tagList = tagList;
    }

    public double getConsumeMoney() {
        return consumeMoney;
    }

    public void setConsumeMoney(double consumeMoney) {
        this.consumeMoney = consumeMoney;
    }

    public int getWxSex() {
        return wxSex;
    }

    public void setWxSex(int wxSex) {
        this.wxSex = wxSex;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getWxProvince() {
        return wxProvince;
    }

    public void setWxProvince(String wxProvince) {
        this.wxProvince = wxProvince;
    }

    /**
     * pushTags is a single String, unlike the tagList list, and this class does no splitting of
     * it.
     */
    public String getPushTags() {
        return pushTags;
    }

    public void setPushTags(String pushTags) {
        this.pushTags = pushTags;
    }

    /**
     * expectProfitHistory and the day, month and last-month profit fields are four independent
     * values. Nothing here sums them or derives one from another, so they are only consistent if
     * the source supplies consistent numbers.
     */
    public double getExpectProfitHistory() {
        return expectProfitHistory;
    }

    public void setExpectProfitHistory(double expectProfitHistory) {
        this.expectProfitHistory = expectProfitHistory;
    }

    public double getFirstCardNum() {
        return firstCardNum;
    }

    public void setFirstCardNum(double firstCardNum) {
        this.firstCardNum = firstCardNum;
    }

    public double getExpectProfitCurrentday() {
        return expectProfitCurrentday;
    }

    public void setExpectProfitCurrentday(double expectProfitCurrentday) {
        this.expectProfitCurrentday = expectProfitCurrentday;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public double getExpectProfitCurrentmonth() {
        return expectProfitCurrentmonth;
    }

    public void setExpectProfitCurrentmonth(double expectProfitCurrentmonth) {
        this.expectProfitCurrentmonth = expectProfitCurrentmonth;
    }

    public String getTbNickName() {
        return tbNickName;
    }

    public void setTbNickName(String tbNickName) {
        this.tbNickName = tbNickName;
    }

    public String getWxHeadimgurl() {
        return wxHeadimgurl;
    }

    public void setWxHeadimgurl(String wxHeadimgurl) {
        this.wxHeadimgurl = wxHeadimgurl;
    }

    public String getUserWxaccount() {
        return userWxaccount;
    }

    public void setUserWxaccount(String userWxaccount) {
        this.userWxaccount = userWxaccount;
    }

    public double getExpectProfitLastmonth() {
        return expectProfitLastmonth;
    }

    public void setExpectProfitLastmonth(double expectProfitLastmonth) {
        this.expectProfitLastmonth = expectProfitLastmonth;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public double getCoupon() {
        return coupon;
    }

    public void setCoupon(double coupon) {
        this.coupon = coupon;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getWxCity() {
        return wxCity;
    }

    public void setWxCity(String wxCity) {
        this.wxCity = wxCity;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getSupremeLevel() {
        return supremeLevel;
    }

    public void setSupremeLevel(String supremeLevel) {
        this.supremeLevel = supremeLevel;
    }

    public double getUserAwardBalance() {
        return userAwardBalance;
    }

    public void setUserAwardBalance(double userAwardBalance) {
        this.userAwardBalance = userAwardBalance;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getFounderId() {
        return founderId;
    }

    public void setFounderId(String founderId) {
        this.founderId = founderId;
    }

    public String getTbUserId() {
        return tbUserId;
    }

    public void setTbUserId(String tbUserId) {
        this.tbUserId = tbUserId;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public double getUserBonus() {
        return userBonus;
    }

    public void setUserBonus(double userBonus) {
        this.userBonus = userBonus;
    }

    /**
     * A nested static type, so it can be created without a MemberInfoBean instance; it holds one
     * tag's text fields and an int tagId that reads 0 when unset.
     */
    public static class TagListBean {

        private String createdDate;
        private int tagId;
        private String tagName;
        /**
         * This userId is a separate field from the outer bean's userId; nothing copies one into
         * the other or checks that they match.
         */
        private String userId;

        public String getCreatedDate() {
            return createdDate;
        }

        public void setCreatedDate(String createdDate) {
            this.createdDate = createdDate;
        }

        public int getTagId() {
            return tagId;
        }

        public void setTagId(int tagId) {
            this.tagId = tagId;
        }

        public String getTagName() {
            return tagName;
        }

        /**
         * tagName is free text, and this class does not detect duplicates across the entries of
         * tagList.
         */
        public void setTagName(String tagName) {
            this.tagName = tagName;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
