/*
 * Holds one goods item's data as plain mutable fields, with a getter and setter for each field,
 * and implements SearchGoodsInterface so the item can be passed wherever that type is expected.
 * Nothing is computed or checked: each setter stores its argument unchanged and the matching
 * getter returns it. Amounts, times, flags and lists therefore keep whatever form and unit the
 * caller supplied. Any field that was never set keeps the Java default of 0, 0.0, false or null.
 * No call order is required, because no member reads any other.
 */
package com.dorvevex.module_home.bean;

import com.dorvevex.communal.event.SearchGoodsInterface;

import java.util.List;

/**
 * Has only the implicit no-argument constructor, so each instance starts with every field at its
 * default and is filled in through the setters one by one.
 */
public class PddGoodsBean implements SearchGoodsInterface {

    private int activityType;          // 活动类型
    /**
     * The list is stored and returned as the same reference, so a caller that changes the list it
     * passed in, or the one it got back, changes this object's tags too.
     */
    private List<Integer> activityTags;  // 活动标记数组
    private int categoryId; // 使用分类id
    private String categoryName; // 使用分类名称
    /**
     * Like every String field here, this is null rather than empty until its setter runs, so check
     * for null before calling string methods on it.
     */
    private String cltCpnBatchSn;  // 收藏券编号
    /**
     * Coupon amounts, thresholds and quantities are plain ints with no range check, so negative or
     * zero values pass through unchanged.
     */
    private int cltCpnDiscount; // 收藏券优惠
    /**
     * Start and end times are separate ints, and no setter checks that the start is not after the
     * end. Compare both yourself before treating a coupon as valid.
     */
    private int cltCpnEndTime; // 收藏券结束时间
    private int cltCpnMinAmt; // 收藏券门槛
    private int cltCpnQuantity; // 收藏券总量
    private int cltCpnRemainQuantity; // 收藏券剩余数量
    private int cltCpnStartTime; // 收藏券起始时间
    private List<Integer> catIds;  // 类目id列表
    /**
     * Under the fen unit given in the field comment, a value of 300 means 3.00 yuan. No accessor
     * converts it, so display code must divide by 100 itself.
     */
    private int couponDiscount; // 支付券优惠金额-分
    private int couponEndTime; // 支付券结束时间
    /**
     * This threshold is stored independently of the discount, and nothing here checks that the
     * discount is smaller than the threshold.
     */
    private int couponMinOrderAmount; // 购满该金额才可使用优惠券
    private int couponRemainQuantity;  // 剩余支付券的领取数量
    private int couponStartTime; // 支付券的开始时间
    private int couponTotalQuantity; // 支付券总量
    private int createAt; // 创建时间
    private String descTxt;  // 综合描述
    private String goodsDesc; // 商品描述
    private int goodsEvalCount; // 商品评价数量
    /**
     * This is the only long among the id fields, so goods ids beyond the int range fit here.
     * categoryId, optId, mallCouponId and zsDuoId are all limited to int.
     */
    private long goodsId; // 商品ID
    private String goodsImageUrl; // 商品主图
    private String goodsName; // 商品标题
    private String goodsThumbnailUrl; // 商品缩略图
    private List<String> goodsGalleryUrls;  // 商品轮播图列表
    /**
     * hasCoupon and the coupon amount fields are set separately, so nothing keeps this flag
     * consistent with a zero or non-zero couponDiscount.
     */
    private boolean hasCoupon; // 是否为拼多多优惠券 true 有优惠券
    private boolean hasMallCoupon; // 是否为商家券 true 有
    private String lgstTxt; // 物流描述
    /**
     * The percentage and the maximum amount below are kept apart. Capping a percentage discount at
     * mallCouponMaxDiscountAmount, if wanted, is left to callers.
     */
    private int mallCouponDiscountPct; // 商家券优惠比例
    private int mallCouponEndTime; // 商家券结束时间
    private int mallCouponId; // 商家券ID
    private int mallCouponMaxDiscountAmount; // 商家券最大优惠金额
    private int mallCouponMinOrderAmount; // 商家券最小订单金额
    private int mallCouponRemainQuantity; // 商家券剩余数量
    private int mallCouponStartTime; // 商家券开始时间
    private int mallCouponTotalQuantity; // 商家券总量
    private int mallCps; // 商家服务分平均分
    private String mallName; // 店铺名称
    private int merchantType; // 店铺类型
    /**
     * Both prices use the same fen unit as the coupon amounts, so they can be compared or
     * subtracted directly. For example, 1990 minus a couponDiscount of 300 gives 1690 fen, which
     * is 16.90 yuan. That arithmetic happens outside this class.
     */
    private int minGroupPrice; // 最小拼团价格 单位 分
    private int minNormalPrice; // 最小单购价格 单位 分
    private boolean onlySceneAuth; // 商品详情页的跳转方式
    private int optId; // 商品标签id
    /**
     * optIds and the single optId are set independently, and nothing requires optId to appear in
     * this list.
     */
    private List<Integer> optIds;  // 商品标签id列表
    private String optName; // 商品标签名
    private int planType; // 是否官方活动
    /**
     * By its comment this is per mille, so 50 stands for 50/1000, which is 5 percent. No accessor
     * scales the value.
     */
    private int promotionRate; // 佣金比率千分比
    private String salesTip; // 成团数量
    private String searchId; // 搜索ID
    private String servTxt; // 服务描述
    private int zsDuoId; // 招商多多进宝活动ID
    private List<Integer> serviceTags; // 服务标签
    /**
     * The three double fields have a different type from the int fen amounts. No method here
     * converts between them, so callers must know which unit each setter was given.
     */
    private double nextRealMoney; // 实际赚取的钱
    private double tkRealMoney; // 现实赚取的钱
    /**
     * Has no field comment and is not derived from the price or coupon fields. It holds only the
     * value last passed to setGoodsEndPrice, or 0.0 if that setter was never called.
     */
    private double goodsEndPrice;

    /**
     * Returns the stored value as it is. Nothing recomputes it from the coupon or commission
     * fields.
     */
    public double getTkRealMoney() {
        return tkRealMoney;
    }

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    public double getGoodsEndPrice() {
        return goodsEndPrice;
    }

    public void setGoodsEndPrice(double goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public double getNextRealMoney() {
        return nextRealMoney;
    }

    public void setNextRealMoney(double nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }

    public int getActivityType() {
        return activityType;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCltCpnBatchSn() {
        return cltCpnBatchSn;
    }

    public void setCltCpnBatchSn(String cltCpnBatchSn) {
        this.cltCpnBatchSn = cltCpnBatchSn;
    }

    public int getCltCpnDiscount() {
        return cltCpnDiscount;
    }

    public void setCltCpnDiscount(int cltCpnDiscount) {
        this.cltCpnDiscount = cltCpnDiscount;
    }

    public int getCltCpnEndTime() {
        return cltCpnEndTime;
    }

    public void setCltCpnEndTime(int cltCpnEndTime) {
        this.cltCpnEndTime = cltCpnEndTime;
    }

    public int getCltCpnMinAmt() {
        return cltCpnMinAmt;
    }

    public void setCltCpnMinAmt(int cltCpnMinAmt) {
        this.cltCpnMinAmt = cltCpnMinAmt;
    }

    public int getCltCpnQuantity() {
        return cltCpnQuantity;
    }

    public void setCltCpnQuantity(int cltCpnQuantity) {
        this.cltCpnQuantity = cltCpnQuantity;
    }

    public int getCltCpnRemainQuantity() {
        return cltCpnRemainQuantity;
    }

    public void setCltCpnRemainQuantity(int cltCpnRemainQuantity) {
        this.cltCpnRemainQuantity = cltCpnRemainQuantity;
    }

    public int getCltCpnStartTime() {
        return cltCpnStartTime;
    }

    public void setCltCpnStartTime(int cltCpnStartTime) {
        this.cltCpnStartTime = cltCpnStartTime;
    }

    public int getCouponDiscount() {
        return couponDiscount;
    }

    public void setCouponDiscount(int couponDiscount) {
        this.couponDiscount = couponDiscount;
    }

    public int getCouponEndTime() {
        return couponEndTime;
    }

    public void setCouponEndTime(int couponEndTime) {
        this.couponEndTime = couponEndTime;
    }

    public int getCouponMinOrderAmount() {
        return couponMinOrderAmount;
    }

    public void setCouponMinOrderAmount(int couponMinOrderAmount) {
        this.couponMinOrderAmount = couponMinOrderAmount;
    }

    public int getCouponRemainQuantity() {
        return couponRemainQuantity;
    }

    public void setCouponRemainQuantity(int couponRemainQuantity) {
        this.couponRemainQuantity = couponRemainQuantity;
    }

    public int getCouponStartTime() {
        return couponStartTime;
    }

    public void setCouponStartTime(int couponStartTime) {
        this.couponStartTime = couponStartTime;
    }

    public int getCouponTotalQuantity() {
        return couponTotalQuantity;
    }

    public void setCouponTotalQuantity(int couponTotalQuantity) {
        this.couponTotalQuantity = couponTotalQuantity;
    }

    public int getCreateAt() {
        return createAt;
    }

    public void setCreateAt(int createAt) {
        this.createAt = createAt;
    }

    public String getDescTxt() {
        return descTxt;
    }

    public void setDescTxt(String descTxt) {
        this.descTxt = descTxt;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public int getGoodsEvalCount() {
        return goodsEvalCount;
    }

    public void setGoodsEvalCount(int goodsEvalCount) {
        this.goodsEvalCount = goodsEvalCount;
    }

    /**
     * Returns the long id unchanged. Code that narrows it to int can lose digits for ids above the
     * int range.
     */
    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImageUrl() {
        return goodsImageUrl;
    }

    public void setGoodsImageUrl(String goodsImageUrl) {
        this.goodsImageUrl = goodsImageUrl;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsThumbnailUrl() {
        return goodsThumbnailUrl;
    }

    public void setGoodsThumbnailUrl(String goodsThumbnailUrl) {
        this.goodsThumbnailUrl = goodsThumbnailUrl;
    }

    /**
     * The getter follows the boolean is-prefix naming rule, so under JavaBean naming the property
     * reads as hasCoupon and matches the field.
     */
    public boolean isHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(boolean hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    /**
     * Independent of isHasCoupon: both flags, one flag or neither can be true at the same time.
     */
    public boolean isHasMallCoupon() {
        return hasMallCoupon;
    }

    public void setHasMallCoupon(boolean hasMallCoupon) {
        this.hasMallCoupon = hasMallCoupon;
    }

    public String getLgstTxt() {
        return lgstTxt;
    }

    public void setLgstTxt(String lgstTxt) {
        this.lgstTxt = lgstTxt;
    }

    public int getMallCouponDiscountPct() {
        return mallCouponDiscountPct;
    }

    public void setMallCouponDiscountPct(int mallCouponDiscountPct) {
        this.mallCouponDiscountPct = mallCouponDiscountPct;
    }

    public int getMallCouponEndTime() {
        return mallCouponEndTime;
    }

    public void setMallCouponEndTime(int mallCouponEndTime) {
        this.mallCouponEndTime = mallCouponEndTime;
    }

    public int getMallCouponId() {
        return mallCouponId;
    }

    public void setMallCouponId(int mallCouponId) {
        this.mallCouponId = mallCouponId;
    }

    public int getMallCouponMaxDiscountAmount() {
        return mallCouponMaxDiscountAmount;
    }

    public void setMallCouponMaxDiscountAmount(int mallCouponMaxDiscountAmount) {
        this.mallCouponMaxDiscountAmount = mallCouponMaxDiscountAmount;
    }

    public int getMallCouponMinOrderAmount() {
        return mallCouponMinOrderAmount;
    }

    public void setMallCouponMinOrderAmount(int mallCouponMinOrderAmount) {
        this.mallCouponMinOrderAmount = mallCouponMinOrderAmount;
    }

    public int getMallCouponRemainQuantity() {
        return mallCouponRemainQuantity;
    }

    public void setMallCouponRemainQuantity(int mallCouponRemainQuantity) {
        this.mallCouponRemainQuantity = mallCouponRemainQuantity;
    }

    public int getMallCouponStartTime() {
        return mallCouponStartTime;
    }

    public void setMallCouponStartTime(int mallCouponStartTime) {
        this.mallCouponStartTime = mallCouponStartTime;
    }

    public int getMallCouponTotalQuantity() {
        return mallCouponTotalQuantity;
    }

    public void setMallCouponTotalQuantity(int mallCouponTotalQuantity) {
        this.mallCouponTotalQuantity = mallCouponTotalQuantity;
    }

    public int getMallCps() {
        return mallCps;
    }

    public void setMallCps(int mallCps) {
        this.mallCps = mallCps;
    }

    public String getMallName() {
        return mallName;
    }

    public void setMallName(String mallName) {
        this.mallName = mallName;
    }

    public int getMerchantType() {
        return merchantType;
    }

    public void setMerchantType(int merchantType) {
        this.merchantType = merchantType;
    }

    public int getMinGroupPrice() {
        return minGroupPrice;
    }

    public void setMinGroupPrice(int minGroupPrice) {
        this.minGroupPrice = minGroupPrice;
    }

    /**
     * Returns the single-purchase minimum as stored. It is not compared with minGroupPrice, so
     * either one may be the larger.
     */
    public int getMinNormalPrice() {
        return minNormalPrice;
    }

    public void setMinNormalPrice(int minNormalPrice) {
        this.minNormalPrice = minNormalPrice;
    }

    public boolean isOnlySceneAuth() {
        return onlySceneAuth;
    }

    public void setOnlySceneAuth(boolean onlySceneAuth) {
        this.onlySceneAuth = onlySceneAuth;
    }

    public int getOptId() {
        return optId;
    }

    public void setOptId(int optId) {
        this.optId = optId;
    }

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public int getPlanType() {
        return planType;
    }

    public void setPlanType(int planType) {
        this.planType = planType;
    }

    public int getPromotionRate() {
        return promotionRate;
    }

    public void setPromotionRate(int promotionRate) {
        this.promotionRate = promotionRate;
    }

    public String getSalesTip() {
        return salesTip;
    }

    public void setSalesTip(String salesTip) {
        this.salesTip = salesTip;
    }

    public String getSearchId() {
        return searchId;
    }

    public void setSearchId(String searchId) {
        this.searchId = searchId;
    }

    public String getServTxt() {
        return servTxt;
    }

    public void setServTxt(String servTxt) {
        this.servTxt = servTxt;
    }

    public int getZsDuoId() {
        return zsDuoId;
    }

    public void setZsDuoId(int zsDuoId) {
        this.zsDuoId = zsDuoId;
    }

    /**
     * List getters hand out the internal reference, not a copy, and return null if the setter was
     * never called. Check for null before iterating.
     */
    public List<Integer> getActivityTags() {
        return activityTags;
    }

    /**
     * Stores the given reference directly, null included, with no copy. Later changes the caller
     * makes to that list show through this object.
     */
    public void setActivityTags(List<Integer> activityTags) {
        this.activityTags = activityTags;
    }

    public List<Integer> getCatIds() {
        return catIds;
    }

    public void setCatIds(List<Integer> catIds) {
        this.catIds = catIds;
    }

    /**
     * The gallery order is whatever order the caller's list had. Nothing here sorts the list or
     * removes duplicate URLs.
     */
    public List<String> getGoodsGalleryUrls() {
        return goodsGalleryUrls;
    }

    public void setGoodsGalleryUrls(List<String> goodsGalleryUrls) {
        this.goodsGalleryUrls = goodsGalleryUrls;
    }

    public List<Integer> getOptIds() {
        return optIds;
    }

    public void setOptIds(List<Integer> optIds) {
        this.optIds = optIds;
    }

    /**
     * Returns the same list object set by setServiceTags, or null if that setter was never called.
     */
    public List<Integer> getServiceTags() {
        return serviceTags;
    }

    public void setServiceTags(List<Integer> serviceTags) {
        this.serviceTags = serviceTags;
    }
}
