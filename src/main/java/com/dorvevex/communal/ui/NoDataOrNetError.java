/*
 * Static factories that inflate placeholder views for lists: messages, a network error view, and
 * an empty-order view with a button. Each one inflates without attaching, borrowing layout params
 * from the RecyclerView when it has a LayoutManager, otherwise from a throwaway FrameLayout.
 * noData2 and noData3 return exactly what noData returns.
 */
package com.dorvevex.communal.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import google.architecture.common.R;

/**
 * 列表的空数据、网络错误等提示视图
 */
public class NoDataOrNetError {

    /** Laid out as the list's sibling: the list itself may have no LayoutManager yet to make its params. */
    private static View inflate(RecyclerView recyclerView, Context context, int layout) {
        // 列表还没有 LayoutManager 时（SearchResultFragment 先建提示视图）RecyclerView 造不了布局参数
        ViewGroup parent = recyclerView != null && recyclerView.getLayoutManager() != null ? recyclerView : new FrameLayout(context);
        // attachToRoot is false, so the parent only shapes the layout params and the caller
        // decides where the view goes.
        return LayoutInflater.from(context).inflate(layout, parent, false);
    }

    public static View noData(RecyclerView recyclerView, Context context, String text) {
        View view = inflate(recyclerView, context, R.layout.layout_no_data);
        ((TextView) view.findViewById(R.id.tvNoData)).setText(text);
        return view;
    }

    public static View noData2(RecyclerView recyclerView, Context context, String text) {
        return noData(recyclerView, context, text);
    }

    public static View noData3(RecyclerView recyclerView, Context context, String text) {
        return noData(recyclerView, context, text);
    }

    public static View netError(RecyclerView recyclerView, Context context) {
        return inflate(recyclerView, context, R.layout.layout_net_error);
    }

    public static View noOderData(RecyclerView recyclerView, Context context, View.OnClickListener listener) {
        View view = inflate(recyclerView, context, R.layout.layout_no_order);
        // A null listener leaves the button without a click handler.
        view.findViewById(R.id.btnGoShopping).setOnClickListener(listener);
        return view;
    }

    public static View noSearchGoodsData(RecyclerView recyclerView, Context context) {
        return inflate(recyclerView, context, R.layout.layout_no_search_goods);
    }
}
