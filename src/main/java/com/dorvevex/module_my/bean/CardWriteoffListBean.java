/*
 * Plain holder of five String fields, two name and phone pairs plus a date string, exposed through
 * getters and setters without checks.
 */
package com.dorvevex.module_my.bean;

/**
 * No constructor is declared, so every field starts null until its setter runs.
 */
public class CardWriteoffListBean {

    private String writeoffPhone;
    private String memberPhone;
    private String writeoffName;
    private String memberName;
    /**
     * The date is kept exactly as given; nothing here parses or validates it.
     */
    private String writeoffDate;

    public String getWriteoffPhone() {
        return writeoffPhone;
    }

    public void setWriteoffPhone(String writeoffPhone) {
        this.writeoffPhone = writeoffPhone;
    }

    public String getMemberPhone() {
        return memberPhone;
    }

    public void setMemberPhone(String memberPhone) {
        this.memberPhone = memberPhone;
    }

    public String getWriteoffName() {
        return writeoffName;
    }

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
}
