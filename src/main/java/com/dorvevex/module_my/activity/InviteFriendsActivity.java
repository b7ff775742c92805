/*
 * Loads invite poster templates from the server, then builds a row of radio buttons and a
 * ViewPager with one page per template, kept in step by index. The parsed InviteBean is the shared
 * state. It stays null until the first 200 response, and both share buttons check it before
 * acting. Sharing a link passes the bean's invite URL to WxApiUtils.shareUrl. Sharing a poster
 * sends the on-screen template's posterId to a second endpoint and hands the returned result to
 * WxApiUtils.shareImage.
 */
package com.dorvevex.module_my.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.bean.InviteBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.wxapi.WxApiUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.utils.RotationPageTransformer;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;

/**
 * ARouter registers this screen under this path, so other modules can open it by path without
 * referencing the class.
 */
@Route(path = "/Invite/friend/InviteFriendsActivity")
public class InviteFriendsActivity extends BaseActivity {
    private RadioGroup mRadioGroup;
    /**
     * Holds one button per template. Index i is both the button's id and the page it mirrors.
     */
    private RadioButton[] radioButtons;
    private ViewPager mViewPager;
    private LayoutInflater mLayoutInflater;
    private InviteBean inviteBean;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_invite_friends);
        // initView runs first so the click listeners exist at once. They ignore clicks until
        // getPosters has set inviteBean.
        initView();
        getPosters();
    }
    private void initViewPager() {
        mViewPager.setAdapter(new MyAdapter(inviteBean.getTemplates()));
        // The limit equals the template count, so every poster page stays attached once created
        // and its image is not reloaded when paging back. For example, with 4 templates the limit
        // is 4, more than the 3 other pages any page can have.
        mViewPager.setOffscreenPageLimit(inviteBean.getTemplates().size());
        // setPageMargin takes pixels, not dp.
        mViewPager.setPageMargin(10);
        // Passing true reverses the drawing order of pages while the transformer runs.
        mViewPager.setPageTransformer(true, new RotationPageTransformer());
        // Every touch on the outer container is forwarded to the pager, so drags that start
        // outside the pager's own bounds still swipe it.
        findViewById(R.id.ll_gallery_outer).setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mViewPager.dispatchTouchEvent(event);
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Checks the button with the same index as the selected page.
                radioButtons[position].setChecked(true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getPosters() {
        HashMap<String, String> params = new HashMap<>();
        AppDataRepository.get("https://api.example/Tk/api/service/personal/invite/poster/template.service", params, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(result, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean result) {
                int code = result.getCode();
                if (code == 200) {
                    // The result is serialized and reparsed as InviteBean. The radio buttons must
                    // be built before the pager, because the pager's page-change listener indexes
                    // radioButtons.
                    inviteBean= GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(result.getResult()),InviteBean.class);
                    initRadioGroup();
                    initViewPager();
                    ((TextView)findViewById(R.id.tvInviteInfo)).setText(inviteBean.getInviteDescribe());
                } else {
                    // On a non-200 code nothing is built and inviteBean stays null, so both share
                    // buttons stay inert.
                    UIUtils.t(result.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    private void initView() {
        mRadioGroup= findViewById(R.id.mRadioGroup);
        mViewPager= findViewById(R.id.mViewPager);
        mLayoutInflater = LayoutInflater.from(this);
        ((CommonTitleBar)findViewById(R.id.titleBar)).getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the title bar's left text closes the screen; no other title bar area has a
                // handler here.
                finish();
            }
        });
        findViewById(R.id.tvInviteUrl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteBean!=null){
                    // After the templates load, the bean's invite URL is shared with a fixed title
                    // and description.
                    WxApiUtils.shareUrl(mActivity,inviteBean.getInviteUrl(), "邀请好友", "您的好友给你送卡了,点击领取->>");
                }
            }
        });
        findViewById(R.id.tvInvitePoster).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inviteBean == null) {
                    return;
                }
                HashMap<String ,String> map = new HashMap<>();
                // The pager and the template list share positions, so the visible poster's
                // posterId becomes templateId.
                map.put("templateId", String.valueOf(inviteBean.getTemplates().get(mViewPager.getCurrentItem()).getPosterId()));
                AppDataRepository.get("https://api.example/Tk/api/service/personal/invite/inposter/share.service", map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String result, MaybeObserver<? super CommonBean> observer) {
                        observer.onSuccess(new Gson().fromJson(result, CommonBean.class));
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean result) {
                        int code = result.getCode();
                        if (code == 200) {
                            // Whatever result holds is converted with toString and passed to
                            // shareImage.
                            WxApiUtils.shareImage(mActivity,result.getResult().toString());
                        } else {
                            UIUtils.t(result.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtils.t("连接服务器失败！", false, 1);
                    }
                }));

            }
        });

    }
    private void initRadioGroup() {
        // Sizes the array to the template count. Each button gets id i and only button 0 starts
        // checked, matching the pager's first page.
        radioButtons = new RadioButton[inviteBean.getTemplates().size()];
        for (int i = 0; i < inviteBean.getTemplates().size(); i++) {
            RadioButton radioButton = new RadioButton(mActivity);
            // getDimension returns pixels as a float. Adding 0.5 before the int cast rounds to the
            // nearest pixel, so 27.5 becomes 28 and 27.4 becomes 27.
            int padding = (int) (getResources().getDimension(R.dimen.dp_10) + 0.5f);
            radioButton.setPadding(padding, 0, 0, 0);
            radioButton.setButtonDrawable(R.drawable.my_select_viewpager);
            radioButton.setTextColor(ContextCompat.getColor(mActivity, R.color.white));
            radioButton.setId(i);
            if (i == 0) {
                radioButton.setChecked(true);
            }
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            radioButtons[i]=radioButton;
            mRadioGroup.addView(radioButton, params);
        }
    }

    /**
     * Builds an observer from a weak reference to this activity, the dialog flag and
     * BaseActivity's compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }

    /**
     * Each page object is the inflated view itself. That is why isViewFromObject can compare by
     * identity and destroyItem can cast the object back to a View.
     */
    private class MyAdapter extends PagerAdapter {

        private List<InviteBean.TemplatesBean> data;

        MyAdapter(List<InviteBean.TemplatesBean> data) {
            this.data = data;
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The view is inflated with attachToRoot false and then added explicitly, because
            // instantiateItem must both add it to the container and return it.
            View view = mLayoutInflater.inflate(R.layout.invite_friends_item_img, container, false);
            ImageView img = view.findViewById(R.id.img_item_img);
            // The Glide load is tied to the activity. FIT_XY stretches the poster to fill the
            // image view regardless of aspect ratio.
            Glide.with(mActivity).load(data.get(position).getPosterUrl()).into(img);
            img.setScaleType(ImageView.ScaleType.FIT_XY);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
