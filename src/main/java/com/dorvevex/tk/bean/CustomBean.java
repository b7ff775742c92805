/*
 * Plain holder for one image entry that pairs an int image resource with a description and a URL
 * string. The constructor sets all three fields at once, and the setters let each one change later
 * without checks.
 */
package com.dorvevex.tk.bean;

public class CustomBean {
    private int imageRes;
    private String imageDescription;
    private String imgUrl;

    public CustomBean(int res,String dse,String url){
        this.imageRes=res;
        this.imageDescription=dse;
        this.imgUrl = url;
    }
    public int getImageRes() {
        return imageRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public String getImageDescription() {
        return imageDescription;
    }

    public void setImageDescription(String imageDescription) {
        this.imageDescription = imageDescription;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }
}
