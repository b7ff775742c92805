/*
 * Shows the subcategories of one category as a three-column grid. setCategory_id supplies the id,
 * and initBundle restores it from the arguments. initData sends the id to a service and puts the
 * returned LevelBean list into the grid adapter. That adapter is built in initOther, so a response
 * can only be applied once initOther has run. Tapping a cell opens CommonTitleGoodsActivity with
 * type 2, the category id, and the tapped item's name.
 */
package com.dorvevex.module_home.fragment.sort;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.ImageUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.activity.other.CommonTitleGoodsActivity;
import com.dorvevex.module_home.bean.LevelBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;

public class SortFragment extends BaseOptimizeFragment {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<LevelBean, BaseViewHolder> typeAdapter;
    private String category_id;

    /**
     * Returns this so it can be chained after construction. It must be set before initData runs,
     * because the value is sent as the request parameter. It is kept in the arguments too, which
     * a fragment that the system recreates gets back.
     */
    public SortFragment setCategory_id(String category_id) {
        this.category_id = category_id;
        Bundle arguments = new Bundle();
        arguments.putString("category_id", category_id);
        setArguments(arguments);
        return this;
    }

    @Override
    protected void initBundle() {
        // If there are no arguments, category_id keeps its current value, which is null if the
        // setter was never called.
        if (getArguments() != null) {
            category_id = getArguments().getString("category_id");
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initOther() {
        // Each row of the grid holds three cells.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
        typeAdapter = new BaseQuickAdapter<LevelBean, BaseViewHolder>(R.layout.item_brand_layout) {
            @Override
            protected void convert(BaseViewHolder helper, LevelBean item) {
                // Each cell loads its image from getCategoryImage and shows the name. The tvMsg
                // view is hidden in every cell.
                ImageUtils.loadNetImage((SimpleDraweeView) helper.getView(R.id.ivTitleImage), item.getCategoryImage());
                helper.setText(R.id.tvTitle, item.getName());
                helper.setGone(R.id.tvMsg, false);
            }
        };
        mRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // searchType carries the item's display name, not an id. categoryId is the parent
                // id for the whole grid, not the id of the tapped cell.
                mActivity.startActivity(new Intent(mActivity, CommonTitleGoodsActivity.class)
                        .putExtra("type", 2)
                        .putExtra("categoryId", category_id)
                        .putExtra("searchType", typeAdapter.getData().get(position).getName())
                );
            }
        });
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The request is sent for whatever category_id holds at the moment initData runs.
        map.put("category_id", category_id);
        AppDataRepository.get("https://api.example/Tk/api/service/home/navigation/jxtj/level2.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> e) {
                e.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // For any code other than 200 the server msg goes to UIUtils.t, and the grid keeps
                // its previous items.
                if (bean.getCode() == 200) {
                    ArrayList<LevelBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), LevelBean.class);
                    // The whole grid is replaced with the new list rather than added to.
                    typeAdapter.setNewData(dataList);
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // After the base handling, a fixed connection-failure message is shown through
                // UIUtils.t.
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }
}
