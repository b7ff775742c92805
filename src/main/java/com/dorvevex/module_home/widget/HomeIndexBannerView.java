/*
 * Carousel card that shows the images of a cell's value array and gives taps the same handling
 * banner cells get from SampleClickSupport. Each bind parses the array into BannerBeans and starts
 * the Banner with their images in the same order, so a page position indexes bannerBeans directly.
 * A click copies that bean's url and isAuthShow into a private banner-typed cell and calls
 * defaultClick on the SampleClickSupport made by setToTaoBao, which must have run first. Page
 * changes go to an optional listener. Autoplay stops on unbind, and the home page starts and stops
 * it.
 */
package com.dorvevex.module_home.widget;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dorvevex.communal.bean.BannerBean;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.LocalImageHolderView;
import com.dorvevex.communal.util.ScreenUtils;
import com.dorvevex.communal.util.ToTaoBao;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.fragment.home.HomeIndexFragment;
import com.dorvevex.module_home.support.SampleClickSupport;
import com.dorvevex.module_home.utils.OnBannerPageChangeListener;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 首页轮播的View
 * <p>
 * 需要实现 {@link HomeIndexFragment.OnHomePageChange} 此接口。
 */
public class HomeIndexBannerView extends FrameLayout implements ITangramViewLifeCycle, HomeIndexFragment.OnHomePageChange {
    private Banner banner;
    private BaseCell cell;
    private ArrayList<BannerBean> bannerBeans;
    OnBannerPageChangeListener onBannerPageChangeListener;
    /**
     * Private cell with stringType banner, reused for every click so SampleClickSupport routes it
     * through its banner case.
     */
    private BaseCell<View> viewBaseCell;
    private ToTaoBao toTaoBao;
    /**
     * Created only in setToTaoBao; before that call, a banner click has no handler to reach.
     */
    private SampleClickSupport sampleClickSupport;

    public HomeIndexBannerView(Context context) {
        super(context);
        init();
    }

    public HomeIndexBannerView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public HomeIndexBannerView(Context context, AttributeSet attr, int defTheme) {
        super(context, attr, defTheme);
        init();
    }

    private void init() {
        viewBaseCell = new BaseCell<>();
        viewBaseCell.setStringType("banner");
        inflate(getContext(), R.layout.home_index_banner_layout, this);
        banner = findViewById(R.id.banner);
        ViewGroup.LayoutParams lp = banner.getLayoutParams();
        // Fixes a 22:9 ratio on the screen width minus 20dp; for example, 1080px with 20dp = 60px
        // gives (1080-60)*9/22 = 417.
        lp.height = (ScreenUtils.getScreenWidth() - UIUtils.dp2px(20)) * 9 / 22;
        banner.setLayoutParams(lp);
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                if (onBannerPageChangeListener != null) {
                    // Passes the selected index and the bean at that index in the list from the
                    // latest bind.
                    onBannerPageChangeListener.onPageChange(i, bannerBeans.get(i));
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    @Override
    public void cellInited(BaseCell cell) {
        this.cell = cell;
    }

    public void setOnBannerPageChangeListener(OnBannerPageChangeListener onBannerPageChangeListener) {
        this.onBannerPageChangeListener = onBannerPageChangeListener;
    }

    @Override
    public void onHomePageChange(boolean isCanChange) {
        if (banner != null) {
            // The home fragment drives autoplay through this callback: true resumes paging and
            // false pauses it.
            if (isCanChange) {
                banner.startAutoPlay();
            } else {
                banner.stopAutoPlay();
            }
        }
    }

    public HomeIndexFragment.OnHomePageChange getOnHomePageChange() {
        return this;
    }

    @Override
    public void postBindView(BaseCell cell) {
        //设置图片集合
        JSONArray value = cell.optJsonArrayParam("value");
        // Replaces the list on every bind; the click and page callbacks read whichever list is
        // current.
        bannerBeans = GsonUtil.jsonToArrayList(value.toString(), BannerBean.class);
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < bannerBeans.size(); i++) {
            images.add(bannerBeans.get(i).getImage());
        }
        banner.setImages(images).setImageLoader(new LocalImageHolderView()).start();
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                try {
                    JSONObject jsonObject = viewBaseCell.extras;
                    // Each click overwrites the same keys, so the cell carries the values of the
                    // banner that was clicked.
                    jsonObject.put("url", bannerBeans.get(position).getUrl());
                    jsonObject.put("isAuthShow", bannerBeans.get(position).getIsAuthShow());
                    // Passes a null view and eventType 1; defaultClick's own branches read only
                    // the cell.
                    sampleClickSupport.defaultClick(null, viewBaseCell, 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void postUnBindView(BaseCell cell) {
        // Stops autoplay so a card that is no longer bound stops turning pages.
        banner.stopAutoPlay();
    }

    public void setToTaoBao(Activity mActivity, ToTaoBao toTaoBao) {
        this.toTaoBao = toTaoBao;
        // The two-argument constructor leaves engine unset and optimized mode off.
        sampleClickSupport = new SampleClickSupport(mActivity, toTaoBao);
    }
}
