/*
 * Holds one user's account, binding, payout, WeChat profile and earnings figures as a mutable bean
 * with no logic of its own: every field is private and reached only through a getter and setter
 * that return or store the value unchanged. Nothing is validated or derived here, so keeping the
 * profit totals or the linked IDs consistent is left to whoever fills the object. Until set,
 * fields keep Java defaults: null for the strings, 0.0 for the doubles and 0 for notReadNum.
 */
package com.dorvevex.communal.bean;

/**
 * Declares no constructor, so the compiler's public no-argument constructor is the only one;
 * callers create an empty instance and fill it field by field through the setters.
 */
public class UserInfo {
    /**
     * Every identifier in this class, including chiefId, relationId, founderId, managerId and
     * inviterId, is a String, so compare them with equals rather than ==.
     */
    private String userId;//ID
    private String chiefId;//当前主账户ID
    private String relationId;//绑定信息ID
    private String userNickname;//用户昵称
    private String userHeadimgurl;//头像
    private String userPhone;//注册手机号
    /**
     * Held exactly as set; this class applies no hashing, masking or length rule to it.
     */
    private String userPassword;//注册密码
    private String inviterCode;//邀请人Code
    private String founderId;//创客ID
    private String managerId;//管理者ID
    private String cardCode;//提现身份证号
    private String alipayAccount;//提现支付宝账号
    private String alipayTrueName;//提现支付宝真实姓名
    private String wxAccount;//提现微信账号
    private String userWxaccount;//用户微信账号
    private String inviterId;//邀请人ID
    /**
     * Both timestamps are plain Strings, so their format is whatever the setter receives and no
     * parsing, ordering or time-zone handling happens here.
     */
    private String createdTime;//创建注册时间
    private String lastLoginTime;//上次登录时间
    private String wxUnionid;//微信用户unionid
    private String wxOpenid;//微信用户openid
    private String wxNickname;//微信名称
    private String wxHeadimgurl;//微信头像
    /**
     * Held as a double, so the codes in the trailing comment are read back as 1.0 and 2.0, and an
     * unset value reads 0.0, which matches neither code.
     */
    private double wxSex;//微信用户性别1为男性，2为女性
    private String wxProvince;//微信用户省
    private String wxCity;//微信用户市
    /**
     * Unlike wxSex, the level codes are text, so callers compare against the strings "1", "2" or
     * "3"; an unset level is null, not any of the codes.
     */
    private String supremeLevel;//当前登录账户身份1:普通成员 2:邀请人 3:核心成员
    /**
     * This and the profit figures down to expectProfitCurrentNoSettlement are binary doubles, so
     * sums carry rounding error, for example 0.1 + 0.2 gives 0.30000000000000004; round to the
     * needed decimal places before showing or comparing amounts.
     */
    private double userBonus;//未结算提成
    private double userAwardBalance;//奖励余额
    private double expectProfit;//预计收益
    private double expectProfitHistory;//历史预计收益
    private double expectProfitCurrentmonth;//当月预计收益
    private double expectProfitLastmonth;//上月预计收益
    private double expectProfitCurrentday;//当日预计收益
    private double expectProfitLastday;//昨日预计收益
    private double settlementTotalProfit;//累计结算收益
    private double expectProfitCurrentNoSettlement;//当月预计收益（未确认结算）
    /**
     * Plain int that starts at 0; the setter accepts any value, negatives included.
     */
    private int notReadNum;
    /**
     * One String rather than a collection; if it carries several tags, any separator is chosen by
     * the producer and nothing here splits it.
     */
    private String pushTags;

    /**
     * The accessors below are not in field order; each getter returns its field directly and each
     * setter overwrites it with no checks or side effects, so setting the same field twice keeps
     * only the last value.
     */
    public double getSettlementTotalProfit() {
        return settlementTotalProfit;
    }

    public void setSettlementTotalProfit(double settlementTotalProfit) {
        this.settlementTotalProfit = settlementTotalProfit;
    }

    public double getExpectProfitCurrentNoSettlement() {
        return expectProfitCurrentNoSettlement;
    }

    public void setExpectProfitCurrentNoSettlement(double expectProfitCurrentNoSettlement) {
        this.expectProfitCurrentNoSettlement = expectProfitCurrentNoSettlement;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public String getPushTags() {
        return pushTags;
    }

    public void setPushTags(String pushTags) {
        this.pushTags = pushTags;
    }

    public String getAlipayTrueName() {
        return alipayTrueName;
    }

    public void setAlipayTrueName(String alipayTrueName) {
        this.alipayTrueName = alipayTrueName;
    }

    public String getChiefId() {
        return chiefId;
    }

    /**
     * Replacing chiefId does not touch relationId or any other field; a caller changing the
     * current account must update each related field itself.
     */
    public void setChiefId(String chiefId) {
        this.chiefId = chiefId;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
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

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserHeadimgurl() {
        return userHeadimgurl;
    }

    public void setUserHeadimgurl(String userHeadimgurl) {
        this.userHeadimgurl = userHeadimgurl;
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

    public double getExpectProfitLastday() {
        return expectProfitLastday;
    }

    public void setExpectProfitLastday(double expectProfitLastday) {
        this.expectProfitLastday = expectProfitLastday;
    }

    public double getExpectProfitLastmonth() {
        return expectProfitLastmonth;
    }

    public void setExpectProfitLastmonth(double expectProfitLastmonth) {
        this.expectProfitLastmonth = expectProfitLastmonth;
    }

    public double getExpectProfitHistory() {
        return expectProfitHistory;
    }

    public void setExpectProfitHistory(double expectProfitHistory) {
        this.expectProfitHistory = expectProfitHistory;
    }

    public double getExpectProfit() {
        return expectProfit;
    }

    public void setExpectProfit(double expectProfit) {
        this.expectProfit = expectProfit;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserPassword() {
        return userPassword;
    }

    /**
     * Overwrites the stored password with the given value, null included, and keeps no earlier
     * value.
     */
    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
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

    /**
     * Accepts any double, so values other than the two documented codes are stored as given.
     */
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
