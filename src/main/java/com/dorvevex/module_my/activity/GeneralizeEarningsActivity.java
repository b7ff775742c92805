/*
 * Shows a promotion-earnings screen with a collapsing header, two summary numbers, three
 * swipe-locked pages and a share dialog. onActivityCreate makes the status bar translucent and
 * dark, wires every view in initView, then fires two requests: getPosters stores an InviteBean
 * whose invite URL the share dialog needs, and getRgReport fills the person count and income
 * texts. The three fragments are built once and shown in a NoScrollViewPager that only the three
 * radio buttons move. An AppBarLayout offset listener fades the title in and swaps and fades the
 * back icon as the header collapses.
 */
package com.dorvevex.module_my.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.bean.InviteBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.DiyDialog;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.ImageTextView;
import com.dorvevex.communal.widget.NoScrollViewPager;
import com.dorvevex.communal.wxapi.WxApiUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.fragment.EarningsRankFragment;
import com.dorvevex.module_my.fragment.MyProfitFragment;
import com.dorvevex.module_my.fragment.RuleFragment;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.jaeger.library.StatusBarUtil;
import com.wuhenzhizao.titlebar.statusbar.StatusBarUtils;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @packageName com.dorvevex.module_my.activity
 * <p>
 * 推广赚钱
 */
public class GeneralizeEarningsActivity extends BaseActivity {
    private ImageView ivBack;
    private AppBarLayout appBarLayout;
    private Button btnShare;
    private NoScrollViewPager mViewpager;
    private TextView tvTitle, tvNumber, tvNumber2;
    private RadioButton rbTg, rbLhb, rbGz;
    private Toolbar toolbar;
    private DiyDialog diyDialog;
    /**
     * Null until getPosters succeeds; the share dialog's link option checks it and its URL before
     * sharing.
     */
    private InviteBean inviteBean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_generalize_earnings_test);
        StatusBarUtil.setTranslucentForImageView(GeneralizeEarningsActivity.this, 0, null);
        StatusBarUtils.setDarkMode(mActivity.getWindow());
        initView();
        getPosters();
        getAllDataForNet();
        List<Fragment> mFragments = new ArrayList<Fragment>();
        mFragments.add(new MyProfitFragment());
        mFragments.add(new EarningsRankFragment());
        mFragments.add(new RuleFragment());
        mViewpager.setAdapter(new HomeIndexFragmentPageAdapter(getSupportFragmentManager(), mFragments));
        // With 3 pages the limit is 2, so both neighbours of any page are kept and all three
        // fragments stay created while the user switches tabs.
        mViewpager.setOffscreenPageLimit(mFragments.size() - 1);
    }

    /**
     * Serves the fragments built in onActivityCreate by position; getItem returns those same
     * instances instead of creating new ones.
     */
    private class HomeIndexFragmentPageAdapter extends FragmentPagerAdapter {
        private List<Fragment> mFragments;

        HomeIndexFragmentPageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            mFragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }
    }

    public interface BeanInterface {
    }

    /**
     * Currently runs only the report request.
     */
    private void getAllDataForNet() {
        getRgReport();
    }

    private void getRgReport() {
        // Sent with an empty map; passing false as isDialog to getObserver is the only difference
        // from the submit-style calls that pass true.
        AppDataRepository.get("https://api.example/Tk/api/service/personal/income/tg/report.service", new HashMap(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String data, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(data, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    // The result is serialized back to JSON and read with JSONObject. A missing or
                    // non-numeric field throws JSONException, which is caught and leaves both
                    // texts unchanged.
                    String s = GsonUtil.toStringJson(bean.getResult());
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        // Income is shown through InputUtils.getNumberString and the person count
                        // as a plain integer string.
                        double income = jsonObject.getDouble("income");
                        int personNum = jsonObject.getInt("personNum");
                        tvNumber.setText(String.valueOf(personNum));
                        tvNumber2.setText(InputUtils.getNumberString(income));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // A non-200 reply only toasts the server message; the two numbers keep their
                    // layout defaults.
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }


    @SuppressLint("InflateParams")
    private void initView() {
        mViewpager = findViewById(R.id.mViewPager);
        btnShare = findViewById(R.id.btnShare);
        ivBack = findViewById(R.id.ivBack);
        tvTitle = findViewById(R.id.tvTitle);
        tvNumber = findViewById(R.id.tvNumber);
        tvNumber2 = findViewById(R.id.tvNumber2);
        rbTg = findViewById(R.id.rbTg);
        rbLhb = findViewById(R.id.rbLhb);
        rbGz = findViewById(R.id.rbGz);
        appBarLayout = findViewById(R.id.mAppBarLayout);
        toolbar = findViewById(R.id.toolbar);
        // Each radio button jumps straight to its page with smooth scrolling off: 0 earnings, 1
        // rank, 2 rules.
        rbTg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewpager.setCurrentItem(0, false);
            }
        });
        rbLhb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewpager.setCurrentItem(1, false);
            }
        });
        rbGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewpager.setCurrentItem(2, false);
            }
        });


        // Hides menu group 0 on the toolbar.
        toolbar.getMenu().setGroupVisible(0, false);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // Title alpha grows with the collapse offset: |i| * 255 / range, so with a range
                // of 300 and i = -150 it is 127, and at full collapse it reaches 255; integer
                // division rounds down.
                tvTitle.setTextColor(Color.argb(Math.abs(i) * 255 / appBarLayout.getTotalScrollRange(), 0x31, 0x31, 0x31));
                // Within 10 pixels of full collapse the dark back icon is shown at full opacity.
                if (Math.abs(i) > appBarLayout.getTotalScrollRange() - 10) {
                    ivBack.setImageAlpha(255);
                    ivBack.setImageResource(R.drawable.ic_back_24dp);
                } else {
                    // Alpha is exactly 255 at the start and after the collapsed branch, so the
                    // light icon is swapped back in once when the header leaves the collapsed
                    // zone.
                    if (ivBack.getImageAlpha() == 255) {
                        ivBack.setImageResource(R.drawable.icon_back_type);
                    }
                    // Icon alpha falls as the header collapses: (range + 1 - |i|) * 255 / range,
                    // so with range 300 it is 255 at i = 0 (capped by min) and 128 at i = -150.
                    ivBack.setImageAlpha(Math.min(255, ((appBarLayout.getTotalScrollRange() + 1) - Math.abs(i)) * 255 / appBarLayout.getTotalScrollRange()));
                }
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.rlToMoney).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, WithdrawDepositActivity.class));
            }
        });

        // The share dialog is inflated and wired only on the first tap, then reused by showing the
        // same DiyDialog again.
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (diyDialog == null) {
                    View v = LayoutInflater.from(mActivity).inflate(R.layout.generalize_earnings_layout, null, false);
                    ImageTextView itv_hb = v.findViewById(R.id.itv_hb);
                    ImageTextView itv_url = v.findViewById(R.id.itv_url);
                    TextView tv_close = v.findViewById(R.id.tv_close);
                    tv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.closeDiyDialog();
                        }
                    });
                    // The poster option closes the dialog and opens InviteFriendsActivity.
                    itv_hb.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            diyDialog.closeDiyDialog();
                            startActivity(new Intent(mActivity, InviteFriendsActivity.class));
                        }
                    });
                    itv_url.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Until getPosters has stored a non-empty invite URL, the link option
                            // shows a failure toast and leaves the dialog open.
                            if (inviteBean == null || inviteBean.getInviteUrl() == null || inviteBean.getInviteUrl().isEmpty()) {
                                UIUtils.t("分享链接获取失败", false, 1);
                            } else {
                                diyDialog.closeDiyDialog();
                                // Shares the invite URL through WxApiUtils with fixed title and
                                // description text, closing the dialog first.
                                WxApiUtils.shareUrl(mActivity, inviteBean.getInviteUrl(), "免费赠送您价值399元精英省钱黑卡，仅限全前1万名！", "免费体检、九折加油、品牌五折、全网优惠等，尊享百项特权，福利免费领，优惠超级多，点击领取>>");
                            }
                        }
                    });
                    diyDialog = new DiyDialog(mActivity, v);
                    diyDialog.showDiyDialog();
                } else {
                    diyDialog.showDiyDialog();
                }
            }
        });
    }

    /**
     * The template result is serialized back to JSON and parsed into InviteBean, which the share
     * dialog reads later.
     */
    private void getPosters() {
        AppDataRepository.get("https://api.example/Tk/api/service/personal/invite/poster/template.service", new HashMap(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String data, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(data, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    inviteBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), InviteBean.class);
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    /**
     * Same observer factory as the other activity: the listener is wrapped with a weak reference
     * to mActivity, the isDialog flag and the shared compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }
}
