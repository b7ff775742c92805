/*
 * Holds one brand category string with a bare getter and setter.
 */
package google.architecture.sort.bean;

/**
 * 品牌分类，category 既是标签名也是查询品牌列表的参数
 */
public class BrandTypeBean {

    private String category;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
