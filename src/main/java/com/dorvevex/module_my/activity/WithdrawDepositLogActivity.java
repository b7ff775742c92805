/*
 * Lists the user's past withdrawals ten per page: pull-to-refresh reloads page one and the
 * adapter's load-more appends the next page. One method serves both through loadType 1 (reload) or
 * 2 (append). The shared pageIndex field holds the page to request next; it is reset to 1 on
 * reload and advances only when a full page of ten arrives. A page with fewer than ten rows ends
 * load-more, an empty first page shows the no-data view, and each successful response rewrites the
 * total text in the header.
 */
package com.dorvevex.module_my.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.WithdrawDepositLogBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 我的/提现记录
 */


public class WithdrawDepositLogActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    /**
     * Adapter over the response's ListBean rows; reloads replace its data and load-more appends to
     * it.
     */
    private BaseQuickAdapter<WithdrawDepositLogBean.ListBean, BaseViewHolder> adapter;
    private SmartRefreshLayout mSmartRefreshLayout;

    /**
     * No-data view built once for the recycler view and set as the adapter's empty view when the
     * first page is empty.
     */
    private View noDataView;
    /**
     * One-based page number for the next request.
     */
    private int pageIndex;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_deposit_log);
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            // Any click on the title bar closes the screen, whatever its action.
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        initAdapter();
        getWithdrawDepositLog(1);
    }

    private void initAdapter() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);

        // The refresh layout's own load-more is off and its footer has zero height, because paging
        // comes from the adapter's load-more.
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setFooterHeight(0);
        noDataView = NoDataOrNetError.noData2(mRecyclerView, mActivity, "暂无数据");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<WithdrawDepositLogBean.ListBean, BaseViewHolder>(R.layout.withdraw_deposit_log_layout) {
            @Override
            protected void convert(BaseViewHolder helper, WithdrawDepositLogBean.ListBean item) {
                // Binds status, apply date and amount to each row; an amount of 50 is shown as
                // "提现50元".
                helper.setText(R.id.tvStatus, item.getAuthenStatus());
                helper.setText(R.id.tvTime, item.getApplyDate());
                helper.setText(R.id.tvMoney, String.valueOf("提现" + item.getAmount() + "元"));
            }
        };
        mRecyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                getWithdrawDepositLog(1);
            }
        });

        // Scrolling to the end asks for the next page in append mode.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getWithdrawDepositLog(2);
            }
        }, mRecyclerView);
    }

    //    获取提现记录
    private void getWithdrawDepositLog(final int loadType) {
        // A reload sets pageIndex back to 1 before the parameters are built, so the request asks
        // for page one; it also calls loadMoreFail on the adapter. An append calls
        // finishLoadMore(0) on the refresh layout.
        switch (loadType) {
            case 1:
                pageIndex = 1;
                adapter.loadMoreFail();
                break;
            case 2:
                mSmartRefreshLayout.finishLoadMore(0);
                break;
        }
        // The page size of 10 must match the size < 10 checks below, which decide whether more
        // pages exist.
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", "10");
        AppDataRepository.get("https://api.example/Tk/api/service/personal/balance/tx/record.service", map,
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean bean) {
                        // Both loading indicators are stopped before the code is checked, so they
                        // also stop when the server returns an error code.
                        adapter.loadMoreComplete();
                        mSmartRefreshLayout.finishRefresh();
                        if (bean.getCode() == 200) {
                            WithdrawDepositLogBean withdrawDepositLogBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()),
                                    WithdrawDepositLogBean.class);

                            ((TextView) findViewById(R.id.llWithdrawDeposit)).setText(String.valueOf(withdrawDepositLogBean.getTotal()));

                            // Example: a reload returning 10 rows sets them and moves pageIndex to
                            // 2. An append then returning 4 adds them and ends load-more, and
                            // pageIndex stays 2. A reload returning 0 shows the empty view, and a
                            // reload returning 1 to 9 ends load-more.
                            switch (loadType) {
                                case 1:
                                    adapter.setNewData(withdrawDepositLogBean.getList());
                                    if (withdrawDepositLogBean.getList().size() < 10) {
                                        if (withdrawDepositLogBean.getList().size() == 0) {
                                            adapter.setEmptyView(noDataView);
                                        } else {
                                            adapter.loadMoreEnd();
                                        }
                                    } else {
                                        pageIndex++;
                                    }
                                    break;
                                case 2:
                                    adapter.addData(withdrawDepositLogBean.getList());
                                    if (withdrawDepositLogBean.getList().size() < 10) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        pageIndex++;
                                    }
                                    break;
                            }
                        } else {
                            // A non-200 code shows the server message and leaves the list and
                            // pageIndex unchanged.
                            UIUtils.t(bean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error both indicators stop and the refresh is marked failed;
                        // pageIndex is unchanged, so the next attempt asks for the same page.
                        super.onError(e);
                        adapter.loadMoreComplete();
                        mSmartRefreshLayout.finishRefresh(false);
                    }
                }));
    }

    /**
     * Same observer factory as on the withdrawal screen: a weakly held activity reference and the
     * shared compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }
}
