/*
 * Holds one home scroll category with its name, description text and icon address, as plain string
 * properties.
 */
package com.dorvevex.module_home.bean;

/**
 * 首页横向滚动分类的一项：名称、说明和图标地址。
 */
public class VarietiesBean {
    private String typeName;
    private String typeMsg;
    /**
     * The icon's address as a string; nothing here loads or checks it.
     */
    private String image;

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeMsg() {
        return typeMsg;
    }

    public void setTypeMsg(String typeMsg) {
        this.typeMsg = typeMsg;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
