/*
 * Shows one category's brands as a four-column grid and opens a brand's store page in a web
 * activity when it is tapped. The category reaches the fragment through setCategory or its
 * arguments, and initData sends it as the only request parameter. The response is wrapped in a
 * CommonBean. On code 200 its result is turned into BrandBean rows and replaces the adapter's
 * data. Any other code, or a failed request, shows a toast. The grid is built in initOther, so
 * initView must run first to find the RecyclerView.
 */
package google.architecture.sort.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.widget.MyLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import google.architecture.sort.R;
import google.architecture.sort.bean.BrandBean;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class BrandItemFragment extends BaseOptimizeFragment {
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<BrandBean, BaseViewHolder> adapter;
    protected String category;

    /**
     * Writes the category both to the field and to a new arguments Bundle, so initBundle can read
     * it back after the field is lost. Any arguments set earlier are replaced.
     */
    public BrandItemFragment setCategory(String category) {
        this.category = category;
        Bundle arguments = new Bundle();
        arguments.putString("category", category);
        setArguments(arguments);
        return this;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_brand;
    }

    @Override
    protected void initBundle() {
        // the arguments keep the category for a fragment that the system recreates
        if (getArguments() != null) {
            category = getArguments().getString("category");
        }
    }

    @Override
    protected void initView(View inflate) {
        mRecyclerView = (RecyclerView) inflate.findViewById(R.id.mRecyclerView);
    }

    @Override
    protected void initOther() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // Each row shows the brand image as a circle with a border of width 1 and a fixed colour,
        // plus the brand name and description.
        adapter = new BaseQuickAdapter<BrandBean, BaseViewHolder>(R.layout.item_sort_brand_layout) {
            @Override
            protected void convert(BaseViewHolder helper, BrandBean item) {
                ILFactory.getLoader().loadCircleWithBorder(item.getImageUrl(), (ImageView) helper.getView(R.id.ivTitleImage), new ILoader.Options(0, 0), 1, ContextCompat.getColor(BrandItemFragment.this.mActivity, R.color.text_black_4d));
                helper.setText(R.id.tvTitle, item.getBrandName());
                helper.setText(R.id.tvMsg, item.getDesc());
            }
        };
        mRecyclerView.setAdapter(adapter);
        // The load-more callback does nothing, because the whole list arrives in one response.
        // Registering it still enables the footer that loadMoreEnd later switches to its end
        // state.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
            }
        }, mRecyclerView);
        adapter.setLoadMoreView(new MyLoadMoreView());
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // isNotFastClick drops repeated taps, so one double tap opens a single page. The
                // adapter has no header, so position indexes getData() directly.
                if (UIUtils.isNotFastClick())
                    startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                            .putExtra("url", adapter.getData().get(position).getStoreLink())
                            .putExtra("title", adapter.getData().get(position).getBrandName()));
            }
        });
    }

    @Override
    public void initData() {
        // The category may be null if neither setCategory nor the arguments supplied it. It is
        // then sent as a null map value.
        Map<String, String> map = new HashMap<>();
        map.put("category", category);
        BaseMaybeObserver<CommonBean> maybeObserver = getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    // The result object is turned back into a JSON string and parsed as a list of
                    // BrandBean. setNewData replaces the whole list, so a second call does not
                    // append.
                    ArrayList<BrandBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), BrandBean.class);
                    adapter.setNewData(dataList);
                    // The full list is already shown, so load-more is marked as ended right away.
                    adapter.loadMoreEnd();
                } else {
                    UIUtils.t(bean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！",false,1);
            }
        });
        AppDataRepository.get("https://api.example/Tk/api/service/goods/brand/brandList.service", map,
                new IStringToBean<CommonBean>() {

                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(GsonUtil.parseJsonWithGson(json, CommonBean.class));
                    }
                }, maybeObserver);
    }
}
