/*
 * Shows a layout with a title bar and nothing else; the title bar listener closes the screen on
 * any click it reports.
 */
package com.dorvevex.module_my.activity.other;

import android.os.Bundle;
import android.view.View;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.module_my.R;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

public class RelationActivity extends BaseActivity {

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_relation);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        // The action and extra arguments are ignored, so every title bar button behaves as back.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }
}
