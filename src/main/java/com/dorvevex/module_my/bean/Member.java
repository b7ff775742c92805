package com.dorvevex.module_my.bean;

/**
 * 短信接收会员
 */
public class Member {
}
