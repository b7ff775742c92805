/*
 * Hosts a single fragment chosen at runtime: the "url" intent extra is an ARouter path, whose
 * navigation result is cast to BaseOptimizeFragment and added into mFrameLayout. The status bar is
 * made fully translucent, and the close icon ends the activity through ViewManager.
 */
package com.dorvevex.communal.activity.other;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.base.ViewManager;
import com.jaeger.library.StatusBarUtil;

import google.architecture.common.R;

public class MFragmentActivity extends BaseActivity {


  @Override protected void onActivityCreate(Bundle savedInstanceState) {    setContentView(R.layout.activity_mfragment);
    StatusBarUtil.setTranslucentForImageView(this, 0, null);
    // The cast assumes the route resolves to a BaseOptimizeFragment; any other target throws
    // ClassCastException here.
    BaseOptimizeFragment baseOptimizeFragment =(BaseOptimizeFragment)ARouter.getInstance()
        .build(getIntent().getStringExtra("url")).navigation();
    addFragment(baseOptimizeFragment, R.id.mFrameLayout);
    findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Closing goes through ViewManager instead of calling finish() directly.
        ViewManager.getInstance().finishActivity();
      }
    });

  }
}
