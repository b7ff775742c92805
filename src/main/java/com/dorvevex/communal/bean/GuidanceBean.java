/*
 * One page of an intro guide: an int image id, an int array of highlight positions, and a class
 * name string. Each is set through the constructor or its setter.
 */
package com.dorvevex.communal.bean;

/**
 * 开屏页引导页的数据pojo;
 */

public class GuidanceBean {

    private int guidanceImage;//引导页的每一页的图片id
    private int[] place;//每一页高亮点的位置
    private String ActivityName;//每一页点击事件，指路另一个Activity的类名

    public GuidanceBean(int guidanceImage, int[] place, String activityName) {
        this.guidanceImage = guidanceImage;
        // The array is stored by reference, not copied. Later changes the caller makes to that
        // array show through getPlace, and a null array is kept as null.
        this.place = place;
        ActivityName = activityName;
    }

    public int getGuidanceImage() {
        return guidanceImage;
    }

    public void setGuidanceImage(int guidanceImage) {
        this.guidanceImage = guidanceImage;
    }

    public int[] getPlace() {
        return place;
    }

    public void setPlace(int[] place) {
        this.place = place;
    }

    public String getActivityName() {
        return ActivityName;
    }

    public void setActivityName(String activityName) {
        ActivityName = activityName;
    }


}
