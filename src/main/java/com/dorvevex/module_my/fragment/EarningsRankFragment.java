/*
 * Shows a paged list of users with avatar, name and an amount in yuan, loaded from a single
 * service. initView builds the period tabs and hides the tab bar, and initData, called from
 * onViewCreated, sets up the adapter and requests the first page. getLhbDataList is the only
 * loader: it sends pageIndex, a fixed page size of 10 and the current tab's title as the flag,
 * then replaces or appends rows depending on loadType. pageIndex is shared between first-page
 * loads and the adapter's load-more callback, and it advances only after a full page arrives.
 * initView must run before initData, because the request reads mTitles and mTabLayout.
 */
package com.dorvevex.module_my.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.communal.base.BaseFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.ui.TabEntity;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.activity.GeneralizeEarningsActivity;
import com.dorvevex.module_my.bean.LhbBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EarningsRankFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<GeneralizeEarningsActivity.BeanInterface, BaseViewHolder> adapter;
    private CommonTabLayout mTabLayout;
    private String[] mTitles;
    /**
     * Next page to request. A first-page load sets it to 1, and it goes up by one after each page
     * that returns exactly 10 rows, so a load-more asks for the page after the last full one.
     */
    private int pageIndex;


    @Override
    protected void initBundle() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_earnings_rank;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mTabLayout = view.findViewById(R.id.tl_8);

        // These titles serve both as tab labels and as the flag value sent to the server, so
        // changing their text changes the request.
        mTitles = new String[]{
                "今日",
                "本周",
                "本月"
        };
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (String mTitle : mTitles) {
            mTabEntities.add(new TabEntity(mTitle, 0, 0));
        }
        mTabLayout.setTabData(mTabEntities);

        mTabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Switching period reloads from page 1, replacing the list, with the newly
                // selected tab's title as the flag.
                getLhbDataList(true, 1);
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // With the bar hidden, the user cannot change the period.
        mTabLayout.setVisibility(View.GONE);

    }

    @Override
    public void initData() {
        initAdapter();
        getLhbDataList(true, 1);
    }

    /**
     * loadType 1 restarts from page 1 and replaces the list; loadType 2 fetches pageIndex as it
     * stands and appends. Any other value still sends the request, but a successful reply changes
     * neither the rows nor pageIndex.
     */
    public void getLhbDataList(boolean needDialog, int loadType) {
        switch (loadType) {
            case 1:
                pageIndex = 1;
                break;
            case 2:
                break;
        }

        HashMap<String, String> map = new HashMap();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        map.put("flag", mTitles[mTabLayout.getCurrentTab()]);

        AppDataRepository.get("https://server.example/Tk/api/service/personal/income/tg/lhb.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(needDialog, new SimpleObserverOnNextListener<CommonBean>() {

            @Override
            public void onNext(CommonBean bean) {
                // The adapter's loading state ends before the code is checked, so a non-200 reply
                // does not leave the load-more footer spinning.
                adapter.loadMoreComplete();
                if (bean.getCode() == 200) {
                    // The result object is serialised back to JSON and parsed as a list of LhbBean
                    // rows.
                    ArrayList<LhbBean> myEarningsBeans = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), LhbBean.class);
                    List<GeneralizeEarningsActivity.BeanInterface> dataList = new ArrayList();
                    dataList.addAll(myEarningsBeans);

                    switch (loadType) {
                        case 1:
                            adapter.setNewData(dataList);
                            // A short page marks the end of the list. For example, 7 rows leave
                            // pageIndex at 1 and stop load-more, while 10 rows move it to 2, so
                            // the next load-more requests page 2.
                            if (dataList.size() == 0) {
                                adapter.setEmptyView(NoDataOrNetError.noData(mRecyclerView, mActivity, "没有数据！"));
                            } else if (dataList.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                            }
                            break;
                        case 2:
                            // Appended pages follow the same rule: 10 rows advance pageIndex, and
                            // fewer (including 0) end load-more without advancing it.
                            adapter.addData(dataList);
                            if (dataList.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                            }
                            break;
                    }
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Only a load-more has a footer to mark as failed; a first-page failure shows just
                // the toast.
                if (loadType == 2) {
                    adapter.loadMoreFail();
                }
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));

    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        // Rows are typed as GeneralizeEarningsActivity.BeanInterface, but only LhbBean items get
        // bound; any other item leaves its row as inflated or as last recycled.
        adapter = new BaseQuickAdapter<GeneralizeEarningsActivity.BeanInterface, BaseViewHolder>(R.layout.item_lhb_layout) {
            @Override
            protected void convert(BaseViewHolder helper, GeneralizeEarningsActivity.BeanInterface item) {
                if (item instanceof LhbBean) {
                    LhbBean bean = (LhbBean) item;

                    ILFactory.getLoader().loadCircle(bean.getWxHeadimgurl(), (ImageView) helper.getView(R.id.ivTitleImage),
                            new ILoader.Options(0, 0));
                    helper.setText(R.id.tvName, bean.getUserName());
                    // The row layout's time field is hidden for this list.
                    helper.setGone(R.id.tvTime, false);
                    helper.setText(R.id.tvMoney, String.valueOf(bean.getAmount() + "元"));
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
        // Scrolling to the end fetches the next page without the dialog and appends it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getLhbDataList(false, 2);
            }
        }, mRecyclerView);
    }
}
