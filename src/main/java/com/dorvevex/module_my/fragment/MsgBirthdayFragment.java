/*
 * Lists SMS templates one page at a time, with pull-to-refresh and scroll-to-load-more, taking
 * only the entries under the "生日短信" key of the result. initView finds the views and, through
 * initData and initRecyclerView, wires up the adapter, the empty and network-error views and both
 * gesture listeners before making the first request. loadTemplates is the only loader: mode 1
 * restarts at page 1 and replaces the list, mode 2 requests page mCount and appends, and each mode
 * disables the other gesture until the reply arrives. Tapping a row copies its text into the
 * content view, and long-pressing stores its id in template_id, which deleteDialog sends to the
 * delete service after confirmation.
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

public class MsgBirthdayFragment extends BaseFragment {

    /**
     * Becomes the adapter's empty view after a failed request; tapping it retries from page 1.
     */
    private View NetErrorView;
    /**
     * Id of the last long-pressed template. It is null until a row is long-pressed, and
     * deleteDialog reads it.
     */
    private String template_id;

    @Override
    protected void initBundle() {

    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_model_list;
    }

    TextView contentTv;
    ImageView markIv;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout mSwipeLayout;

    @Override
    protected void initView(View view) {
        contentTv = view.findViewById(R.id.content);
        markIv = view.findViewById(R.id.mark);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mSwipeLayout = view.findViewById(R.id.swipeLayout);
        // Setup and the first load start here, so all four views must be found before this call.
        initData();
    }

    /**
     * Page number for the next request. A refresh resets it to 1, and it advances after a
     * successful first page and after each full load-more page.
     */
    private int mCount;
    private int pagesize = 10;
    /**
     * Created with the fragment, before any view exists; its listeners touch contentTv and
     * mAdapter only when a row is clicked, by which time both are set.
     */
    private TemplateAdapter mAdapter = new TemplateAdapter(R.layout.item_model_yinxiao);

    @Override
    public void initData() {
        initRecyclerView();
    }

    private View notDataView;

    private void initRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(mAdapter);

        // Both placeholder views are built once and reused for every empty or failed reply.
        notDataView = NoDataOrNetError.noData(mRecyclerView, mActivity, "暂无生日模板");
        NetErrorView = NoDataOrNetError.netError(mRecyclerView, mActivity);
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
        }, mRecyclerView);
        mSwipeLayout.setColorSchemeResources(R.color.colorMain);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Load-more is switched off first, so a scroll to the end cannot start a second
                // request while the refresh runs.
                mAdapter.setEnableLoadMore(false);
                loadTemplates(1);
            }
        });
        loadTemplates(1);
    }


    /**
     * isDo 1 shows the refresh spinner, resets mCount and disables load-more; isDo 2 disables
     * pull-to-refresh instead. Any other value requests the current mCount and, on success,
     * changes no rows.
     */
    private void loadTemplates(int isDo) {
        switch (isDo) {
            case 1:
                UIUtils.setRefresh(true, mSwipeLayout);
                mCount = 1;
                mAdapter.setEnableLoadMore(false);
                break;
            case 2:
                UIUtils.setCanRefresh(false, mSwipeLayout);
                break;
        }

        HashMap<String, String> map = new HashMap();
        map.put("pageIndex", String.valueOf(mCount));
        map.put("pageSize", String.valueOf(pagesize));

        AppDataRepository.get("https://server.example/Tk/api/service/sms/getListSmsTemplate.service", map,
                new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        // Every reply, whatever its code, stops the spinner and turns both
                        // gestures back on, since the mode setup above left one of them off.
                        UIUtils.setRefresh(false, mSwipeLayout);
                        mAdapter.setEnableLoadMore(true);
                        UIUtils.setCanRefresh(true, mSwipeLayout);
                        if (commonBean.getCode() == 200) {
                            // The bean is round-tripped through Gson into fastjson so the list can
                            // be taken by key from the result object. A missing key gives a null
                            // list, which both modes handle.
                            JSONObject responseJson = JSON.parseObject(new Gson().toJson(commonBean)).getJSONObject("result");
                            List<MsgModel> dataList = responseJson.getObject("生日短信", new TypeToken<List<MsgModel>>() {
                            }.getType());
                            switch (isDo) {
                                case 1:
                                    // After any successful refresh, even an empty or short one,
                                    // mCount becomes 2, so a later load-more asks for page 2.
                                    mCount++;
                                    mAdapter.setNewData(dataList);
                                    // Empty or missing data shows notDataView; a first page
                                    // shorter than pagesize (for example 4 of 10) ends load-more
                                    // at once.
                                    if (dataList == null || dataList.size() == 0) {
                                        mAdapter.setEmptyView(notDataView);
                                    } else {
                                        if (dataList.size() < pagesize) {
                                            mAdapter.loadMoreEnd();
                                        }
                                    }
                                    break;
                                case 2:
                                    // With pagesize 10, a missing list just stops load-more, and a
                                    // short page of 6 is appended and then stops it. A full page
                                    // of 10 is appended, mCount goes from 2 to 3, and load-more
                                    // stays open.
                                    if (dataList == null) {
                                        mAdapter.loadMoreEnd();
                                    } else if (dataList.size() < pagesize) {
                                        mAdapter.addData(dataList);
                                        mAdapter.loadMoreEnd();
                                    } else {
                                        mAdapter.addData(dataList);
                                        mCount++;
                                        mAdapter.loadMoreComplete();
                                    }
                                    break;
                            }
                        } else {
                            // A non-200 code marks load-more as failed in either mode and shows
                            // the server's message.
                            mAdapter.loadMoreFail();
                            UIUtils.t(commonBean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Clearing the rows makes the adapter show NetErrorView, and tapping it
                        // starts a fresh page-1 load; rows from earlier pages are dropped too.
                        mAdapter.setEmptyView(NetErrorView);
                        mAdapter.setNewData(new ArrayList<MsgModel>());
                        UIUtils.setRefresh(false, mSwipeLayout);
                        UIUtils.setCanRefresh(true, mSwipeLayout);
                        mAdapter.loadMoreFail();
                    }
                }));

    }

    /**
     * A no-argument overload, separate from initView(View): it only sets the mark image and needs
     * markIv to have been found first.
     */
    public void initView() {
        markIv.setImageResource(R.drawable.msg_birthday);
    }


    /**
     * 模板列表数据适配器
     */
    class TemplateAdapter extends BaseQuickAdapter<MsgModel, BaseViewHolder> {


        public TemplateAdapter(int layoutResId) {
            super(layoutResId);
            // Both listeners look up rows through the outer mAdapter, which is this same adapter
            // once the field assignment completes.
            this.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    contentTv.setText(mAdapter.getData().get(position).getContent());
                }
            });
            this.setOnItemLongClickListener(new OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                    template_id = mAdapter.getData().get(position).getTemplateId();
                    return false;
                }


            });
        }

        @Override
        protected void convert(BaseViewHolder helper, MsgModel item) {

            // Status "0" means pending review, "1" approved and "2" rejected; only "2" shows the
            // remark as the reason. Other values leave the status and reason views as a recycled
            // row last set them.
            switch (item.getAuthenStatus()) {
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

            helper.setText(R.id.content, item.getContent());

        }
    }

    /**
     * 删除
     */
    private void deleteDialog() {
        // A confirmation dialog; only the positive button sends a request, carrying template_id as
        // set by the last long press.
        AlertDialog.Builder bb = new AlertDialog.Builder(getContext());
        bb.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                HashMap<String, String> maps = new HashMap();
                maps.put("template_id", template_id);

                AppDataRepository.get("https://server.example/Tk/api/service/sms/deleteTemplate.service", maps,
                        new IStringToBean<CommonBean>() {
                            @Override
                            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                            }
                        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean commonBean) {
                                // The list is not reloaded here, whatever the result; only the
                                // toasts report the outcome.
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
}
