/*
 * Shows a horizontally scrolling category grid with its own scroll indicator. init sets up a
 * two-row horizontal GridLayoutManager in which each item is one fifth of the screen wide. It also
 * adds a scroll listener that slides mLineView along the track mLayout in step with the list's
 * scroll position. postBindView parses the cell's "value" array into VarietiesBean items, sizes or
 * hides the indicator from the item count, and then hands the list to the adapter.
 */
package com.dorvevex.module_home.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.VarietiesBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.luck.picture.lib.tools.ScreenUtils;
import com.tmall.wireless.tangram.structure.BaseCell;
import com.tmall.wireless.tangram.structure.view.ITangramViewLifeCycle;

import java.util.ArrayList;

import org.json.JSONArray;

public class HomeIndexHorizontalScrollView extends LinearLayout implements ITangramViewLifeCycle {

    private RecyclerView mRecyclerView;
    /**
     * Item width in pixels, one fifth of the screen width. convert reads it each time an item is
     * bound.
     */
    private int width;
    private View mLineView;
    private RelativeLayout mLayout;


    private BaseQuickAdapter<VarietiesBean, BaseViewHolder> adapter;

    public HomeIndexHorizontalScrollView(Context context) {
        super(context);
        init();
    }

    public HomeIndexHorizontalScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HomeIndexHorizontalScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.horizontal_scroll_view_layout, this);
        mRecyclerView = findViewById(R.id.mRecyclerView);

        adapter = new BaseQuickAdapter<VarietiesBean, BaseViewHolder>(R.layout.home_type_item) {
            @Override
            protected void convert(BaseViewHolder helper, VarietiesBean item) {

                LinearLayout llContent = helper.getView(R.id.llContent);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // Each item gets a fixed width, so five columns fill the screen. With two rows,
                // ten items fit without scrolling.
                layoutParams.width = width;
                llContent.setLayoutParams(layoutParams);

                helper.setText(R.id.tvTitleName, item.getTypeName());
                helper.setText(R.id.tvTitleMsg, item.getTypeMsg());
                Glide.with(getContext()).load(item.getImage()).into((ImageView) helper.getView(R.id.ivTitleImage));
            }
        };
        // Because the orientation is HORIZONTAL, the span count of 2 becomes two rows, filled
        // column by column.
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        manager.setOrientation(HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        // This is set after setAdapter but before any data is added, so every convert call sees
        // the final width.
        width = ScreenUtils.getScreenWidth(getContext()) / 5;

        mLayout = findViewById(R.id.mLayout);
        mLineView = findViewById(R.id.mLineView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                float proportion;
                /*计算内容的实际长度temp，通过内容实际长度temp和可见区域的长度computeHorizontalScrollExtent求出水平滚动总长度*/
                int temp = mRecyclerView.computeHorizontalScrollRange(); //内容的实际长度
                int offset = mRecyclerView.computeHorizontalScrollOffset(); //通过滚动距离来计算滚动条比例
                int extent = mRecyclerView.computeHorizontalScrollExtent();//可见区域的长度

                // Example: a range of 2000px, an extent of 1000px and an offset of 500px give 500
                // / 1000 = 0.5. With a 100px track and a 50px line, the line moves (100 - 50) ×
                // 0.5 = 25px. The proportion is 0 at the left end and 1 at the right end.
                proportion = (float) (offset * 1.0 / (temp - extent));       //已知可滚动内容的长
                //度、可见内容的长度以及滚动距离，求出滚动条比例

                final float transMaxRange = mLayout.getWidth() - mLineView.getWidth(); //计算小滚动条滚动
                //范围，mLayout为轨道容器，mLineView为滚动小条

                mLineView.setTranslationX(transMaxRange * proportion);//设置小滚动条的滚动距离
            }
        });
    }

    /**
     * This method is empty, so, unlike the other home widgets, this view does not pass taps on
     * itself to the cell.
     */
    @Override
    public void cellInited(BaseCell cell) {

    }

    @Override
    public void postBindView(BaseCell cell) {

        JSONArray jsonArray = cell.optJsonArrayParam("value");
        ArrayList<VarietiesBean> varietiesBeans = GsonUtil.resultToArrayList(jsonArray.toString(), VarietiesBean.class);


        // x divides the ten slots visible on screen by the item count. For example, 20 items give
        // 0.5. An empty list gives positive infinity, which hides the track.
        double x = 10d / varietiesBeans.size();

        // With ten or fewer items everything fits on screen, so there is nothing to scroll and the
        // track is hidden.
        if (x >= 1) {
            mLayout.setVisibility(GONE);
        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The line width is x × 100 raw pixels, not dp, so 20 items give a 50px line. The new
            // RelativeLayout params take the place of any layout rules from the layout file.
            params.width = (int) (x * 100);
            mLineView.setLayoutParams(params);
            mLayout.setVisibility(VISIBLE);
        }

        // setNewData replaces the adapter's list, so a rebind shows only the new cell's items.
        adapter.setNewData(varietiesBeans);
    }

    @Override
    public void postUnBindView(BaseCell cell) {

    }
}
