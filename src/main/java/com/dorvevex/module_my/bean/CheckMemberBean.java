/*
 * Serializable holder for one member's profile data plus two extra values that sit alongside it, a
 * checked flag and a falg number. The flag starts false and falg is set by the only constructor.
 * Every other field starts at its Java default and is read and written through plain getters and
 * setters with no checks or conversion.
 */
package com.dorvevex.module_my.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Being Serializable means every field value must itself be serializable when the object is
 * written; the two Object fields and tagList take whatever is assigned, so an unserializable value
 * fails only at that point.
 */
public class CheckMemberBean implements Serializable{
    /**
     * Not part of the profile data; it defaults to false and changes only through setChecked.
     */
    private boolean isChecked = false;// item check
    /**
     * The initializer 1 never survives, since the only constructor always overwrites falg with its
     * argument.
     */
    private int falg = 1;
    /**
     * The only constructor, so the class has no no-argument constructor and every new instance
     * needs a falg value.
     */
    public CheckMemberBean(int falg){
        this.falg = falg;
    }

    public boolean isChecked() {
        return isChecked;
    }
    /**
     * Writes the field directly; no other state is updated.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getFalg() {
        return falg;
    }

    /**
     * Accepts any int; no range is checked.
     */
    public void setFalg(int falg) {
        this.falg = falg;
    }

    /**
     * Declared after the methods; declaration order has no effect on how they start, all null or 0
     * until set.
     */
    private String managerId;
    private String relationId;
    private String userId;
    private String userHeadimgurl;
    private String userNickname;
    private int userAwardBalance;
    private String userPassword;
    private int wxSex;
    private String wxCity;
    /**
     * Typed Object, as is alipayTrueName below, so callers get no compile-time type and must cast
     * what they read.
     */
    private Object inviterCode;
    private String userPhone;
    private String wxProvince;
    /**
     * Times such as createdTime and lastLoginTime are kept as Strings without parsing.
     */
    private String createdTime;
    private String alipayAccount;
    private Object alipayTrueName;
    private String wxOpenid;
    private String pushTags;
    /**
     * expectProfitHistory and expectProfitCurrentday are ints, while the current-month and
     * last-month values are doubles, so only the latter two can hold fractions.
     */
    private int expectProfitHistory;
    /**
     * firstCardNum is an int and reads 0 when never set.
     */
    private int firstCardNum;
    private String remark;
    private String isCommissionLastmonth;
    /**
     * points is a String while userAwardBalance and userBonus are ints; nothing converts between
     * them.
     */
    private String points;
    private int expectProfitCurrentday;
    private String tbNickName;
    private String wxAccount;
    private String cardCode;
    private String wxNickname;
    private double expectProfitCurrentmonth;
    private String wxHeadimgurl;
    private String userWxaccount;
    private String supremeLevel;
    private String wxUnionid;
    private int userBonus;
    private double expectProfitLastmonth;
    private String lastLoginTime;
    private String chiefId;
    private String founderId;
    /**
     * The id fields, including chiefId, founderId and inviterId, are plain Strings with no link
     * between them checked here.
     */
    private String inviterId;
    private String tbUserId;


    public String getManagerId() {
        return managerId;
    }

    /**
     * Plain setters like this one store the value as given, null included, with no trimming or
     * validation.
     */
    public void setManagerId(String managerId) {
        this.managerId = managerId;
    }

    public String getRelationId() {
        return relationId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    /**
     * wxSex is an int and reads 0 when never set.
     */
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

    /**
     * Returns whatever was stored, of any type, or null.
     */
    public Object getInviterCode() {
        return inviterCode;
    }

    /**
     * Stores the given object as is; if it is not serializable, serializing this bean later fails.
     */
    public void setInviterCode(Object inviterCode) {
        this.inviterCode = inviterCode;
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

    public Object getAlipayTrueName() {
        return alipayTrueName;
    }

    public void setAlipayTrueName(Object alipayTrueName) {
        this.alipayTrueName = alipayTrueName;
    }

    public String getPushTags() {
        return pushTags;
    }

    public void setPushTags(String pushTags) {
        this.pushTags = pushTags;
    }

    public int getExpectProfitHistory() {
        return expectProfitHistory;
    }

    public void setExpectProfitHistory(int expectProfitHistory) {
        this.expectProfitHistory = expectProfitHistory;
    }

    public int getFirstCardNum() {
        return firstCardNum;
    }

    public void setFirstCardNum(int firstCardNum) {
        this.firstCardNum = firstCardNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIsCommissionLastmonth() {
        return isCommissionLastmonth;
    }

    public void setIsCommissionLastmonth(String isCommissionLastmonth) {
        this.isCommissionLastmonth = isCommissionLastmonth;
    }

    public String getPoints() {
        return points;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    public int getExpectProfitCurrentday() {
        return expectProfitCurrentday;
    }

    public void setExpectProfitCurrentday(int expectProfitCurrentday) {
        this.expectProfitCurrentday = expectProfitCurrentday;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns the double unchanged, including any fraction or rounding it carries.
     */
    public double getExpectProfitCurrentmonth() {
        return expectProfitCurrentmonth;
    }

    public void setExpectProfitCurrentmonth(double expectProfitCurrentmonth) {
        this.expectProfitCurrentmonth = expectProfitCurrentmonth;
    }

    public String getWxHeadimgurl() {
        return wxHeadimgurl;
    }

    public void setWxHeadimgurl(String wxHeadimgurl) {
        this.wxHeadimgurl = wxHeadimgurl;
    }

    public String getTbNickName() {
        return tbNickName;
    }

    public void setTbNickName(String tbNickName) {
        this.tbNickName = tbNickName;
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

    public String getWxNickname() {
        return wxNickname;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public String getWxCity() {
        return wxCity;
    }

    public void setWxCity(String wxCity) {
        this.wxCity = wxCity;
    }

    public String getSupremeLevel() {
        return supremeLevel;
    }

    public void setSupremeLevel(String supremeLevel) {
        this.supremeLevel = supremeLevel;
    }

    public int getUserAwardBalance() {
        return userAwardBalance;
    }

    public void setUserAwardBalance(int userAwardBalance) {
        this.userAwardBalance = userAwardBalance;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAlipayAccount() {
        return alipayAccount;
    }

    public void setAlipayAccount(String alipayAccount) {
        this.alipayAccount = alipayAccount;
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

    public int getUserBonus() {
        return userBonus;
    }

    public void setUserBonus(int userBonus) {
        this.userBonus = userBonus;
    }

    public String getInviterId() {
        return inviterId;
    }

    public void setInviterId(String inviterId) {
        this.inviterId = inviterId;
    }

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

    public String getUserHeadimgurl() {
        return userHeadimgurl;
    }

    public void setUserHeadimgurl(String userHeadimgurl) {
        this.userHeadimgurl = userHeadimgurl;
    }

    /**
     * Declared last and null until setTagList runs; the getter hands out this same list, so a
     * caller's changes to it affect the bean.
     */
    private List<String> tagList;

    public List<String> getTagList() {
        return tagList;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setTagList(List<String> tagList) {
        this.tagList = tagList;
    }

}
