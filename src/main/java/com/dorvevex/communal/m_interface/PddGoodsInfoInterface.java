/*
 * Callback with one method that hands a PddOrJdInfoBean to its implementer.
 */
package com.dorvevex.communal.m_interface;

import com.dorvevex.communal.bean.PddOrJdInfoBean;

public interface PddGoodsInfoInterface {

    void onGoodsInfoBack(PddOrJdInfoBean pddOrJdInfoBean);
}
