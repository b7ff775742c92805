/*
 * Flat data holder for one team member entry: String fields for ids, codes, names, times and
 * contact text, and int fields for profits, balances, the order count and wxSex. Each field is
 * private and exposed only through a getter and setter that store or return the value unchanged,
 * so no field is derived from another. Unset Strings read as null and unset ints read as 0. Many
 * fields share names with MemberInfoBean, but here the amount fields are int rather than double.
 */
package com.dorvevex.module_my.bean;

public class TeamListBean {

    /**
     * alipayAccount, cardCode and the other String fields accept any text or null; nothing trims
     * or validates them.
     */
    private String alipayAccount;//支付宝
    private String cardCode;//会员卡号
    private String chiefId;//总会ID
    private String createdTime;//时间
    /**
     * The profit fields are int, so only whole values fit and a value such as 12.5 must be
     * converted before it can be stored. The four are kept independently, and nothing sums them.
     */
    private int expectProfitCurrentday;//当天收益
    private int expectProfitCurrentmonth;//当月收益
    private int expectProfitHistory;//累计收益
    private int expectProfitLastmonth;//上月预估收益
    /**
     * firstCardNum is an int here, while MemberInfoBean holds a field of the same name as a
     * double. Copying between the two beans needs an explicit cast or rounding; for example, (int)
     * 12.9 yields 12.
     */
    private int firstCardNum;//充值总额
    private String founderId;
    /**
     * inviterCode and inviterId have no counterpart in MemberInfoBean; both are plain text with no
     * format check.
     */
    private String inviterCode;//邀请码
    private String inviterId;//邀请人id
    private String lastLoginTime;//上次登录时间
    private String managerId;//经理人ID
    private String relationId;//关系ID
    /**
     * orderNum is an int count, and it reads 0 both when it was never set and when the count
     * really is zero.
     */
    private int orderNum;//本月订单数
    private String supremeLevel;//等级
    private String tbNickName;//淘宝昵称
    private String tbUserId;//淘宝id
    /**
     * userAwardBalance and userBonus are int, so int range limits apply: adding past 2147483647
     * wraps around to a negative number.
     */
    private int userAwardBalance;//账户余额
    private int userBonus;//红包额度
    private String userHeadimgurl;//头像
    private String userId;//用户ID
    private String userNickname;//用户昵称
    private String userPassword;//密码
    private String userPhone;//手机号username
    private String userWxaccount;
    private String wxAccount;//微信号
    private String wxCity;//城市
    private String wxHeadimgurl;
    private String wxNickname;
    private String wxOpenid;
    private String wxProvince;
    /**
     * wxSex reads 0 when unset, and this class attaches no labels to its values.
     */
    private int wxSex;
    private String wxUnionid;

    /**
     * orderNum's accessors come first, ahead of the others, which run in alphabetical order; the
     * order of members has no effect on behaviour.
     */
    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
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

    /**
     * createdTime and lastLoginTime are returned as stored text; nothing here parses or compares
     * them.
     */
    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    /**
     * Returns the int as stored. Dividing it by another int truncates (7 / 2 gives 3), so an
     * average of profits needs a conversion to double first.
     */
    public int getExpectProfitCurrentday() {
        return expectProfitCurrentday;
    }

    public void setExpectProfitCurrentday(int expectProfitCurrentday) {
        this.expectProfitCurrentday = expectProfitCurrentday;
    }

    public int getExpectProfitCurrentmonth() {
        return expectProfitCurrentmonth;
    }

    public void setExpectProfitCurrentmonth(int expectProfitCurrentmonth) {
        this.expectProfitCurrentmonth = expectProfitCurrentmonth;
    }

    public int getExpectProfitHistory() {
        return expectProfitHistory;
    }

    public void setExpectProfitHistory(int expectProfitHistory) {
        this.expectProfitHistory = expectProfitHistory;
    }

    public int getExpectProfitLastmonth() {
        return expectProfitLastmonth;
    }

    public void setExpectProfitLastmonth(int expectProfitLastmonth) {
        this.expectProfitLastmonth = expectProfitLastmonth;
    }

    public int getFirstCardNum() {
        return firstCardNum;
    }

    public void setFirstCardNum(int firstCardNum) {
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

    /**
     * Returns the stored int unchanged; this class applies no unit or scale.
     */
    public int getUserAwardBalance() {
        return userAwardBalance;
    }

    public void setUserAwardBalance(int userAwardBalance) {
        this.userAwardBalance = userAwardBalance;
    }

    public int getUserBonus() {
        return userBonus;
    }

    public void setUserBonus(int userBonus) {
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

    public int getWxSex() {
        return wxSex;
    }

    public void setWxSex(int wxSex) {
        this.wxSex = wxSex;
    }

    public String getWxUnionid() {
        return wxUnionid;
    }

    /**
     * The last setter, which like every other one here replaces the field with its argument, null
     * included.
     */
    public void setWxUnionid(String wxUnionid) {
        this.wxUnionid = wxUnionid;
    }
}
