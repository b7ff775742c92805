/*
 * Hosts one SearchResultFragment under a title bar and configures it from intent extras before
 * attaching it. A non-null "searchType" extra becomes the title text. The integer "type" extra
 * chooses which fragment setters run, and any other value leaves the fragment unconfigured. Any
 * title bar click closes the activity.
 */
package com.dorvevex.module_home.activity.other;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.fragment.search.SearchResultFragment;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

/**
 * Registered under this ARouter path, so other modules can open it by route string instead of by
 * class.
 */
@Route(path = "/base/commonActivity/CommonTitleGoodsActivity")
public class CommonTitleGoodsActivity extends BaseActivity {

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_common_title_goods);
        String searchType = getIntent().getStringExtra("searchType");
        if (searchType != null) {
            ((CommonTitleBar) findViewById(R.id.titleBar)).getCenterTextView().setText(searchType);
        }
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // The action code is ignored, so every title bar action finishes the activity, not
                // only the back button.
                finish();
            }
        });
        SearchResultFragment searchResultFragment = new SearchResultFragment();
        // A missing extra gives the default -1, which matches neither branch.
        int type = getIntent().getIntExtra("type", -1);
        // Type 1 passes a flag, this class's name and two extras. Type 2 passes a category id and
        // reuses "searchType" as the query condition.
        if (type == 1) {
            searchResultFragment.setJhsOrTqg(true);
            searchResultFragment.setNextModule(CommonTitleGoodsActivity.class.getName());
            searchResultFragment.setAmountType(getIntent().getStringExtra("amountType"));
            searchResultFragment.setActivityType(getIntent().getStringExtra("activityType"));
        } else if (type == 2) {
            searchResultFragment.setCategoryId(getIntent().getStringExtra("categoryId"));
            searchResultFragment.setQueryCondition(getIntent().getStringExtra("searchType"));
        }
        // Added only after all setters have run, so the fragment is configured before the
        // container receives it.
        addFragment(searchResultFragment, R.id.mFrameLayout);
    }
}
