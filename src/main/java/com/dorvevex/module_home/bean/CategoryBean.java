package com.dorvevex.module_home.bean;

/**
 * One goods category of the PDD or JD page (pdd/category, jd/category). PDD entries carry optName
 * and optId, JD entries name and id; the other pair stays empty.
 */
public class CategoryBean {
    private String optName;
    private int optId;
    private String name;
    private int id;

    public String getOptName() {
        return optName;
    }

    public void setOptName(String optName) {
        this.optName = optName;
    }

    public int getOptId() {
        return optId;
    }

    public void setOptId(int optId) {
        this.optId = optId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
