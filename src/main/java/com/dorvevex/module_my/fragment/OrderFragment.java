/*
 * Shows a paged list of orders in a pull-to-refresh list, filtered by the host activity's two tab
 * bars and its search text. initOther wires the adapter, the scroll listener and load-more.
 * initData asks for page 1, and the adapter's load-more callback asks for later pages; both go
 * through getDataForNet, which shares pageIndex with its response handler. The handler replaces
 * the list for a first page or appends for later ones, and moves pageIndex forward only when a
 * full page arrived. The host must be an OrderListActivity, because initBundle casts to it and
 * every request reads its tabs and search field.
 */
package com.dorvevex.module_my.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.TxtStatusUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.activity.OrderListActivity;
import com.dorvevex.module_my.bean.OrderListBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class OrderFragment extends BaseOptimizeFragment {
    /**
     * Next page to request: reset to 1 by a first-page load and raised only after a full page, so
     * a short or failed page leaves it where it was.
     */
    private int pageIndex = 1;
    /**
     * Used both as the request size and as the threshold: a result shorter than 10 rows ends
     * load-more.
     */
    private int pageSize = 10;
    private RecyclerView mRecyclerView;
    private SmartRefreshLayout mSmartRefreshLayout;
    private BaseQuickAdapter<OrderListBean, BaseViewHolder> adapter;
    /**
     * Indexed by the position of the host's first tab bar, and the label itself is sent as the
     * status parameter, so the tab order must match this array.
     */
    private String[] mOrderType = {"全部", "待返佣", "已返佣"};
    /**
     * Indexed by the position of the host's second tab bar; the label is sent as the platform
     * parameter.
     */
    private String[] mOrderFromType = {"淘宝", "拼多多", "京东"};
    private float num;
    private View notDataView;
    private OrderListActivity orderListActivity;
    private ImageView ivMoveToTop;

    @Override
    protected void initBundle() {
        // Throws ClassCastException if the fragment sits in any other activity; getDataForNet
        // reads tab state through this field.
        orderListActivity = (OrderListActivity) mActivity;
    }


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    protected void initView(View v) {
        mSmartRefreshLayout = v.findViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = v.findViewById(R.id.mRecyclerView);
        ivMoveToTop = v.findViewById(R.id.ivMoveToTop);
        // The button image comes from a stored preference, with a fixed image address used when
        // the key is absent.
        String moveToUrl= String.valueOf(SPUtils.get("moveTopImageUrl","https://images.example/df1b9146e3fd77de00a4b618b0afeb8.png"));
        Glide.with(mActivity).load(moveToUrl)
                .into(ivMoveToTop);
        ivMoveToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    //滑到顶部
                    layoutManager.scrollToPosition(0);
                }
            }
        });
    }

    @Override
    protected void initOther() {
        // Built before any load so the first-page handler can show it when the server returns no
        // orders; tapping it closes this screen and posts a navigation message with index 0 over
        // EventBus.
        notDataView = NoDataOrNetError.noOderData(mRecyclerView, mActivity, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mActivity.finish();
                EventBus.getDefault().post(new MessageWrap<>("navigation", 0));
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<OrderListBean, BaseViewHolder>(R.layout.item_order_layout) {
            @Override
            protected void convert(BaseViewHolder helper, OrderListBean item) {
                helper.setText(R.id.tvOrderNumber, String.valueOf(item.getTradeId()));
                helper.setText(R.id.tvTime, String.valueOf(item.getTkCreateTime()));
                helper.setText(R.id.tvName, String.valueOf(item.getItemTitle()));
                helper.setText(R.id.tvInviteNumber, String.valueOf(item.getItemCategoryName()));
                // Prices are parsed with Double.valueOf, so a null or non-numeric price throws
                // while the row is bound.
                helper.setText(R.id.tvInviteInfo, String.valueOf(getResources().getString(R.string.txt_money, InputUtils.getNumberString(Double.valueOf(item.getAlipayTotalPrice())))));
                helper.setText(R.id.tvGain, String.valueOf(getResources().getString(R.string.txt_money, InputUtils.getNumberString(Double.valueOf(item.getRealProfit())))));
                Button btnStatus = helper.getView(R.id.btnStatus);
                TxtStatusUtils.myStatusTxt(item.getSykStatus(), btnStatus);
                ILFactory.getLoader().loadCorner(item.getItemImg().startsWith("http") ? item.getItemImg() : String.valueOf("https:" + item.getItemImg()), (ImageView) helper.getView(R.id.ivTitleImage),
                        10, new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));
            }
        };

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    // The button shows once the first fully visible row is index 3 or more, and
                    // hides for 0 to 2 or for -1 when no row is fully visible.
                    int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
                    if (firstPosition >= 3) {
                        ivMoveToTop.setVisibility(View.VISIBLE);
                    } else {
                        ivMoveToTop.setVisibility(View.INVISIBLE);
                    }
                }

            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reruns the page-1 load, which resets pageIndex and replaces the
                // list.
                initData();
            }
        });
        // Refresh stays off until a response arrives, where onNext and onError turn it back on.
        mSmartRefreshLayout.setEnableRefresh(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load type 2 keeps pageIndex, so this asks for whatever page the last full
                // response moved it to.
                getDataForNet(2, false);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        getDataForNet(1, false);
    }

    /**
     * 网络请求
     */
    public void getDataForNet(int loadType, boolean ISdialog) {
        // Any other loadType leaves pageIndex and the refresh state alone, and its response is
        // dropped by the switch below.
        switch (loadType) {
            case 1:
                pageIndex = 1;
                mSmartRefreshLayout.setEnableRefresh(true);
                break;
            case 2:
                //不让刷新
                mSmartRefreshLayout.setEnableRefresh(false);
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        // The filter is read from the host's UI on each call, so changing a tab or the search text
        // and then refreshing queries the new filter; the search text is trimmed.
        map.put("status", mOrderType[orderListActivity.mTabLayout.getCurrentTab()]);
        map.put("platform", mOrderFromType[orderListActivity.mCommonTabLayout.getCurrentTab()]);
        map.put("queryCondition", ((OrderListActivity) mActivity).getEt_search().getText().toString().trim());
        map.put("pageIndex", String.valueOf(pageIndex));
        map.put("pageSize", String.valueOf(pageSize));

        // The body is parsed into a CommonBean envelope here; its result field is turned into
        // order rows later in onNext.
        AppDataRepository.get("https://api.example/Tk/api/service/personal/order/list.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String body, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(body, CommonBean.class));
            }
        }, getObserver(ISdialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean baseBean) {
                // Refresh is re-enabled and the load-more footer reset on any reply, including
                // non-200 codes.
                mSmartRefreshLayout.setEnableRefresh(true);
                adapter.loadMoreComplete();
                if (baseBean.getCode() == 200) {
                    mSmartRefreshLayout.finishRefresh(true);

                    // The result object is written back to JSON and parsed again as a list of
                    // OrderListBean.
                    ArrayList<OrderListBean> list = GsonUtil.resultToArrayList(GsonUtil.toStringJson(baseBean.getResult()), OrderListBean.class);

                    switch (loadType) {
                        case 1:
                            // Replaces earlier pages: with 10 rows pageIndex becomes 2, with 4
                            // rows load-more ends and pageIndex stays 1.
                            adapter.setNewData(list);
                            if (list.size() == 0)
                                adapter.setEmptyView(notDataView);//获取到服务器数据为空显示没有订单
                            else if (list.size() < pageSize) {
                                adapter.loadMoreEnd();//获取到服务器数据的数量小于pageSize这说明没有更多订单，显示没有更多数据
                            } else
                                pageIndex++;
                            break;
                        case 2:
                            // Appends to what is shown: on page 2 a reply of 10 rows moves
                            // pageIndex to 3, while 0 to 9 rows end load-more.
                            adapter.addData(list);
                            if (list.size() < pageSize) {
                                adapter.loadMoreEnd();//获取到服务器数据的数量等于0或者小于pageSize这说明没有更多订单，显示没有更多数据
                            } else
                                pageIndex++;
                            break;
                    }
                } else {
                    mSmartRefreshLayout.finishRefresh(false);
                    // A non-200 code shows the server message and keeps the list and pageIndex as
                    // they were.
                    UIUtils.t(baseBean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On a network failure the dialog is closed and pull-to-refresh is turned back on.
                // A failed page leaves the footer in its failed state; tapping it asks for the
                // same pageIndex again.
                UIUtils.t("连接服务器失败！", false, 1);
                mSmartRefreshLayout.finishRefresh(false);
                mSmartRefreshLayout.setEnableRefresh(true);
                UIUtils.closeDialog(mActivity, mDialog);
                if (loadType == 2) {
                    adapter.loadMoreFail();
                } else {
                    adapter.loadMoreComplete();
                }
            }
        }));
    }
}
