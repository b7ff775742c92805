/*
 * Order list screen with two tab rows over a pager of three OrderFragment pages. The status row
 * (tl_8) picks the page, so tab i shows fragment i. The platform row (tl_4) keeps the page and
 * only reloads the visible fragment. Both reloads call getDataForNet(1, false) on the fragment
 * currently shown. A search editor action clears every fragment's data-initiated flag and reloads
 * the visible one, and an EventBus keyboard event toggles the search field's focus and select-all
 * behaviour.
 */
package com.dorvevex.module_my.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.service.KeyboardVisibleEvent;
import com.dorvevex.communal.ui.TabEntity;
import com.dorvevex.communal.widget.NoScrollViewPager;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.fragment.OrderFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity {
    private String[] mOrderType = {"全部", "待返佣", "已返佣"};
    public String[] mOrderFromType = {"淘宝", "拼多多", "京东"};
    private ArrayList<CustomTabEntity> mOrderTypeEntities = new ArrayList<>();
    private ArrayList<CustomTabEntity> mOrderFromEntities = new ArrayList<>();
    private NoScrollViewPager mViewpager;
    private EditText et_search;

    public CommonTabLayout mTabLayout;
    public CommonTabLayout mCommonTabLayout;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_order_list);
        // This must run before the listeners are set up, because mViewpager and et_search are used
        // below.
        initView();

        mTabLayout = findViewById(R.id.tl_8);
        mCommonTabLayout =findViewById(R.id.tl_4);

        for (int i = 0; i < mOrderType.length; i++) {
            mOrderTypeEntities.add(new TabEntity(mOrderType[i], 0, 0));
        }
        for (int i = 0; i < mOrderFromType.length; i++) {
            mOrderFromEntities.add(new TabEntity(mOrderFromType[i], 0, 0));
        }
        mTabLayout.setTabData(mOrderTypeEntities);
        mCommonTabLayout.setTabData(mOrderFromEntities);

        ((CommonTitleBar)findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        ((CommonTitleBar)findViewById(R.id.titleBar)).getCenterTextView().setText(getIntent().getStringExtra("title"));
        // Creates one fragment per status tab, in mOrderType order. The listeners below address
        // these same instances, which the adapter also returns.
        final List<OrderFragment> list = new ArrayList<>();
        list.add(new OrderFragment());
        list.add(new OrderFragment());
        list.add(new OrderFragment());
        mViewpager.setAdapter(new OrderFragmentAdapter(getSupportFragmentManager(), list));
        // With three pages, a limit of 2 keeps every fragment alive: from page 0, pages 1 and 2
        // are both within 2.
        mViewpager.setOffscreenPageLimit(mOrderType.length-1);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switches without scroll animation. The index is read back afterwards, so the
                // fragment reloaded is the one now shown.
                mViewpager.setCurrentItem(position, false);
                OrderFragment orderFragment = list.get(mViewpager.getCurrentItem());
                orderFragment.getDataForNet(1,false);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        mCommonTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Changing the platform does not change the page. Only the fragment on screen is
                // reloaded; the other two are not called here.
                OrderFragment orderFragment = list.get(mViewpager.getCurrentItem());
                orderFragment.getDataForNet(1,false);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden only for the search action, but the flag reset and reload
                // below run for every editor action the field reports.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    View v1 = getCurrentFocus();
                    if (v1 != null) {
                        imm.hideSoftInputFromWindow(v1.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                // Every fragment's flag is cleared, not just the visible one's, yet only the
                // visible page loads at once. Returning false leaves the event unconsumed.
                for (int i = 0; i < list.size(); i++) {
                    OrderFragment orderFragment = list.get(i);
                    orderFragment.setDataInitiated(false);
                }
                OrderFragment orderFragment =list.get(mViewpager.getCurrentItem());
                orderFragment.getDataForNet(1,false);
                return false;
            }
        });
    }

    /**
     * EventBus delivers this on the main thread. When the keyboard hides, the field loses focus
     * and stops selecting all on focus; when it shows, focusing selects the whole query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibleEvent info) {
        if (!info.isVisible) {
            et_search.clearFocus();
            et_search.setSelectAllOnFocus(false);
        } else {
            et_search.setSelectAllOnFocus(true);
        }
    }

    private void initView() {
        mViewpager =findViewById(R.id.mViewpager);
        et_search =findViewById(R.id.et_search);
    }

    public EditText getEt_search() {
        return et_search;
    }

    /**
     * Returns the pre-built fragments by position. FragmentPagerAdapter calls getItem only for
     * fragments its manager does not already hold.
     */
    private class OrderFragmentAdapter extends FragmentPagerAdapter {
        private List<OrderFragment> list;

        public OrderFragmentAdapter(FragmentManager fm, List<OrderFragment> list) {
            super(fm);
            this.list = list;
        }

        @Override
        public Fragment getItem(int i) {
            return list.get(i);
        }

        @Override
        public int getCount() {
            return list.size();
        }
    }

}
