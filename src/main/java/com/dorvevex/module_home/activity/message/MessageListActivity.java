/*
 * Shows the messages of one category, chosen by the extras MessageIndexActivity sends, in pages of
 * 10. A menuType of "common" selects the common endpoint and CommonMessageBean. Any other menuType
 * selects the push endpoint, with the bean class picked by messageType. The row layout is picked
 * from messageType once, when the adapter is built. Page 1 loads on create and on pull-to-refresh,
 * and load-more appends the page in pageIndex. When hasNotRead is set, each successful load calls
 * the batch-read endpoint. Success there sets markedRead, which finish reports back as result 200.
 */
package com.dorvevex.module_home.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.MyTextView;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.ActivityBean;
import com.dorvevex.module_home.bean.CommonMessageBean;
import com.dorvevex.module_home.bean.DayGoodsBean;
import com.dorvevex.module_home.bean.MessageInterface;
import com.dorvevex.module_home.main.FragmentHome;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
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
import java.util.ArrayList;
import java.util.HashMap;

public class MessageListActivity extends BaseActivity {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<MessageInterface, BaseViewHolder> mAdapter;
    private String menuType;
    private String messageType;
    private boolean hasNotRead;
    /**
     * The next page to request. It is raised only after a successful load that is kept, so a
     * failed request retries the same page.
     */
    private int pageIndex = 1;
    /**
     * Set only when the batch-read call returns code 200; finish reads it.
     */
    private boolean markedRead = false;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message_info);
        messageType = getIntent().getStringExtra("messageType");
        menuType = getIntent().getStringExtra("menuType");
        hasNotRead = getIntent().getBooleanExtra("hasNotRead", false);
        // Defaulted to "" because getItemLayout switches on this string, and a Java switch on a
        // null String throws NullPointerException.
        messageType = messageType == null ? "" : messageType;
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        ((CommonTitleBar) findViewById(R.id.titleBar)).getCenterTextView().setText(messageType);
        initView();
        initRecyclerView();
        // Status 1 starts at page 1 with no dialog.
        getDataForNet(1, false);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new BaseQuickAdapter<MessageInterface, BaseViewHolder>(getItemLayout(messageType)) {
            @Override
            protected void convert(BaseViewHolder helper, MessageInterface item) {
                if (item instanceof CommonMessageBean) {
                    CommonMessageBean commonMessageBean = (CommonMessageBean) item;
                    helper.setText(R.id.tvTime, String.valueOf(commonMessageBean.getCreatedTime() == null ? "" : commonMessageBean.getCreatedTime()));
                    helper.setText(R.id.tvTitle, commonMessageBean.getTitle());
                    MyTextView myTextView = (MyTextView) helper.getView(R.id.tvMessage);
                    ViewGroup.LayoutParams layoutParams = myTextView.getLayoutParams();
                    // The height is set explicitly on every bind from getViewHeight for this
                    // content. A reused view therefore does not keep a height worked out for
                    // another message.
                    layoutParams.height = (int) myTextView.getViewHeight(commonMessageBean.getContent());
                    myTextView.setLayoutParams(layoutParams);
                    myTextView.setText(commonMessageBean.getContent());
                } else if (item instanceof DayGoodsBean) {
                    DayGoodsBean dayGoodsBean = (DayGoodsBean) item;
                    helper.setText(R.id.tvTime, String.valueOf(dayGoodsBean.getCreatedTime() == null ? "" : dayGoodsBean.getCreatedTime()));
                    helper.setText(R.id.tvTitle, dayGoodsBean.getTitle());
                    helper.setText(R.id.tvMessage, dayGoodsBean.getContent());
                    ILFactory.getLoader().loadNet((ImageView) helper.getView(R.id.ivGoodsImage), dayGoodsBean.getGoodsPic(), new ILoader.Options(0, 0));
                } else if (item instanceof ActivityBean) {
                    ActivityBean activityBean = (ActivityBean) item;
                    helper.setText(R.id.tvTime, String.valueOf(activityBean.getCreatedTime() == null ? "" : activityBean.getCreatedTime()));
                    helper.setText(R.id.tvTitle, activityBean.getTitle());
                    helper.setText(R.id.tvMessage, activityBean.getContent());
                    ILFactory.getLoader().loadNet((ImageView) helper.getView(R.id.ivImage), activityBean.getImageUrl(), new ILoader.Options(0, 0));
                    // isInvalid 1 shows the llLoseEfficacy view. Any other value hides it, because
                    // setGone with false means GONE. A reused row therefore doesn't keep the mark.
                    if (activityBean.getIsInvalid() == 1) {
                        helper.setVisible(R.id.llLoseEfficacy, true);
                    } else {
                        helper.setGone(R.id.llLoseEfficacy, false);
                    }
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // isNotFastClick filters out rapid repeat taps so one tap doesn't start two
                // screens.
                if (UIUtils.isNotFastClick()) {
                    MessageInterface messageBean = mAdapter.getData().get(position);
                    // Each case opens its own activity through the shown code. CommonMessageBean
                    // rows have no branch, so tapping one does nothing.
                    if (messageBean instanceof DayGoodsBean) {
                        DayGoodsBean dayGoodsBean = (DayGoodsBean) messageBean;
                        String url = dayGoodsBean.getLink();
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        mActivity.startActivity(intent);
                    }
                    if (messageBean instanceof ActivityBean) {
                        ActivityBean activityBean = (ActivityBean) messageBean;
                        if (activityBean.getIsInvalid() != 1) {
                            String url1 = activityBean.getLink();
                            if (url1.startsWith("h5://")) {
                                String url = url1.substring(url1.indexOf("h5://") + 5, url1.length());
                                mActivity.startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                                        .putExtra("url", url)
                                        .putExtra("location", FragmentHome.location)
                                        .putExtra("title", ""));
                            } else if (url1.startsWith("native://")) {
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url1));
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    mActivity.startActivity(intent);
                                } catch (Exception e) {
                                    UIUtils.t("未注册的命令跳转指令", false, 1);
                                }
                            }
                        }
                    }
                }
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Status 2 requests the page in pageIndex and keeps the current rows.
                getDataForNet(2, false);
            }
        }, mRecyclerView);
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * "每日爆款" maps to type2, "活动公告" to type3, and all other titles to type1. The bean class chosen
     * in onNext also follows messageType, so the two mappings have to be changed together.
     */
    private int getItemLayout(String title) {
        int itemLayout;
        switch (title) {
            case "收益消息":
                itemLayout = R.layout.item_message_info_layout_type1;
                break;
            case "每日爆款":
                itemLayout = R.layout.item_message_info_layout_type2;
                break;
            case "活动公告":
                itemLayout = R.layout.item_message_info_layout_type3;
                break;
            case "系统通知":
                itemLayout = R.layout.item_message_info_layout_type1;
                break;
            default:
                itemLayout = R.layout.item_message_info_layout_type1;
                break;
        }
        return itemLayout;
    }

    /**
     * Status 1 is a first load or refresh. It goes back to page 1 and turns load-more off so a
     * page request cannot overlap it. Status 2 is the next page and turns pull-to-refresh off
     * while it runs. onNext and onError turn both back on.
     */
    private void getDataForNet(int isStatus, boolean isDailog) {
        switch (isStatus) {
            case 1:
                pageIndex = 1;
                mAdapter.setEnableLoadMore(false);
                break;
            case 2:
                mSmartRefreshLayout.setEnableRefresh(false);
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        // The size 10 must match the "< 10" checks below, which decide that the last page has been
        // reached.
        map.put("pageSize", "10");
        map.put("messageType", messageType);
        // menuType has to be in the intent, because unlike messageType it gets no null default
        // before equals is called on it.
        AppDataRepository.get(menuType.equals("common") ? "https://api.app.example/Tk/api/service/message/common/pageList.service" : "https://api.app.example/Tk/api/service/message/push/pageList.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> subscriber) {
                subscriber.onSuccess(GsonUtil.parseJsonWithGson(result, CommonBean.class));
            }
        }, getObserver(isDailog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean data) {
                // Both controls are turned back on before the code is checked, so a reply other
                // than 200 still unlocks refresh and load-more.
                mAdapter.setEnableLoadMore(true);
                mAdapter.loadMoreComplete();
                mSmartRefreshLayout.setEnableRefresh(true);
                if (data.getCode() == 200) {
                    if (hasNotRead) { //未读消息调用已读接口
                        // This runs after every successful load while hasNotRead is true,
                        // refreshes and later pages included.
                        readMessage();
                    }
                    mSmartRefreshLayout.finishRefresh(true);
                    ArrayList<MessageInterface> list = new ArrayList<>();
                    if (menuType.equals("common")) {
                        ArrayList<CommonMessageBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(data.getResult()), CommonMessageBean.class);
                        list.addAll(dataList);
                    } else if (messageType.equals("每日爆款")) {
                        ArrayList<DayGoodsBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(data.getResult()), DayGoodsBean.class);
                        list.addAll(dataList);
                    } else if (messageType.equals("活动公告")) {
                        ArrayList<ActivityBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(data.getResult()), ActivityBean.class);
                        list.addAll(dataList);
                    }
                    switch (isStatus) {
                        case 1:
                            // Example: page 1 returns 7 items, so pageIndex becomes 2, the rows
                            // are replaced and load-more ends because 7 < 10. With 10 items,
                            // load-more stays on for page 2.
                            if (list.size() > 0) {
                                ++pageIndex;
                                mAdapter.setNewData(list);
                                if (list.size() < 10) {
                                    mAdapter.loadMoreEnd();
                                }
                            } else {
                                // An empty first page clears old rows and shows the no-data view.
                                // pageIndex stays 1, so a refresh starts over.
                                mAdapter.setNewData(list);
                                mAdapter.setEmptyView(NoDataOrNetError.noData3(mRecyclerView, mActivity, "没有数据"));
                            }
                            break;
                        case 2:
                            // pageIndex rises even for an empty page, but an empty page is also
                            // below 10, so load-more ends and no further page is requested.
                            mAdapter.addData(list);
                            ++pageIndex;
                            if (list.size() < 10) {
                                mAdapter.loadMoreEnd();
                            }
                            break;
                    }
                } else {
                    mSmartRefreshLayout.finishRefresh(false);
                    UIUtils.t("获取数据失败！", false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mSmartRefreshLayout.finishRefresh(false);
                mAdapter.setEnableLoadMore(true);
                if (isStatus == 2) {
                    // Only a page request puts the load-more footer into its failed state. A
                    // status-1 failure just ends the refresh.
                    mAdapter.loadMoreFail();
                }
                mSmartRefreshLayout.setEnableRefresh(true);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    //已读消息
    private void readMessage() {
        // The read call is keyed by menuType and messageType rather than by message ids, so it
        // covers the whole category.
        HashMap<String, String> map = new HashMap<>();
        map.put("menuType", menuType);
        map.put("messageType", messageType);
        AppDataRepository.get("https://api.app.example/Tk/api/service/message/read/batch.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> subscriber) {
                subscriber.onSuccess(GsonUtil.parseJsonWithGson(result, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean data) {
                if (data.getCode() == 200) {
                    markedRead = true;
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed read leaves markedRead false, so MessageIndexActivity keeps the row's
                // badge.
                super.onError(e);
                mSmartRefreshLayout.finishRefresh(false);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    @Override
    public void finish() {
        if (markedRead) {
            // 200 is the result code MessageIndexActivity checks before zeroing this category's
            // unread count. Without a successful read, no result is set.
            setResult(200);
        }
        super.finish();
    }

    private void initView() {
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Pull-to-refresh uses status 1: back to page 1, with load-more turned off until
                // the reply comes.
                getDataForNet(1, false);
            }
        });
    }

    // 包装回调监听，生成网络请求观察者
    private <T> BaseMaybeObserver<T> getObserver(boolean isDailog, ObserverOnNextListener<T> observerOnNextListener) {
        // The activity is passed only through a WeakReference, so a pending request does not hold
        // it strongly.
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDailog, compositeDisposable);
    }
}
