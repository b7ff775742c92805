package com.dorvevex.module_home.bean;

/**
 * One entry of the home navigation (home/navigation/jxtj): a top-level category tab.
 */
public class NavigationBean {
    private String name;
    private String categoryId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }
}
