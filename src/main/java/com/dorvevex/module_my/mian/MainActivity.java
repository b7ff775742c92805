/*
 * Activity registered with ARouter under a module route path; its base-class creation hook does
 * nothing except inflate the main layout.
 */
package com.dorvevex.module_my.mian;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.module_my.R;

@Route(path = "/moduleMy/aty/my")
public class MainActivity extends BaseActivity {
    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
    }

}
