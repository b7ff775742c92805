/*
 * Plain data holder for one ad: a link URL, a picture URL, an int isPlayAd value and an int
 * adTime, each with an unchecked getter and setter. Unset strings stay null and unset ints stay 0.
 */
package com.dorvevex.tk.bean;

public class AdMessage {

    private String adUrl;
    private String adPictureUrl;
    private int isPlayAd;
    private int adTime;

    public String getAdUrl() {
        return adUrl;
    }

    public void setAdUrl(String adUrl) {
        this.adUrl = adUrl;
    }

    public String getAdPictureUrl() {
        return adPictureUrl;
    }

    public void setAdPictureUrl(String adPictureUrl) {
        this.adPictureUrl = adPictureUrl;
    }

    public int getIsPlayAd() {
        return isPlayAd;
    }

    public void setIsPlayAd(int isPlayAd) {
        this.isPlayAd = isPlayAd;
    }

    public int getAdTime() {
        return adTime;
    }

    public void setAdTime(int adTime) {
        this.adTime = adTime;
    }
}
