/*
 * Shared constants: three String keys plus small int codes; the int values repeat across groups (1
 * and 2), so a code only has meaning next to its key.
 */
package com.dorvevex.module_my.utils;

public class MemberConfig {

    public static final String TYPE_USER = "TYPE_USER";
    public static final  int TYPE_USER_TENANT = 1;
    public static final  int TYPE_USER_PERSON = 2;

    public static final String TYPE_CARD = "TYPE_CARD";
    public static final  int TYPE_USER_NEW = 1;
    public static final  int TYPE_USER_CHANGE = 2;

    public static final int TYPE_SELECT_CARD = 1;
    public static final int TYPE_SELECT_LABEL= 2;
    public static final String TYPE_SELECT_MEMBER= "TYPE_SELECT_MEMBER";

}
