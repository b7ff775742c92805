/*
 * Plain holder for one card entry: display fields, begin and end dates, two counts, a nested
 * member object and a list of write-off records. Each is exposed through a getter and setter with
 * no checks or conversion.
 */
package com.dorvevex.module_my.bean;

import java.util.List;

/**
 * No constructor is declared, so the implicit no-argument one leaves every String, list and nested
 * field null and every int at 0.
 */
public class CardListBean{

    private String momentsUrl;
    /**
     * Kept as a String, unlike the int counts totalNum and restNum, so comparing it with them
     * needs parsing first.
     */
    private String cardWriteoffCount;
    private String memberName;
    private String dayAfter;
    private MemberInfoBean memberInfo;
    private int memberCount;
    private String qRcode;
    private String store_id;
    /**
     * backgroundColor is text while fontColor below is an int, so the two colors are stored in
     * different forms.
     */
    private String backgroundColor;
    private String cardName;
    private String endDate;
    /**
     * An int flag rather than a boolean, as is isInvalid; an unset value reads as 0.
     */
    private int isTransfer;
    private String cardLogo;
    private String backgroundImage;
    private String cardType;
    private String timePattern;
    private String description;
    private int isInvalid;
    /**
     * The card id is an int while store_id, user_id and dependenceId are Strings.
     */
    private int card_id;
    /**
     * Begin, end and created dates are plain Strings; nothing here parses or orders them, and
     * timePattern is likewise only stored.
     */
    private String beginDate;
    private String createdDate;
    private String dependenceId;
    private String user_id;
    /**
     * No relation between totalNum and restNum is enforced; either setter accepts any value,
     * negative included.
     */
    private int totalNum;
    private int restNum;
    private int fontColor;
    /**
     * Null until set; the getter returns this same list, so changes a caller makes to it show up
     * in the bean.
     */
    private List<CardWriteoffListBean> cardWriteoffList;

    public String getMomentsUrl() {
        return momentsUrl;
    }

    public void setMomentsUrl(String momentsUrl) {
        this.momentsUrl = momentsUrl;
    }

    public String getCardWriteoffCount() {
        return cardWriteoffCount;
    }

    public void setCardWriteoffCount(String cardWriteoffCount) {
        this.cardWriteoffCount = cardWriteoffCount;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getDayAfter() {
        return dayAfter;
    }

    public void setDayAfter(String dayAfter) {
        this.dayAfter = dayAfter;
    }

    public int getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(int memberCount) {
        this.memberCount = memberCount;
    }

    public List<CardWriteoffListBean> getCardWriteoffList() {
        return cardWriteoffList;
    }

    /**
     * Stores the given reference as is, with no copy, and accepts null.
     */
    public void setCardWriteoffList(List<CardWriteoffListBean> cardWriteoffList) {
        this.cardWriteoffList = cardWriteoffList;
    }

    /**
     * The accessor name keeps the field's lowercase q, getqRcode rather than getQRcode.
     */
    public String getqRcode() {
        return qRcode;
    }

    public void setqRcode(String qRcode) {
        this.qRcode = qRcode;
    }

    public String getStore_id() {
        return store_id;
    }

    public void setStore_id(String store_id) {
        this.store_id = store_id;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public int getIsTransfer() {
        return isTransfer;
    }

    public void setIsTransfer(int isTransfer) {
        this.isTransfer = isTransfer;
    }

    public String getCardLogo() {
        return cardLogo;
    }

    public void setCardLogo(String cardLogo) {
        this.cardLogo = cardLogo;
    }

    public String getBackgroundImage() {
        return backgroundImage;
    }

    public void setBackgroundImage(String backgroundImage) {
        this.backgroundImage = backgroundImage;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getTimePattern() {
        return timePattern;
    }

    public void setTimePattern(String timePattern) {
        this.timePattern = timePattern;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getIsInvalid() {
        return isInvalid;
    }

    public void setIsInvalid(int isInvalid) {
        this.isInvalid = isInvalid;
    }

    public int getCard_id() {
        return card_id;
    }

    public void setCard_id(int card_id) {
        this.card_id = card_id;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getDependenceId() {
        return dependenceId;
    }

    public void setDependenceId(String dependenceId) {
        this.dependenceId = dependenceId;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public int getRestNum() {
        return restNum;
    }

    public void setRestNum(int restNum) {
        this.restNum = restNum;
    }

    public int getFontColor() {
        return fontColor;
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
    }

    /**
     * Returns the stored nested object itself, or null when it was never set.
     */
    public MemberInfoBean getMemberInfo() {
        return memberInfo;
    }

    public void setMemberInfo(MemberInfoBean memberInfo) {
        this.memberInfo = memberInfo;
    }

}
