package com.dorvevex.communal.util;

/**
 * 跳转淘宝/天猫客户端的回调，由持有 Activity 的页面实现（如首页用百川打开商品链接）
 */
public interface ToTaoBao {
    /**
     * @param url 去掉 "taobao://" 前缀后的商品或活动链接
     */
    void toTaobao(String url);
}
