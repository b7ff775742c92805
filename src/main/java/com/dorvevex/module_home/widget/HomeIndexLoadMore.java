/*
 * Shows the footer at the end of the home feed: a title from the cell plus a progress spinner. It
 * also acts as HomeIndexFragment.OnLoadMoreEnd. When loading ends, the footer switches to the
 * fixed end text in txt and hides the spinner, both on screen and in the cell's data.
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dorvevex.module_home.R;
import com.dorvevex.module_home.fragment.home.HomeIndexFragment;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

/**
 * 首页数据加载
 */
public class HomeIndexLoadMore extends LinearLayout implements ITangramViewLifeCycle, HomeIndexFragment.OnLoadMoreEnd {

    private BaseCell cell;
    private TextView titleView;
    private ProgressBar progressBar1;
    /**
     * End-of-list text. When the title equals this text, the footer is in its finished state.
     */
    private String txt = "—我也是有底线的—";

    public HomeIndexLoadMore(Context context) {
        super(context);
        init();
    }

    public HomeIndexLoadMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeIndexLoadMore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Returns this view as the listener object for HomeIndexFragment to use.
     */
    public HomeIndexFragment.OnLoadMoreEnd getOnLoadMoreEnd() {
        return this;
    }

    private void init() {
        View inflate = inflate(getContext(), R.layout.my_load_more_view, this);
        titleView = inflate.findViewById(R.id.tvTitle);
        progressBar1 = inflate.findViewById(R.id.progressBar1);
    }


    @Override
    public void cellInited(BaseCell cell) {
        setOnClickListener(cell);
        this.cell = cell;
    }

    @Override
    public void postBindView(BaseCell cell) {
        String title = cell.optStringParam("title");
        titleView.setText(title);
        // The spinner is hidden only when the title matches txt exactly. Any other title,
        // including an empty one, shows it.
        if (txt.equals(title)) {
            progressBar1.setVisibility(View.GONE);
        } else {
            progressBar1.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }

    @Override
    public void onLoadMoreEnd() {

        try {
            // Storing txt under the cell's "title" extra, the key postBindView reads, means a
            // later rebind of this cell keeps the end state.
            cell.extras.put("title", txt);
            titleView.setText(txt);
            progressBar1.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
