/*
 * Plain data holder for one article: cover image, title, publish time as text, two separate read
 * counts and a link, each with a bare getter and setter.
 */
package com.dorvevex.module_range.bean;

/**
 * 省快报的一篇文章：封面、标题、发布时间、阅读数（真实 + 虚拟）和文章链接
 */
public class StudyBean {

    private String image;
    private String title;
    private String createdTime;
    /**
     * Real and extra read counts are kept apart. Nothing here adds them together, so any displayed
     * total is computed by callers. Both are primitives and read as 0 until set.
     */
    private int clickNumber;
    private int dummyClickNumber;
    private String link;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreatedTime() {
        return createdTime;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public int getClickNumber() {
        return clickNumber;
    }

    public void setClickNumber(int clickNumber) {
        this.clickNumber = clickNumber;
    }

    public int getDummyClickNumber() {
        return dummyClickNumber;
    }

    public void setDummyClickNumber(int dummyClickNumber) {
        this.dummyClickNumber = dummyClickNumber;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
