/*
 * Shows a paged list of goods for a search query in a RecyclerView, fetched from one of three list
 * endpoints chosen by the `type` field (0, 1 or 2), in one or two columns. The host sets the
 * query, module name and filters through the setters before the views load. `initView` and
 * `initData` then request page 1. The sort tabs, coupon switch, pull-to-refresh and the adapter's
 * load-more all call `getGoodsDataForNet` with a load type of 1 (refresh), 2 (next page) or 3
 * (guess-like fill). Each response callback re-enables refresh, advances the shared `pageIndex` on
 * code 200, and either replaces or appends the adapter data. A refresh that returns no goods adds
 * the no-data header, sets `guessLike` and requests page 1 again with a shortened query; later
 * pages keep that query until a refresh returns goods.
 */
package com.dorvevex.module_home.fragment.search;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.base.BaseGoodsFragment;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.dialog.UpgradeDialog;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.widget.MyLoadMoreView;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.activity.other.CommonTitleGoodsActivity;
import com.dorvevex.module_home.activity.other.ExemptionFromPostageActivity;
import com.dorvevex.module_home.activity.other.JdGoodsInfoActivity;
import com.dorvevex.module_home.activity.other.PddGoodsInfoActivity;
import com.dorvevex.module_home.activity.other.SearchActivity;
import com.dorvevex.module_home.bean.CommonGoodsInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.suke.widget.SwitchButton;

import io.reactivex.MaybeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements View.OnClickListener only for the three sort tabs; every other listener is an
 * anonymous class set up in `initView`.
 */
public class SearchResultFragment extends BaseGoodsFragment implements View.OnClickListener {

    /**
     * Name of the hosting module. `initView` loads at once only when it equals the SearchActivity
     * or CommonTitleGoodsActivity class name. When it equals the ExemptionFromPostageActivity
     * name, `initData` hides the sort bar and calls the TB request directly.
     */
    private String NEXT_MODULE = SearchActivity.class.getName();
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * 1-based page to request next. Refresh, the guess-like fill and sort taps reset it to 1. Each
     * code-200 response raises it by one whatever the list size, so after refreshing page 1 it
     * holds 2, ready for load-more.
     */
    private int pageIndex = 1;
    /**
     * When true, the TB request goes to the activity list endpoint with `activityType` and
     * `amountType`, and sends neither `categoryId` nor `queryCondition`.
     */
    private boolean isJhsOrTqg = false;
    /**
     * Sent as `sortCondition` by all three requests; `onClick` switches it among "综合" and the two
     * price and two sales values.
     */
    private String sortName = "综合";
    /**
     * `queryCondition` starts as null and stays null until `setQueryCondition` is called. The TB
     * path leaves the key out when it is null; the JD and PDD paths always put it in the map as it
     * is.
     */
    private String queryCondition, activityType = "", amountType = "", categoryId = "";
    private ImageView ivSynthesize, ivMoney, ivSaleNum, ivMoveToTop;
    private TextView tvSynthesize, tvMoney, tvSaleNum;
    private SwitchButton switchButton;
    private LinearLayout llNavigation;
    /**
     * 1 means one column with the llShowOne block and 2 means two columns with llShowTwo. It is
     * stored in SPUtils under "isShowType" so the choice persists, and `convert` reads it on every
     * bind.
     */
    private int isShowType;
    /**
     * Built once with the RecyclerView as parent. It is added as a header only while the adapter
     * has no header, so repeated empty refreshes do not stack copies of it.
     */
    private View noDataView;

    /**
     * A single adapter is used for the whole life of the fragment. Refresh and guess-like
     * responses replace its data, and load-more responses append to it.
     */
    private BaseQuickAdapter<CommonGoodsInfo, BaseViewHolder> goodsAdapter;

    @Override
    protected void initBundle() {
        // Reads the stored layout mode, defaulting to 1 (single column) when nothing is stored.
        isShowType = (int) SPUtils.get("isShowType", 1);
    }

    /**
     * Only affects loading if called before `initView` and `initData` run, since both compare this
     * value when they start.
     */
    public void setNextModule(String NEXT_MODULE) {
        this.NEXT_MODULE = NEXT_MODULE;
    }


    @Override
    protected int initLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    protected void initView(View view) {
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        switchButton = view.findViewById(R.id.mSwitchButton);
        // The refresh layout's own load-more stays off; paging comes only from the adapter's
        // load-more listener registered further down.
        mSmartRefreshLayout.setEnableOverScrollBounce(true);
        mSmartRefreshLayout.setEnableLoadMore(false);

        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        noDataView = NoDataOrNetError.noSearchGoodsData(mRecyclerView, mActivity);
        llNavigation = view.findViewById(R.id.llNavigation);
        ivMoveToTop = view.findViewById(R.id.ivMoveToTop);

        // The move-to-top image comes from a stored URL, with a built-in fallback URL when none is
        // stored.
        String moveTopImageUrl = String.valueOf(SPUtils.get("moveTopImageUrl", "https://images.example/df1b9146e3fd77de00a4b618b0afeb8.png"));
        Glide.with(mActivity).load(moveTopImageUrl).into(ivMoveToTop);

        ivMoveToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                // The null check covers the moment before a layout manager is set.
                if (layoutManager != null) layoutManager.scrollToPosition(0);
            }
        });

        tvSynthesize = view.findViewById(R.id.tvSynthesize);
        ivSynthesize = view.findViewById(R.id.ivSynthesize);

        tvMoney = view.findViewById(R.id.tvMoney);
        ivMoney = view.findViewById(R.id.ivMoney);

        tvSaleNum = view.findViewById(R.id.tvSaleNum);
        ivSaleNum = view.findViewById(R.id.ivSaleNum);

        tvSynthesize.setOnClickListener(this);
        tvMoney.setOnClickListener(this);
        tvSaleNum.setOnClickListener(this);

        // A checked box means single-column mode, matching the initial state set below.
        CheckBox ivChangeShowType = view.findViewById(R.id.ivChangeShowType);
        ivChangeShowType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips between mode 1 and mode 2, saves the new mode and swaps in a grid with 1
                // or 2 spans to match.
                if (isShowType == 1) {
                    //大图模式
                    SPUtils.put(mActivity, "isShowType", 2); //改为小图模式
                    isShowType = 2;
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
                } else {
                    //小图模式
                    SPUtils.put(mActivity, "isShowType", 1); //改为大图模式
                    isShowType = 1;
                    mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
                }

                // Setting the same adapter again makes every row go back through `convert`, so
                // visible rows switch to the other block of the item layout.
                mRecyclerView.setAdapter(goodsAdapter);
            }
        });

        // The initial layout comes from the stored mode rather than the field. Both hold the same
        // value after `initBundle`.
        if ((int) SPUtils.get("isShowType", 1) == 1) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 1));
            ivChangeShowType.setChecked(true);
        } else {
            mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
            ivChangeShowType.setChecked(false);
        }

        // Both presentations live in goods_item_layout. `convert` shows one block and hides the
        // other according to `isShowType`, so switching modes needs no second item layout.
        goodsAdapter = new BaseQuickAdapter<CommonGoodsInfo, BaseViewHolder>(R.layout.goods_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, CommonGoodsInfo item) {
                if (isShowType == 1) {
                    helper.setGone(R.id.llShowTwo, false);
                    helper.setVisible(R.id.llShowOne, true);

                    // Rounded image with corner value 10; the same placeholder drawable fills both
                    // option slots.
                    ILFactory.getLoader().loadCorner(item.getGoodsPic(), (ImageView) helper.getView(R.id.iv_image),
                            10, new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));

                    helper.setText(R.id.tv_title, item.getGoodsTitle());
                    TextView tvMoneyTm = helper.getView(R.id.tv_money_tm);
                    // This adds the strike-through flag to the paint's flags.
                    tvMoneyTm.setPaintFlags(tvMoneyTm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    helper.setText(R.id.tv_sales_num, item.getGoodsSaleMonth());
                    // The rebate amount is formatted into the txt_zhuan string resource.
                    helper.setText(R.id.tv_tk_money, getResources().getString(R.string.txt_zhuan, String.valueOf(item.getTkRealMoney())));

                    TextView tv_money = helper.getView(R.id.tv_money);
                    // Uses the cached typeface, so the font asset is read once per fragment rather
                    // than once per bind.
                    tv_money.setTypeface(getTypeface());
                    tv_money.getPaint().setFakeBoldText(true);
                    tv_money.setText(String.valueOf(item.getGoodsEndPrice()));

                    helper.setText(R.id.tvStore, item.getStoreName());

                    // The store type picks the store icon and the format for the struck-through
                    // original price; "京东" reuses the txt_pdd_money format. Types outside these
                    // four cases leave the icon and that text as they were.
                    switch (item.getStoreType()) {
                        case "淘宝":
                            helper.setImageResource(R.id.ivStore, R.drawable.icon_taobao);
                            helper.setText(R.id.tv_money_tm, getResources().getString(R.string.txt_tb_money, String.valueOf(item.getGoodsPrice())));
                            break;

                        case "天猫":
                            helper.setImageResource(R.id.ivStore, R.drawable.icon_tianmao);
                            helper.setText(R.id.tv_money_tm, getResources().getString(R.string.txt_tm_money, String.valueOf(item.getGoodsPrice())));
                            break;

                        case "拼多多":
                            helper.setImageResource(R.id.ivStore, R.drawable.icon_pdd);
                            helper.setText(R.id.tv_money_tm, getResources().getString(R.string.txt_pdd_money, String.valueOf(item.getGoodsPrice())));
                            break;
                        case "京东":
                            helper.setImageResource(R.id.ivStore, R.drawable.icon_jd);
                            helper.setText(R.id.tv_money_tm, getResources().getString(R.string.txt_pdd_money, String.valueOf(item.getGoodsPrice())));
                            break;
                    }

                    // A zero coupon hides the label. Otherwise only the integer part is shown:
                    // 12.9 becomes "12", because Double.intValue truncates.
                    if (item.getCouponMoney() == 0) {
                        helper.setGone(R.id.tv_money_quan, false);
                    } else {
                        helper.setVisible(R.id.tv_money_quan, true);
                        helper.setText(R.id.tv_money_quan, getResources().getString(R.string.txt_quan, String.valueOf(Double.valueOf(item.getCouponMoney()).intValue())));
                    }

                    // The upgrade hint shows only when the stored supremeLevel equals "用户". In
                    // this mode a tap opens MFragmentActivity with the member fragment path; any
                    // other level hides the hint and the tvSpace spacer.
                    if (String.valueOf(SPUtils.get("supremeLevel", "")).equals("用户")) {
                        helper.setText(R.id.tvHintUp, getResources().getString(R.string.txt_grade, String.valueOf(item.getNextRealMoney())));

                        helper.getView(R.id.tvHintUp).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                SearchResultFragment.this.startActivity(new Intent(mActivity, MFragmentActivity.class).putExtra("url", "/member/fragment/MemberFgt"));

                            }
                        });
                    } else {
                        helper.setGone(R.id.tvHintUp, false);
                        helper.setGone(R.id.tvSpace, false);
                    }

                } else {
                    // Two-column branch. It mirrors the single-column bind with the _h view ids,
                    // but a tap on the hint opens UpgradeDialog and tvSpace is not touched.
                    helper.setVisible(R.id.llShowTwo, true);
                    helper.setGone(R.id.llShowOne, false);

                    ILFactory.getLoader().loadCorner(item.getGoodsPic(), (ImageView) helper.getView(R.id.iv_image_h),
                            10, new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));

                    helper.setText(R.id.tv_title_h, item.getGoodsTitle());

                    TextView tv_money = helper.getView(R.id.tv_money_h);
                    tv_money.setTypeface(getTypeface());
                    tv_money.getPaint().setFakeBoldText(true);
                    tv_money.setText(String.valueOf(item.getGoodsEndPrice()));

                    // Default original-price text; the switch below replaces it for the four known
                    // store types.
                    helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_tm_money, String.valueOf(item.getGoodsPrice())));

                    TextView tvMoneyTm = helper.getView(R.id.tv_money_tm_h);
                    tvMoneyTm.setPaintFlags(tvMoneyTm.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    helper.setText(R.id.tv_sales_num_h, item.getGoodsSaleMonth());
                    helper.setText(R.id.tv_tk_money_h, getResources().getString(R.string.txt_zhuan, String.valueOf(item.getTkRealMoney())));

                    helper.setText(R.id.tvStore_h, item.getStoreName());

                    switch (item.getStoreType()) {
                        case "淘宝":
                            helper.setImageResource(R.id.ivStore_h, R.drawable.icon_taobao);
                            helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_tb_money, String.valueOf(item.getGoodsPrice())));
                            break;

                        case "天猫":
                            helper.setImageResource(R.id.ivStore_h, R.drawable.icon_tianmao);
                            helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_tm_money, String.valueOf(item.getGoodsPrice())));
                            break;

                        case "拼多多":
                            helper.setImageResource(R.id.ivStore_h, R.drawable.icon_pdd);
                            helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_pdd_money, String.valueOf(item.getGoodsPrice())));
                            break;

                        case "京东":
                            helper.setImageResource(R.id.ivStore_h, R.drawable.icon_jd);
                            helper.setText(R.id.tv_money_tm_h, getResources().getString(R.string.txt_pdd_money, String.valueOf(item.getGoodsPrice())));
                            break;
                    }

                    if (item.getCouponMoney() == 0) {
                        helper.setGone(R.id.tv_money_quan_h, false);
                    } else {
                        helper.setVisible(R.id.tv_money_quan_h, true);
                        helper.setText(R.id.tv_money_quan_h, getResources().getString(R.string.txt_quan, String.valueOf(Double.valueOf(item.getCouponMoney()).intValue())));
                    }

                    if (String.valueOf(SPUtils.get("supremeLevel", "")).equals("用户")) {
                        helper.setText(R.id.tvHintUp_h, getResources().getString(R.string.txt_grade, String.valueOf(item.getNextRealMoney())));

                        helper.getView(R.id.tvHintUp_h).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                UpgradeDialog.showUpgradeDialog(mActivity);
                            }
                        });

                    } else {
                        helper.setGone(R.id.tvHintUp_h, false);
                    }


                }
            }
        };

        // The cast also works for the GridLayoutManager set above, since it extends
        // LinearLayoutManager. The move-to-top button appears once the first fully visible
        // position is 5 or more. Position -1, when no item is fully visible, hides it. INVISIBLE
        // keeps the button's space in the layout.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (manager != null) {
                    int firstPosition = manager.findFirstCompletelyVisibleItemPosition();
                    if (firstPosition >= 5) {
                        ivMoveToTop.setVisibility(View.VISIBLE);
                    } else {
                        ivMoveToTop.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        goodsAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // The item is read before the fast-click check, and routing below only runs when
                // UIUtils.isNotFastClick returns true.
                CommonGoodsInfo commonGoodsInfo = goodsAdapter.getData().get(position);
                if (UIUtils.isNotFastClick()) {
                    // "C", "B", "淘宝" and "天猫" open TbGoodsInfoActivity with itemId. "拼多多" passes
                    // both searchId and itemId. "京东" passes itemId as skuId. Other store types do
                    // nothing.
                    switch (commonGoodsInfo.getStoreType()) {
                        case "C":
                        case "B":
                        case "淘宝":
                        case "天猫":
                            startActivity(new Intent(mActivity, TbGoodsInfoActivity.class).putExtra("itemId", commonGoodsInfo.getItemId()));
                            break;

                        case "拼多多":
                            Intent pddIntent = new Intent(mActivity, PddGoodsInfoActivity.class);
                            pddIntent.putExtra("searcherId", commonGoodsInfo.getSearchId());
                            pddIntent.putExtra("goodsId", commonGoodsInfo.getItemId());
                            startActivity(pddIntent);
                            break;

                        case "京东":
                            Intent jdIntent = new Intent(mActivity, JdGoodsInfoActivity.class);
                            jdIntent.putExtra("skuId", commonGoodsInfo.getItemId());
                            startActivity(jdIntent);
                            break;
                    }
                }
            }
        });

        goodsAdapter.setLoadMoreView(new MyLoadMoreView());
        goodsAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reads the `type` field when the callback runs, so load-more follows whatever
                // source was last requested or set.
                getGoodsDataForNet(false, 2, type);
            }
        }, mRecyclerView);

        mRecyclerView.setAdapter(goodsAdapter);

        // Any change of the coupon switch reloads page 1 with a dialog. Each request reads the
        // switch state itself and sends isCoupon or withCoupon.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                getGoodsDataForNet(true, 1, type);
            }
        });
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh reloads page 1 without a dialog, since the refresh header
                // already shows progress.
                getGoodsDataForNet(false, 1, type);
            }
        });


        // Only these two host modules start a load here; `initData` starts another page-1 request
        // for every module.
        if (NEXT_MODULE.equals(SearchActivity.class.getName()) || NEXT_MODULE.equals(CommonTitleGoodsActivity.class.getName())) {
            getGoodsDataForNet(true, 1, type);
        }
    }

    private Typeface fromAsset;

    /**
     * Lazily creates the condensed font from assets on first use and returns the same instance
     * afterwards.
     */
    public Typeface getTypeface() {
        if (fromAsset == null) {
            fromAsset = Typeface.createFromAsset(mActivity.getAssets(), "fonts/Helvetica-Condensed-Black-Se.ttf");
        }
        return fromAsset;
    }


    @Override
    public void initData() {
        // The postage-exemption module hides the sort bar and calls the TB request directly. That
        // skips the page reset and load-more disabling in `getGoodsDataForNet`, and relies on
        // `pageIndex` still being at its initial 1.
        if (NEXT_MODULE.equals(ExemptionFromPostageActivity.class.getName())) {
            llNavigation.setVisibility(View.GONE);
            getTbGoodsDataForNet(false, 1);
        } else {
            getGoodsDataForNet(false, 1, type);
        }
    }

    /**
     * True after a refresh came back empty. While true, every non-refresh request (load types 2
     * and 3) sends the shortened query; a refresh with results clears it.
     */
    private boolean guessLike = false;

    /**
     * Selects the request method in `getGoodsDataForNet`; it is changed through `setType` or the
     * `type` argument.
     */
    private int type = 0; //0:淘宝 1 拼多多 2京东

    /**
     * Single entry point for loading. It stores `type`, adjusts paging and the two progress
     * controls for the load type, then delegates to the request method for that source.
     */
    public void getGoodsDataForNet(boolean needDialog, int loadType, int type) {
        this.type = type;
        // A refresh turns load-more off and a load-more turns pull-to-refresh off, so the two do
        // not overlap. Both handlers turn refresh back on in onNext and onError.
        if (loadType == 1) {
            pageIndex = 1;
            goodsAdapter.setEnableLoadMore(false);
        } else {
            mSmartRefreshLayout.setEnableRefresh(false);
        }
        // The guess-like fill starts from page 1 too: the empty refresh before it has already
        // moved pageIndex on.
        if (loadType == 3) pageIndex = 1;
        // Type values other than 0, 1 and 2 send no request.
        switch (type) {
            case 0:
                getTbGoodsDataForNet(needDialog, loadType);
                break;
            case 1:
                getPddGoodsData(loadType, needDialog);
                break;
            case 2:
                getJdGoodsData(loadType, needDialog);
                break;
        }
    }

    /**
     * Public JD request. Unlike the TB method it takes the load type first and the dialog flag
     * second.
     */
    public void getJdGoodsData(int load_type, boolean hasDialog) {
        // Repeats the page-1 reset so a direct call with load type 1 also starts from the first
        // page.
        if (load_type == 1) pageIndex = 1;

        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        // The page size of 10 is also the threshold below which a response is treated as the last
        // page.
        map.put("pageSize", "10");

        if (switchButton != null) {
            if (switchButton.isChecked()) {
                map.put("isCoupon", "1");
            }
        }

        map.put("sortCondition", sortName);

        // The shortened query is used only when `guessLike` is set and this is not a refresh.
        // Queries of 5 characters or fewer are sent whole.
        if (guessLike && load_type != 1) {
            if (!queryCondition.isEmpty() && queryCondition.length() > 5) {
                // Takes the two characters around the middle. "abcdefgh" (length 8) gives
                // substring(3, 5) = "de"; "abcdef" (length 6) gives substring(2, 4) = "cd".
                String substring = queryCondition.substring(queryCondition.length() / 2 - 1, queryCondition.length() / 2 + 1);
                map.put("queryCondition", substring);
            } else {
                map.put("queryCondition", queryCondition);
            }
        } else {
            map.put("queryCondition", queryCondition);
        }

        AppDataRepository.get("https://api.example/Tk/api/service/jd/goods/pageList/new.service",
                map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        // The raw response body is parsed directly into CommonBean; the list
                        // inside `result` is converted later in `onNext`.
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(hasDialog, new SimpleObserverOnNextListener<CommonBean>() {

                    @Override
                    public void onNext(CommonBean bean) {
                        // Runs whatever the response code. It stops the load-more footer and
                        // restores the refresh that a load-more request disabled.
                        goodsAdapter.loadMoreComplete();
                        mSmartRefreshLayout.setEnableRefresh(true);

                        if (bean.getCode() == 200) {
                            // Advances the page before the list is inspected, so an empty page
                            // still moves `pageIndex` forward.
                            pageIndex += 1;
                            mSmartRefreshLayout.finishRefresh(true);

                            if (bean.getResult() != null) {
                                // `result` is serialised back to JSON and then read as a
                                // CommonGoodsInfo list. A null result or an empty string skips any
                                // adapter update.
                                String json = GsonUtil.toStringJson(bean.getResult());
                                if (json != null && !json.isEmpty()) {

                                    ArrayList<CommonGoodsInfo> dataList =
                                            GsonUtil.resultToArrayList(json, CommonGoodsInfo.class);
                                    if (dataList != null) {
                                        RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                                        switch (load_type) {
                                            case 1: //刷新
                                                if (layoutManager != null) layoutManager.scrollToPosition(0);

                                                // Empty refresh: the no-data header is shown and a
                                                // type-3 request follows. `pageIndex` has just
                                                // become 2, and `getGoodsDataForNet` sets it back to
                                                // 1 for the fill.
                                                if (dataList.size() == 0) {
                                                    if (goodsAdapter.getHeaderLayoutCount() <= 0) {
                                                        goodsAdapter.addHeaderView(noDataView);
                                                    }
                                                    guessLike = true;
                                                    getGoodsDataForNet(false, 3, type);
                                                } else {
                                                    guessLike = false;
                                                    // Real results remove the no-data header a previous
                                                    // empty refresh may have left.
                                                    goodsAdapter.removeAllHeaderView();
                                                    goodsAdapter.setNewData(dataList);
                                                    // Fewer than 10 items means no further page, so the
                                                    // adapter shows its end state and stops asking for
                                                    // more.
                                                    if (dataList.size() < 10) {
                                                        goodsAdapter.loadMoreEnd();
                                                    }
                                                }
                                                break;
                                            case 2: //加载更多
                                                goodsAdapter.addData(dataList);
                                                if (dataList.size() < 10) {
                                                    goodsAdapter.loadMoreEnd();
                                                }
                                                break;

                                            case 3: //猜你喜欢
                                                // The guess-like list replaces the data under the
                                                // no-data header, which stays in place.
                                                if (layoutManager != null) layoutManager.scrollToPosition(0);
                                                goodsAdapter.setNewData(dataList);
                                                break;
                                        }
                                    }
                                }
                            }
                        } else {
                            // On a non-200 code `pageIndex` is not advanced, so the next load-more
                            // asks for the same page again.
                            mSmartRefreshLayout.finishRefresh(false);
                            UIUtils.t(bean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a transport or parse error, refresh ends as failed and load-more can
                        // be retried, with `pageIndex` unchanged.
                        super.onError(e);
                        goodsAdapter.loadMoreComplete();
                        mSmartRefreshLayout.finishRefresh(false);
                        mSmartRefreshLayout.setEnableRefresh(true);
                    }
                })


        );

    }

    /**
     * PDD request. It differs from the JD one in sending withCoupon as the coupon key and in
     * having no null or empty check on `result` before conversion.
     */
    private void getPddGoodsData(int load_type, boolean hasDialog) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");

        if (switchButton != null) {
            if (switchButton.isChecked()) {
                map.put("withCoupon", "1");
            }
        }

        if (guessLike && load_type != 1) {
            if (!queryCondition.isEmpty() && queryCondition.length() > 5) {
                String substring = queryCondition.substring(queryCondition.length() / 2 - 1, queryCondition.length() / 2 + 1);
                map.put("queryCondition", substring);
            } else {
                map.put("queryCondition", queryCondition);
            }
        } else {
            map.put("queryCondition", queryCondition);
        }

        map.put("sortCondition", sortName);

        AppDataRepository.get("https://api.example/Tk/api/service/pdd/goods/pageList/new.service",
                map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(hasDialog, new SimpleObserverOnNextListener<CommonBean>() {

                    @Override
                    public void onNext(CommonBean bean) {
                        goodsAdapter.loadMoreComplete();
                        mSmartRefreshLayout.setEnableRefresh(true);

                        if (bean.getCode() == 200) {
                            // As in the other sources, the page advances on every code-200
                            // response before the list is looked at.
                            pageIndex += 1;
                            mSmartRefreshLayout.finishRefresh(true);
                            ArrayList<CommonGoodsInfo> dataList =
                                    GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), CommonGoodsInfo.class);

                            if (dataList != null) {
                                RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                                switch (load_type) {
                                    case 1:
                                        if (layoutManager != null) layoutManager.scrollToPosition(0);

                                        // Same empty-refresh path as the JD request: header,
                                        // `guessLike`, then a type-3 fill of page 1.
                                        if (dataList.size() == 0) {
                                            if (goodsAdapter.getHeaderLayoutCount() <= 0) {
                                                goodsAdapter.addHeaderView(noDataView);
                                            }
                                            guessLike = true;
                                            getGoodsDataForNet(false, 3, type);
                                        } else {
                                            guessLike = false;
                                            goodsAdapter.removeAllHeaderView();
                                            goodsAdapter.setNewData(dataList);
                                            if (dataList.size() < 10) {
                                                goodsAdapter.loadMoreEnd();
                                            }
                                        }
                                        break;
                                    case 2:
                                        goodsAdapter.addData(dataList);
                                        if (dataList.size() < 10) {
                                            goodsAdapter.loadMoreEnd();
                                        }
                                        break;

                                    case 3:
                                        if (layoutManager != null) layoutManager.scrollToPosition(0);
                                        goodsAdapter.setNewData(dataList);
                                        break;
                                }
                            }
                        } else {
                            mSmartRefreshLayout.finishRefresh(false);
                            UIUtils.t(bean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        goodsAdapter.loadMoreComplete();
                        mSmartRefreshLayout.finishRefresh(false);
                        mSmartRefreshLayout.setEnableRefresh(true);
                    }
                })


        );
    }

    /**
     * TB request. It is used for type 0 and directly by `initData` for the postage module, and it
     * is the only one that can switch to the activity endpoint.
     */
    private void getTbGoodsDataForNet(boolean needDialog, int loadType) {
        Map<String, String> map = new HashMap<>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("sortCondition", sortName);

        if (switchButton != null) {
            if (switchButton.isChecked()) {
                map.put("isCoupon", "1");
            }
        }

        String url;
        // The activity list ignores `categoryId` and the query, and sends `activityType` and
        // `amountType` only when they are non-null and non-empty.
        if (isJhsOrTqg) {
            if (activityType != null && !activityType.isEmpty())
                map.put("activityType", activityType);

            if (amountType != null && !amountType.isEmpty())
                map.put("amountType", amountType);

            url = "https://api.example/Tk/api/service/goods/activity/pageList.service";
        } else {
            // `categoryId` is sent only when non-empty; it starts as "" so the key is normally
            // absent.
            if (!categoryId.isEmpty()) map.put("categoryId", categoryId);
            // A null query leaves the key out entirely, so the server receives only paging, sort,
            // coupon and category filters.
            if (queryCondition != null) {
                if (guessLike && loadType != 1) {
                    if (!queryCondition.isEmpty() && queryCondition.length() > 5) {
                        String substring = queryCondition.substring(queryCondition.length() / 2 - 1, queryCondition.length() / 2 + 1);
                        map.put("queryCondition", substring);
                    } else {
                        map.put("queryCondition", queryCondition);
                    }
                } else {
                    map.put("queryCondition", queryCondition);
                }
            }
            url = "https://api.example/Tk/api/service/goods/pageList/new.service";
        }

        AppDataRepository.get(url, map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(needDialog, new SimpleObserverOnNextListener<CommonBean>() {

            @Override
            public void onNext(CommonBean bean) {
                // Runs before the code check, so a failed response still restores refresh and
                // stops the load-more footer.
                mSmartRefreshLayout.setEnableRefresh(true);
                goodsAdapter.loadMoreComplete();

                if (bean.getCode() == 200) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();

                    // A code-200 response advances `pageIndex` before `dataList` is checked.
                    pageIndex += 1;
                    mSmartRefreshLayout.finishRefresh(true);
                    ArrayList<CommonGoodsInfo> dataList =
                            GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), CommonGoodsInfo.class);
                    if (dataList != null) {
                        switch (loadType) {
                            case 1:
                                if (layoutManager != null) layoutManager.scrollToPosition(0);

                                // Same empty-refresh path as the other sources; the follow-up fill
                                // goes through `getGoodsDataForNet`, which routes by the current
                                // `type`.
                                if (dataList.size() == 0) {
                                    if (goodsAdapter.getHeaderLayoutCount() <= 0) {
                                        goodsAdapter.addHeaderView(noDataView);
                                    }
                                    guessLike = true;
                                    getGoodsDataForNet(false, 3, type);
                                } else {
                                    guessLike = false;

                                    goodsAdapter.removeAllHeaderView();
                                    goodsAdapter.setNewData(dataList);

                                    // Fewer than 10 items ends paging for this result set.
                                    if (dataList.size() < 10) {
                                        goodsAdapter.loadMoreEnd();
                                    }
                                }
                                break;

                            case 2:
                                goodsAdapter.addData(dataList);
                                if (dataList.size() < 10) {
                                    goodsAdapter.loadMoreEnd();
                                }
                                break;
                            case 3:
                                if (layoutManager != null) layoutManager.scrollToPosition(0);
                                goodsAdapter.setNewData(dataList);
                                break;
                        }
                    }
                } else {
                    mSmartRefreshLayout.finishRefresh(false);
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                // Same recovery as in `onNext`'s failure path, without a message: refresh fails,
                // is re-enabled, and load-more becomes retryable.
                super.onError(e);
                mSmartRefreshLayout.setEnableRefresh(true);
                mSmartRefreshLayout.finishRefresh(false);
                goodsAdapter.loadMoreComplete();
            }
        }));

    }

    /**
     * The setters below only store values. The next request reads them, so they must be set before
     * the view loads or before a manual reload.
     */
    public void setQueryCondition(String queryCondition) {
        this.queryCondition = queryCondition;
    }

    public void setActivityType(String activityType) {
        this.activityType = activityType;
    }

    public void setAmountType(String amountType) {
        this.amountType = amountType;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public void onClick(View v) {
        // All tabs are first reset to grey with the neutral icon, so only the tapped tab ends up
        // highlighted.
        allSelectNo();

        pageIndex = 1;
        if (v.getId() == R.id.tvSynthesize) {
            if (sortName.isEmpty() && sortName.equals("综合")) {
                tvSynthesize.setTextColor(ContextCompat.getColor(mActivity, R.color.color_js));
                ivSynthesize.setImageResource(R.drawable.icon_goods_select1);
                return;
            }
            // Selecting the "综合" tab always highlights it and requests again, even if that sort is
            // already active.
            tvSynthesize.setTextColor(ContextCompat.getColor(mActivity, R.color.color_js));
            ivSynthesize.setImageResource(R.drawable.icon_goods_select1);

            sortName = "综合";

        } else if (v.getId() == R.id.tvMoney) {
            // The price tab toggles between the two price values. The first tap from any other
            // sort picks "券后价升序" with icon 3, the second picks "券后价降序" with icon 4, and a third
            // goes back to "券后价升序".
            if (!sortName.equals("券后价升序")) {
                ivMoney.setImageResource(R.drawable.icon_goods_select3);
                sortName = "券后价升序";
            } else {
                ivMoney.setImageResource(R.drawable.icon_goods_select4);
                sortName = "券后价降序";
            }
            tvMoney.setTextColor(ContextCompat.getColor(mActivity, R.color.color_js));

        } else if (v.getId() == R.id.tvSaleNum) {
            // The sales tab follows the same toggle as the price tab, using its own two values.
            if (!sortName.equals("销量升序")) {
                ivSaleNum.setImageResource(R.drawable.icon_goods_select3);
                sortName = "销量升序";
            } else {
                ivSaleNum.setImageResource(R.drawable.icon_goods_select4);
                sortName = "销量降序";
            }
            tvSaleNum.setTextColor(ContextCompat.getColor(mActivity, R.color.color_js));
        }
        // Every tab tap reloads page 1 with a dialog for the current source.
        getGoodsDataForNet(true, 1, type);
    }


    /**
     * Only affects the TB request; it must be set before that request runs.
     */
    public void setJhsOrTqg(boolean jhsOrTqg) {
        isJhsOrTqg = jhsOrTqg;
    }

    /*
     * 排序全部变没选中
     * */
    private void allSelectNo() {
        // All three tab labels get the same grey ARGB colour, with alpha ff.
        tvMoney.setTextColor(0xff989898);
        tvSaleNum.setTextColor(0xff989898);
        tvSynthesize.setTextColor(0xff989898);

        ivMoney.setImageResource(R.drawable.icon_goods_select2);
        ivSaleNum.setImageResource(R.drawable.icon_goods_select2);
        ivSynthesize.setImageResource(R.drawable.icon_goods_select2);
    }

    /**
     * Only stores the source. The next load-more, refresh, switch change or tab tap requests from
     * it.
     */
    public void setType(int type) {
        this.type = type;
    }
}
