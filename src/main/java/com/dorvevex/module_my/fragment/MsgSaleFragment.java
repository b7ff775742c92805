/*
 * Shows a paged list of SMS templates from the list service, with pull-to-refresh, load-more on
 * scroll, tap-to-preview and long-press-to-delete. loadTemplates handles two modes. Mode 1
 * restarts at page 1 and replaces the list; mode 2 appends the page held in mCount. The mode
 * decides how the reply updates the adapter and the page counter. The adapter's listeners write
 * into fragment state (contentTv, template_id), so deleteDialog acts on the id stored by the last
 * long press and reloads page 1 after a successful delete. A network error swaps in an error view,
 * and tapping it retries page 1.
 */
package com.dorvevex.module_my.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.bean.MsgModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 营销模板
 */
public class MsgSaleFragment extends BaseFragment {
    TextView contentTv;
    private View NetErrorView;
    ImageView markIv;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeLayout;
    private View notDataView;
    /**
     * Page size sent to the server, and also the last-page threshold: a reply shorter than this
     * ends load-more.
     */
    private int pageSize=10;
    /**
     * Page index for the next request: a fresh load resets it to 1, and only a successful reply
     * advances it.
     */
    private int mCount;
    private TemplateAdapter mAdapter=new TemplateAdapter(R.layout.item_model_yinxiao);
    List<MsgModel>data=new ArrayList<>();
    /**
     * Set by the long-press listener just before the delete dialog opens, and read only when the
     * user confirms.
     */
    private String template_id;
    @Override
    protected void initBundle() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_model_list;
    }

    @Override
    protected void initView(View view) {
        contentTv=view.findViewById(R.id.content);
        markIv=view.findViewById(R.id.mark);
        mRecyclerView=view.findViewById(R.id.recyclerView);
        mSwipeLayout=view.findViewById(R.id.swipeLayout);
        initData();
    }

    @Override
    public void initData() {
        initRecyclerView();
    }

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);
        // Both placeholder views are built once here; one becomes the adapter's empty view when a
        // fresh load returns no data, the other when a request fails.
        notDataView= NoDataOrNetError.noData(mRecyclerView, mActivity, "暂无营销模板");
        NetErrorView= NoDataOrNetError.netError(mRecyclerView, mActivity);
        NetErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadTemplates(1);
            }
        });
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadTemplates(2);
            }
        },mRecyclerView);
        mSwipeLayout.setColorSchemeResources(R.color.colorMain);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is turned off before the reload, so a scroll to the end cannot request
                // a later page while page 1 is still loading.
                mAdapter.setEnableLoadMore(false);
                loadTemplates(1);
            }
        });
        loadTemplates(1);
    }
    /**
     * isDo is 1 for a fresh load (first load, refresh, retry, after a delete) and 2 for the next
     * page; any other value skips this setup and still sends a request with the current mCount.
     */
    private void loadTemplates(int isDo) {
        switch (isDo) {
            case 1:
                UIUtils.setRefresh(true,mSwipeLayout);
                mCount = 1;
                mAdapter.setEnableLoadMore(false);
                break;
            case 2:
                // Pull-to-refresh is blocked while a next page loads, so the two requests cannot
                // overlap; onNext and onError turn it back on.
                UIUtils.setCanRefresh(false,mSwipeLayout);
                break;
        }

        HashMap<String, String> map = new HashMap<>();
        map.put("pageIndex", mCount + "");
        map.put("pageSize", pageSize + "");

        AppDataRepository.get("https://api.example/Tk/api/service/sms/getListSmsTemplate.service", map, new IStringToBean<CommonBean>() {

            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                CommonBean mCommonBean = new Gson().fromJson(json, CommonBean.class);
                s.onSuccess(mCommonBean);
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // Every reply, whatever its code, stops the spinner and re-enables load-more and
                // refresh before the result is handled.
                UIUtils.setRefresh(false,mSwipeLayout);
                mAdapter.setEnableLoadMore(true);
                UIUtils.setCanRefresh(true,mSwipeLayout);
                if (commonBean.getCode() == 200) {
                    // The bean is serialized back to JSON so the result object can be read by key;
                    // the template list sits under the key passed to getObject and may be null,
                    // which both branches below check.
                    JSONObject responseJson = JSON.parseObject(new Gson().toJson(commonBean)).getJSONObject("result");
                    List<MsgModel> dataList = (List<MsgModel>) responseJson.getObject("营销短信", new TypeToken<List<MsgModel>>() {
                    }.getType());
                    switch (isDo) {
                        case 1:
                            // After a fresh load mCount moves from 1 to 2 whatever the page holds,
                            // so the next load-more asks for page 2.
                            mCount = mCount + 1;
                            mAdapter.setNewData(dataList);
                            if (dataList != null && dataList.size() != 0) {
                                // Example: with pageSize 10, a first page of 7 items ends
                                // load-more at once, while a page of 10 leaves it open.
                                if (dataList.size() < pageSize) {
                                    mAdapter.loadMoreEnd();
                                }
                            } else {
                                mAdapter.setEmptyView(notDataView);
                            }
                            break;
                        case 2:
                            if (dataList == null) {
                                mAdapter.loadMoreEnd();
                            } else {
                                // Only a full page advances mCount: with mCount at 2, a reply of
                                // 10 items is appended and mCount becomes 3, while a reply of 4 is
                                // appended, load-more ends and mCount stays 2.
                                if (dataList.size() < pageSize) {
                                    mAdapter.addData(dataList);
                                    mAdapter.loadMoreEnd();
                                } else {
                                    mAdapter.addData(dataList);
                                    mCount = mCount + 1;
                                    mAdapter.loadMoreComplete();
                                }
                            }
                            break;

                    }
                } else {
                    // A non-200 code marks the load-more footer as failed and shows the server's
                    // message; the list is left as it was.
                    mAdapter.loadMoreFail();
                    UIUtils.t(commonBean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // On failure the list is emptied so the error view appears; tapping that view
                // calls loadTemplates(1).
                mAdapter.setEmptyView(NetErrorView);
                mAdapter.setNewData(new ArrayList<>());
                UIUtils.setRefresh(false,mSwipeLayout);
                UIUtils.setCanRefresh(true,mSwipeLayout);
                mAdapter.loadMoreFail();
            }
        }));
    }

    public void initView() {
        markIv.setImageResource(R.drawable.msg_sale);
    }
    /**
     * Asks for confirmation, then deletes the template whose id the last long press stored in
     * template_id. A 200 reply reloads from page 1; any other code shows a failure toast.
     */
    private void deleteDialog() {
        AlertDialog.Builder bb = new AlertDialog.Builder(getContext());
        bb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HashMap<String, String> map = new HashMap<>();
                map.put("template_id", template_id);
                AppDataRepository.get("https://api.example/Tk/api/service/sms/deleteTemplate.service", map, new IStringToBean<CommonBean>() {

                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        CommonBean mCommonBean = new Gson().fromJson(json, CommonBean.class);
                        s.onSuccess(mCommonBean);
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            UIUtils.t("删除成功", false, 2);
                            loadTemplates(1);
                        }else {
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

    /**
     * Inner adapter, so its listeners can reach the fragment's contentTv, template_id and
     * deleteDialog. It is created as a field initializer, before initView finds contentTv, but the
     * listeners read that view only when a row is clicked.
     */
    class TemplateAdapter extends BaseQuickAdapter<MsgModel, BaseViewHolder> {
        public TemplateAdapter(int layoutResId) {
            super(layoutResId);
            setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // A tap copies the full text of the tapped template into the preview text
                    // view.
                    contentTv.setText(getData().get(position).getContent());
                }
            });
            setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    template_id=getData().get(position).getTemplateId();
                    deleteDialog();
                    return false;
                }
            });
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgModel item) {
            // Status is matched as a string. "0", "1" and "2" each set a label and a rounded
            // background, and only "2" shows the reason view, filled with the remark; any other
            // value leaves both views as a recycled holder last set them.
            switch (item.getAuthenStatus().toString()) {
                case "0":
                    helper.setText(R.id.status, "待审核");
                    helper.setBackgroundRes(R.id.status, R.drawable.yuanjiao_grey_deep);
                    helper.setVisible(R.id.reason, false);
                    break;
                case "1":
                    helper.setText(R.id.status, "已通过");
                    helper.setBackgroundRes(R.id.status, R.drawable.yuanjiao_blue);
                    helper.setVisible(R.id.reason, false);
                    break;
                case "2":
                    helper.setText(R.id.status, "驳回");
                    helper.setBackgroundRes(R.id.status, R.drawable.yuanjiao_red);
                    helper.setVisible(R.id.reason, true);
                    helper.setText(R.id.reason, item.getRemark());
                    break;
            }
            // Content is set for every status, outside the switch.
            helper.setText(R.id.content, item.getContent());
        }
    }
}
