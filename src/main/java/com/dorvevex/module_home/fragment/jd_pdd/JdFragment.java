/*
 * Shows a paged, endlessly scrolling list of goods for one category id, fetched from the JD goods
 * list service, with a back-to-top button and taps that open the goods detail screen. The base
 * fragment drives prepareFetchData, which on the first visible pass runs initView, initOther and
 * initData in that order. initOther builds the adapter and listeners that initData and load-more
 * then fill. getGoodsData shares pageIndex with its response handler: a refresh resets it to 1,
 * and each full page of 10 advances it. Every response or error is reported to the host activity's
 * refresh callback, or to a no-op one when getActivity returns null.
 */
package com.dorvevex.module_home.fragment.jd_pdd;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.m_interface.OnRefreshCallBack;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.ScrollGridLayoutManager;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.activity.other.JdGoodsInfoActivity;
import com.dorvevex.module_home.activity.other.JdOrPddActivity;
import com.dorvevex.module_home.bean.CommonGoodsInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("ValidFragment")
public class JdFragment extends BaseOptimizeFragment {

    private RecyclerView mRecyclerView;
    private ImageView ivMoveToTop;
    private BaseQuickAdapter<CommonGoodsInfo, BaseViewHolder> goodsAdapter;
    /**
     * Category id read from the arguments; 0 makes the request omit categoryId entirely.
     */
    private int cid = 0;
    /**
     * Next page to request, counted from 1. It is advanced only after a full page of 10 arrives,
     * so a short, failed or rejected page leaves it pointing at the same page for the next
     * request.
     */
    private int pageIndex = 1;

    /**
     * Not null after initOther, because it is either the host activity's callback or a no-op, so
     * the response handlers call it without checks.
     */
    private OnRefreshCallBack onRefreshCallBack;

    private Typeface fromAsset;

    /**
     * Creates a fragment for the given category id
     */
    public static JdFragment createFragment(int cid){
        // The id travels in the arguments bundle rather than through a constructor, so initBundle
        // can read it back and it survives the system recreating the fragment.
        JdFragment jdFragment=new JdFragment();
        Bundle bundle=new Bundle();
        bundle.putInt("cid",cid);
        jdFragment.setArguments(bundle);
        return jdFragment;
    }

    @Override
    public boolean prepareFetchData(boolean forceUpdate) {
        // initView sets mandatoryGetData, so once one load pass has run, every later call returns
        // false here, even with forceUpdate true.
        if (mandatoryGetData&&isDataInitiated){
            return false;
        }

        // A pass needs the fragment to be visible and its view created, and either no earlier pass
        // or a forced update; isDataInitiated is set first so the same conditions cannot start a
        // second pass.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)){
            isDataInitiated=true;
            initView(view);
            initOther();
            initData();
            return true;
        }
        return false;
    }

    @Override
    protected void initBundle() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key yields 0, the no-category case.
            cid = bundle.getInt("cid", 0);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_jd_or_pdd;
    }

    @Override
    protected void initView(View view) {
        // Setting this flag is what blocks any later reload in prepareFetchData.
        mandatoryGetData=true;

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        ivMoveToTop = view.findViewById(R.id.ivMoveToTop);
    }

    @Override
    protected void initOther() {
        // Binds one goods row. Prices come straight from the item via String.valueOf, and the
        // price text uses the shared cached typeface.
        goodsAdapter = new BaseQuickAdapter<CommonGoodsInfo, BaseViewHolder>(R.layout.layout_item_jd_pdd) {
            @Override
            protected void convert(BaseViewHolder helper, CommonGoodsInfo item) {
                //设置图片
                ILFactory.getLoader().loadCorner(item.getGoodsPic(),(ImageView) helper.getView(R.id.iv_image),10,new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));
                //title
                helper.setText(R.id.tv_title,item.getGoodsTitle());
                //money_quan
                if (item.getCouponMoney()==0.0){
                    // A coupon of exactly 0.0 hides the coupon label. With setGone, false hides
                    // the view and true shows it.
                    helper.setGone(R.id.tv_money_quan,false);
                }else {
                    helper.setGone(R.id.tv_money_quan,true);
                    helper.setText(R.id.tv_money_quan,getResources().getString(R.string.txt_quan,String.valueOf(Double.valueOf(item.getCouponMoney()))));
                }
                //TkRealMoney
                helper.setText(R.id.tv_tk_money,getResources().getString(R.string.txt_zhuan,String.valueOf(item.getTkRealMoney())));
                //money_now
                TextView tv_money=helper.getView(R.id.tv_money);
                // getTypeface loads the font once and reuses it, so binding many rows does not
                // reload the asset each time.
                tv_money.setTypeface(getTypeface());
                tv_money.getPaint().setFakeBoldText(true);
                tv_money.setText(String.valueOf(item.getGoodsEndPrice()));
                //tvHintUp,tvSpace
                if (String.valueOf(SPUtils.get("supremeLevel","")).equals("用户")){
                    helper.setText(R.id.tvHintUp,getResources().getString(R.string.txt_grade,String.valueOf(item.getNextRealMoney())));
                    helper.getView(R.id.tvHintUp).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            startActivity(new Intent(mActivity, MFragmentActivity.class).putExtra("url","/member/fragment/MemberFgt"));
                        }
                    });
                } else {
                    helper.setGone(R.id.tvHintUp,false);
                    helper.setGone(R.id.tvSpace,false);
                }

            }
        };
        // One column, so each goods item takes a full row.
        mRecyclerView.setLayoutManager(new ScrollGridLayoutManager(getContext(), 1));
        mRecyclerView.setAdapter(goodsAdapter);
        // When the list nears its end, the adapter asks for the next page as an append (load type
        // 2) without a dialog.
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getGoodsData(2,false);
            }
        }, mRecyclerView);

        // The button image URL comes from preferences, with a built-in default when none is
        // stored.
        String url = String.valueOf(SPUtils.get("moveTopImageUrl", "https://images.example/df1b9146e3fd77de00a4b618b0afeb8.png"));
        Glide.with(mActivity).load(url).into(ivMoveToTop);

        ivMoveToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Jumps straight to the first item without animating.
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                if (layoutManager != null) {
                    layoutManager.scrollToPosition(0);
                }
            }
        });

        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(mActivity, JdGoodsInfoActivity.class);
                // The detail screen receives the tapped row's itemId under the key skuId; position
                // indexes the adapter's current data list.
                intent.putExtra("skuId",goodsAdapter.getData().get(position).getItemId());
                startActivity(intent);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    // The button appears once the first fully visible item is at index 5 or later.
                    // For example, index 4 keeps it invisible and index 5 shows it.
                    if (manager.findFirstCompletelyVisibleItemPosition() >= 5) {
                        ivMoveToTop.setVisibility(View.VISIBLE);
                    } else {
                        ivMoveToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        //获取Activity中的OnRefreshCallBack 回调
        JdOrPddActivity activity= (JdOrPddActivity)getActivity();
        // With no activity, a do-nothing callback stands in so the response code never has to
        // check for null.
        if (activity!=null) {
            onRefreshCallBack = activity.getOnRefreshCallBack();
        } else {
            onRefreshCallBack=new OnRefreshCallBack() {
                @Override
                public void onRefreshFinish(boolean isSucceed) {

                }
            };
        }
    }

    @Override
    public void initData() {
        // The first load replaces the list (load type 1) and shows no dialog.
        getGoodsData(1,false);
    }

    public void getGoodsData(final int load_type,boolean hasDialog){
        // A refresh always starts again from page 1, discarding paging progress.
        if (load_type==1){
            pageIndex=1;
        }
        Map<String,String> map=new HashMap<>();
        map.put("pageIndex",pageIndex+"");
        // The page size of 10 is the same number the response handler uses to decide whether more
        // pages exist.
        map.put("pageSize","10");
        if (cid!=0){
            map.put("categoryId",String.valueOf(cid));
        }
        AppDataRepository.get("https://api.example/Tk/api/service/jd/goods/pageList/new.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String str, MaybeObserver<? super CommonBean> observer) {
                // Parses the raw response text into a CommonBean with Gson and hands it to the
                // observer.
                observer.onSuccess(new Gson().fromJson(str, CommonBean.class));
            }
        }, getObserver(hasDialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                closeDialog();
                // Clears the adapter's loading state before the result is examined, so a rejected
                // response also stops the loading footer.
                goodsAdapter.loadMoreComplete();
                if (commonBean.getCode() == 200) {
                    onRefreshCallBack.onRefreshFinish(true);
                    // The result object is serialized back to JSON and parsed as a list of goods.
                    ArrayList<CommonGoodsInfo> goodsList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(commonBean.getResult()), CommonGoodsInfo.class);
                    switch (load_type) {
                        case 1:
                            goodsAdapter.setNewData(goodsList);
                            // Fewer than 10 items means the last page. For example, a refresh
                            // returning 10 items moves pageIndex to 2, and a following load-more
                            // returning 4 appends them and ends paging with pageIndex still 2.
                            if (goodsList.size() < 10) {
                                goodsAdapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                            }
                            break;
                        case 2:
                            goodsAdapter.addData(goodsList);
                            if (goodsList.size() < 10) {
                                goodsAdapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                            }
                            break;
                    }
                } else {
                    // A non-200 code shows the server's message, and the list is left unchanged.
                    onRefreshCallBack.onRefreshFinish(false);
                    UIUtils.t(commonBean.getMsg(),false,1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                closeDialog();
                // Only an append marks load-more as failed, which lets the adapter retry the same
                // pageIndex. A failed refresh leaves the current list as it is.
                if (load_type == 2) {
                    goodsAdapter.loadMoreFail();
                }
                onRefreshCallBack.onRefreshFinish(false);

            }
        }));
    }

    private void closeDialog() {
        // Dismisses the host activity's shared dialog, the one that hasDialog requests show.
        UIUtils.closeDialog(mActivity, mActivity.mDialog);
    }

    public Typeface getTypeface(){
        // The font is created on first use and then cached in fromAsset for every later row.
        if (fromAsset==null){
            fromAsset=Typeface.createFromAsset(mActivity.getAssets(),"fonts/Helvetica-Condensed-Black-Se.ttf");
        }
        return fromAsset;
    }
}
