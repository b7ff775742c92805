/*
 * Callback with one method that hands a JdGoodsBean to whoever implements it.
 */
package com.dorvevex.communal.m_interface;

import com.dorvevex.communal.bean.JdGoodsBean;

public interface JdGoodsInfoInterface {

    void onGoodsInfoBack(JdGoodsBean jdGoodsBean);
}
