package com.dorvevex.module_home.utils;

import com.dorvevex.communal.bean.BannerBean;

/**
 * 首页轮播的页面变化监听
 */
public interface OnBannerPageChangeListener {
    /**
     * 页面变化
     *
     * @param position 当前页位置
     * @param bean     当前页的轮播数据
     */
    void onPageChange(int position, BannerBean bean);
}
