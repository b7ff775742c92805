/*
 * Declares an empty marker type with no methods, which DayGoodsBean implements.
 */
package com.dorvevex.module_home.bean;

public interface MessageInterface {

}
