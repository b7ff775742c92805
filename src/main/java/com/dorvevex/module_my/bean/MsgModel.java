/*
 * Holds one SMS template: signature, content, review status and rejection reason. It implements
 * Serializable, so instances can be written with Java serialization. SingleAdapter shows signName
 * followed by content in one line.
 */
package com.dorvevex.module_my.bean;

import java.io.Serializable;

/**
 * 短信模板
 */
public class MsgModel implements Serializable {

    private String templateId;//模板ID
    private String signName;//短信签名
    private String content;//模板内容
    /**
     * Kept as a string, so compare it with "0", "1" or "2" rather than with numbers.
     */
    private String authenStatus;//审核状态 0待审核 1已通过 2驳回
    /**
     * Only meaningful when authenStatus is "2".
     */
    private String remark;//驳回原因

    public String getTemplateId() {
        return templateId;
    }

    public void setTemplateId(String templateId) {
        this.templateId = templateId;
    }

    public String getSignName() {
        return signName;
    }

    public void setSignName(String signName) {
        this.signName = signName;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAuthenStatus() {
        return authenStatus;
    }

    public void setAuthenStatus(String authenStatus) {
        this.authenStatus = authenStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
