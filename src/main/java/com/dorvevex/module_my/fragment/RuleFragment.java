/*
 * Shows a static page: the only behaviour is giving BaseFragment its layout id, while the bundle,
 * view and data hooks are left empty.
 */
package com.dorvevex.module_my.fragment;

import android.view.View;

import com.dorvevex.communal.base.BaseFragment;
import com.dorvevex.module_my.R;

/**
 * 推广收益规则
 */
public class RuleFragment extends BaseFragment {

    @Override
    protected void initBundle() {
    }

    @Override
    protected int initLayoutId() {
        return R.layout.my_fragment_rule;
    }

    @Override
    protected void initView(View view) {
    }

    @Override
    public void initData() {
    }
}
