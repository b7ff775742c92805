/*
 * Binds LevelBean items into BaseQuickAdapter cells of one layout, loading the category image from
 * the network, setting the name and hiding the message text.
 */
package com.dorvevex.module_home.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dorvevex.communal.util.ImageUtils;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.LevelBean;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Grid of the sort screen's second-level categories: each cell shows the category image and name.
 */
public class MainSortAdapter extends BaseQuickAdapter<LevelBean, BaseViewHolder> {

    public MainSortAdapter() {
        // Every cell inflates item_brand_layout; the adapter has no other view types.
        super(R.layout.item_brand_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LevelBean item) {
        ImageUtils.loadNetImage((SimpleDraweeView) helper.getView(R.id.ivTitleImage), item.getCategoryImage());
        helper.setText(R.id.tvTitle, item.getName());
        // Passing false to setGone hides tvMsg in every cell, so only the image and the name show.
        helper.setGone(R.id.tvMsg, false);
    }
}
