/*
 * Shows a rotating text banner of home notices. postBindView turns the cell's "value" array into
 * HomeNoticeBean items, gives their value texts to the TextBannerView, and sets an item click
 * listener. A click copies that notice's url and isAuthShow flag into the extras of a private cell
 * of type "notice", then passes that cell to SampleClickSupport.defaultClick. This sends banner
 * items down the same click path as Tangram cells.
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.HomeNoticeBean;
import com.dorvevex.module_home.support.SampleClickSupport;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;
import com.superluo.textbannerlibrary.TextBannerView;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeIndexNoticeView extends FrameLayout implements ITangramViewLifeCycle {

    private TextBannerView tv_banner;
    /**
     * Private cell that carries a clicked notice's data to sampleClickSupport. Its extras are
     * overwritten on each click.
     */
    private BaseCell<View> viewBaseCell;
    private SampleClickSupport sampleClickSupport;
    private JSONArray jsonArray;
    private BaseCell cell;

    public HomeIndexNoticeView(Context context) {
        super(context);
        init();
    }

    public HomeIndexNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeIndexNoticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.home_notice_layout, this);
        tv_banner = findViewById(R.id.tv_banner);

        viewBaseCell = new BaseCell<View>();
        viewBaseCell.setStringType("notice");
        // One click-support instance is created per view and reused for every banner click.
        sampleClickSupport = new SampleClickSupport(getContext());

    }


    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        jsonArray = cell.optJsonArrayParam("value");
        final ArrayList<HomeNoticeBean> homeNoticeBeans = GsonUtil.jsonToArrayList(jsonArray.toString(), HomeNoticeBean.class);

        List<String> dataList = new ArrayList<>();
        // dataList is built in the same order as homeNoticeBeans, so the banner position passed to
        // the listener indexes straight back into the bean list.
        for (int i = 0; i < homeNoticeBeans.size(); i++) {
            dataList.add(homeNoticeBeans.get(i).getValue());
        }
        tv_banner.setDatas(dataList);
        // Each bind installs a new listener that captures this bind's list, so clicks after a
        // rebind use the new notices.
        tv_banner.setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String data, int position) {
                try {
                    JSONObject extras = viewBaseCell.extras;
                    extras.put("url", homeNoticeBeans.get(position).getUrl());
                    extras.put("isAuthShow", homeNoticeBeans.get(position).getIsAuthShow());
                    // The view argument is null and the type argument is 1. How these are handled
                    // is decided inside SampleClickSupport.defaultClick.
                    sampleClickSupport.defaultClick(null, viewBaseCell, 1);
                } catch (Exception e) {
                    // Catches the checked JSONException from put and any failure in the click
                    // handling, so a failed click is only logged.
                    e.printStackTrace();
                }

            }
        });

    }


    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
