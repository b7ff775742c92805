/*
 * Plain data holder for one brand: image URL, name, description and store link, each with a bare
 * getter and setter.
 */
package google.architecture.sort.bean;

/**
 * 一个品牌：图标、名称、简介和店铺链接
 */
public class BrandBean {

    private String imageUrl;
    private String brandName;
    private String desc;
    private String storeLink;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getStoreLink() {
        return storeLink;
    }

    public void setStoreLink(String storeLink) {
        this.storeLink = storeLink;
    }
}
