/*
 * Shows a banner carousel and a tabbed pager of category fragments for one of two modules, chosen
 * by MODULE_TYPE. The value "pdd" selects the pdd endpoints and PddFragment; any other value, null
 * included, selects the other endpoints and JdFragment. onActivityCreate reads the module type
 * first, because the title, search target and both request URLs branch on isPddModule. initData
 * then runs two requests: the category response builds the fragments, adapter and tab titles, and
 * the banner response fills bannerDataList for the click handler. Pull-to-refresh reloads the
 * banner and tells the visible fragment to reload its data.
 */
package com.dorvevex.module_home.activity.other;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dorvevex.communal.adapter.HomeIndexFragmentPageAdapter;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.bean.BannerBean;
import com.dorvevex.communal.m_interface.OnRefreshCallBack;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.LocalImageHolderView;
import com.dorvevex.communal.util.ScreenUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.CategoryBean;
import com.dorvevex.module_home.fragment.jd_pdd.JdFragment;
import com.dorvevex.module_home.fragment.jd_pdd.PddFragment;
import com.dorvevex.module_home.support.SampleClickSupport;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class JdOrPddActivity extends BaseActivity implements OnRefreshCallBack {
    private static final String MODULE_TYPE_PDD = "pdd";
    private SmartRefreshLayout mSmartRefreshLayout;
    private TextView tvSearch;
    private Banner banner;
    private ViewPager mViewpager;
    private SlidingTabLayout mSlidingTabLayout;
    /**
     * Taken from the "type" intent extra or, failing that, the data URI's query parameter. It is
     * only ever compared against MODULE_TYPE_PDD.
     */
    private String MODULE_TYPE;
    /**
     * Stays null until a category response with code 200 and a non-empty list arrives, so the
     * refresh listener checks it before use.
     */
    private HomeIndexFragmentPageAdapter homeIndexFragmentPageAdapter;
    private OnRefreshCallBack onRefreshCallBack;
    /**
     * Replaced by each banner response with code 200. The click handler indexes it by the clicked
     * position.
     */
    private ArrayList<BannerBean> bannerDataList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_jd_or_pdd);
        // Must come first, because the later steps call isPddModule, which reads the MODULE_TYPE
        // set here.
        initBundle();
        // Assigns every view field that the following init methods dereference, so it must precede
        // them.
        initView();
        initSmartRefreshLayout();
        initBanner();
        initViewPager();
        initData();
}

    private void initBanner() {
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // Before the first banner response, or after an empty one, a click does nothing.
                if (bannerDataList != null && bannerDataList.size() > 0) {

                    String url = bannerDataList.get(position).getUrl();
                    String isAuthShow = bannerDataList.get(position).getIsAuthShow();
                    // Wraps the banner entry in a BaseCell with stringType "banner" plus url and
                    // isAuthShow extras. That shape is what SampleClickSupport.defaultClick
                    // accepts in place of a BannerBean.
                    BaseCell<View> viewBaseCell = new BaseCell<>();
                    viewBaseCell.stringType = "banner";
                    JSONObject extras = viewBaseCell.extras;
                    try {
                        extras.put("url", url);
                        // A missing isAuthShow is sent as "0", so the extras always carry the key.
                        if (isAuthShow == null) {
                            isAuthShow = "0";
                        }
                        extras.put("isAuthShow", isAuthShow);
                        SampleClickSupport sampleClickSupport = new SampleClickSupport(mActivity);
                        sampleClickSupport.defaultClick(null, viewBaseCell, 1);
                    } catch (JSONException e) {
                        // A JSONException from put is only printed, and the click then has no
                        // effect.
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    private void initData() {
        // Prepares mDialog before both requests, because their non-200 and error paths close it.
        setMDialog();
        getBanner();
        getCategoryData();
    }

    private void getCategoryData() {
        HashMap params = new HashMap();
        // Endpoint chosen by module; the params map is sent empty.
        String url = isPddModule() ? "https://api.shop.example/Tk/api/service/pdd/category.service" :
                "https://api.shop.example/Tk/api/service/jd/category.service";
        AppDataRepository.get(url, params, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {

                // Parses the whole response into a CommonBean and passes it straight on. The code
                // check happens later in onNext.
                CommonBean data = new Gson().fromJson(json, CommonBean.class);

                s.onSuccess(data);
            }

        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean value) {

                // Only code 200 builds tabs. Any other code just closes the dialog, and the pager
                // stays empty.
                if (value.getCode() == 200) {

                    // The result is turned back into JSON text and then parsed as a list of
                    // CategoryBean.
                    ArrayList<CategoryBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(value.getResult()), CategoryBean.class);
                    if (dataList != null && dataList.size() != 0) {
                        ArrayList<Fragment> fragments = new ArrayList<>();
                        String[] title = new String[dataList.size()];
                        for (int i = 0; i < dataList.size(); i++) {
                            // Pdd categories use optName and optId, and the others use name and
                            // id. title[i] and fragment i are built together, so tab i always
                            // opens fragment i.
                            if (isPddModule()) {
                                title[i] = dataList.get(i).getOptName();
                                fragments.add(PddFragment.createFragment(dataList.get(i).getOptId()));
                            } else {
                                title[i] = dataList.get(i).getName();
                                fragments.add(JdFragment.createFragment(dataList.get(i).getId()));
                            }
                        }
                        homeIndexFragmentPageAdapter = new HomeIndexFragmentPageAdapter(getSupportFragmentManager(), fragments, getSupportFragmentManager());
                        mViewpager.setAdapter(homeIndexFragmentPageAdapter);
                        // Keeps every category page alive; five categories give a limit of 4. One
                        // category gives 0, which ViewPager raises to its minimum of 1.
                        mViewpager.setOffscreenPageLimit(title.length - 1);
                        // Bound after setAdapter, because SlidingTabLayout needs the pager's
                        // adapter to already be set.
                        mSlidingTabLayout.setViewPager(mViewpager, title);


                    }
                } else {
                    UIUtils.closeDialog(mActivity, mDialog);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On error the dialog is closed after the base observer has handled the error.
                UIUtils.closeDialog(mActivity, mDialog);
            }
        }));
    }

    private void initViewPager() {

        mSlidingTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // The tab index is used directly as the page index.
                mViewpager.setCurrentItem(position);
            }

            @Override
            public void onTabReselect(int position) {
            }
        });


    }

    private void initSmartRefreshLayout() {
        // The null check covers a layout without a header. The white accent only changes how the
        // header looks.
        ClassicsHeader refreshHead = (ClassicsHeader) mSmartRefreshLayout.getRefreshHeader();
        if (refreshHead != null)
            refreshHead.setAccentColor(Color.WHITE);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                // The banner is always re-requested, while categories are not, so the tab set
                // stays as first built.
                getBanner();
                if (homeIndexFragmentPageAdapter != null) {
                    // The adapter's list follows the order built in getCategoryData, so the
                    // pager's current index picks the visible fragment. This listener never ends
                    // the refresh itself; onRefreshFinish does that.
                    Fragment currentFragment = homeIndexFragmentPageAdapter.getFragments().get(mViewpager.getCurrentItem());
                    if (currentFragment instanceof JdFragment) {
                        JdFragment jdFragment = (JdFragment) currentFragment;
                        jdFragment.initData();
                    } else if (currentFragment instanceof PddFragment) {
                        PddFragment pddFragment = (PddFragment) currentFragment;
                        pddFragment.initData();
                    }
                }
            }
        });

    }

    private void initView() {
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        tvSearch = (TextView) findViewById(R.id.tvSearch);
        banner = (Banner) findViewById(R.id.banner);
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // Integer arithmetic, multiplying before dividing. With a width of 1080 and dp2px giving
        // 60 and 30, (1080-60)*9/22 = 9180/22 = 417, plus 30 makes 447 px.
        layoutParams.height = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(20)) * 9 / 22 + UIUtils.dp2px(10);
        banner.setLayoutParams(layoutParams);
        mViewpager = (ViewPager) findViewById(R.id.mViewpager);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.mSlidingTabLayout);
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.mCommonTitleBar);
        // Only the left text view closes the screen; other title bar parts have no listener here.
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SearchActivity receives an int extra: 1 for the pdd module and 2 otherwise.
                if (isPddModule()) {
                    startActivity(new Intent(mActivity, SearchActivity.class).putExtra("searchType", 1));
                } else {
                    startActivity(new Intent(mActivity, SearchActivity.class).putExtra("searchType", 2));
                }
            }
        });
        if (isPddModule()) {
            // The title follows the module, so it can only be set after initBundle.
            titleBar.getCenterTextView().setText("拼多多");
        } else {
            titleBar.getCenterTextView().setText("京东");
        }

    }

    private void initBundle() {
        // The extra wins when it is non-empty. Otherwise a launch through a URI carrying type=pdd
        // in its query still selects the pdd module.
        MODULE_TYPE = getIntent().getStringExtra("type");
        if (MODULE_TYPE == null || MODULE_TYPE.isEmpty()) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                MODULE_TYPE = uri.getQueryParameter("type");
            }
        }
        // Exposed through getOnRefreshCallBack so other code can end the pull-to-refresh via
        // onRefreshFinish.
        onRefreshCallBack = this;
    }

    private boolean isPddModule() {
        // The constant is the receiver, so a null MODULE_TYPE yields false instead of throwing.
        return MODULE_TYPE_PDD.equals(MODULE_TYPE);
    }

    protected <T> BaseMaybeObserver<T> getObserver(Boolean isSHowProgress, ObserverOnNextListener<T> observerOnNextListener) {
        // The activity is passed only as a WeakReference, and the observer shares BaseActivity's
        // compositeDisposable. Both callers here pass false for the progress flag.
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isSHowProgress, compositeDisposable);
    }

    @Override
    public void onRefreshFinish(boolean isSucceed) {
        // Forwards the caller's success flag, so the header shows success or failure.
        mSmartRefreshLayout.finishRefresh(isSucceed);
    }

    public OnRefreshCallBack getOnRefreshCallBack() {
        return onRefreshCallBack;
    }

    /**
     * Called from initData and again on every pull-to-refresh.
     */
    public void getBanner() {
        HashMap params = new HashMap();
        String url = isPddModule() ? "https://api.shop.example/Tk/api/service/pdd/banner.service" :
                "https://api.shop.example/Tk/api/service/jd/banner.service";

        AppDataRepository.get(url, params, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {

                CommonBean data = new Gson().fromJson(json, CommonBean.class);

                s.onSuccess(data);
            }

        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean value) {

                if (value.getCode() == 200) {

                    // The field is reassigned even when the new list is null or empty, so clicks
                    // stop working while the carousel keeps its old images.
                    bannerDataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(value.getResult()), BannerBean.class);
                    if (bannerDataList == null || bannerDataList.size() == 0) {
                        return;
                    }
                    List<String> list = new ArrayList<>();
                    for (int i = 0; i < bannerDataList.size(); i++) {
                        // Image i comes from entry i, so the position the banner reports maps
                        // straight back into bannerDataList.
                        list.add(bannerDataList.get(i).getImage());
                    }
                    banner.setImages(list).setImageLoader(new LocalImageHolderView()).start();

                } else {
                    // Non-200 codes leave the banner unchanged and only close the dialog.
                    UIUtils.closeDialog(mActivity, mDialog);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.closeDialog(mActivity, mDialog);
            }
        }));
    }
}
