/*
 * Loads the hot search keywords from the server and turns them into a set of tappable tags.
 * initView first binds the flow layout, the icon and the list views, then calls initData to send
 * the request. The response is converted to HotKeyBean objects and at most the first twenty
 * keywords are kept. initFlowlayout rebuilds the tag views from those keywords, and tapping a tag
 * passes its text to the callback given through setClickCallBack. onClick removes the stored
 * "search_txt" value when the clicked view has the btn_clear id.
 */
package com.dorvevex.module_home.fragment.search;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.FlowLayout;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.HotKeyBean;
import com.dorvevex.module_home.bean.KeyWordBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.CacheConfig;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SearchBeforeFragment extends BaseFragment implements View.OnClickListener {
    private BaseQuickAdapter<KeyWordBean, BaseViewHolder> adapter;
    private FlowLayout rm_flowLayout;
    /**
     * Set through setClickCallBack. Tag clicks call it directly, so it has to be set before any
     * tag can be tapped.
     */
    private OnKeyWordClickCallBack clickCallBack;
    private RecyclerView mRecyclerView;
    private ImageView ivSetup1;
    /**
     * Holds the kept keywords. Each successful response replaces it with a new list.
     */
    private List<String> list;

    @Override
    protected void initBundle() {
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_search_begin;
    }

    @Override
    protected void initView(View view) {
        rm_flowLayout = view.findViewById(R.id.rm_flowLayout);
        ivSetup1 = view.findViewById(R.id.ivSetup1);
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        initData();
    }

    /**
     * Uses ivSetup1, so it can only be called after initView has bound that view.
     */
    public void setIconImage(int image) {
        ivSetup1.setImageResource(image);
    }

    @Override
    public void initData() {
        HashMap<String, String> map = new HashMap<>();
        // The request has no parameters. Unlike the other requests here, it is given a
        // CacheConfig.
        AppDataRepository.get("https://api.example/Tk/api/service/search/hot/keyword.service", map, new CacheConfig(CacheConfig.CACHTTYPE_CACHE_AFTER_NET), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> e) {
                // The result stays generic in CommonBean and is converted to typed beans in
                // onNext.
                e.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // Only code 200 counts as success. For any other code the server's msg is passed
                // to UIUtils.t and the tags stay as they were.
                if (bean.getCode() == 200) {
                    // The generic result is turned back into a JSON string and then parsed as a
                    // list of HotKeyBean.
                    ArrayList<HotKeyBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), HotKeyBean.class);
                    list = new ArrayList<>();
                    // The loop bound caps the count at twenty. With 35 keywords it runs 20 times;
                    // with 12 keywords it runs 12 times.
                    for (int i = 0; i < (dataList.size() > 20 ? 20 : dataList.size()); i++) {
                        list.add(dataList.get(i).getKeyword());
                    }
                    initFlowlayout(rm_flowLayout, list);
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    private void initFlowlayout(FlowLayout mFlowlayout, List<String> list) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These margins, and the padding below, are raw pixel values and are not scaled by screen
        // density.
        layoutParams.setMargins(10, 5, 10, 5);
        if (mFlowlayout != null) {
            // Old tags are removed first, so a second response replaces the tags instead of adding
            // to them.
            mFlowlayout.removeAllViews();
        }
        for (int i = 0; i < list.size(); i++) {
            TextView tv = new TextView(getActivity());
            tv.setPadding(28, 10, 28, 10);
            tv.setMaxEms(10);
            tv.setSingleLine();
            tv.setBackgroundResource(R.drawable.search_item_bg);
            tv.setTextColor(0xFF686868);
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(layoutParams);
            // str is captured by the listener below, so each tag reports its own keyword.
            String str = list.get(i);
            tv.setText(str);
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickCallBack.onKeyWordClick(str);
                }
            });
            assert mFlowlayout != null;
            // All tags share one LayoutParams instance, so they all get the same margins.
            mFlowlayout.addView(tv, layoutParams);
        }
    }

    public void setClickCallBack(OnKeyWordClickCallBack clickCallBack) {
        this.clickCallBack = clickCallBack;
    }

    public interface OnKeyWordClickCallBack {
        void onKeyWordClick(String keyWrod);
    }

    @Override
    public void onClick(View v) {
        //清除历史搜索数据
        if (v.getId() == R.id.btn_clear) {
            SPUtils.remove(getActivity(), "search_txt");
        }
    }
}
