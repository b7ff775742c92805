/*
 * Callbacks a presenter uses for loading indicators and toast messages.
 */
package com.dorvevex.communal.base.mvp;

/**
 * Describe: mvp的view接口
 */

public interface BaseView {
    void showLoading();

    void hideLoading();

    void showToast(String msg, int toastType);
}
