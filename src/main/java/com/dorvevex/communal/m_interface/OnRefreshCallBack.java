/*
 * Callback with one method that receives the ifNeedJump flag when a refresh finishes.
 */
package com.dorvevex.communal.m_interface;

/**
 * 刷新列表回调接口
 */

public interface OnRefreshCallBack {
    void onRefreshFinish(boolean ifNeedJump);
}
