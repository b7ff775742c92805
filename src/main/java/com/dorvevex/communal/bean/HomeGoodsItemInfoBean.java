/*
 * Carries one product record: titles, prices, sales counts, coupon terms, seller and store
 * details, short-video stats and activity timing. It is a mutable bean with one getter and setter
 * per field and no other logic, so any rule about the values lies with whoever fills or reads it.
 * Primitive fields read 0 when unset, while the boxed Float scores read null, so callers must
 * treat the two kinds differently.
 */
package com.dorvevex.communal.bean;

import java.util.List;

/**
 * 全网搜商品信息
 */

public class HomeGoodsItemInfoBean {
    /**
     * Kept as a String, unlike the coupon and activity times further down, which are long values.
     * Comparing the two kinds needs a conversion first.
     */
    private String createdTime;//创建时间
    private String goodsShortTitle;//商品标题
    /**
     * A String, not a boolean, and its accepted values are not checked here.
     */
    private String type;//是否有优惠券
    private String goodsPic;//商品图片
    /**
     * Prices are double, so arithmetic on them can pick up binary rounding error. For example, 0.1
     * + 0.2 gives 0.30000000000000004, so round before showing a computed price.
     */
    private double goodsPrice;//亲亲价
    private int goodsSaleTwo;//节日销量
    private String goodsTitle;//商品标题
    private String goodsDesc;//商品描述
    private String videoUrl;//视频链接
    private int goodsSaleMonth;//月销量
    private String dyVideoUrl;// 视频 url 链接
    private String dyVideoTitle;// 视频标题
    private String dyVideoImage;// 视频封面图片地址
    private int dyVideoLikeCount;// 喜欢数
    private int dyVideoShareCount;// 分享数
    private String dyId;// 达人id
    private double goodsEndPrice;//原价
    /**
     * Two ids sit side by side: this int and the String itemId below. Neither is derived from the
     * other, and setting one leaves the other unchanged.
     */
    private int goodsId;//商品id
    private String itemId;//商品id
    private String guideArticle;//淘口令口令
    private String shopUrl;//抖客卡券链接
    private String couponUrl;// 优惠券链接
    private double tkRate;//淘客比例
    private String couponExplain;//优惠券说明
    /**
     * The coupon start and end times are raw long values. This class fixes no unit or time zone,
     * and an unset time reads 0.
     */
    private long couponEndTime;//优惠券结束时间
    private long couponStartTime;//优惠券开始时间
    private String discount;//优惠折扣
    private String category;//商品品类
    private int isBrand;// 是否为品牌团
    private int goodsSaleDay;//日销量
    /**
     * Stored as an int, while its getter returns a double.
     */
    private int couponMoney;//优惠券满X元
    private int couponNum;//优惠券初始数量
    /**
     * couponNum and couponSurplus are set independently. Nothing here keeps the remaining count at
     * or below the initial count.
     */
    private int couponSurplus;//优惠券剩余数量
    private String sellerId;//卖家Id
    private String sellerName;//卖家名称
    private String materialHtml;
    /**
     * The list is stored and returned by reference, not copied. Edits made through getSmallImages
     * change this bean, and the field is null until set.
     */
    private List<String> smallImages;
    private String activityType;
    private String shopImgUrl;//店铺图片
    /**
     * The scores are boxed Float, so an absent score stays null. Unboxing a null score, as happens
     * when comparing it with a float, throws NullPointerException.
     */
    private Float wlScore;//物流评分
    private Float sellerServerScore;//服务评分
    private Float itemDecScore;//宝贝符合评分
    private String storeName;//店铺
    private String storeType;//店铺类型
    private double tkRealMoney;//T宝价
    /**
     * Boxed like the scores above, so it can be null even though tkRealMoney beside it is a
     * primitive double that reads 0.0 when unset.
     */
    private Float nextRealMoney;//上涨s系数

    public String getMaterialHtml() {
        return materialHtml;
    }

    public void setMaterialHtml(String materialHtml) {
        this.materialHtml = materialHtml;
    }

    public Float getNextRealMoney() {
        return nextRealMoney;
    }

    public void setNextRealMoney(Float nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }

    public String getShopImgUrl() {
        return shopImgUrl;
    }

    public void setShopImgUrl(String shopImgUrl) {
        this.shopImgUrl = shopImgUrl;
    }

    public Float getItemDecScore() {
        return itemDecScore;
    }

    public void setItemDecScore(Float itemDecScore) {
        this.itemDecScore = itemDecScore;
    }

    public Float getSellerServerScore() {
        return sellerServerScore;
    }

    public void setSellerServerScore(Float sellerServerScore) {
        this.sellerServerScore = sellerServerScore;
    }

    public Float getWlScore() {
        return wlScore;
    }

    public void setWlScore(Float wlScore) {
        this.wlScore = wlScore;
    }

    /**
     * These fields sit between accessors. Java allows fields anywhere in a class body, and since
     * none of them has an initializer, where they sit does not change how an instance starts.
     */
    private int isCouponGoods;// 商品是否为优惠券商品(0:非优惠券 大于 0:优惠券商品)
    /**
     * Like isBrand, this flag is an int, so readers test its number rather than expect true or
     * false.
     */
    private int isLive;// 商品是否正在直播
    private String activityId;// 活动id
    /**
     * startTime and endTime are set independently. Nothing here checks that the start comes before
     * the end.
     */
    private long startTime;// 活动开始时间
    private long endTime;// 活动结束时间
    private int sort;// 自定义排序
    public String getShopUrl() {
        return shopUrl;
    }

    public void setShopUrl(String shopUrl) {
        this.shopUrl = shopUrl;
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


    public List<String> getSmallImages() {
        return smallImages;
    }

    public void setSmallImages(List<String> smallImages) {
        // The caller's list becomes the stored list itself, so later changes the caller makes to
        // it appear here too.
        this.smallImages = smallImages;
    }

    public int getCouponNum() {
        return couponNum;
    }

    public void setCouponNum(int couponNum) {
        this.couponNum = couponNum;
    }

    public double getTkRealMoney() {
        return tkRealMoney;
    }

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    public String getCouponExplain() {
        return couponExplain;
    }

    public void setCouponExplain(String couponExplain) {
        this.couponExplain = couponExplain;
    }
    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getSellerName() {
        return sellerName;
    }

    public void setSellerName(String sellerName) {
        this.sellerName = sellerName;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public double getTkRate() {
        return tkRate;
    }

    public void setTkRate(double tkRate) {
        this.tkRate = tkRate;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getGoodsSaleMonth() {
        return goodsSaleMonth;
    }

    public void setGoodsSaleMonth(int goodsSaleMonth) {
        this.goodsSaleMonth = goodsSaleMonth;
    }

    public String getActivityId() {
        return activityId;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public double getGoodsEndPrice() {
        return goodsEndPrice;
    }

    public void setGoodsEndPrice(double goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public String getDyVideoTitle() {
        return dyVideoTitle;
    }

    public void setDyVideoTitle(String dyVideoTitle) {
        this.dyVideoTitle = dyVideoTitle;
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

    public double getTkMoney() {
        return tkMoney;
    }

    public void setTkMoney(double tkMoney) {
        this.tkMoney = tkMoney;
    }

    /**
     * Declared after its own accessors, which Java permits. Like the other primitive fields, it
     * reads 0.0 until set.
     */
    private double tkMoney;

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public long getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(long couponStartTime) {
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

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getGoodsSaleTwo() {
        return goodsSaleTwo;
    }

    public void setGoodsSaleTwo(int goodsSaleTwo) {
        this.goodsSaleTwo = goodsSaleTwo;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public int getCouponSurplus() {
        return couponSurplus;
    }

    public void setCouponSurplus(int couponSurplus) {
        this.couponSurplus = couponSurplus;
    }

    public String getDyVideoUrl() {
        return dyVideoUrl;
    }

    public void setDyVideoUrl(String dyVideoUrl) {
        this.dyVideoUrl = dyVideoUrl;
    }

    public int getIsCouponGoods() {
        return isCouponGoods;
    }

    public void setIsCouponGoods(int isCouponGoods) {
        this.isCouponGoods = isCouponGoods;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDyVideoShareCount() {
        return dyVideoShareCount;
    }

    public void setDyVideoShareCount(int dyVideoShareCount) {
        this.dyVideoShareCount = dyVideoShareCount;
    }

    public long getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(long couponEndTime) {
        this.couponEndTime = couponEndTime;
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

    /**
     * Returns the int field widened to double, so a stored 20 reads back as 20.0. The setter below
     * still takes an int, so a fractional amount cannot be stored.
     */
    public double getCouponMoney() {
        return couponMoney;
    }

    /**
     * Accepts only int, unlike the double-typed price setters, so a caller holding a double must
     * convert it first; a cast such as (int) 9.9 drops the fraction and stores 9.
     */
    public void setCouponMoney(int couponMoney) {
        this.couponMoney = couponMoney;
    }

    public double getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(double goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public int getDyVideoLikeCount() {
        return dyVideoLikeCount;
    }

    public void setDyVideoLikeCount(int dyVideoLikeCount) {
        this.dyVideoLikeCount = dyVideoLikeCount;
    }

    public String getGoodsTitle() {
        return goodsTitle;
    }

    public void setGoodsTitle(String goodsTitle) {
        this.goodsTitle = goodsTitle;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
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

    public String getDyId() {
        return dyId;
    }

    public void setDyId(String dyId) {
        this.dyId = dyId;
    }

    public int getIsBrand() {
        return isBrand;
    }

    public void setIsBrand(int isBrand) {
        this.isBrand = isBrand;
    }

}
