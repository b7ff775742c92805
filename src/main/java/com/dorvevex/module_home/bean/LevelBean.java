/*
 * Holds the data for one MainSortAdapter cell: name becomes the title text and categoryImage is
 * loaded as a network image.
 */
package com.dorvevex.module_home.bean;

/**
 * One second-level category (home/navigation/jxtj/level2): a name and its icon.
 */
public class LevelBean {
    private String name;
    /**
     * An image address that MainSortAdapter passes to ImageUtils.loadNetImage.
     */
    private String categoryImage;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }
}
