/*
 * Holds app-wide configuration strings: an environment name, several web addresses and some
 * upgrade text. It is a mutable bean with one getter and setter per field and no logic. Every
 * field is a String that stays null until its setter runs, so a caller building a link or showing
 * text from it must handle null first.
 */
package com.dorvevex.communal.bean;

/**
 * app 信息
 */

public class AppInfoBean {

    private String collegeUrl;
    /**
     * Free text. Nothing here limits env to a set of known values.
     */
    private String env;
    private String h5PayUrl;
    private String inviteUrl;
    private String javaCallback;
    private String levelupTxt;
    private String levelupUrl;
    private String newTutorialsUrl;
    private String shareProductUrl;
    private String teacherWx;
    private String webUrl;


    public String getCollegeUrl() {
        return collegeUrl;
    }

    /**
     * Setters store their argument unchanged: no trimming and no URL format check. An empty string
     * stays empty rather than turning into null.
     */
    public void setCollegeUrl(String collegeUrl) {
        this.collegeUrl = collegeUrl;
    }

    public String getEnv() {
        return env;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public String getH5PayUrl() {
        return h5PayUrl;
    }

    public void setH5PayUrl(String h5PayUrl) {
        this.h5PayUrl = h5PayUrl;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public void setInviteUrl(String inviteUrl) {
        this.inviteUrl = inviteUrl;
    }

    public String getJavaCallback() {
        return javaCallback;
    }

    public void setJavaCallback(String javaCallback) {
        this.javaCallback = javaCallback;
    }

    public String getLevelupTxt() {
        return levelupTxt;
    }

    public void setLevelupTxt(String levelupTxt) {
        this.levelupTxt = levelupTxt;
    }

    public String getLevelupUrl() {
        return levelupUrl;
    }

    public void setLevelupUrl(String levelupUrl) {
        this.levelupUrl = levelupUrl;
    }

    public String getNewTutorialsUrl() {
        return newTutorialsUrl;
    }

    public void setNewTutorialsUrl(String newTutorialsUrl) {
        this.newTutorialsUrl = newTutorialsUrl;
    }

    public String getShareProductUrl() {
        return shareProductUrl;
    }

    public void setShareProductUrl(String shareProductUrl) {
        this.shareProductUrl = shareProductUrl;
    }

    public String getTeacherWx() {
        return teacherWx;
    }

    public void setTeacherWx(String teacherWx) {
        this.teacherWx = teacherWx;
    }


    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

}
