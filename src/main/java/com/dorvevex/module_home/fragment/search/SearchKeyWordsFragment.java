/*
 * Shows search suggestions for a typed keyword. initView creates the adapter before initData runs,
 * because searchData, removeAllData and setUserVisibleHint all write to it. initData searches with
 * the string given through setSearchStr. Later calls to searchData query the suggestion service
 * and fill a one-column list of KeyWordBean rows. Tapping a row passes its kw to the registered
 * callback, if there is one.
 */
package com.dorvevex.module_home.fragment.search;

import android.annotation.SuppressLint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dorvevex.communal.base.BaseFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.KeyWordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 显示关键字fragment
 */
@SuppressLint("ValidFragment")
public class SearchKeyWordsFragment extends BaseFragment implements View.OnClickListener {
    private BaseQuickAdapter<KeyWordBean, BaseViewHolder> adapter;
    private OnKeyWordClickCallBack clickCallBack;
    private RecyclerView mRecyclerView;
    private String searchStr;

    public void setClickCallBack(OnKeyWordClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    @Override
    protected void initBundle() {
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_search_key_wrods;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        initAdapter();
        initData();
    }

    /**
     * Must be called before the view is created. initData passes this value to searchData, which
     * calls isEmpty on it.
     */
    public void setSearchStr(String searchStr) {
        this.searchStr = searchStr;
    }

    /**
     * 删除所有已有的数据
     */
    public void removeAllData() {
        // Empties the list but, unlike an empty search, leaves the list view visible.
        adapter.setNewData(new ArrayList<>());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Clears the suggestions each time the fragment becomes invisible, so old results are not
        // shown when it comes back.
        if (!isVisibleToUser) {
            adapter.setNewData(new ArrayList<>());
        }
    }

    /**
     * 根据关键字搜索请求数据
     */

    public void searchData(String searchStr) {
        // Disposes the subscriptions held in compositeDisposable before starting a new query.
        if (compositeDisposable != null) {
            compositeDisposable.clear();
        }
        // An empty query sends no request. It empties the list and hides the view.
        if (searchStr.isEmpty()) {
            adapter.setNewData(new ArrayList<>());
            mRecyclerView.setVisibility(View.GONE);
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("keyword", searchStr);
            // The typed text is sent as the "keyword" parameter.
            AppDataRepository.get("https://api.example/Tk/api/service/search/suggestion/keyword.service", map, new IStringToBean<CommonBean>() {
                @Override
                public void toBean(String json, MaybeObserver<? super CommonBean> e) {
                    e.onSuccess(new Gson().fromJson(json, CommonBean.class));
                }
            }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                @Override
                public void onNext(CommonBean bean) {
                    if (bean.getCode() == 200) {
                        // A null result leaves the current rows and visibility as they are.
                        if (bean.getResult() != null) {
                            ArrayList<KeyWordBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), KeyWordBean.class);
                            adapter.setNewData(dataList);
                            // The view is shown again because an empty query hides it.
                            mRecyclerView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // For any code other than 200 the server msg goes to UIUtils.t, and the
                        // list is left unchanged.
                        UIUtils.t(bean.getMsg(), false, 1);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    // On failure the list is emptied but its visibility stays the same.
                    adapter.setNewData(new ArrayList<>());
                }
            }));
        }
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<KeyWordBean, BaseViewHolder>(R.layout.item_search_textview_layout) {
            @Override
            protected void convert(BaseViewHolder helper, KeyWordBean item) {
                helper.setText(R.id.tvTitle, item.getKw());
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // The keyword is read from the adapter data at the clicked position. If no
                // callback is set, the click does nothing.
                if (clickCallBack != null)
                    clickCallBack.onKeyWordClick(adapter.getData().get(position).getKw());
            }
        });
    }

    public interface OnKeyWordClickCallBack {
        void onKeyWordClick(String keyWrod);
    }

    @Override
    public void initData() {
        searchData(searchStr);
    }

    @Override
    public void onClick(View v) {
        //清除历史搜索数据
        if (v.getId() == R.id.btn_clear) {
            // Deletes the stored "search_txt" value when the clicked view has the btn_clear id.
            SPUtils.remove(getActivity(), "search_txt");
        }
    }
}
