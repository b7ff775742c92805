/*
 * Holds one menu entry's type, id, icon, message text, sort position, status and unread counters
 * as a plain mutable bean. Each getter returns its field unchanged, and each setter stores its
 * argument without checks. It does not implement MessageInterface, so it cannot stand in where
 * that type is required.
 */
package com.dorvevex.module_home.bean;

public class MessageBean {
    private String messageType;
    private String menuId;
    private String menuIcon;
    private String menuMessage;
    private String menuType;
    /**
     * hasNotRead and notReadNum are separate ints, and nothing here keeps them consistent. A
     * caller can set hasNotRead to 0 while notReadNum stays at 3.
     */
    private int hasNotRead;
    /**
     * An unset menuSort reads as 0, which ties with any entry explicitly given 0.
     */
    private int menuSort;
    private int notReadNum;
    private int status;

    public int getHasNotRead() {
        return hasNotRead;
    }

    public void setHasNotRead(int hasNotRead) {
        this.hasNotRead = hasNotRead;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    public String getMenuMessage() {
        return menuMessage;
    }

    public void setMenuMessage(String menuMessage) {
        this.menuMessage = menuMessage;
    }

    public int getMenuSort() {
        return menuSort;
    }

    public void setMenuSort(int menuSort) {
        this.menuSort = menuSort;
    }

    public String getMenuType() {
        return menuType;
    }

    public void setMenuType(String menuType) {
        this.menuType = menuType;
    }

    public String getMessageType() {
        return messageType;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public int getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(int notReadNum) {
        this.notReadNum = notReadNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


}
