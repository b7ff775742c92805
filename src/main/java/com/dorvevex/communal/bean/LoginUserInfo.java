/*
 * Carries the profile and account state of a logged-in user as one mutable bean: identifiers and
 * relation ids, the session token, linked account fields, push tags, an unread counter and several
 * earnings figures. Each getter returns its field and each setter overwrites it without checks, so
 * null strings and negative or fractional numbers are kept as given. Times, ids and the star level
 * are held as strings and money as doubles, so any parsing or rounding is left to callers.
 */
package com.dorvevex.communal.bean;

/**
 * Description:用户信息响应
 */
public class LoginUserInfo {

    private String cardCode;
    /**
     * Kept as an unparsed string, like lastLoginTime, so comparing or formatting times needs the
     * caller to parse them first.
     */
    private String createdTime;
    /**
     * An int that stays 0 until set, so a missing value reads as no unread items.
     */
    private int notReadNum;
    /**
     * Stored and returned exactly as set. Nothing in this class clears it, so a fresh login must
     * overwrite it through the setter.
     */
    private String accessToken;//token标示
    private String alipayAccount;//支付宝账号
    private String chiefId;//直接上级ID
    /**
     * This and the other profit and balance fields are binary doubles, so sums such as 0.1 + 0.2
     * give 0.30000000000000004. Callers need to format values for display.
     */
    private double expectProfitCurrentday;//当日预计收益
    private double expectProfitCurrentmonth;//当月预计收益
    private double expectProfitHistory;//历史预计收益
    private double expectProfitLastmonth;//上月预计收益
    /**
     * A count held as a double, so 3 reads back as 3.0, and integer use needs a cast.
     */
    private double firstCardNum;//首单返现次数
    private String founderId;//创建者ID
    private String inviterCode;//邀请码
    private String inviterId;//邀请人ID
    private String lastLoginTime;//上次登录时间
    private String managerId;//管理者ID
    private String relationId;//关系链ID
    /**
     * Held as a string, so a level check compares text such as "0". Ordering levels numerically
     * means parsing it first.
     */
    private String supremeLevel;//用户星级 1-5（0为用户，1-5为经纪人）
    private String tbNickName;//淘宝昵称
    private String tbUserId;//淘宝ID
    private double userAwardBalance;//提现可用余额
    private double userBonus;//用户收益余额
    private String userHeadimgurl;//app用户头像url
    private String userId;//用户ID
    private String userNickname;//app用名称
    private String userPassword;//app用户密码
    private String userPhone;//app用户电话号码
    private String userWxaccount;//微信号
    private String wxAccount;//开户行支行
    private String wxCity;
    private String wxHeadimgurl;
    private String wxNickname;
    private String wxOpenid;
    private String wxProvince;
    /**
     * Held as a double, so a value set as 1 reads back as 1.0.
     */
    private double wxSex;
    private String wxUnionid;
    /**
     * One string with no splitting here. How several tags are packed into it is up to whoever sets
     * it.
     */
    private String pushTags;
    public int getNotReadNum() {
        return notReadNum;
    }

    /**
     * Overwrites the counter outright. Nothing adds to it or stops it from going negative.
     */
    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }
    public String getPushTags() {
        return pushTags;
    }

    public void setPushTags(String pushTags) {
        this.pushTags = pushTags;
    }
    public String getAccessToken() {
        return accessToken;
    }

    /**
     * No null check, so passing null drops the stored token and later reads return null.
     */
    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
    }

    public String getCardCode() {
        return cardCode;
    }

    public void setCardCode(String cardCode) {
        this.cardCode = cardCode;
    }

    public String getChiefId() {
        return chiefId;
    }

    public void setChiefId(String chiefId) {
        this.chiefId = chiefId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public double getExpectProfitCurrentday() {
        return expectProfitCurrentday;
    }

    public void setExpectProfitCurrentday(double expectProfitCurrentday) {
        this.expectProfitCurrentday = expectProfitCurrentday;
    }

    public double getExpectProfitCurrentmonth() {
        return expectProfitCurrentmonth;
    }

    public void setExpectProfitCurrentmonth(double expectProfitCurrentmonth) {
        this.expectProfitCurrentmonth = expectProfitCurrentmonth;
    }

    public double getExpectProfitHistory() {
        return expectProfitHistory;
    }

    public void setExpectProfitHistory(double expectProfitHistory) {
        this.expectProfitHistory = expectProfitHistory;
    }

    public double getExpectProfitLastmonth() {
        return expectProfitLastmonth;
    }

    public void setExpectProfitLastmonth(double expectProfitLastmonth) {
        this.expectProfitLastmonth = expectProfitLastmonth;
    }

    public double getFirstCardNum() {
        return firstCardNum;
    }

    public void setFirstCardNum(double firstCardNum) {
        this.firstCardNum = firstCardNum;
    }

    public String getFounderId() {
        return founderId;
    }

    public void setFounderId(String founderId) {
        this.founderId = founderId;
    }

    public String getInviterCode() {
        return inviterCode;
    }

    public void setInviterCode(String inviterCode) {
        this.inviterCode = inviterCode;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getManagerId() {
        return managerId;
    }

    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public String getSupremeLevel() {
        return supremeLevel;
    }

    public void setSupremeLevel(String supremeLevel) {
        this.supremeLevel = supremeLevel;
    }

    public String getTbNickName() {
        return tbNickName;
    }

    public void setTbNickName(String tbNickName) {
        this.tbNickName = tbNickName;
    }

    public String getTbUserId() {
        return tbUserId;
    }

    public void setTbUserId(String tbUserId) {
        this.tbUserId = tbUserId;
    }

    public double getUserAwardBalance() {
        return userAwardBalance;
    }

    public void setUserAwardBalance(double userAwardBalance) {
        this.userAwardBalance = userAwardBalance;
    }

    public double getUserBonus() {
        return userBonus;
    }

    public void setUserBonus(double userBonus) {
        this.userBonus = userBonus;
    }

    public String getUserHeadimgurl() {
        return userHeadimgurl;
    }

    public void setUserHeadimgurl(String userHeadimgurl) {
        this.userHeadimgurl = userHeadimgurl;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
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

    public String getUserWxaccount() {
        return userWxaccount;
    }

    public void setUserWxaccount(String userWxaccount) {
        this.userWxaccount = userWxaccount;
    }

    public String getWxAccount() {
        return wxAccount;
    }

    public void setWxAccount(String wxAccount) {
        this.wxAccount = wxAccount;
    }

    public String getWxCity() {
        return wxCity;
    }

    public void setWxCity(String wxCity) {
        this.wxCity = wxCity;
    }

    public String getWxHeadimgurl() {
        return wxHeadimgurl;
    }

    public void setWxHeadimgurl(String wxHeadimgurl) {
        this.wxHeadimgurl = wxHeadimgurl;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getWxOpenid() {
        return wxOpenid;
    }

    public void setWxOpenid(String wxOpenid) {
        this.wxOpenid = wxOpenid;
    }

    public String getWxProvince() {
        return wxProvince;
    }

    public void setWxProvince(String wxProvince) {
        this.wxProvince = wxProvince;
    }

    public double getWxSex() {
        return wxSex;
    }

    public void setWxSex(double wxSex) {
        this.wxSex = wxSex;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }
}
