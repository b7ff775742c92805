/*
 * Shows a paged list of member tags fetched from a server, and works in one of two modes chosen by
 * the "type" extra. When that extra equals MemberChangeActivity's class name, rows show check
 * boxes that toggle ids in tagIdList, and the bottom button returns the chosen ids and their
 * bracketed names with result code 666. In any other case, tapping a row or the button opens
 * AffirmLabelActivity for request 200, and a long press deletes a tag after confirmation. A 666
 * result from that screen reloads the list from page one. getPageTagList handles both the first
 * load and the adapter's load-more callback, with pageIndex holding the next page to ask for.
 */
package com.dorvevex.module_my.member.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.LabelInfoBean;
import com.blankj.utilcode.util.ActivityUtils;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 标签管理
 */
public class LabelManageActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<LabelInfoBean, BaseViewHolder> adapter;
    /**
     * Page size sent with each request and also the test for the last page: a page holding fewer
     * rows than this ends load-more.
     */
    private int pageSize = 20;
    /**
     * Next page to request; it is 0 only until the first refresh sets it to 1, and each full page
     * moves it one step further.
     */
    private int pageIndex = 0;
    private Button btn_create;
    /**
     * Mode marker from the caller's intent; only a match with MemberChangeActivity's class name
     * turns on selection mode.
     */
    private String type;
    /**
     * Ids of the currently chosen tags, seeded from the caller's "tagIdList" extra and handed back
     * on confirm.
     */
    private List<String> tagIdList;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_label_manage);
        type = getIntent().getStringExtra("type");
        String[] strings = getIntent().getStringArrayExtra("tagIdList");
        if (strings == null) {
            strings = new String[]{};
        }
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and the
        // toggle code adds and removes ids.
        tagIdList = new ArrayList<>(Arrays.asList(strings));
        // initView runs first, but its button handler reads adapter only when clicked; init must
        // run before getPageTagList, which uses adapter at once.
        initView();
        init();
        getPageTagList(1, true);
    }

    private void init() {
        adapter = new BaseQuickAdapter<LabelInfoBean, BaseViewHolder>(R.layout.layout_label_item) {
            @Override
            protected void convert(BaseViewHolder helper, LabelInfoBean item) {
                helper.setText(R.id.tv_tagName, item.getTagName());
                // Both check states are set explicitly because row views are recycled and would
                // otherwise keep a previous tag's state.
                if (MemberChangeActivity.class.getName().equals(type)) {
                    helper.setGone(R.id.iv_info, false);
                    CheckBox cb_select = helper.getView(R.id.cb_select);
                    cb_select.setVisibility(View.VISIBLE);
                    if (tagIdList.contains(item.getTagId())) {
                        cb_select.setChecked(true);
                    } else {
                        cb_select.setChecked(false);

                    }
                } else {
                    helper.setVisible(R.id.iv_info, true);
                }
            }
        };
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                if (MemberChangeActivity.class.getName().equals(type)) {
                    // A tap toggles the row's id in tagIdList, then redraws all rows so the check
                    // boxes follow the list.
                    if (tagIdList.contains(adapter.getData().get(position).getTagId())) {
                        tagIdList.remove(adapter.getData().get(position).getTagId());
                    } else {
                        tagIdList.add(adapter.getData().get(position).getTagId());
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    // Request code 200 is matched in onActivityResult, so a 666 result from this
                    // screen reloads the list.
                    startActivityForResult(new Intent(mActivity, AffirmLabelActivity.class)
                            .putExtra("tag_id", adapter.getData().get(position).getTagId())
                            .putExtra("tagName", adapter.getData().get(position).getTagName()), 200);
                }
            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more keeps the current pageIndex and appends to the rows already shown.
                getPageTagList(2, true);
            }
        }, mRecyclerView);
        adapter.setOnItemLongClickListener(new BaseQuickAdapter.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(BaseQuickAdapter mAdapter, View view, final int position) {
                new AlertDialog.Builder(mActivity).setMessage("是否删除【" + adapter.getData().get(position).getTagName() + "】这个标签！").setTitle("标签删除").setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only on confirmation; position is the long-pressed row, captured
                        // final for use in the callbacks.
                        Map<String, String> map = new HashMap<>();
                        map.put("tag_id", adapter.getData().get(position).getTagId());
                        AppDataRepository.delete("https://api.example/Tk/api/service/member/deleteTag.service", map, new IStringToBean<CommonBean>() {
                            @Override
                            public void toBean(String s, MaybeObserver<? super CommonBean> emitter) {
                                emitter.onSuccess(new Gson().fromJson(s, CommonBean.class));
                            }
                        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean commonBean) {
                                // Code 200 means the server removed the tag; the id is also
                                // dropped from tagIdList and the row is removed locally, with no
                                // reload.
                                if (commonBean.getCode() == 200) {
                                    UIUtils.t(commonBean.getMsg(), false, 2);
                                    tagIdList.remove(map.get("tag_id"));
                                    adapter.remove(position);
                                } else {
                                    UIUtils.t(commonBean.getMsg(), false, 1);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }
                        }));
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                // Returning true marks the long press as handled.
                return true;
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        btn_create = findViewById(R.id.btn_create);
        if (MemberChangeActivity.class.getName().equals(type)) {
            btn_create.setText("确认");
        }
        btn_create.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MemberChangeActivity.class.getName().equals(type)) {
                    // Only rows already loaded contribute names: with tagIdList [a, b] and only
                    // tag a, named VIP, loaded, tag becomes 【VIP】 while both ids are still
                    // returned.
                    StringBuilder sb = new StringBuilder();
                    for (int i = 0; i < adapter.getData().size(); i++) {
                        LabelInfoBean labelInfoBean = adapter.getData().get(i);
                        if (tagIdList.contains(labelInfoBean.getTagId())) {
                            sb.append("【").append(labelInfoBean.getTagName()).append("】");
                        }
                    }
                    String[] tag_list = tagIdList.toArray(new String[tagIdList.size()]);
                    Intent data = new Intent();
                    data.putExtra("tagIdList", tag_list);
                    data.putExtra("tag", sb.toString());
                    // Result code 666 carries the selection; it is the same code this screen
                    // accepts from AffirmLabelActivity in onActivityResult.
                    setResult(666, data);
                    ActivityUtils.finishActivity(LabelManageActivity.this);
                } else {
                    startActivityForResult(new Intent(mActivity, AffirmLabelActivity.class), 200);
                }
            }
        });
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen without calling setResult, so no selection is returned.
                finish();
            }
        });
    }

    public void getPageTagList(int isDo, boolean needDialog) {
        // Load-more is switched off while the request runs and is turned back on only when the
        // server answers with code 200.
        adapter.setEnableLoadMore(false);
        switch (isDo) {
            case 1:
                // isDo 1 is a refresh from the first page; isDo 2 keeps pageIndex as it is.
                pageIndex = 1;
                adapter.setEnableLoadMore(false);
                break;
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageSize", pageSize + "");
        map.put("pageIndex", pageIndex + "");
        AppDataRepository.get("https://api.example/Tk/api/service/member/getPageTagList.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, MaybeObserver<? super CommonBean> emitter) {
                emitter.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(needDialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // The load-more state is first marked failed; on code 200 the branches below may
                // replace it with loadMoreComplete or loadMoreEnd.
                adapter.loadMoreFail();
                if (commonBean.getCode() == 200) {
                    adapter.setEnableLoadMore(true);
                    List<LabelInfoBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(commonBean.getResult()), LabelInfoBean.class);
                    switch (isDo) {
                        case 1:
                            // After a refresh pageIndex points at page 2. For example, with
                            // pageSize 20, a first page of 20 rows leaves load-more open, while 12
                            // rows calls loadMoreEnd.
                            pageIndex = pageIndex + 1;
                            adapter.setNewData(dataList);
                            if (dataList.size() < pageSize) {
                                adapter.loadMoreEnd();
                            }
                            break;
                        case 2:
                            // A short page is appended and ends paging without advancing
                            // pageIndex; a full page advances it, for example from 2 to 3 after 20
                            // rows.
                            if (dataList.size() < pageSize) {
                                adapter.addData(dataList);
                                adapter.loadMoreEnd();
                            } else {
                                adapter.addData(dataList);
                                pageIndex = pageIndex + 1;
                                adapter.loadMoreComplete();
                            }
                            break;
                    }
                } else {
                    UIUtils.t(commonBean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 200:
                // Only request 200 with result 666 triggers a full refresh with the progress
                // dialog.
                if (resultCode == 666) getPageTagList(1, true);
                break;
        }
    }

    /**
     * Wraps a listener in BaseMaybeObserver with a weak reference to the activity, the dialog flag
     * and the shared compositeDisposable; both the list and delete requests use it.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog,
                compositeDisposable);
    }
}
