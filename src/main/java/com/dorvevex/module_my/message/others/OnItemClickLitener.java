/*
 * Callback for a tap or long press on an item view, with its position.
 */
package com.dorvevex.module_my.message.others;

import android.view.View;

/**
 * @指定回调接口
 */
public interface OnItemClickLitener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
}
