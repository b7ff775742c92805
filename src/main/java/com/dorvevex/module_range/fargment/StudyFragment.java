/*
 * Shows a paged, searchable list of study articles from a remote service, with pull-to-refresh,
 * load-more and a tap that opens each article in a web page. The lifecycle methods run in a set
 * order: initView binds the views, initOther calls init to build the adapter and listeners, and
 * initData loads the first page. getNewData needs both the views and the adapter in place before
 * it is called. The pageIndex field is shared by every load path: search and refresh reset it to
 * 1, a full page of 10 advances it, and a failed reload recomputes it from the items still shown.
 */
package com.dorvevex.module_range.fargment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.module_range.R;
import com.dorvevex.module_range.bean.StudyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 介绍：学习园地
 */
public class StudyFragment extends BaseOptimizeFragment {

    private RecyclerView mRecyclerView;
    private EditText etSearch;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private BaseQuickAdapter<StudyBean, BaseViewHolder> adapter;
    /**
     * Holds the 1-based page that the next request asks for. It changes only in the search and
     * refresh listeners and in the response callbacks of getNewData.
     */
    private int pageIndex = 1;

    @Override
    protected void initBundle() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_study;
    }

    @Override
    protected void initView(View rootView) {
        mRecyclerView = rootView.findViewById(R.id.mRecyclerView);
        etSearch = rootView.findViewById(R.id.etSearch);
        mSwipeRefreshLayout = rootView.findViewById(R.id.mSwipeRefreshLayout);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads only when the fragment becomes visible, the base class's isDataInitiated flag is
        // set, and the list is still empty. Returning to a tab that already has items does not
        // fetch again.
        if (isVisibleToUser && isDataInitiated) {
            if (adapter.getData().size() == 0) {
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void init() {
        // Each row shows the image with a corner radius of 10, the title, the creation time and a
        // read count. Java evaluates the two click getters before it appends the "人阅读" suffix.
        adapter = new BaseQuickAdapter<StudyBean, BaseViewHolder>(R.layout.news_image_item_pattern_study) {
            @Override
            protected void convert(BaseViewHolder helper, StudyBean item) {
                ILFactory.getLoader().loadCorner(item.getImage(), ((ImageView) helper.getView(R.id.ivTitle)), 10, null);
                helper.setText(R.id.tvTitle, item.getTitle());
                helper.setText(R.id.tvCreateTime, item.getCreatedTime());
                helper.setText(R.id.tvReadNum, item.getClickNumber() + item.getDummyClickNumber() + "人阅读");
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                Intent intent = new Intent(getActivity(), DSBridgeWebActivity.class);
                // Looks the bean up in the adapter's current data by the tapped position. The link
                // becomes the page URL, and the image and title become the share extras.
                StudyBean bean = adapter.getData().get(position);
                intent.putExtra("url", bean.getLink());
                intent.putExtra("title", "文章详情");
                intent.putExtra("withShare", true);
                intent.putExtra("shareImage", bean.getImage());
                intent.putExtra("shareTitle", bean.getTitle());
                startActivity(intent);
            }
        });
        // Load-more appends the page held in pageIndex (load type 2) and shows no dialog.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNewData(false, 2);
            }
        }, mRecyclerView);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action rewinds pageIndex to 1 and reloads as a refresh with a
                // dialog.
                pageIndex = 1;
                getNewData(true, 1);
                // Returning true marks the editor action as handled, so the keyboard's default
                // action does not also run.
                return true;
            }
        });
        mSwipeRefreshLayout.setColorSchemeResources(R.color.color_js);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // Load-more is switched off while the page-1 refresh is running, so an append
                // cannot start during the replace.
                adapter.setEnableLoadMore(false);
                getNewData(false, 1);
            }
        });
    }

    @Override
    protected void initOther() {
        init();
    }

    @Override
    public void initData() {
        // Replaces the list with the page in pageIndex, which is 1 on a fresh fragment, and shows
        // no dialog.
        getNewData(false, 1);
    }

    /**
     * needDialog is passed to the base getObserver. load_type 1 replaces the list and load_type 2
     * appends to it. The query sends pageIndex, a fixed page size of 10 and the trimmed search
     * text.
     */
    public void getNewData(boolean needDialog, int load_type) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("queryCondition", etSearch.getText().toString().trim());
        AppDataRepository.get("https://api.example/Tk/api/service/community/information.service", map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        // A new Gson instance parses the raw response into a CommonBean on every
                        // request. The result field is left untyped until onNext.
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(needDialog, new SimpleObserverOnNextListener<CommonBean>() {

                    @Override
                    public void onNext(CommonBean bean) {
                        // Stops the load-more footer and the refresh spinner before the code is
                        // checked, so both end on success and on a business error.
                        adapter.loadMoreComplete();
                        mSwipeRefreshLayout.setRefreshing(false);
                        if (bean.getCode() == 200) {
                            // Serialises the untyped result back to JSON, then parses it as a list
                            // of StudyBean.
                            ArrayList<StudyBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), StudyBean.class);
                            switch (load_type) {
                                //下拉刷新
                                case 1:
                                    adapter.setNewData(dataList);
                                    // Example: page 1 returns 10 items, so pageIndex becomes 2 and
                                    // load-more stays open. If it returns 7 items, loadMoreEnd is
                                    // called and pageIndex stays at 1.
                                    if (dataList.size() < 10) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        pageIndex++;
                                    }
                                    break;
                                case 2:
                                    adapter.addData(dataList);
                                    // Same rule for appends. If page 3 returns 10 items, pageIndex
                                    // becomes 4. If it returns fewer, the list ends and the index
                                    // stays at 3.
                                    if (dataList.size() < 10) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        pageIndex++;
                                    }
                                    break;
                            }
                        } else {
                            if (load_type == 1) {
                                // When a replace load gets a non-200 code, pageIndex is recomputed
                                // by UIUtils.keepOldPages from the adapter's current items and a
                                // page size of 10. Append loads keep their index.
                                pageIndex = UIUtils.keepOldPages(adapter, 10);
                            }
                            UIUtils.t(bean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network failure an append marks the load-more footer as failed. A
                        // refresh or search restores pageIndex in the same way as the non-200
                        // branch.
                        if (load_type == 2) {
                            adapter.loadMoreFail();
                        } else {
                            pageIndex = UIUtils.keepOldPages(adapter, 10);
                        }
                        mSwipeRefreshLayout.setRefreshing(false);
                        UIUtils.t("连接服务器失败！", false, 1);
                    }
                })
        );
    }
}
