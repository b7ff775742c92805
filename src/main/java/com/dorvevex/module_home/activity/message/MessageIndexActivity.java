/*
 * Loads the user's message categories once on create and again on pull-to-refresh, and shows each
 * row's icon, type, latest text and an unread badge. Tapping a row opens MessageListActivity for
 * request code 1001 and remembers the row in position. A 200 result from that screen zeroes the
 * row's unread count. finish then returns the summed unread total to this screen's own caller. If
 * no activity remains when this one is destroyed, it relaunches the main screen through its native
 * URI.
 */
package com.dorvevex.module_home.activity.message;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.activity.other.MyHolder;
import com.dorvevex.module_home.bean.MessageBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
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

public class MessageIndexActivity extends BaseActivity {
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<MessageBean, MyHolder> mAdapter;
    /**
     * Index of the last row opened, or -1 if none has been opened. onActivityResult uses it to
     * find the row to clear, and finish uses it to decide whether to report a count.
     */
    private int position = -1;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_message);
        initView();
        initRecyclerView();
        // The first load passes true for isDailog, so BaseMaybeObserver gets the flag for a
        // loading dialog. Pull-to-refresh passes false, because the refresh header already shows
        // progress.
        getDataForNet(true);
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new BaseQuickAdapter<MessageBean, MyHolder>(R.layout.item_message_layout) {
            @Override
            protected void convert(MyHolder helper, MessageBean item) {
                ILFactory.getLoader().loadNet((ImageView) helper.getView(R.id.ivTitleImage), item.getMenuIcon(), new ILoader.Options(0, 0));
                helper.setText(R.id.tvTitle, item.getMessageType());
                helper.setText(R.id.tvMessage, item.getMenuMessage());
                // The badge is shown with empty text, so it carries no number. The else branch
                // hides it because RecyclerView reuses holders, and a reused row would otherwise
                // keep another row's badge.
                if (item.getNotReadNum() > 0) {
                    helper.badge.setBadgeBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_js)).setBadgeText("").setGravityOffset(5, true).setShowShadow(true);
                } else {
                    helper.badge.hide(true);
                }
            }
        };
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageBean messageBean = mAdapter.getData().get(position);
                // Stored before the list screen starts so the result can be matched to this row
                // when it comes back.
                MessageIndexActivity.this.position = position;
                // hasNotRead tells the list screen whether to call the batch-read endpoint.
                // messageType sets its title and row layout, and menuType chooses its endpoint.
                startActivityForResult(new Intent(mActivity, MessageListActivity.class)
                        .putExtra("hasNotRead", messageBean.getNotReadNum() > 0)
                        .putExtra("messageType", messageBean.getMessageType())
                        .putExtra("menuType", messageBean.getMenuType()), 1001);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    private void getDataForNet(boolean isDailog) {
        AppDataRepository.get("https://api.app.example/Tk/api/service/message/menu.service", new HashMap<>(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> subscriber) {
                subscriber.onSuccess(GsonUtil.parseJsonWithGson(result, CommonBean.class));
            }
        }, getObserver(isDailog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean data) {
                // Only code 200 counts as success. The result object is turned back into JSON and
                // then parsed as a MessageBean list.
                if (data.getCode() == 200) {
                    mSmartRefreshLayout.finishRefresh(true);
                    ArrayList<MessageBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(data.getResult()), MessageBean.class);
                    mAdapter.setNewData(dataList);
                    // This screen has no paging, so load-more is ended straight after each
                    // successful load.
                    mAdapter.loadMoreEnd();
                } else {
                    mSmartRefreshLayout.finishRefresh(false);
                    UIUtils.t("获取数据失败！", false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mSmartRefreshLayout.finishRefresh(false);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // MessageListActivity sets 200 only after its mark-read call succeeded. Setting the count
        // to 0 and rebinding the row makes convert hide the badge.
        if (requestCode == 1001 && resultCode == 200 && position != -1) {
            mAdapter.getData().get(position).setNotReadNum(0);
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void finish() {
        // A result is set only if some row was opened. Otherwise the caller gets the default
        // cancelled result.
        if (position != -1) {
            int num = 0;
            for (int i = 0; i < mAdapter.getData().size(); i++) {
                // Example: rows with unread counts 3, 0 and 2 give num = 5.
                num += mAdapter.getData().get(i).getNotReadNum();
            }
            Intent intent = new Intent();
            intent.putExtra("num", num);
            setResult(200, intent);
        }
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When ViewManager reports no tracked activities, the main screen is started so the user
        // is not left with nothing open.
        if (ViewManager.getInstance().getActivitySize() < 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("native://activity/main"));
            startActivity(intent);
        }
    }

    private void initView() {
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                // Any click on the title bar closes the screen; action and extra are ignored.
                finish();
            }
        });
        mSmartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.mSmartRefreshLayout);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                getDataForNet(false);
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
