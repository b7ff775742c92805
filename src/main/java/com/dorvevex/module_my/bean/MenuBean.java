/*
 * Holds one menu item of the "my" page: id, name, icon address and a link type and address that
 * decide what a tap does, as described above.
 */
package com.dorvevex.module_my.bean;

/**
 * “我的”页面的菜单项；linkType 为 native（按 menuId 打开本地页面）、link（网页）或 wxLink（分享到微信）
 */
public class MenuBean {
    /**
     * For linkType native, this id selects the local page to open.
     */
    private String menuId;//菜单标识
    private String menuName;//菜单名称
    private String menuIcon;//图标地址
    private String linkType;//链接类型
    /**
     * Used for the link and wxLink types; stored as received with no checks.
     */
    private String linkUrl;//链接地址

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getLinkType() {
        return linkType;
    }

    public void setLinkType(String linkType) {
        this.linkType = linkType;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
