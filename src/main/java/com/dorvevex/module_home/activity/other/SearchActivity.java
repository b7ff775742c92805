/*
 * Runs a search screen with one edit box, a three-tab row and three fragments that take turns in
 * one container: a pre-search fragment, a keyword-suggestion fragment and a result fragment. Each
 * fragment is created on first need and is afterwards only hidden or shown. Typing while the box
 * has focus switches between the pre-search and suggestion fragments. Pressing the search key,
 * tapping a suggestion or tapping a pre-search keyword all go through searchGoods, which hides the
 * other fragments and shows results for the current tab. A searchStr extra jumps straight to
 * results, and a searchType extra picks the starting tab.
 */
package com.dorvevex.module_home.activity.other;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.ui.TabEntity;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.fragment.search.SearchBeforeFragment;
import com.dorvevex.module_home.fragment.search.SearchKeyWordsFragment;
import com.dorvevex.module_home.fragment.search.SearchResultFragment;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.jaeger.library.StatusBarUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 搜索接口Activity
 */
@Route(path = "/base/search/SearchActivity")
public class SearchActivity extends BaseActivity implements View.OnClickListener,
        SearchKeyWordsFragment.OnKeyWordClickCallBack {
    private EditText et_search;
    private CommonTabLayout tabLayout;
    /**
     * Mirrors whether the edit box has focus and gates the text watcher, so text set from code
     * while the box is unfocused does not switch fragments.
     */
    private boolean isSearching = false;

    /**
     * All three fragments share R.id.mFrameLayout and stay null until first shown.
     */
    private SearchKeyWordsFragment searchKeyWordsFragment;
    private SearchBeforeFragment searchBeforeFragment;
    private SearchResultFragment searchResultFragment;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search);
        setShowAnimation(false);
        StatusBarUtil.setTranslucentForImageView(this, 0, findViewById(R.id.tvLine));
        // initView must run before init, because init uses et_search and tabLayout, which initView
        // looks up.
        initView();
        init();
        et_search.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                isSearching = hasFocus;
            }
        });
        // 如果外面穿过来一个 搜索字符串，那么就直接进行搜索
        String searchStr = getIntent().getStringExtra("searchStr");
        if (searchStr == null || searchStr.isEmpty()) {
            showBeforeFragment();
            // Posted with a delay so the keyboard request runs after the view has been laid out,
            // not during onCreate.
            et_search.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSoftInputFromWindow(et_search);
                }
            }, 100);
        } else {
            // With a preset keyword the keyboard is hidden after 500 ms instead of shown, since
            // results are displayed at once.
            et_search.postDelayed(new Runnable() {
                @Override
                public void run() {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }, 500);
            searchGoods(searchStr);
        }
    }

    private void init() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        mTabEntities.add(new TabEntity("淘宝", 0, 0));
        mTabEntities.add(new TabEntity("拼多多", 0, 0));
        mTabEntities.add(new TabEntity("京东", 0, 0));
        tabLayout.setTabData(mTabEntities);
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // On a tab change with results on screen, the last keyword is queried again from
                // page 1 for the new tab. When results are hidden, only the type is stored for the
                // next search.
                if (searchResultFragment != null) {
                    if (searchResultFragment.isVisible()) {
                        searchResultFragment.setQueryCondition(searchStr);
                        searchResultFragment.getGoodsDataForNet(true, 1, position);
                    } else {
                        searchResultFragment.setType(position);
                    }
                }
                if (searchBeforeFragment != null) {
                    if (searchBeforeFragment.isVisible()) {
                        // While the pre-search fragment is visible, tabs 0, 1 and 2 each swap in
                        // their own icon drawable. Any other index leaves the icon unchanged.
                        switch (position) {
                            case 0:
                                searchBeforeFragment.setIconImage(R.drawable.bg_tao);
                                break;
                            case 1:
                                searchBeforeFragment.setIconImage(R.drawable.bg_pdd);
                                break;
                            case 2:
                                searchBeforeFragment.setIconImage(R.drawable.bg_jd);
                                break;
                            default:
                                break;
                        }
                    }
                }

            }

            @Override
            public void onTabReselect(int position) {

            }
        });
        // Starts on the tab given by the searchType extra, or tab 0 when it is absent. searchGoods
        // later reads this index as the result type.
        tabLayout.setCurrentTab(getIntent().getIntExtra("searchType", 0));
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean isConsumed = false;
                // Only the keyboard's search action is consumed. Other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //搜索键的事件回调
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert imm != null;
                    View view = getCurrentFocus();
                    if (view != null) {
                        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    searchGoods(et_search.getText().toString());
                    isConsumed = true;
                }
                return isConsumed;
            }
        });
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Example: typing "a" into the focused box hides the pre-search and result
                // fragments, then either creates the suggestion fragment seeded with "a" or shows
                // it and calls searchData("a"). Deleting back to an empty box hides results,
                // clears and hides the suggestions, and shows the pre-search fragment again.
                if (isSearching) {
                    if (!et_search.getText().toString().isEmpty()) {
                        // 1.展示KeyWords 2.隐藏BeforeFragment 3.隐藏searchResultFragment
                        if (searchBeforeFragment != null && searchBeforeFragment.isVisible()) {
                            hideFragment(searchBeforeFragment);
                        }
                        if (searchResultFragment != null && searchResultFragment.isVisible()) {
                            hideFragment(searchResultFragment);
                        }
                        // 显示searchKeyWords
                        if (searchKeyWordsFragment == null) {
                            searchKeyWordsFragment = new SearchKeyWordsFragment();
                            searchKeyWordsFragment.setClickCallBack(SearchActivity.this);
                            searchKeyWordsFragment.setSearchStr(et_search.getText().toString());
                            addFragment(searchKeyWordsFragment, R.id.mFrameLayout);
                        } else {
                            if (searchKeyWordsFragment.isHidden()) {
                                showFragment(searchKeyWordsFragment);
                            }
                            searchKeyWordsFragment.searchData(et_search.getText().toString());
                        }
                    } else {
                        // 显示before 隐藏keyWords 隐藏searchResultFragment
                        if (searchResultFragment != null && searchResultFragment.isVisible()) {
                            hideFragment(searchResultFragment);
                        }
                        if (searchKeyWordsFragment != null && searchKeyWordsFragment.isVisible()) {
                            searchKeyWordsFragment.removeAllData();
                            hideFragment(searchKeyWordsFragment);
                        }
                        showBeforeFragment();
                    }
                }
            }
        });
    }

    private void initView() {
        et_search = findViewById(R.id.et_search);
        tabLayout = findViewById(R.id.tabLayout);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * Wraps a listener in a BaseMaybeObserver that holds the activity only through a
     * WeakReference, uses the base class's compositeDisposable, and passes isDialog through.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            finish();
        }
    }

    @Override
    public void onKeyWordClick(String keyWord) {
        searchGoods(keyWord);
    }

    /**
     * The last keyword passed to searchGoods. The tab listener reads it to repeat the query on
     * another tab.
     */
    private String searchStr;

    /**
     * The shared entry point for every way of starting a search.
     */
    private void searchGoods(String keyWord) {
        searchStr = keyWord;
        // 清除EditText的焦点
        et_search.clearFocus();
        // 强制隐藏软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        assert imm != null;
        View view = getCurrentFocus();
        if (view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // 关闭其他Fragment
        if (searchBeforeFragment != null && !searchBeforeFragment.isHidden()) {
            hideFragment(searchBeforeFragment);
        }
        if (searchKeyWordsFragment != null && !searchKeyWordsFragment.isHidden()) {
            hideFragment(searchKeyWordsFragment);
        }
        // 请求商品信息
        if (searchResultFragment == null) {
            searchResultFragment = new SearchResultFragment();
            searchResultFragment.setNextModule(SearchActivity.class.getName());
            searchResultFragment.setQueryCondition(keyWord);
            searchResultFragment.setType(tabLayout.getCurrentTab());
            addFragment(searchResultFragment, R.id.mFrameLayout);
        } else {
            showFragment(searchResultFragment);
            searchResultFragment.setQueryCondition(keyWord);
            searchResultFragment.getGoodsDataForNet(true, 1, tabLayout.getCurrentTab());
        }
        // 回填搜索框
        et_search.setText(keyWord);
    }

    private void showBeforeFragment() {
        if (searchBeforeFragment == null) {
            searchBeforeFragment = new SearchBeforeFragment();
            // Keywords tapped in the pre-search fragment go through the same searchGoods path as
            // typed searches.
            searchBeforeFragment.setClickCallBack(new SearchBeforeFragment.OnKeyWordClickCallBack() {
                @Override
                public void onKeyWordClick(String key) {
                    searchGoods(key);
                }
            });
            addFragment(searchBeforeFragment, R.id.mFrameLayout);
        } else {
            showFragment(searchBeforeFragment);
        }
    }
}
