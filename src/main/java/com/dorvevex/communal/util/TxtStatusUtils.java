/*
 * Sets a button's text to the given rebate status, with white text and a background colour chosen
 * by exact string match.
 */
package com.dorvevex.communal.util;

import android.graphics.Color;
import android.widget.Button;

/**
 * 订单返佣状态按钮：显示状态文字，按状态换背景色
 */
public class TxtStatusUtils {

    /**
     * @param status 返佣状态：待返佣、已返佣，其余（如 已失效）显示为灰色
     */
    public static void myStatusTxt(String status, Button button) {
        button.setText(status);
        button.setTextColor(Color.WHITE);
        if ("待返佣".equals(status)) {
            button.setBackgroundColor(Color.parseColor("#FF9800"));
        } else if ("已返佣".equals(status)) {
            button.setBackgroundColor(Color.parseColor("#4CAF50"));
        } else {
            button.setBackgroundColor(Color.parseColor("#9E9E9E"));
        }
    }
}
