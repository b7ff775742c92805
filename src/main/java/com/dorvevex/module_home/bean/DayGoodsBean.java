/*
 * Holds one record's goods, coupon, seller, video, push and message fields as a plain mutable bean
 * with no logic of its own. Each getter returns its field directly, and each setter stores its
 * argument as given without validation. Because it implements MessageInterface, the same object
 * can be passed wherever that marker type is expected. A field never set keeps the Java default:
 * null for the Strings, 0 for the ints and 0.0 for the two doubles.
 */
package com.dorvevex.module_home.bean;

public class DayGoodsBean implements MessageInterface {

    /**
     * Times come in two forms. createdTime and executeTime are Strings, while startTime, endTime,
     * couponStartTime and couponEndTime are ints, so code comparing them must convert one form to
     * the other.
     */
    private String createdTime;
    private String dyId;
    private String dyVideoImage;
    /**
     * The video like and share counts are Strings, so adding or ordering them needs parsing first.
     * The sales counts goodsSaleDay, goodsSaleMonth and goodsSaleTwo are ints.
     */
    private String dyVideoLikeCount;
    private String dyVideoShareCount;
    private String dyVideoTitle;
    private String dyVideoUrl;
    private String guideArticle;
    private String content;
    private String link;
    private String pushType;
    private String title;
    private String goodsShortTitle;
    private String category;
    private String goodsDesc;
    private String goodsPic;
    private String goodsTitle;
    /**
     * isLive, isBrand and isCouponGoods are flags held as int, not boolean. The setters accept any
     * int, and an unset flag reads as 0.
     */
    private int isLive;
    private String linkType;
    /**
     * pushId and goodsId are ints, while itemId, activityId, sellerId and dyId are Strings. An
     * identifier therefore cannot move between these two groups without conversion.
     */
    private int pushId;
    private String videoUrl;
    private String platform;
    private String activityId;
    private String couponUrl;
    private String executeTime;
    private String sellerId;
    private String sellerName;
    private String storeType;
    private String storeName;
    private int goodsId;
    private String timeType;
    private String couponExplain;
    private String itemId;
    private String activityType;
    /**
     * An unset sort reads as 0, the same value as a record given 0 on purpose. Ordering by this
     * field alone cannot tell the two apart.
     */
    private int sort;
    private int endTime;
    private int startTime;
    private int status;
    private int couponEndTime;
    private int couponStartTime;
    private int couponSurplus;
    private int couponNum;
    /**
     * couponMoney, goodsEndPrice and goodsPrice are ints and cannot hold a fraction.
     * CommonGoodsInfo keeps the same names as doubles, so a price of 19.9 copied here with a cast
     * is stored as 19.
     */
    private int couponMoney;
    private int goodsEndPrice;
    private int goodsPrice;
    private int goodsSaleDay;
    /**
     * goodsSaleMonth is an int here but a String in CommonGoodsInfo.
     */
    private int goodsSaleMonth;
    private int goodsSaleTwo;
    private int isBrand;
    private int isCouponGoods;
    /**
     * tkRate is an int, while tkMoney and tkRealMoney are doubles. This bean does not compute
     * either money value from the rate; each is stored exactly as set.
     */
    private int tkRate;
    private String type;
    private double tkMoney;
    private double tkRealMoney;
    /**
     * discount is a String rather than a number, so any arithmetic on it needs parsing first.
     */
    private String discount;
    private String onDb;
    private String messageType;
    /**
     * readStatus is the only numeric message field. messageType, targetIds and targetTags are
     * Strings, and targetIds and targetTags each hold one whole string, with no splitting done
     * here.
     */
    private int readStatus;
    private String targetIds;
    private String targetTags;


    /**
     * The accessors do not follow the order of the field declarations. Each pair touches only its
     * own field, so reordering them changes nothing.
     */
    public String getCouponExplain() {
        return couponExplain;
    }

    public void setCouponExplain(String couponExplain) {
        this.couponExplain = couponExplain;
    }

    public String getTimeType() {
        return timeType;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getOnDb() {
        return onDb;
    }

    public void setOnDb(String onDb) {
        this.onDb = onDb;
    }

    public int getTkRate() {
        return tkRate;
    }

    public void setTkRate(int tkRate) {
        this.tkRate = tkRate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getPushId() {
        return pushId;
    }

    public void setPushId(int pushId) {
        this.pushId = pushId;
    }

    public int getGoodsSaleMonth() {
        return goodsSaleMonth;
    }

    /**
     * Takes an int, so a sales count held as a String, as in CommonGoodsInfo, must be parsed
     * before it is passed in.
     */
    public void setGoodsSaleMonth(int goodsSaleMonth) {
        this.goodsSaleMonth = goodsSaleMonth;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public int getGoodsEndPrice() {
        return goodsEndPrice;
    }

    /**
     * Takes an int, so a caller holding a double price has to cast it and loses the fraction. For
     * example, 5.8 becomes 5.
     */
    public void setGoodsEndPrice(int goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public int getIsLive() {
        return isLive;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    /**
     * messageType is stored and returned as is. Nothing here restricts it to a set of known
     * values, and an unset type reads as null.
     */
    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(int couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public String getGuideArticle() {
        return guideArticle;
    }

    public void setGuideArticle(String guideArticle) {
        this.guideArticle = guideArticle;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public String getDyVideoUrl() {
        return dyVideoUrl;
    }

    public void setDyVideoUrl(String dyVideoUrl) {
        this.dyVideoUrl = dyVideoUrl;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getPushType() {
        return pushType;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getDyVideoImage() {
        return dyVideoImage;
    }

    public void setDyVideoImage(String dyVideoImage) {
        this.dyVideoImage = dyVideoImage;
    }

    public int getGoodsSaleDay() {
        return goodsSaleDay;
    }

    public void setGoodsSaleDay(int goodsSaleDay) {
        this.goodsSaleDay = goodsSaleDay;
    }

    public int getCouponMoney() {
        return couponMoney;
    }

    /**
     * Takes an int like the other coupon fields. couponNum and couponSurplus are separate ints,
     * and this bean keeps no relation between them.
     */
    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public int getGoodsPrice() {
        return goodsPrice;
    }

    /**
     * goodsPrice and goodsEndPrice are set independently, so nothing here stops the end price from
     * being higher than the price.
     */
    public void setGoodsPrice(int goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getTargetTags() {
        return targetTags;
    }

    public void setTargetTags(String targetTags) {
        this.targetTags = targetTags;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getDyVideoTitle() {
        return dyVideoTitle;
    }

    public void setDyVideoTitle(String dyVideoTitle) {
        this.dyVideoTitle = dyVideoTitle;
    }

    public double getTkMoney() {
        return tkMoney;
    }

    /**
     * Stores the double as given. This bean derives no other field from tkMoney, such as
     * tkRealMoney.
     */
    public void setTkMoney(double tkMoney) {
        this.tkMoney = tkMoney;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getGoodsPic() {
        return goodsPic;
    }

    public void setGoodsPic(String goodsPic) {
        this.goodsPic = goodsPic;
    }

    public String getGoodsShortTitle() {
        return goodsShortTitle;
    }

    public void setGoodsShortTitle(String goodsShortTitle) {
        this.goodsShortTitle = goodsShortTitle;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreType() {
        return storeType;
    }

    public void setStoreType(String storeType) {
        this.storeType = storeType;
    }

    public int getGoodsSaleTwo() {
        return goodsSaleTwo;
    }

    public void setGoodsSaleTwo(int goodsSaleTwo) {
        this.goodsSaleTwo = goodsSaleTwo;
    }

    public int getCouponSurplus() {
        return couponSurplus;
    }

    public void setCouponSurplus(int couponSurplus) {
        this.couponSurplus = couponSurplus;
    }

    public int getIsCouponGoods() {
        return isCouponGoods;
    }

    public void setIsCouponGoods(int isCouponGoods) {
        this.isCouponGoods = isCouponGoods;
    }

    public String getDyVideoShareCount() {
        return dyVideoShareCount;
    }

    public void setDyVideoShareCount(String dyVideoShareCount) {
        this.dyVideoShareCount = dyVideoShareCount;
    }

    public int getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(int couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public String getDyVideoLikeCount() {
        return dyVideoLikeCount;
    }

    public void setDyVideoLikeCount(String dyVideoLikeCount) {
        this.dyVideoLikeCount = dyVideoLikeCount;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public String getActivityType() {
        return activityType;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(String executeTime) {
        this.executeTime = executeTime;
    }

    public int getIsBrand() {
        return isBrand;
    }

    public void setIsBrand(int isBrand) {
        this.isBrand = isBrand;
    }

    public double getTkRealMoney() {
        return tkRealMoney;
    }

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    /**
     * Returns 0 for a record whose read status was never set.
     */
    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getTargetIds() {
        return targetIds;
    }

    /**
     * Stores the whole string unchanged. Any list of ids it encodes has to be parsed by the
     * caller.
     */
    public void setTargetIds(String targetIds) {
        this.targetIds = targetIds;
    }
}
