/*
 * Holds one SMS task recipient: name, phone, member id, time and send status, all as strings.
 */
package com.dorvevex.module_my.bean;

/**
 * 短信任务的一个接收人
 */
public class SmsSendDetail {

    private String trueName;//会员名
    /**
     * Despite its name, this field holds the phone number, while trueName holds the member name.
     */
    private String userName;//手机号
    private String userId;//会员ID
    private String createdDate;//时间
    /**
     * A string code, so compare it with "0" to "3" as text, not as ints.
     */
    private String isSuccess;//发送状态 0未发送 1已发送 2发送成功 3发送失败

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getIsSuccess() {
        return isSuccess;
    }

    public void setIsSuccess(String isSuccess) {
        this.isSuccess = isSuccess;
    }
}
