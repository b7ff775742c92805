/*
 * Shows the balance-details layout, whose title bar finishes the screen on any click. Nothing is
 * loaded into the layout here; any content comes from the layout file alone.
 */
package com.dorvevex.module_my.activity;

import android.os.Bundle;
import android.view.View;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.module_my.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class UserBalanceDetailsActivity extends BaseActivity {


    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_balance_details);
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }
}
