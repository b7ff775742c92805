/*
 * Callback with one method that hands a HomeGoodsItemInfoBean to its implementer.
 */
package com.dorvevex.communal.m_interface;

import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;

public interface TbGoodsInfoInterface {

    void onGoodsInfoBack(HomeGoodsItemInfoBean homeGoodsItemInfoBean);
}
