/*
 * Lazy-loading base: prepareFetchData runs initView, initOther and initData together once the
 * fragment is visible and its activity is created, if nothing is loaded yet or an update is
 * forced. mandatoryGetData forces a reload on every check, and setDataInitiated(false) makes the
 * next check reload. It also routes link clicks to a web page or the system, and shows images full
 * screen.
 */
package com.dorvevex.communal.base;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;

import java.util.ArrayList;

/**
 * 懒加载 Fragment：可见且布局已创建时才依次 initView、initOther、initData
 */
public abstract class BaseOptimizeFragment extends BaseFragment {
    protected View view;
    protected boolean isVisibleToUser;
    protected boolean isViewInitiated;
    protected boolean isDataInitiated;
    /**
     * 每次可见都重新加载
     */
    protected boolean mandatoryGetData;
    /**
     * 登录、退出登录后的回调（FragmentHome 收到登录消息时调用）
     */
    protected OnLoginRegister onLoginRegister;
    protected LoginOut loginOut;

    public interface OnLoginRegister {
        void onLoginRegister();
    }

    public interface LoginOut {
        void onLoginOut();
    }

    protected abstract void initOther();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(initLayoutId(), container, false);
        // Reset for each newly inflated view, so a recreated view goes through the init calls
        // again.
        isDataInitiated = false;
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 不在 ViewPager 里的 Fragment 不会收到 setUserVisibleHint，按默认的可见处理
        isVisibleToUser = getUserVisibleHint();
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Unlike BaseGoodsFragment, nothing tracks whether the fragment is paged, so initData runs
        // whenever a load happens.
        this.isVisibleToUser = isVisibleToUser;
        prepareFetchData();
    }

    /**
     * Passing false makes the next visible check reload without forcing; passing true holds off
     * reloads unless forced.
     */
    public void setDataInitiated(boolean dataInitiated) {
        isDataInitiated = dataInitiated;
    }

    public boolean prepareFetchData() {
        return prepareFetchData(mandatoryGetData);
    }

    /**
     * Returns true only when it loaded. A forced call runs initView again on the same view, so
     * initView has to tolerate repeated calls.
     */
    public boolean prepareFetchData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            // Set before the init calls, so a prepareFetchData reached from inside them loads
            // again only if forced.
            isDataInitiated = true;
            initView(view);
            initOther();
            initData();
            return true;
        }
        return false;
    }

    /**
     * 处理链接：h5:// 和网页在 DSBridgeWebActivity 打开，其余（native:// 等）交给系统按链接打开
     */
    protected void onClickDispose(String url) {
        // Null or empty links are ignored.
        if (url == null || url.isEmpty()) {
            return;
        }
        if (url.startsWith("h5://")) {
            url = url.substring(5);
        }
        // This prefix also covers https links.
        if (url.startsWith("http")) {
            startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", url));
        } else {
            // Failures, such as no activity able to handle the scheme, are printed and otherwise
            // ignored.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 全屏看图，左右滑动，点击关闭
     */
    protected void showPicture(String url, ArrayList<String> images, int position) {
        // Each call builds a new full-screen dialog and pager; a tap on any page dismisses it.
        final Dialog dialog = new Dialog(mActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(mActivity);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View v, @NonNull Object o) {
                return v == o;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int i) {
                ImageView imageView = new ImageView(mActivity);
                ILFactory.getLoader().loadNet(imageView, images.get(i), new ILoader.Options(0, 0));
                imageView.setOnClickListener(v -> dialog.dismiss());
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int i, @NonNull Object o) {
                container.removeView((View) o);
            }
        });
        // The position of url wins over position when url is in the list. For images [a, b, c]
        // with url b, page 1 opens; if url is missing, position is used. images must not be null.
        int index = images.indexOf(url);
        pager.setCurrentItem(index < 0 ? position : index);
        dialog.setContentView(pager);
        dialog.show();
    }
}
