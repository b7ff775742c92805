/*
 * Plain data holder with eight String fields, each read and written only through its own getter
 * and setter pair. No method validates, parses or combines values, so an unset field reads as null
 * and the dates stay as whatever text was stored.
 */
package com.dorvevex.module_my.bean;

/**
 * 会员和核销人员简单信息
 */

public class MemberAndRecordBean {

    private String writeoffName;
    private String memberName;
    private String writeoffDate;
    private String trueName;
    private String phone;
    private String receiveDate;

    /**
     * The writeoffPhone field is declared further down; Java lets methods use fields declared
     * later, so this pair works the same as the others.
     */
    public String getWriteoffPhone() {
        return writeoffPhone;
    }

    public void setWriteoffPhone(String writeoffPhone) {
        this.writeoffPhone = writeoffPhone;
    }

    private String memberPhone;

    private String writeoffPhone;


    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getWriteoffName() {
        return writeoffName;
    }

    /**
     * Like every setter here, this stores the argument unchanged, null included, and replaces any
     * earlier value.
     */
    public void setWriteoffName(String writeoffName) {
        this.writeoffName = writeoffName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getWriteoffDate() {
        return writeoffDate;
    }

    public void setWriteoffDate(String writeoffDate) {
        this.writeoffDate = writeoffDate;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(String receiveDate) {
        this.receiveDate = receiveDate;
    }
}
