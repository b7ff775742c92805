/*
 * Shows one home category page: a header holding up to eight sub-category tiles and three sort
 * buttons, above a paged goods list drawn in one or two columns. The category id from
 * setCategory_id, or restored from the arguments, is sent with both network requests. initData
 * fetches the sub-categories, and once that request answers it starts the first goods page through
 * getGoodsData. Pull-to-refresh and the sort buttons restart at page one, while the list's
 * load-more callback fetches the next page. pageIndex, sortCondition and isShowType are fields
 * shared by these paths, and the goods adapter re-reads isShowType on every bind.
 */
package com.dorvevex.module_home.fragment.home;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.bean.SearchGoodsItemBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.ImageUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.ScrollGridLayoutManager;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.dialog.UpgradeDialog;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.widget.MyLoadMoreView;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.activity.other.CommonTitleGoodsActivity;
import com.dorvevex.module_home.bean.LevelBean;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * initData and getGoodsData use typeAdapter and goodsAdapter, which initOther creates, so the
 * requests depend on that setup having run. The fragment's own onClick is registered only on the
 * three sort labels in initHeadView.
 */
public class HomeItemFragment extends BaseOptimizeFragment implements View.OnClickListener {
    /**
     * Load types for getGoodsData: REFRESH replaces the list starting from page one, and LOAD_MORE
     * appends the next page.
     */
    private static final int REFRESH = 1;
    private static final int LOAD_MORE = 2;

    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mGoodsRecyclerView;
    private RecyclerView mGoodsTypeRecyclerView;
    private BaseQuickAdapter<LevelBean, BaseViewHolder> typeAdapter;
    private BaseQuickAdapter<SearchGoodsItemBean, BaseViewHolder> goodsAdapter;
    private View headView;
    private TextView tvSynthesize;
    private ImageView ivSynthesize;
    private TextView tvMoney;
    private ImageView ivMoney;
    private TextView tvSaleNum;
    private ImageView ivSaleNum;
    /**
     * The next page to request, counted from 1. It advances only after a full page of 10 arrives,
     * so a short page leaves it unchanged.
     */
    private int pageIndex = 1;
    private String category_id;
    private String typeName;

    /**
     * A value of 1 draws one goods item per row using the llShowOne block, and any other value
     * draws two per row using llShowTwo. The value is stored under "isShowType" in SPUtils, so the
     * choice is kept between runs.
     */
    private int isShowType;
    private CheckBox ivChangeShowType;
    private ImageView ivMoveToTop;

    /**
     * This returns the fragment for chaining. It must be called before initData, because
     * category_id is sent with both the category and the goods requests. It is kept in the
     * arguments too, which a fragment that the system recreates gets back.
     */
    public HomeItemFragment setCategory_id(String category_id, String typeName) {
        this.category_id = category_id;
        this.typeName = typeName;
        Bundle arguments = new Bundle();
        arguments.putString("category_id", category_id);
        setArguments(arguments);
        return this;
    }

    @Override
    protected void initBundle() {
        if (getArguments() != null) {
            category_id = getArguments().getString("category_id");
        }
        // The stored mode is read with a default of 1, so a run with nothing saved starts with one
        // goods item per row.
        isShowType = (int) SPUtils.get("isShowType", 1);
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_home_item;
    }

    @Override
    protected void initView(View rootView) {
        mSmartRefreshLayout = rootView.findViewById(R.id.mSmartRefreshLayout);
        // Paging is driven by the goods adapter's own footer, so the refresh layout's load-more
        // and footer are switched off and only pull-to-refresh is left.
        mSmartRefreshLayout.setEnableOverScrollBounce(false);
        mSmartRefreshLayout.setEnableLoadMore(false);
        mSmartRefreshLayout.setFooterHeight(0);
        // This view is inflated without a parent because initOther adds it as the goods adapter's
        // header. The category grid, the sort buttons and the layout toggle live inside it, so
        // they scroll with the goods.
        headView = LayoutInflater.from(mActivity).inflate(R.layout.head_home_item_layout, null, false);
        initHeadView(headView);
        mGoodsTypeRecyclerView = headView.findViewById(R.id.mGoodsTypeRecyclerView);
        mGoodsRecyclerView = rootView.findViewById(R.id.mGoodsRecyclerView);
        ivChangeShowType = headView.findViewById(R.id.ivChangeShowType);
        ivChangeShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between the two modes. It writes the new mode to SPUtils and to
                // the field, then installs a grid with 1 or 2 spans to match.
                if (isShowType == 1) {
                    SPUtils.put(mActivity, "isShowType", 2);
                    isShowType = 2;
                    //刷新
                    mGoodsRecyclerView.setLayoutManager(new ScrollGridLayoutManager(getContext(), 2));
                } else {
                    SPUtils.put(mActivity, "isShowType", 1);
                    isShowType = 1;
                    //刷新
                    mGoodsRecyclerView.setLayoutManager(new ScrollGridLayoutManager(getContext(), 1));
                }
                // Setting the adapter again makes the list lay out and bind its rows anew, so
                // convert draws each row using the new isShowType.
                mGoodsRecyclerView.setAdapter(goodsAdapter);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads the categories as well as the goods, because initData
                // starts the goods refresh itself once the category reply arrives.
                pageIndex = 1;
                initData();
            }
        });
        //快速回到顶部
        ivMoveToTop = rootView.findViewById(R.id.ivMoveToTop);
        // The back-to-top image URL is read from SPUtils, and a built-in default URL is used when
        // none has been stored.
        String moveTopImageUrl = String.valueOf(SPUtils.get("moveTopImageUrl", "https://images.shop.example/df1b9146e3fd77de00a4b618b0afeb8.png"));
        Glide.with(mActivity).load(moveTopImageUrl).into(ivMoveToTop);
        ivMoveToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position 0 is the header, so this jumps straight back to the top of the page.
                RecyclerView.LayoutManager lm = mGoodsRecyclerView.getLayoutManager();
                if (lm != null)
                    lm.scrollToPosition(0);
            }
        });
    }

    private Typeface fromAsset;

    /**
     * The font is loaded from the app assets the first time it is needed and then cached in
     * fromAsset, so binding many price rows reuses a single Typeface.
     */
    public Typeface getTypeface() {
        if (fromAsset == null)
            fromAsset = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Helvetica-Condensed-Black-Se.ttf");
        return fromAsset;
    }

    @Override
    protected void initOther() {
        // The grid has four columns, and initData keeps at most eight tiles, so the category grid
        // never has more than two rows.
        mGoodsTypeRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 4));
        typeAdapter = new BaseQuickAdapter<LevelBean, BaseViewHolder>(R.layout.item_brand_layout) {
            @Override
            protected void convert(BaseViewHolder helper, LevelBean item) {
                SimpleDraweeView iv = helper.getView(R.id.ivTitleImage);
                ImageUtils.loadNetImage(iv, item.getCategoryImage());
                helper.setText(R.id.tvTitle, item.getName());
                helper.setGone(R.id.tvMsg, false);
            }
        };
        mGoodsTypeRecyclerView.setAdapter(typeAdapter);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap is acted on only when UIUtils.isNotFastClick allows it.
                if (UIUtils.isNotFastClick()) {
                    // Opens the goods list with type 2, this page's category_id, and the tapped
                    // tile's name passed as searchType.
                    mActivity.startActivity(new Intent(mActivity, CommonTitleGoodsActivity.class).putExtra("type", 2).putExtra("categoryId", category_id).putExtra("searchType", typeAdapter.getData().get(position).getName()));
                }
            }
        });

        // Re-reads the stored mode so the list starts in the saved layout. The checkbox is checked
        // for one column and unchecked for two, which matches the toggle set up in initView.
        if ((int) SPUtils.get("isShowType", 1) == 1) {
            isShowType = 1;
            mGoodsRecyclerView.setLayoutManager(new ScrollGridLayoutManager(getContext(), 1));
            ivChangeShowType.setChecked(true);
        } else {
            isShowType = 2;
            mGoodsRecyclerView.setLayoutManager(new ScrollGridLayoutManager(getContext(), 2));
            ivChangeShowType.setChecked(false);
        }
        // Both display modes share goods_item_layout. convert shows the block that matches
        // isShowType and hides the other one, so the adapter needs only one view type.
        goodsAdapter = new BaseQuickAdapter<SearchGoodsItemBean, BaseViewHolder>(R.layout.goods_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, SearchGoodsItemBean item) {
                if (isShowType == 1) {
                    helper.setGone(R.id.llShowTwo, false);
                    helper.setVisible(R.id.llShowOne, true);
                    ImageView ivImage = helper.getView(R.id.iv_image);
                    ILFactory.getLoader().loadCorner(item.getGoodsPic(), ivImage, 10, new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));

                    helper.setText(R.id.tv_title, item.getGoodsTitle());
                    TextView tvTmMoney = helper.getView(R.id.tv_money_tm);
                    tvTmMoney.setPaintFlags(tvTmMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线

                    // The monthly sales value is turned into a double and truncated to an int, so
                    // for example 128.9 is shown as 128.
                    helper.setText(R.id.tv_sales_num, String.valueOf(Double.valueOf(item.getGoodsSaleMonth()).intValue()));
                    //优惠券面额
                    helper.setText(R.id.tv_money_quan, getResources().getString(R.string.txt_quan, String.valueOf(Double.valueOf(item.getCouponMoney()).intValue())));
                    // 预计返现
                    helper.setText(R.id.tv_tk_money, getResources().getString(R.string.txt_zhuan, String.valueOf(item.getTkRealMoney())));

                    TextView tvMoney = helper.getView(R.id.tv_money);
                    tvMoney.setTypeface(getTypeface());
                    TextPaint paint = tvMoney.getPaint();
                    paint.setFakeBoldText(true);
                    // The final price is shown unrounded through String.valueOf, drawn in the
                    // bundled font with fake bold.
                    tvMoney.setText(String.valueOf(item.getGoodsEndPrice()));
                    helper.setText(R.id.tvStore, item.getStoreName());
                    // A store type of "B" gets one store icon and the txt_tm_money price label.
                    // Every other type gets the other icon and txt_tb_money.
                    if (item.getStoreType().equals("B")) {
                        helper.setText(R.id.tv_money_tm, getResources().getString(R.string.txt_tm_money, String.valueOf(item.getGoodsPrice())));
                        helper.setImageResource(R.id.ivStore, R.drawable.icon_tianmao);
                    } else {
                        helper.setImageResource(R.id.ivStore, R.drawable.icon_taobao);
                        helper.setText(R.id.tv_money_tm, getResources().getString(R.string.txt_tb_money, String.valueOf(item.getGoodsPrice())));
                    }
                    //下一级返利
                    String level = String.valueOf(SPUtils.get("supremeLevel", ""));
                    if (level.equals("用户")) {
                        helper.setText(R.id.tvHintUp, getResources().getString(R.string.txt_grade, String.valueOf(item.getNextRealMoney())));
                        helper.getView(R.id.tvHintUp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Tapping the hint opens MFragmentActivity, passing the member
                                // fragment's route in the "url" extra.
                                startActivity(new Intent(mActivity, MFragmentActivity.class).putExtra("url", "/member/fragment/MemberFgt"));
                            }
                        });
                    } else {
                        helper.setGone(R.id.tvHintUp, false);
                        helper.setGone(R.id.tvSpace, false);
                    }
                } else {
                    helper.setVisible(R.id.llShowTwo, true);
                    helper.setGone(R.id.llShowOne, false);
                    ImageView ivImage = helper.getView(R.id.iv_image_h);
                    // The two-column image is loaded with 0 as both of its option resources,
                    // whereas the one-column block uses m_image_placeholder.
                    ILFactory.getLoader().loadCorner(item.getGoodsPic(), ivImage, 10, new ILoader.Options(0, 0));
                    helper.setText(R.id.tv_title_h, item.getGoodsTitle());
                    TextView tvMoney = helper.getView(R.id.tv_money_h);
                    tvMoney.setTypeface(getTypeface());
                    TextPaint paint = tvMoney.getPaint();
                    paint.setFakeBoldText(true);
                    tvMoney.setText(String.valueOf(item.getGoodsEndPrice()));
                    helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_tm_money, String.valueOf(item.getGoodsPrice())));
                    TextView tvTmMoney = helper.getView(R.id.tv_money_tm_h);
                    tvTmMoney.setPaintFlags(tvTmMoney.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);//删除线

                    helper.setText(R.id.tv_sales_num_h, String.valueOf(Double.valueOf(item.getGoodsSaleMonth()).intValue()));
                    //优惠券面额
                    helper.setText(R.id.tv_money_quan_h, getResources().getString(R.string.txt_quan, String.valueOf(Double.valueOf(item.getCouponMoney()).intValue())));
                    // 预计返现
                    helper.setText(R.id.tv_tk_money_h, getResources().getString(R.string.txt_zhuan, String.valueOf(item.getTkRealMoney())));

                    helper.setText(R.id.tvStore_h, item.getStoreName());
                    if (item.getStoreType().equals("B")) {
                        helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_tm_money, String.valueOf(item.getGoodsPrice())));
                        helper.setImageResource(R.id.ivStore_h, R.drawable.icon_tianmao);
                    } else {
                        helper.setImageResource(R.id.ivStore_h, R.drawable.icon_taobao);
                        helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_tb_money, String.valueOf(item.getGoodsPrice())));
                    }
                    //下一级返利
                    String level = String.valueOf(SPUtils.get("supremeLevel", ""));
                    if (level.equals("用户")) {
                        helper.setText(R.id.tvHintUp_h, getResources().getString(R.string.txt_grade, String.valueOf(item.getNextRealMoney())));
                        helper.getView(R.id.tvHintUp_h).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In two-column mode the same hint opens the upgrade dialog
                                // instead of the member page.
                                UpgradeDialog.showUpgradeDialog(mActivity);
                            }
                        });
                    } else {
                        helper.setGone(R.id.tvHintUp_h, false);
                    }
                }
            }
        };
        mGoodsRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The back-to-top button appears once the first fully visible adapter position is
                // 5 or more. Because the header sits at position 0, that means scrolling past the
                // header and four goods items. Above that point the button is made INVISIBLE,
                // which keeps its space in the layout.
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Covers a scroll event that arrives when no layout manager is set.
                if (layoutManager == null) {
                    return;
                }
                if (layoutManager.findFirstCompletelyVisibleItemPosition() >= 5) {
                    ivMoveToTop.setVisibility(View.VISIBLE);
                } else {
                    ivMoveToTop.setVisibility(View.INVISIBLE);
                }
            }
        });

        goodsAdapter.setLoadMoreView(new MyLoadMoreView());
        // The header is added before the adapter is attached, so the sort buttons and category
        // grid are part of the list from the first layout.
        goodsAdapter.addHeaderView(headView);
        mGoodsRecyclerView.setAdapter(goodsAdapter);
        // Load-more is bound to mGoodsRecyclerView and always asks for the page that pageIndex
        // currently points to.
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getGoodsData(LOAD_MORE, false);
            }
        }, mGoodsRecyclerView);
        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (UIUtils.isNotFastClick()) {
                    // Opens the goods detail page, passing the tapped item's itemId taken from the
                    // adapter's data list.
                    startActivity(new Intent(mActivity, TbGoodsInfoActivity.class).putExtra("itemId", goodsAdapter.getData().get(position).getItemId()));
                }
            }
        });

    }

    @Override
    public void initData() {
        Map<String, String> map = new HashMap<>();
        // The sub-category request sends only category_id. If category_id is null, that null goes
        // into the map as it is.
        map.put("category_id", category_id);
        AppDataRepository.get("https://api.shop.example/Tk/api/service/home/navigation/jxtj/level2.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, @NonNull MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // The goods refresh starts as soon as any category reply arrives, whatever its
                // code, so a failed category list still loads goods. A network error goes to
                // onError instead and skips the goods load.
                getGoodsData(REFRESH, true);
                if (bean.getCode() == 200) {
                    ArrayList<LevelBean> list = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()),
                            LevelBean.class);
                    ArrayList<LevelBean> finalList = new ArrayList<>();
                    // Only the first eight categories are kept. For example, 11 returned gives 8
                    // tiles, and 5 returned gives all 5.
                    for (int i = 0; i < (list.size() > 8 ? 8 : list.size()); i++) {
                        finalList.add(list.get(i));
                    }
                    typeAdapter.setNewData(finalList);
                } else {
                    // On a non-200 code the server's message is shown through UIUtils.t, and the
                    // tiles already shown stay as they were.
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Ends the pull-to-refresh as failed, so the spinner does not keep running after a
                // network error.
                mSmartRefreshLayout.finishRefresh(false);
            }
        }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time this page becomes visible, it repaints the host activity's llContent
        // background with its own colour. A pager that the system rebuilds can show the page
        // before it is attached, when there is no activity yet.
        if (isVisibleToUser && mActivity != null)
            mActivity.findViewById(R.id.llContent).setBackgroundColor(0xFF343433);
    }

    /**
     * An empty value asks the server for its default order. The sort buttons set it to a column
     * name followed by asc or desc, which is sent unchanged as the sortCondition parameter.
     */
    private String sortCondition = "";

    public void getGoodsData(int load_type, boolean isDialog) {
        // A refresh always restarts at page 1. A load-more first ends any pull-to-refresh that is
        // still running, so the two indicators never spin together.
        if (load_type == REFRESH) {
            pageIndex = 1;
        } else {
            mSmartRefreshLayout.finishRefresh(0);
        }
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", pageIndex + "");
        // The page size of 10 ties in with the checks below: a page with fewer than 10 items is
        // treated as the last one.
        map.put("pageSize", "10");
        map.put("categoryId", category_id);
        map.put("sortCondition", sortCondition);
        AppDataRepository.get("https://api.shop.example/Tk/api/service/goods/pageList.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, @NonNull MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // Both indicators are cleared on every reply before the code is checked, so
                // neither keeps spinning after a non-200 answer.
                mSmartRefreshLayout.finishRefresh(0);
                goodsAdapter.loadMoreComplete();
                if (bean.getCode() == 200) {
                    ArrayList<SearchGoodsItemBean> list = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()),
                            SearchGoodsItemBean.class);
                    switch (load_type) {
                        case REFRESH:
                            goodsAdapter.setNewData(list);
                            // For example, a refresh that returns 10 items moves pageIndex to 2,
                            // so the next load-more asks for page 2. A refresh returning 7 items
                            // ends paging and leaves pageIndex at 1.
                            if (list.size() < 10) {
                                goodsAdapter.loadMoreEnd();
                            } else {
                                pageIndex++;
                            }
                            break;
                        case LOAD_MORE:
                            // For example, if page 3 returns 4 items, they are appended and the
                            // footer switches to its end state.
                            goodsAdapter.addData(list);
                            if (list.size() < 10) {
                                goodsAdapter.loadMoreEnd();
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
                // Same failure handling as the category request; a failed page leaves the footer
                // in its failed state, so tapping it asks again.
                mSmartRefreshLayout.finishRefresh(false);
                if (load_type == LOAD_MORE) {
                    goodsAdapter.loadMoreFail();
                }
            }
        }));
    }


    @Override
    public void onClick(View v) {
        // All three sort buttons are reset to grey with the neutral arrow first, so only the
        // tapped one looks active afterwards.
        allSelectNo();
        pageIndex = 1;
        if (v.getId() == R.id.tvSynthesize) {
            sortCondition = "";
            tvSynthesize.setTextColor(ContextCompat.getColor(mActivity, R.color.color_js));
            ivSynthesize.setImageResource(R.drawable.icon_goods_select1);
        } else if (v.getId() == R.id.tvMoney) {
            // Tapping price while the list is sorted by price descending switches to ascending.
            // From any other state, including a sales sort, it goes to descending, so repeated
            // taps give descending, ascending, descending.
            if (sortCondition.equals("goods_end_price desc")) {
                sortCondition = "goods_end_price asc";
                ivMoney.setImageResource(R.drawable.icon_goods_select3);
            } else {
                sortCondition = "goods_end_price desc";
                ivMoney.setImageResource(R.drawable.icon_goods_select4);
            }
            tvMoney.setTextColor(ContextCompat.getColor(mActivity, R.color.color_js));
        } else if (v.getId() == R.id.tvSaleNum) {
            // Sales follows the same toggle: descending first, then ascending only if the previous
            // sort was sales descending.
            if (sortCondition.equals("goods_sale_month desc")) {
                sortCondition = "goods_sale_month asc";
                ivSaleNum.setImageResource(R.drawable.icon_goods_select3);
            } else {
                sortCondition = "goods_sale_month desc";
                ivSaleNum.setImageResource(R.drawable.icon_goods_select4);
            }
            tvSaleNum.setTextColor(ContextCompat.getColor(mActivity, R.color.color_js));
        }
        // Reloads from page 1 with the new sortCondition, replacing the current list.
        getGoodsData(REFRESH, true);
    }

    private void allSelectNo() {
        tvMoney.setTextColor(0xFF989898);
        tvSaleNum.setTextColor(0xFF989898);
        tvSynthesize.setTextColor(0xFF989898);
        ivMoney.setImageResource(R.drawable.icon_goods_select2);
        ivSaleNum.setImageResource(R.drawable.icon_goods_select2);
        ivSynthesize.setImageResource(R.drawable.icon_goods_select2);
    }

    /**
     * Finds the sort views inside the header. The fragment is the click listener for all three
     * labels, and onClick tells them apart by view id.
     */
    private void initHeadView(View headView) {
        tvSynthesize = headView.findViewById(R.id.tvSynthesize);
        ivSynthesize = headView.findViewById(R.id.ivSynthesize);
        tvMoney = headView.findViewById(R.id.tvMoney);
        ivMoney = headView.findViewById(R.id.ivMoney);
        tvSaleNum = headView.findViewById(R.id.tvSaleNum);
        ivSaleNum = headView.findViewById(R.id.ivSaleNum);
        tvSynthesize.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        tvSaleNum.setOnClickListener(this);
    }
}
