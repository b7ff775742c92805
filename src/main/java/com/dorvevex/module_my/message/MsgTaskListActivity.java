/*
 * Shows a paged, pull-to-refresh list of SMS send tasks. It also lets a task be opened, edited
 * while still unsent, or deleted after a long press. loadTasks fetches one page at a time. mCount
 * is the page index to request next; refresh resets it to 1 and it advances only after a full
 * page. The swipe gesture and the adapter's load-more are switched off while a request is running
 * and switched back on in onNext. A long press stores the task id in task_id, and the confirm
 * button of deleteDialog reads it from there.
 */
package com.dorvevex.module_my.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.UsualTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MsgTaskListActivity extends BaseActivity {

    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeLayout;
    private View NetErrorView;
    private View notDataView;
    /**
     * Page index sent as pageIndex. After a refresh it already points at the following page.
     */
    private int mCount;
    private int pagesize = 10;
    /**
     * Built at field initialisation with the row layout, before any views exist. It is attached to
     * the RecyclerView in initRecyclerView.
     */
    private MsgTaskListActivity.TaskAdapter mAdapter = new MsgTaskListActivity.TaskAdapter(R.layout.item_msg_group_send);
    /**
     * Holds only the most recently received page, not everything shown in the adapter.
     */
    List<UsualTask> data = new ArrayList<>();
    /**
     * Id of the task that was last long-pressed, consumed by the delete dialog's confirm button.
     */
    private String task_id;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        this.setContentView(R.layout.fragment_msg_task);
        initView();
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        // Any title bar click closes the screen, whichever action is reported.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }

    protected void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        mSwipeLayout = (SwipeRefreshLayout) findViewById(R.id.swipeLayout);
        initData();
    }

    private void initData() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        notDataView = NoDataOrNetError.noData(mRecyclerView, mActivity, "暂无普通任务");
        NetErrorView = NoDataOrNetError.netError(mRecyclerView, mActivity);
        // The network error view doubles as a retry button that reloads from page 1.
        NetErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadTasks(1);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadTasks(2);
            }
        }, mRecyclerView);

        //下拉刷新
        mSwipeLayout.setColorSchemeResources(R.color.colorMain);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is blocked before refreshing so a page-2 request cannot append to a
                // list that is about to be replaced.
                mAdapter.setEnableLoadMore(false);
                loadTasks(1);
            }
        });
        loadTasks(1);
    }

    // isDo: 1 = refresh, 2 = load more
    private void loadTasks(int isDo) {
        // Refresh shows the spinner, restarts at page 1 and blocks load-more. Load-more blocks the
        // swipe gesture instead. Any other value sends a request with the current mCount and no UI
        // changes.
        switch (isDo) {
            case 1:
                UIUtils.setRefresh(true, mSwipeLayout);
                mCount = 1;
                mAdapter.setEnableLoadMore(false);
                break;
            case 2:
                UIUtils.setCanRefresh(false, mSwipeLayout);
                break;
            default:
                break;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", String.valueOf(mCount));
        map.put("pageSize", String.valueOf(pagesize));
        AppDataRepository.get("https://api.example/Tk/api/service/sms/getListPageSmsSend.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                Gson gson = new Gson();
                CommonBean jBean = gson.fromJson(json, CommonBean.class);
                s.onSuccess(jBean);
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // Both gestures are re-enabled on every response, including non-200 codes.
                UIUtils.setRefresh(false, mSwipeLayout);
                mAdapter.setEnableLoadMore(true);
                UIUtils.setCanRefresh(true, mSwipeLayout);
                if (commonBean.getCode() == 200) {
                    JSONObject jo = JSON.parseObject(new Gson().toJson(commonBean));
                    List<UsualTask> dataList = jo.getObject("result", new TypeToken<List<UsualTask>>() {
                    }.getType());
                    data = dataList;
                    // Worked example with pagesize 10. A refresh that returns 10 rows sets mCount
                    // to 2. A load-more that then returns 4 rows appends them and ends paging with
                    // mCount still 2. An empty refresh shows the no-data view instead.
                    switch (isDo) {
                        case 1:
                            mCount++;
                            mAdapter.setNewData(dataList);
                            if (dataList.size() == 0) {
                                mAdapter.setEmptyView(notDataView);
                            } else {
                                // A short first page means there is nothing more to fetch, so the
                                // load-more footer is closed immediately.
                                if (dataList.size() < pagesize) {
                                    mAdapter.loadMoreEnd();
                                }
                            }
                            break;
                        case 2:
                            // A short page is still appended, but mCount is not advanced because
                            // paging ends here.
                            if (dataList.size() < pagesize) {
                                mAdapter.addData(dataList);
                                mAdapter.loadMoreEnd();
                            } else {
                                mAdapter.addData(dataList);
                                mCount++;
                                mAdapter.loadMoreComplete();
                            }
                            break;
                        default:
                            break;
                    }
                } else {
                    mAdapter.loadMoreFail();
                    UIUtils.t(commonBean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the list is emptied so the network error view is shown. Because that
                // view retries page 1, previously loaded rows are discarded.
                mAdapter.setEmptyView(NetErrorView);
                mAdapter.setNewData(new ArrayList<>());
                UIUtils.setRefresh(false, mSwipeLayout);
                UIUtils.setCanRefresh(true, mSwipeLayout);
                mAdapter.loadMoreFail();
            }
        }));
    }

    /**
     * 操作提示
     */
    private void deleteDialog() {
        // Confirm sends task_id to the delete service and only shows a toast with the outcome.
        // Cancel just closes the dialog.
        AlertDialog.Builder bb = new AlertDialog.Builder(mActivity);
        bb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HashMap<String, String> map = new HashMap<>();
                map.put("task_id", task_id);
                AppDataRepository.get("https://api.example/Tk/api/service/sms/deleteSendTask.service", map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        Gson gson = new Gson();
                        CommonBean jBean = gson.fromJson(json, CommonBean.class);
                        s.onSuccess(jBean);
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            UIUtils.t("删除成功", false, 2);
                        } else {
                            UIUtils.t("删除失败", false, 4);
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }

                }));
            }
        });
        bb.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        bb.setMessage("您确定要删除吗");
        bb.setTitle("提示");
        bb.show();
    }

    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), isDialog, compositeDisposable);
    }

    public class TaskAdapter extends BaseQuickAdapter<UsualTask, BaseViewHolder> {
        /**
         * Row taps open MsgListActivity in "usualXq" mode for that task. A long press records the
         * task id and asks for delete confirmation; returning true stops the tap from also firing.
         */
        TaskAdapter(int layoutResId) {
            super(layoutResId);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mActivity, MsgListActivity.class);
                    intent.putExtra("type","usualXq");
                    intent.putExtra("task_id",getData().get(position).getTaskId());
                    startActivity(intent);
                }
            });
            setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    task_id = getData().get(position).getTaskId();
                    deleteDialog();
                    return true;
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, UsualTask item) {
            // Counts are converted with String.valueOf so that setText receives text.
            helper.setText(R.id.task_id, item.getTaskId());
            helper.setText(R.id.msg_content, item.getContent());
            helper.setText(R.id.msg_amount, String.valueOf(item.getSendMsgNum()));
            helper.setText(R.id.msg_num, String.valueOf(item.getSendNum()));
            helper.setText(R.id.msg_user, item.getSendUsers());
            helper.setText(R.id.msg_time, item.getSendDate());
            // Captured as final so the edit button's click listener opens the task bound to this
            // row.
            final String task_id = item.getTaskId();
            // Visibility is set in every branch because rows are recycled, and a row would
            // otherwise keep the edit button state of an earlier task.
            ImageView editView = (ImageView)helper.getView(R.id.edit_send);
            // Status 1 is sending and 2 is finished; for 2, success depends on the code being
            // "OK". Status 0 is not yet sent and is the only one that shows the edit button. Every
            // other value is shown as failed.
            switch (item.getStatus()) {
                case 1:
                    helper.setText(R.id.status_code, "正在发送");
                    helper.setBackgroundRes(R.id.status_code, R.drawable.banyuan_green);
                    editView.setVisibility(View.INVISIBLE);
                    break;
                case 2:
                    if (item.getCode().equals("OK")) {
                        helper.setText(R.id.status_code, "发送成功");
                        helper.setBackgroundRes(R.id.status_code, R.drawable.banyuan_red);
                    }  else {
                        helper.setText(R.id.status_code, "发送失败");
                        helper.setBackgroundRes(R.id.status_code, R.drawable.banyuan_grey);
                    }
                    editView.setVisibility(View.INVISIBLE);
                    break;
                case 0:
                    helper.setText(R.id.status_code, "发送短信");
                    helper.setBackgroundRes(R.id.status_code, R.drawable.banyuan_yellow);
                    editView.setVisibility(View.VISIBLE);
                    editView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(mActivity, MsgListActivity.class);
                            intent.putExtra("type","usualEdit");
                            intent.putExtra("task_id",task_id);
                            startActivity(intent);
                        }
                    });
                    break;
                default:
                    helper.setText(R.id.status_code, "发送失败");
                    helper.setBackgroundRes(R.id.status_code, R.drawable.banyuan_grey);
                    editView.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

}
