/*
 * Only sets a fixed layout; it extends AppCompatActivity directly, not the shared base, and
 * attaches no data or listeners.
 */
package com.dorvevex.module_my.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorvevex.module_my.R;

/**
 * 等待填写回款信息页面
 */

public class WaitReturnMoneyActivity extends AppCompatActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wait_return_money);
    }
}
