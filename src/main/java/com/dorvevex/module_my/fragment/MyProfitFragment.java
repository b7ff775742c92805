/*
 * Shows the user's profit records from the income service as a paged list, ten rows per page, with
 * load-more on scroll. initData builds the adapter and requests page 1. After that, the adapter's
 * load-more listener calls MyProfitDataList(2), which requests the page held in pageIndex;
 * pageIndex advances after each full page. Each row masks the partner's name and phone before
 * display. initAdapter uses mRecyclerView, so initView must have found the list view before
 * onViewCreated runs initData.
 */
package com.dorvevex.module_my.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.activity.GeneralizeEarningsActivity;
import com.dorvevex.module_my.bean.LhbBean;
import com.dorvevex.module_my.bean.MyEarningsBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的收益
 */

public class MyProfitFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Page to request next: a fresh load sets it to 1, and only a reply holding a full page of 10
     * raises it.
     */
    private int pageIndex;
    private View notDataView ;
    /**
     * Typed on the shared BeanInterface, so the same row code serves LhbBean and MyEarningsBean
     * items; the data built in this fragment holds only MyEarningsBean.
     */
    private BaseQuickAdapter<GeneralizeEarningsActivity.BeanInterface, BaseViewHolder> adapter;

    @Override
    protected void initBundle() {
    }
    @Override
    protected int initLayoutId() {
        return R.layout.fragment_my_profit;
    }
    @Override
    protected void initView(View view) {
        notDataView = NoDataOrNetError.noData2(mRecyclerView, mActivity, "没有数据");
        mRecyclerView= (RecyclerView) view.findViewById(R.id.mRecyclerView);

    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
    }
    @Override
    public void initData() {
        initAdapter();
        MyProfitDataList(1);
    }

    /**
     * loadType 1 starts over at page 1 and replaces the list; any other value keeps pageIndex, and
     * a value of 2 appends the reply.
     */
    public void MyProfitDataList(final int loadType) {
        switch (loadType) {
            case 1:
                pageIndex = 1;
                break;
            default:
                break;
        }
        HashMap<String,String> map= new HashMap<>();
        map.put("pageIndex", String.valueOf(pageIndex));
        // The page size is fixed at 10 here and matches the size-10 checks below, so changing one
        // means changing both.
        map.put("pageSize","10");
        map.put("flag","全部");

        AppDataRepository.get("https://api.example/Tk/api/service/personal/income/tg/my.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                CommonBean mCommonBean = new Gson().fromJson(json, CommonBean.class);
                s.onSuccess(mCommonBean);
            }
        },getObserver(false,new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // The load-more footer is reset before the code is checked, so a non-200 reply
                // only shows the server's message and leaves the list unchanged.
                adapter.loadMoreComplete();
                if (bean.getCode() == 200) {
                    // The result is turned back into a JSON string, parsed as a list of
                    // MyEarningsBean, and copied into a list of the interface type the adapter
                    // expects.
                    ArrayList<MyEarningsBean> listSdBean = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), MyEarningsBean.class);
                    List<GeneralizeEarningsActivity.BeanInterface> data = new ArrayList<>();
                    data.addAll(listSdBean);
                    switch (loadType) {
                        case 1:
                            adapter.setNewData(data);
                            if (data.size() == 0) {
                                adapter.setEmptyView(notDataView);
                            } else {
                                // Example: a first page of 10 raises pageIndex to 2 for the next
                                // load-more, while a first page of 6 ends load-more and leaves
                                // pageIndex at 1.
                                if (data.size() < 10) {
                                    adapter.loadMoreEnd();
                                } else {
                                    pageIndex++;
                                }
                            }
                            break;
                        case 2:
                            adapter.addData(data);
                            // With pageIndex at 2, a reply of 10 is appended and pageIndex becomes
                            // 3; a reply of 3 is appended and load-more ends.
                            if (data.size() < 10) {
                                adapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                            }
                            break;
                    }
                } else {
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed request only resets the footer and shows a toast; the list and
                // pageIndex stay as they were, so the next scroll to the end asks for the same
                // page again.
                adapter.loadMoreComplete();
                UIUtils.t("连接服务器失败！",false,1);
            }
        }));
    }

    private void initAdapter() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        adapter = new BaseQuickAdapter<GeneralizeEarningsActivity.BeanInterface, BaseViewHolder>(R.layout.item_lhb_layout) {
            @Override
            protected void convert(BaseViewHolder helper, GeneralizeEarningsActivity.BeanInterface item) {
                // LhbBean rows show avatar, name, time and amount as given; every other item is
                // cast to MyEarningsBean.
                if (item instanceof LhbBean) {
                    LhbBean bean = (LhbBean) item;
                    ILFactory.getLoader().loadCircle(bean.getWxHeadimgurl(), (ImageView) helper.getView(R.id.ivTitleImage), new ILoader.Options(0, 0));
                    helper.setText(R.id.tvName, bean.getUserName());
                    helper.setText(R.id.tvTime, bean.getCreatedTime());
                    helper.setText(R.id.tvMoney, String.valueOf(bean.getAmount() + "元"));
                } else {
                    //小伙伴的收益明细
                    MyEarningsBean bean = (MyEarningsBean) item;
                    ((TextView) helper.getView(R.id.tvName)).setMaxEms(20);
                    String phone = bean.getUserPhone();
                    // An 11-character phone keeps its first three and last four characters, so
                    // "12345678901" becomes "123****8901"; phones of any other length are shown
                    // unmasked.
                    if (phone.length() == 11) {
                        phone = phone.substring(0, 3) + "****" + phone.substring(7, 11);
                    }

                    String userName = bean.getUserName();
                    // A name longer than two characters keeps only its first and last character,
                    // so "abcd" becomes "a**d", followed by the masked phone in brackets.
                    if (!TextUtils.isEmpty(userName) && userName.length() > 2) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < userName.length(); i++) {
                            char c = userName.charAt(i);
                            if (i >= 1 && i <= userName.length() - 2) {
                                sb.append('*');
                            } else {
                                sb.append(c);
                            }
                        }
                        helper.setText(R.id.tvName, sb.toString()+"("+phone+")");
                    } else if (!TextUtils.isEmpty(userName) && userName.length() == 1) {
                        helper.setText(R.id.tvName, userName+"("+phone+")");
                    } else if (!TextUtils.isEmpty(userName) && userName.length() == 2) {
                        // A two-character name keeps the first character: "ab" becomes "a*". An
                        // empty or null name shows the phone alone.
                        String sb1 = userName.substring(0, 1) + "*";
                        helper.setText(R.id.tvName, sb1+"("+phone+")");
                    } else {
                        helper.setText(R.id.tvName, phone);
                    }
                    helper.setText(R.id.tvTime, bean.getCreatedTime());
                    // These rows hide the profit hint view, and the amount gets a leading plus
                    // sign.
                    helper.setVisible(R.id.tvHintProfit, false);
                    helper.setText(R.id.tvMoney, String.valueOf("+" + bean.getCardShareProfit() + "元"));
                }
            }
        };
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                MyProfitDataList(2);
            }
        }, mRecyclerView);
    }

}
