/*
 * Home screen fragment that fetches a navigation list from the server and turns it into swipeable
 * tabs, one child page per entry. An entry named "精选推荐" gets a HomeIndexFragment and every other
 * entry gets a HomeItemFragment. Login state is read from the stored "token": an empty value shows
 * the login prompt, and login or logout events arriving through EventBus update the badge and
 * prompt, then reload the first page or refetch the navigation. tvError doubles as the retry
 * button. When the fragment is set up it also starts an AMap location request and keeps the last
 * good fix in a static field. The views found in initView must exist before initData's callbacks
 * or the event handler run.
 */
package com.dorvevex.module_home.main;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dorvevex.communal.adapter.HomeIndexFragmentPageAdapter;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.MarqueeTextView;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.NoScrollViewPager;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.activity.message.MessageIndexActivity;
import com.dorvevex.module_home.activity.other.SearchActivity;
import com.dorvevex.module_home.activity.other.SortActivity;
import com.dorvevex.module_home.bean.NavigationBean;
import com.dorvevex.module_home.fragment.home.HomeIndexFragment;
import com.dorvevex.module_home.fragment.home.HomeItemFragment;
import com.flyco.tablayout.SlidingTabLayout;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.master.permissionhelper.PermissionHelper;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Description: 首页首Fragment
 */

@Route(path = "/AtyHome/aty/HomeFgt")
public class FragmentHome extends BaseOptimizeFragment {
    /**
     * Its tab count is the test for whether navigation has loaded: above zero means reload only
     * the first page, zero means refetch the navigation.
     */
    private SlidingTabLayout tabLayout;
    private NoScrollViewPager mViewpager;
    /**
     * Built only after a successful navigation response. The index-0 cast elsewhere requires the
     * first entry to be "精选推荐".
     */
    private HomeIndexFragmentPageAdapter homeIndexFragmentPageAdapter;
    /**
     * Unread-message badge. It starts from the stored "notReadNum", is reset to 0 on logout and is
     * set from the message screen's result.
     */
    private Badge notReadNum;
    private LinearLayout llUserIsLogin;
    private PermissionHelper permissionHelper;
    private MarqueeTextView textView;
    /**
     * Created in getLocation and stopped, destroyed and nulled in onDestroy.
     */
    public AMapLocationClient mLocationClient = null;

    /**
     * Keeps only fixes with error code 0, so a failed or null callback leaves the previous
     * location in place.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation amapLocation) {
            if (amapLocation != null) {
                if (amapLocation.getErrorCode() == 0) {
                    location = amapLocation;
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因
                    Log.e("AmapError", "location Error, ErrCode:"
                            + amapLocation.getErrorCode() + ", errInfo:"
                            + amapLocation.getErrorInfo());
                }
            }
        }
    };
    /**
     * Static, so the last good fix outlives this fragment and can be read without a reference to
     * it. It is null until the first successful callback.
     */
    public static AMapLocation location;
    public AMapLocationClientOption mLocationOption = null;
    private CommonTitleBar titleBar;
    private LinearLayout llAllContent;
    private TextView tvError;
    private ImageView ivMsg;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        BaseApplication.canShowSearch = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before the fragment is attached, when mActivity is still
        // null.
        if (mActivity != null) {
            StatusBarUtils.setLightMode(mActivity.getWindow());
        }
    }

    @Override
    protected void initBundle() {
        // Location starts here, which does not depend on any view being found yet.
        getLocation();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_fragment_home;
    }

    @Override
    protected void initView(View view) {
        llUserIsLogin = view.findViewById(R.id.llUserIsLogin);
        titleBar = view.findViewById(R.id.titleBar);
        llAllContent = view.findViewById(R.id.llAllContent);
        tvError = view.findViewById(R.id.tvError);
        ivMsg = view.findViewById(R.id.ivMsg);
        mViewpager = view.findViewById(R.id.mViewpager);
        // ARGB 0x00ffffff has alpha 0, so the title bar is fully transparent.
        titleBar.setBackgroundColor(0x00ffffff);
        tabLayout = view.findViewById(R.id.tl_3);
        tabLayout.setSnapOnTabClick(true);
        textView = view.findViewById(R.id.text_id);
        textView.setMarqueeEnable(true);
        // Retry tap: when tabs exist, only the first page reloads, and its onHomePageEnd callback
        // closes the dialog opened here; otherwise initData refetches everything and opens its own
        // dialog.
        tvError.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvError.setVisibility(View.GONE);
                if (tabLayout.getTabCount() > 0) {
                    setMDialog();
                    HomeIndexFragment fragment = (HomeIndexFragment) homeIndexFragmentPageAdapter.getFragments().get(0);
                    fragment.initData();
                } else {
                    initData();
                }
            }
        });
        view.findViewById(R.id.tvSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SearchActivity.class));
            }
        });
        view.findViewById(R.id.ivSort).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), SortActivity.class));
            }
        });
        // The left button is hidden, but a long press on it still opens the group-send route.
        titleBar.getLeftImageButton().setVisibility(View.INVISIBLE);
        titleBar.getLeftImageButton().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ARouter.getInstance().build("/module/ahn/MsgGroupSendActivity").navigation();
                return true;
            }
        });
        // A non-empty token means logged in. The message screen is opened with request code 1001,
        // which onActivityResult matches; logged-out users are sent to the index route instead.
        titleBar.getRightImageButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isNotFastClick drops rapid repeat taps, so only one message screen is opened.
                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    if (UIUtils.isNotFastClick())
                        startActivityForResult(new Intent(getActivity(), MessageIndexActivity.class), 1001);
                } else {
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                }
            }
        });
        // Same behaviour as the title bar's right button.
        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!String.valueOf(SPUtils.get("token", "")).isEmpty()) {
                    if (UIUtils.isNotFastClick())
                        startActivityForResult(new Intent(getActivity(), MessageIndexActivity.class), 1001);
                } else {
                    ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                }
            }
        });
        // The stored count is passed through String.valueOf before parseInt, so it works whether
        // it was saved as a number or as text. Offsets and text size are in dp because the flags
        // are true.
        notReadNum = new QBadgeView(mActivity)
                .bindTarget(view.findViewById(R.id.llSearch))
                .setBadgeNumber(Integer.parseInt(String.valueOf(SPUtils.get("notReadNum", 0))))
                .setBadgeTextSize(8, true)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setGravityOffset(5, 0, true);
        // Posted so it runs after layout, when getBottom is measured. It is written through the
        // blankj SPUtils, not the com.dorvevex one used elsewhere here.
        titleBar.post(new Runnable() {
            @Override
            public void run() {
                com.blankj.utilcode.util.SPUtils.getInstance().put("titleBarBottom", titleBar.getBottom());
            }
        });
        // The login prompt is shown only while no token is stored.
        if (String.valueOf(SPUtils.get("token", "")).isEmpty()) {
            llUserIsLogin.setVisibility(View.VISIBLE);
        } else {
            llUserIsLogin.setVisibility(View.GONE);
        }
        view.findViewById(R.id.tvLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
            }
        });
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and returns it in pixels.
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Runs on the main thread. supremeLevel is refreshed before the type check, so every
     * MessageWrap<Boolean> event updates it, but only type "onLoginCallBack" goes further; the
     * Boolean payload is true for login and false for logout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBack(MessageWrap<Boolean> stringMessageWrap) {
        HomeIndexFragment.supremeLevel = String.valueOf(SPUtils.get("supremeLevel", ""));
        if (stringMessageWrap.getType().equals("onLoginCallBack")) {//登录回调
            if (stringMessageWrap.getBean()) {//登录成功
                // LogisticsCenter.completion resolves the route path to its activity class, so the
                // open login screen can be closed by class.
                Postcard postcard = ARouter.getInstance().build("/moduleIndex/aty/IndexActivity");
                LogisticsCenter.completion(postcard);
                Class destination = postcard.getDestination();
                ViewManager.getInstance().finishActivity(destination);  // 关闭登录页面

                notReadNum.setBadgeNumber(Integer.parseInt(String.valueOf(SPUtils.get("notReadNum", 0))));
                llUserIsLogin.setVisibility(View.GONE);
                tvError.setVisibility(View.GONE);
                if (tabLayout.getTabCount() > 0) {
                    HomeIndexFragment fragment = (HomeIndexFragment) homeIndexFragmentPageAdapter.getFragments().get(0);
                    fragment.initData();
                } else {
                    initData();
                }
                // Optional listener, called only when one has been set.
                if (onLoginRegister != null) {
                    onLoginRegister.onLoginRegister();
                }
            } else {//退出登录
                notReadNum.setBadgeNumber(0);
                llUserIsLogin.setVisibility(View.VISIBLE);
                if (loginOut != null) {
                    loginOut.onLoginOut();
                }
                // Logout reloads content too, so the page reflects the logged-out state.
                if (tabLayout.getTabCount() > 0) {
                    HomeIndexFragment fragment = (HomeIndexFragment) homeIndexFragmentPageAdapter.getFragments().get(0);
                    fragment.initData();
                } else {
                    initData();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the message screen's result (request 1001, result code 200) updates the badge; a
        // missing "num" extra sets it to 0.
        if (requestCode == 1001 && resultCode == 200) {
            if (data != null) {
                notReadNum.setBadgeNumber(data.getIntExtra("num", 0));
            }
        }
    }

    @Override
    protected void initOther() {

    }

    @Override
    public void onDestroy() {
        // Nulling the field after destroy means getLocation will not try to stop a client that has
        // already been released.
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
            mLocationClient = null;
        }
        super.onDestroy();
    }

    /**
     * Replaces any existing client with a new one. Mock locations are rejected and the SignIn
     * purpose is applied, followed by stop and start as the SDK comment asks. The mode is then
     * switched to high accuracy, the option reapplied and start called again.
     */
    public void getLocation() {
        //初始化定位
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = new AMapLocationClient(mActivity);
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        mLocationOption.setMockEnable(false);
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //设置场景模式后调用一次stop，再调用start
            mLocationClient.stopLocation();
            mLocationClient.startLocation();
        }
        //设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.startLocation();
    }

    @Override
    public void initData() {
        // The loading dialog is closed on a network error, on a non-200 code, or by the first
        // page's onHomePageEnd callback.
        setMDialog();
        AppDataRepository.get("https://api.example/Tk/api/service/home/navigation/jxtj.service",
                new HashMap<>(),
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> emitter) {
                        // Parses the raw response text into a CommonBean on the observer's behalf.
                        emitter.onSuccess(GsonUtil.parseJsonWithGson(json, CommonBean.class));
                    }
                }, getObserver(false,
                        new SimpleObserverOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean bean) {
                                // Code 200 means success. The result object is serialized back to
                                // JSON and then parsed as a list of NavigationBean.
                                if (bean.getCode() == 200) {
                                    ArrayList<NavigationBean> navigationBeans = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), NavigationBean.class);
                                    List<Fragment> mFragments = new ArrayList<Fragment>();//实例化存放fragment的集合，为适配器类服务
                                    // Titles and fragments are filled in the same loop, so index i
                                    // of one matches index i of the other.
                                    String[] mTitles = new String[navigationBeans.size()];
                                    for (int i = 0; i < navigationBeans.size(); i++) {
                                        mTitles[i] = navigationBeans.get(i).getName();
                                        // Example: entries [精选推荐, A, B] give pages
                                        // HomeIndexFragment, HomeItemFragment(A's id),
                                        // HomeItemFragment(B's id), with the titles in the same
                                        // order.
                                        if (navigationBeans.get(i).getName().equals("精选推荐")) {
                                            mFragments.add(new HomeIndexFragment().setOnHomePageEnd(new HomeIndexFragment.OnHomePageEnd() {
                                                @Override
                                                public void onHomePageEnd(boolean isSucceed, String msg) {
                                                    if (isSucceed) {
                                                        // The main content becomes visible only once the
                                                        // first page reports success.
                                                        llAllContent.setVisibility(View.VISIBLE);
                                                        UIUtils.closeDialog(mActivity, mDialog);
                                                    } else {
                                                        UIUtils.closeDialog(mActivity, mDialog);
                                                        tvError.setVisibility(View.VISIBLE);
                                                        tvError.setText(String.valueOf(msg + ",点击屏幕再试一次"));
                                                    }

                                                }
                                            }));
                                        } else {
                                            mFragments.add(new HomeItemFragment().setCategory_id(navigationBeans.get(i).getCategoryId(), navigationBeans.get(i).getName()));
                                        }
                                    }
                                    // Child pages use the child fragment manager, so their
                                    // lifecycle follows this fragment.
                                    homeIndexFragmentPageAdapter = new HomeIndexFragmentPageAdapter(getChildFragmentManager(), mFragments, getFragmentManager());
                                    mViewpager.setAdapter(homeIndexFragmentPageAdapter);
                                    // A limit of size − 1 keeps every page alive, for example 3
                                    // pages give a limit of 2. ViewPager raises any limit below 1
                                    // to 1.
                                    mViewpager.setOffscreenPageLimit(mFragments.size() - 1);
                                    // Tabs take their labels from mTitles in page order.
                                    tabLayout.setViewPager(mViewpager, mTitles);
                                } else {
                                    UIUtils.closeDialog(mActivity, mDialog);
                                    // The server message is shown together with a retry hint, and
                                    // tapping it runs the retry listener.
                                    tvError.setText(String.valueOf(bean.getMsg() + ",点击屏幕再试一次"));
                                    tvError.setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                UIUtils.t("连接服务器失败！", false, 1);
                                UIUtils.closeDialog(mActivity, mDialog);

                                tvError.setVisibility(View.VISIBLE);
                            }
                        }));

    }

    private String getResourcesUri(@DrawableRes int id) {
        Resources resources = getResources();
        String uriPath = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" +
                resources.getResourcePackageName(id) + "/" +
                resources.getResourceTypeName(id) + "/" +
                resources.getResourceEntryName(id);
        Toast.makeText(getActivity(), "Uri:" + uriPath, Toast.LENGTH_SHORT).show();
        return uriPath;
    }
}
