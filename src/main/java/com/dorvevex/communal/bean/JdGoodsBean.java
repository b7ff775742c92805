/*
 * Holds one goods record from a search result as a tree of plain mutable beans. The outer object
 * carries the item name, ids, price and rebate figures, promotion links and counters, and points
 * to nested beans for price history, commission, shop, coupons, category and images. Every
 * accessor only reads or writes its own field with no checks, so nulls and any numbers are kept as
 * given, and nested beans stay null until set. The image bean implements Parcelable itself,
 * writing its list and reading it back in the same order.
 */
package com.dorvevex.communal.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorvevex.communal.event.SearchGoodsInterface;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Description:京东商品实体
 */

public class JdGoodsBean implements SearchGoodsInterface {

    private String skuName;
    /**
     * Stays null until setPriceInfo is called; callers reading lowest or coupon prices must check
     * it first.
     */
    private PriceInfoBean priceInfo;
    /**
     * This money field and the next two are each written by a double setter and an int setter
     * overload.
     */
    private double tkRealMoney;//预估返利（￥）（预估佣金）
    private double goodsEndPrice;//劵后价格（含运费）（预估返利后￥）
    private double nextRealMoney;//升级返￥(只升级一级)
    /**
     * spuid and skuId are held as long, so ids past the int range keep their full value.
     */
    private long spuid;
    private CommissionInfoBean commissionInfo;
    /**
     * Held as an int, not a boolean; the values it takes come from whoever fills the bean.
     */
    private int isJdSale;
    private long skuId;
    private String brandCode;//品牌Code
    private String owner;//商品所属平台（g京东自营c为第三方商户）
    private String brandName;//品牌名称
    private ShopInfoBean shopInfo;
    private int comments;//商品评论数
    private CouponInfoBean couponInfo;//优惠券信息
    private int goodCommentsShare;//好评率
    private CategoryInfoBean categoryInfo;//分类所属类目
    private double inOrderComm30Days;//近30日纳入预估收入的数量
    private int inOrderCount30Days;//30天引单数量
    /**
     * Has a getter below but no setter, so no method of this class writes it.
     */
    private String materialHtml;
    private String materialUrl;//商品推广链接
    private String couponUrl;//优惠券推广链接
    private int isHot;
    /**
     * Points to the only nested bean here that implements Parcelable.
     */
    private ImageInfoBean imageInfo;

    public void setTkRealMoney(double tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    public void setGoodsEndPrice(double goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public void setNextRealMoney(double nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }

    public String getCouponUrl() {
        return couponUrl;
    }

    public void setCouponUrl(String couponUrl) {
        this.couponUrl = couponUrl;
    }

    public void setInOrderComm30Days(double inOrderComm30Days) {
        this.inOrderComm30Days = inOrderComm30Days;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public double getTkRealMoney() {
        return tkRealMoney;
    }

    /**
     * An int overload of the double setter above. Java picks it for an int argument and widens the
     * value, so setTkRealMoney(3) stores 3.0, while 3.5 resolves to the double version and is kept
     * whole.
     */
    public void setTkRealMoney(int tkRealMoney) {
        this.tkRealMoney = tkRealMoney;
    }

    public ImageInfoBean getImageInfo() {
        return imageInfo;
    }

    public void setImageInfo(ImageInfoBean imageInfo) {
        this.imageInfo = imageInfo;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public PriceInfoBean getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(PriceInfoBean priceInfo) {
        this.priceInfo = priceInfo;
    }

    public double getGoodsEndPrice() {
        return goodsEndPrice;
    }

    /**
     * Same widening overload as setTkRealMoney(int): setGoodsEndPrice(20) stores 20.0, and
     * fractional prices go through the double setter.
     */
    public void setGoodsEndPrice(int goodsEndPrice) {
        this.goodsEndPrice = goodsEndPrice;
    }

    public double getNextRealMoney() {
        return nextRealMoney;
    }

    /**
     * int overload. A call with 2 stores 2.0, and 2.5 needs the double setter above.
     */
    public void setNextRealMoney(int nextRealMoney) {
        this.nextRealMoney = nextRealMoney;
    }

    public long getSpuid() {
        return spuid;
    }

    public void setSpuid(long spuid) {
        this.spuid = spuid;
    }

    public CommissionInfoBean getCommissionInfo() {
        return commissionInfo;
    }

    public void setCommissionInfo(CommissionInfoBean commissionInfo) {
        this.commissionInfo = commissionInfo;
    }

    public int getIsJdSale() {
        return isJdSale;
    }

    public void setIsJdSale(int isJdSale) {
        this.isJdSale = isJdSale;
    }

    public long getSkuId() {
        return skuId;
    }

    public void setSkuId(long skuId) {
        this.skuId = skuId;
    }

    public String getBrandCode() {
        return brandCode;
    }

    public void setBrandCode(String brandCode) {
        this.brandCode = brandCode;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public ShopInfoBean getShopInfo() {
        return shopInfo;
    }

    public void setShopInfo(ShopInfoBean shopInfo) {
        this.shopInfo = shopInfo;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public CouponInfoBean getCouponInfo() {
        return couponInfo;
    }

    public void setCouponInfo(CouponInfoBean couponInfo) {
        this.couponInfo = couponInfo;
    }

    public int getGoodCommentsShare() {
        return goodCommentsShare;
    }

    public void setGoodCommentsShare(int goodCommentsShare) {
        this.goodCommentsShare = goodCommentsShare;
    }

    public CategoryInfoBean getCategoryInfo() {
        return categoryInfo;
    }

    public void setCategoryInfo(CategoryInfoBean categoryInfo) {
        this.categoryInfo = categoryInfo;
    }

    public double getInOrderComm30Days() {
        return inOrderComm30Days;
    }

    /**
     * int overload of the double setter above. The field is a double, so setInOrderComm30Days(7)
     * reads back as 7.0.
     */
    public void setInOrderComm30Days(int inOrderComm30Days) {
        this.inOrderComm30Days = inOrderComm30Days;
    }

    public int getInOrderCount30Days() {
        return inOrderCount30Days;
    }

    public void setInOrderCount30Days(int inOrderCount30Days) {
        this.inOrderCount30Days = inOrderCount30Days;
    }

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public String getMaterialHtml() {
        return materialHtml;
    }

    /**
     * Wraps the image list and implements Parcelable so it can be put in a Bundle or Intent.
     * writeToParcel and the Parcel constructor must handle the same fields in the same order, or
     * reading shifts onto the wrong bytes.
     */
    public static class ImageInfoBean implements Parcelable {

        private List<ImageListBean> imageList;

        public List<ImageListBean> getImageList() {
            return imageList;
        }

        public void setImageList(List<ImageListBean> imageList) {
            this.imageList = imageList;
        }

        @Override
        public int describeContents() {
            // Returns 0 because the bean holds no file descriptors.
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // writeList writes the size, then each element. ImageListBean is not Parcelable but is
            // Serializable, so each entry is written as a serialized object.
            dest.writeList(this.imageList);
        }

        public ImageInfoBean() {
        }

        /**
         * Reading starts from a fresh ArrayList that readList fills. The ImageListBean class
         * loader lets each entry be resolved back to its class, and a list written as null comes
         * back empty rather than null.
         */
        protected ImageInfoBean(Parcel in) {
            this.imageList = new ArrayList<ImageListBean>();
            in.readList(this.imageList, ImageListBean.class.getClassLoader());
        }

        /**
         * Android finds this static field by its name when rebuilding the bean from a Parcel.
         * newArray gives typed arrays for reading arrays of these beans.
         */
        public static final Parcelable.Creator<ImageInfoBean> CREATOR = new Parcelable.Creator<ImageInfoBean>() {
            @Override
            public ImageInfoBean createFromParcel(Parcel source) {
                return new ImageInfoBean(source);
            }

            @Override
            public ImageInfoBean[] newArray(int size) {
                return new ImageInfoBean[size];
            }
        };

        /**
         * Implements Serializable because the enclosing writeList can only store these
         * non-Parcelable entries in serialized form.
         */
        public static class ImageListBean implements Serializable {

            private String url;

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }

    /**
     * Each field is a double, but every setter takes an int. A value set through them is always
     * whole, so setPrice(59) reads back as 59.0.
     */
    public static class PriceInfoBean {

        private double lowestPrice;
        private double lowestCouponPrice;//历史最低券后价
        private double price;//京东价
        /**
         * Held as a double, though its setter only accepts an int.
         */
        private double lowestPriceType;

        public double getLowestPrice() {
            return lowestPrice;
        }

        public void setLowestPrice(int lowestPrice) {
            this.lowestPrice = lowestPrice;
        }

        public double getLowestCouponPrice() {
            return lowestCouponPrice;
        }

        public void setLowestCouponPrice(int lowestCouponPrice) {
            this.lowestCouponPrice = lowestCouponPrice;
        }

        public double getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public double getLowestPriceType() {
            return lowestPriceType;
        }

        public void setLowestPriceType(int lowestPriceType) {
            this.lowestPriceType = lowestPriceType;
        }
    }

    /**
     * The commission and share setters take int and widen, so setCommissionShare(20) gives 20.0.
     * couponCommission alone has a double setter and can keep fractions such as 1.5.
     */
    public static class CommissionInfoBean {

        private double commission;
        private double couponCommission;
        private double commissionShare;//佣金比例

        public double getCommissionShare() {
            return commissionShare;
        }

        public void setCommissionShare(int commissionShare) {
            this.commissionShare = commissionShare;
        }

        public double getCommission() {
            return commission;
        }

        public void setCommission(int commission) {
            this.commission = commission;
        }

        public double getCouponCommission() {
            return couponCommission;
        }

        public void setCouponCommission(double couponCommission) {
            this.couponCommission = couponCommission;
        }
    }

    /**
     * The shop id is held as an int, unlike the long ids on the outer goods bean.
     */
    public static class ShopInfoBean {

        private String shopName;
        private int shopId;

        public String getShopName() {
            return shopName;
        }

        public void setShopName(String shopName) {
            this.shopName = shopName;
        }

        public int getShopId() {
            return shopId;
        }

        public void setShopId(int shopId) {
            this.shopId = shopId;
        }
    }

    /**
     * The coupon list is null until set. Entries keep the order they were given in.
     */
    public static class CouponInfoBean {

        private List<CouponListBean> couponList;

        public List<CouponListBean> getCouponList() {
            return couponList;
        }

        public void setCouponList(List<CouponListBean> couponList) {
            this.couponList = couponList;
        }

        /**
         * One coupon. Four long times bound when it can be obtained and when it can be used, and
         * nothing here checks that a start comes before its end.
         */
        public static class CouponListBean {

            private int discount;
            private String link;
            private int quota;
            private int bindType;
            private int platformType;
            /**
             * The fields are named getStartTime and getEndTime, so their accessors carry a doubled
             * prefix such as getGetStartTime.
             */
            private long getStartTime;
            private long getEndTime;
            private long useStartTime;
            private long useEndTime;
            /**
             * Held as an int rather than a boolean, like the flag fields on the outer bean.
             */
            private int isBest;

            public long getUseEndTime() {
                return useEndTime;
            }

            public void setUseEndTime(long useEndTime) {
                this.useEndTime = useEndTime;
            }

            public long getGetEndTime() {
                return getEndTime;
            }

            public void setGetEndTime(long getEndTime) {
                this.getEndTime = getEndTime;
            }

            public long getUseStartTime() {
                return useStartTime;
            }

            public void setUseStartTime(long useStartTime) {
                this.useStartTime = useStartTime;
            }

            public int getQuota() {
                return quota;
            }

            public void setQuota(int quota) {
                this.quota = quota;
            }

            public int getBindType() {
                return bindType;
            }

            public void setBindType(int bindType) {
                this.bindType = bindType;
            }

            public String getLink() {
                return link;
            }

            public void setLink(String link) {
                this.link = link;
            }

            public int getPlatformType() {
                return platformType;
            }

            public void setPlatformType(int platformType) {
                this.platformType = platformType;
            }

            public int getDiscount() {
                return discount;
            }

            public void setDiscount(int discount) {
                this.discount = discount;
            }

            public long getGetStartTime() {
                return getStartTime;
            }

            public void setGetStartTime(long getStartTime) {
                this.getStartTime = getStartTime;
            }

            public int getIsBest() {
                return isBest;
            }

            public void setIsBest(int isBest) {
                this.isBest = isBest;
            }
        }
    }

    /**
     * Three category levels, each an int id paired with a name. The setters are independent, so
     * nothing keeps an id and its name in step.
     */
    public static class CategoryInfoBean {

        private String cid1Name;
        private String cid2Name;
        private int cid2;
        private String cid3Name;
        private int cid3;
        private int cid1;

        public String getCid1Name() {
            return cid1Name;
        }

        public void setCid1Name(String cid1Name) {
            this.cid1Name = cid1Name;
        }

        public String getCid2Name() {
            return cid2Name;
        }

        public void setCid2Name(String cid2Name) {
            this.cid2Name = cid2Name;
        }

        public int getCid2() {
            return cid2;
        }

        public void setCid2(int cid2) {
            this.cid2 = cid2;
        }

        public String getCid3Name() {
            return cid3Name;
        }

        public void setCid3Name(String cid3Name) {
            this.cid3Name = cid3Name;
        }

        public int getCid3() {
            return cid3;
        }

        public void setCid3(int cid3) {
            this.cid3 = cid3;
        }

        public int getCid1() {
            return cid1;
        }

        public void setCid1(int cid1) {
            this.cid1 = cid1;
        }
    }

    /**
     * Group-buy details with a start and end time as longs. The price is a double but its setter
     * takes an int, so setPingouPrice(9) stores 9.0.
     */
    public static class PinGouInfoBean {

        private long pingouEndTime;
        private double pingouPrice;
        private int pingouTmCount;
        private String pingouUrl;//拼购地址
        private long pingouStartTime;

        public long getPingouEndTime() {
            return pingouEndTime;
        }

        public void setPingouEndTime(long pingouEndTime) {
            this.pingouEndTime = pingouEndTime;
        }

        public double getPingouPrice() {
            return pingouPrice;
        }

        public void setPingouPrice(int pingouPrice) {
            this.pingouPrice = pingouPrice;
        }

        public int getPingouTmCount() {
            return pingouTmCount;
        }

        public void setPingouTmCount(int pingouTmCount) {
            this.pingouTmCount = pingouTmCount;
        }

        public String getPingouUrl() {
            return pingouUrl;
        }

        public void setPingouUrl(String pingouUrl) {
            this.pingouUrl = pingouUrl;
        }

        public long getPingouStartTime() {
            return pingouStartTime;
        }

        public void setPingouStartTime(long pingouStartTime) {
            this.pingouStartTime = pingouStartTime;
        }
    }

    /**
     * Like PinGouInfoBean, but it keeps no times and holds the count as a double, filled only
     * through an int setter.
     */
    public static class PingGouInfoBean {

        private double pingouPrice;
        private double pingouTmCount;
        private String pingouUrl;

        public double getPingouPrice() {
            return pingouPrice;
        }

        public void setPingouPrice(int pingouPrice) {
            this.pingouPrice = pingouPrice;
        }

        public double getPingouTmCount() {
            return pingouTmCount;
        }

        public void setPingouTmCount(int pingouTmCount) {
            this.pingouTmCount = pingouTmCount;
        }

        public String getPingouUrl() {
            return pingouUrl;
        }

        public void setPingouUrl(String pingouUrl) {
            this.pingouUrl = pingouUrl;
        }
    }
}
