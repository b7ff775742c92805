/*
 * Runs the team screen: a header with team statistics and a search box, above a list of members
 * loaded page by page. Creation builds the list and header in initAdapter, then calls getTeamInfo.
 * On success, getTeamInfo fills the counts and starts getDataForNet(1), which reloads page 1.
 * Scrolling to the end calls getDataForNet(2) to append the next page. pageIndex and listRequestId
 * are shared by all list requests, so late load-more responses are discarded. Pull-to-refresh, the
 * search button and the keyboard search action all lead back to a page-1 reload.
 */
package com.dorvevex.module_my.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.service.KeyboardVisibleEvent;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.TopSmoothScroller;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.TeamInfo;
import com.dorvevex.module_my.bean.TeamListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamActivity extends BaseActivity {
    private BaseQuickAdapter<TeamListBean, BaseViewHolder> adapter;
    private SwipeRefreshLayout                             mSwipeRefreshLayout;
    /**
     * The 1-based page that the next list request asks for; it resets to 1 on each page-1 reload
     * and advances only after a full page arrives.
     */
    private int                                            pageIndex = 1;
    /**
     * Used both as the request size and as the threshold for detecting the last page.
     */
    private int                                            pageSize  = 10;
    /**
     * Counts list requests; each getDataForNet call increments it so a response can tell whether a
     * newer request has started since.
     */
    private int                                            listRequestId;
    /**
     * Shared by the back-to-top button and the scroll listener, which both need the list's layout
     * manager.
     */
    private LinearLayoutManager manager;
    /**
     * Header counters; they stay null until initHeadView runs inside initAdapter.
     */
    private TextView            tvTotalNum, tvCurrentDayNum, tvCurrentMonthNum;

    /**
     * Lives in the list header; getDataForNet reads it on every call, so no list request may run
     * before initHeadView.
     */
    private EditText et_search;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_team);

        // Must come before getTeamInfo, which uses the refresh layout and the header views that
        // this call binds.
        initAdapter();
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        // The same title bar is looked up again to set its centre text from the "title" extra; a
        // missing extra gives null, which TextView shows as empty text.
        CommonTitleBar commonTitleBar = findViewById(R.id.titleBar);
        //获取CenterTextView，设置文字
        TextView centerTextView = commonTitleBar.getCenterTextView();
        centerTextView.setText(getIntent().getStringExtra("title"));
        getTeamInfo();

        findViewById(R.id.ivImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position 0 is the header view, so this scrolls to the very top, with the header
                // aligned to the top edge.
                LinearSmoothScroller s = new TopSmoothScroller(mActivity);
                s.setTargetPosition(0);
                manager.startSmoothScroll(s);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void initAdapter() {
        RecyclerView mRecyclerView = findViewById(R.id.mRecyclerView);
        mSwipeRefreshLayout = findViewById(R.id.mSwipeRefreshLayout);
        manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        adapter = new BaseQuickAdapter<TeamListBean, BaseViewHolder>(R.layout.item_team_layout) {

            @SuppressLint("SimpleDateFormat")
            @Override
            protected void convert(BaseViewHolder helper, TeamListBean item) {
                helper.setText(R.id.tvName, item.getUserNickname());
                helper.setText(R.id.tvLevel, item.getSupremeLevel());
                try {
                    // Parses the "yyyy-MM-dd HH:mm:ss" server time and re-formats it without
                    // seconds; if the text does not match, the raw string is shown instead.
                    String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(item.getCreatedTime()));
                    helper.setText(R.id.tvTime, time);
                } catch (ParseException e) {
                    e.printStackTrace();
                    helper.setText(R.id.tvTime, item.getCreatedTime());
                }
                helper.setText(R.id.tvInviteInfo, String.valueOf("订单数量:" + item.getOrderNum()));
                // Fills the phone number into the txt_inviteId string resource, which supplies the
                // surrounding wording.
                helper.setText(R.id.tvInviteNumber, getResources().getString(R.string.txt_inviteId, String.valueOf(item.getUserPhone())));

                ILFactory.getLoader().loadCircle(item.getUserHeadimgurl(), (ImageView) helper.getView(R.id.ivTitleImage), new ILoader.Options(0, 0));
            }
        };

        // Load-more always requests the next page as type 2, which appends rather than replaces.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getDataForNet(2);
            }
        }, mRecyclerView);

        // Refresh reloads the counts first; the list is reloaded only when that call succeeds.
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getTeamInfo();
            }
        });


        // Inflated with no parent and added as the adapter header, so it scrolls with the list and
        // occupies position 0.
        View headView = LayoutInflater.from(this).inflate(R.layout.head_team_layout, null, false);
        initHeadView(headView);
        adapter.addHeaderView(headView);
        mRecyclerView.setAdapter(adapter);


        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // A first visible position above 0 means the header is no longer the first visible
                // row. The check runs only when the scroll state changes, not on every scrolled
                // pixel.
                if (manager.findFirstVisibleItemPosition() > 0) {
                    findViewById(R.id.ivImage).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.ivImage).setVisibility(View.GONE);
                }
            }
        });


    }

    /**
     * 请求我的团队统计信息
     */
    public void getTeamInfo() {
        // Shows the spinner. On success getDataForNet(1) keeps it on until the list arrives; the
        // failure paths here turn it off.
        UIUtils.setRefresh(true, mSwipeRefreshLayout);
        String url = "https://api.example/Tk/api/service/personal/team/info.service";
        AppDataRepository.get(url, new HashMap<String, String>(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String data, MaybeObserver<? super CommonBean> subscriber) {
                // Parses the raw response text into a CommonBean with Gson before it reaches the
                // observer.
                subscriber.onSuccess(new Gson().fromJson(data, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // Code 200 is success. The list reload starts before the counts are parsed from
                // the result.
                if (bean.getCode() == 200) {
                    getDataForNet(1);
                    // The result is turned back into JSON text and then parsed as a TeamInfo.
                    TeamInfo item = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), TeamInfo.class);
                    tvCurrentDayNum.setText(String.valueOf(item.getCurrentDayNum()));
                    tvCurrentMonthNum.setText(String.valueOf(item.getCurrentMonthNum()));
                    tvTotalNum.setText(String.valueOf(item.getTotalNum()));
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                    UIUtils.setRefresh(false, mSwipeRefreshLayout);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
                UIUtils.setRefresh(false, mSwipeRefreshLayout);
            }
        }));

    }


    /**
     * 获取团队成员列表
     *
     * @param type 如果是刷新，则重置pageIndex = 1
     */
    public void getDataForNet(final int type) {
        // Type 1 resets to page 1 and shows the spinner; type 2 hides the spinner so only the
        // load-more footer shows. Any other type changes neither.
        switch (type) {
            case 1:
                pageIndex = 1;
                UIUtils.setRefresh(true, mSwipeRefreshLayout);
                break;
            case 2:
                UIUtils.setRefresh(false, mSwipeRefreshLayout);
                break;
            default:
                break;
        }
        String url = "https://api.example/Tk/api/service/personal/team/list.service";
        HashMap<String, String> map = new HashMap<>();
        // The trimmed search text is sent with every request, so load-more pages use whatever is
        // in the box at that moment.
        map.put("queryCondition", et_search.getText().toString().trim());
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "" + pageSize);
        // Captures this request's number so its response can compare it with the latest.
        final int requestId = ++listRequestId;

        AppDataRepository.get(url, map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String data, MaybeObserver<? super CommonBean> subscriber) {
                subscriber.onSuccess(new Gson().fromJson(data, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // Drops load-more responses that a later request has overtaken. For example,
                // load-more takes id 5, then a search takes id 6; when the page for 5 arrives, 5
                // != 6 and it is ignored. Page-1 responses are never dropped.
                if (type == 2 && requestId != listRequestId) {
                    return;
                }
                UIUtils.setRefresh(false, mSwipeRefreshLayout);
                // Clears the load-more loading state for every kept response, whatever its code,
                // so the footer can trigger again.
                adapter.loadMoreComplete();
                if (bean.getCode() == 200) {
                    ArrayList<TeamListBean> list = GsonUtil.<TeamListBean>resultToArrayList(GsonUtil.toStringJson(bean.getResult()), TeamListBean.class);
                    switch (type) {
                        case 1:
                            adapter.setNewData(list);
                            // With pageSize 10: 10 rows move pageIndex to 2 for the next
                            // load-more; 7 rows end paging; 0 rows also shows a "no members found"
                            // toast.
                            if (list.size() == 0) {
                                UIUtils.t("没有找到会员", false, 4);
                                adapter.loadMoreEnd();
                            } else if (list.size() < pageSize) {
                                adapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                            }
                            break;
                        case 2:
                            // Appends after the existing rows; a short page, including an empty
                            // one, ends paging.
                            adapter.addData(list);
                            if (list.size() < pageSize) {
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
                UIUtils.t("连接服务器失败！", false, 1);
                UIUtils.setRefresh(false, mSwipeRefreshLayout);
                // Only the latest load-more marks the footer as failed, so an overtaken request
                // cannot flag a newer one.
                if (type == 2 && requestId == listRequestId) {
                    adapter.loadMoreFail();
                }
            }
        }));

    }


    /**
     * Delivered on the main thread. When the keyboard hides, the search box loses focus; when it
     * shows, focusing the box selects its text so typing replaces the old query.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(KeyboardVisibleEvent event) {
        if (!event.isVisible) {
            et_search.clearFocus();
            et_search.setSelectAllOnFocus(false);
        } else {
            et_search.setSelectAllOnFocus(true);
        }
    }

    /**
     * Every call in this class passes isDialog false. The observer holds the activity weakly and
     * joins the base class's compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {

        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), isDialog, compositeDisposable);

    }

    /**
     * Binds the header counters and wires both search triggers, which hide the keyboard and reload
     * from page 1.
     */
    private void initHeadView(View headView) {
        tvTotalNum = headView.findViewById(R.id.tvTotalNum);
        tvCurrentDayNum = headView.findViewById(R.id.tvCurrentDayNum);
        tvCurrentMonthNum = headView.findViewById(R.id.tvCurrentMonthNum);
        headView.findViewById(R.id.btnSearch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (manager != null) {
                    // The keyboard is hidden through whichever view has focus; with no focused
                    // view this step is skipped and the search still runs.
                    View view = mActivity.getCurrentFocus();
                    if (view != null) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }

                getDataForNet(1);
            }
        });
        et_search = headView.findViewById(R.id.et_search);
        et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //先隐藏键盘
                    InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    assert manager != null;
                    View view = TeamActivity.this.getCurrentFocus();
                    if (view != null) {
                        manager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    getDataForNet(1);
                }
                // Returns true for every editor action, so non-search actions are consumed as
                // well.
                return true;
            }
        });
    }

}
