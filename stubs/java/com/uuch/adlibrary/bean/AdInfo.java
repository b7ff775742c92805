/** Stand-in for adlibrary's AdInfo: one ad in the ad dialog, its image and what it links to. */
package com.uuch.adlibrary.bean;

public class AdInfo {

    private String activityImg;
    private String title;
    private String url;

    /** The image shown for this ad (a url). */
    public String getActivityImg() {
        return activityImg;
    }

    public void setActivityImg(String activityImg) {
        this.activityImg = activityImg;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
