/*
 * Shows a paged, pull-to-refresh feed of posts of one type, each with HTML text, goods prices, an
 * optional comment and a three-column image grid, and handles copying and sharing from each row.
 * getNewData fetches pages of DailyBean and either replaces or appends rows, with pageIndex as the
 * shared cursor that refresh resets and each full page advances. Row clicks open goods details,
 * copy the title, or fetch a server-made text for the comment through getTkl, which may pass
 * through a login and authorization page and then retry. Sharing several images first saves them
 * to local files in an Rx chain that onDestroyView disposes.
 */
package com.dorvevex.module_range.fargment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.jzvd.JZVideoPlayer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.activity.web.WebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.base.BaseOptimizeFragment;
import com.dorvevex.communal.bean.HomeGoodsItemInfoBean;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.ui.NoDataOrNetError;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.MyFileUtils;
import com.dorvevex.communal.util.ShareFileUtils;
import com.dorvevex.communal.util.SwitchSchedulers;
import com.dorvevex.communal.util.TimeUtil;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.imageloader.ILFactory;
import com.dorvevex.communal.util.imageloader.ILoader;
import com.dorvevex.communal.wxapi.WxApiUtils;
import com.dorvevex.module_range.R;
import com.dorvevex.module_range.bean.DailyBean;
import com.blankj.utilcode.util.SPUtils;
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

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Route(path = "/AtyRange/aty/FriendCircleFgt")
public class FriendCircleFragment extends BaseOptimizeFragment {

    /**
     * Next page number to request; refresh sets it back to 1 and each full page of 10 rows moves
     * it on by one.
     */
    private int pageIndex = 1;
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    /**
     * Post type sent with every page request; filled by setType or initBundle.
     */
    private String type;
    private BaseQuickAdapter<DailyBean, BaseViewHolder> adapter;
    /**
     * Side of one grid image in dp, a third of the screen width less margins, used by
     * ImageAdapter.
     */
    private int imageLength;
    /**
     * Subscription of the latest multi-image save chain; only the most recent one is held and
     * disposed.
     */
    private Disposable disposable;
    /**
     * Local paths of the images saved for the current multi-image share, in the order the chain
     * emits them.
     */
    private List<String> files;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowManager m = ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE));
        DisplayMetrics outMetrics = new DisplayMetrics();
        assert m != null;
        m.getDefaultDisplay().getMetrics(outMetrics);
        int x = outMetrics.widthPixels;
        int screenWidth = UIUtils.px2dp(x);
        // The 30 dp is taken off before dividing into the three grid columns; for a 360 dp wide
        // screen, (360 - 30) / 3 = 110 dp per image.
        imageLength = (screenWidth - 30) / 3;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Loads the first page only when the page becomes visible, the base class flag
        // isDataInitiated is set and no rows are shown yet, so switching back to a filled page
        // sends no new request.
        if (isVisibleToUser && isDataInitiated&&adapter.getData().size()==0) {
            initData();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initBundle() {
        // the arguments keep the type for a fragment that the system recreates
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
        // Hosted by MFragmentActivity through the route above, the post type comes with the host's intent.
        if (type == null) {
            type = mActivity.getIntent().getStringExtra("type");
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_friend_circle;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
    }

    @Override
    protected void initOther() {
        init();
    }

    @Override
    public void initData() {
        // Asks for whatever pageIndex holds, which is 1 until a page has loaded, and replaces the
        // rows (type 1) without a dialog.
        getNewData(false, 1);
    }

    /**
     * Builds the row adapter and its click, load-more and refresh wiring; it must run after
     * initView, since it reads mRecyclerView and mSmartRefreshLayout.
     */
    private void init() {
        adapter = new BaseQuickAdapter<DailyBean, BaseViewHolder>(R.layout.news_layout_item) {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            protected void convert(BaseViewHolder helper, DailyBean item) {
                helper.setText(R.id.tvTitle, Html.fromHtml(item.getContent()));
                helper.setText(R.id.tvTime, TimeUtil.getTimeFormatText(item.getCreatedTime()));
                helper.setText(R.id.tvGoodsName, item.getItemName());
                // Each amount is turned into text with String.valueOf and placed into the
                // txt_money format string.
                helper.setText(R.id.tvEndPrice, getResources().getString(R.string.txt_money, String.valueOf(item.getItemEndPrice())));
                helper.setText(R.id.tvCouponMoney, getResources().getString(R.string.txt_money, String.valueOf(item.getCouponMoney())));
                helper.setText(R.id.tvCommission, getResources().getString(R.string.txt_money, String.valueOf(item.getCommission())));
                // Clicks on these child views go to the OnItemChildClickListener set below, which
                // tells them apart by view id.
                helper.addOnClickListener(R.id.ivLq);
                helper.addOnClickListener(R.id.tvCopyTitle);

                ILFactory.getLoader().loadCorner(item.getSolaImage(), (ImageView) helper.getView(R.id.ivGoodsImage),10,
                        new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));
                // A row with a null or empty comment hides the whole comment block and never
                // registers btnCopy; a recycled row with a comment shows the block again.
                if (item.getComment()!=null&&!item.getComment().isEmpty()){
                    helper.setText(R.id.tvComment, Html.fromHtml(item.getComment()));
                    helper.setGone(R.id.llComment, true);
                    helper.addOnClickListener(R.id.btnCopy);
                }else {
                    helper.setGone(R.id.llComment,false);
                }

                RecyclerView imageRecyclerView = helper.getView(R.id.mRecyclerView);
                // A new three-column grid and adapter are made on every bind, so a recycled row
                // always shows the images of the post now bound.
                imageRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                final ImageAdapter imageAdapter = new ImageAdapter(item.getMedia());
                imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // The viewer gets the clicked URL, its own copy of all the row's URLs and
                        // the clicked index.
                        showPicture(imageAdapter.getData().get(position),new ArrayList<>(imageAdapter.getData()), position);
                    }
                });
                // The listener is set again on every bind, so the captured item is always the post
                // now shown in that row.
                helper.getView(R.id.tvShareNum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts of type mrtj share goods: the goods detail is fetched by item id
                        // behind the host's dialog and handed to the host's shareGoods; both
                        // failure paths close that dialog themselves.
                        if (item.getType().equals("mrtj")) {
                            mActivity.setMDialog();
                            Map<String, String> map = new HashMap<>();
                            map.put("item_id", item.getItemId());
                            AppDataRepository.get("https://api.example/Tk/api/service/goods/detail.service", map, new IStringToBean<CommonBean>() {
                                @Override
                                public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                                    observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
                                }
                            }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                                @Override
                                public void onNext(CommonBean commonBean) {
                                    if (commonBean.getCode() == 200) {
                                        // The result is written back to JSON and parsed again to
                                        // turn the untyped result into a HomeGoodsItemInfoBean.
                                        HomeGoodsItemInfoBean goodsItemBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(commonBean.getResult()), HomeGoodsItemInfoBean.class);
                                        mActivity.shareGoods(item.getItemId(), goodsItemBean);
                                    } else {
                                        UIUtils.closeDialog(mActivity, mActivity.mDialog);
                                        UIUtils.t(commonBean.getMsg(), false, 1);
                                    }
                                }

                                @Override
                                public void onError(Throwable e) {
                                    super.onError(e);
                                    UIUtils.closeDialog(mActivity, mActivity.mDialog);
                                    UIUtils.t("连接服务器失败！", false, 1);
                                }
                            }));
                        } else {
                            // Other posts share by image count: none shares the text alone, one
                            // copies the text and shares that image only if the copy succeeds, and
                            // two or more go through the save chain below.
                            if (item.getMedia().size() == 0) {
                                WxApiUtils.shareTxt(getActivity(), item.getContent());
                            } else if (item.getMedia().size() == 1) {
                                if (copy(item.getContent())){
                                    WxApiUtils.shareImage(getActivity(), item.getMedia().get(0));
                                }
                            }else {
                                setMDialog();
                                List<String> media = item.getMedia();
                                // A new list is made before each run, so paths from an earlier
                                // share are not sent again.
                                files = new ArrayList<>();
                                Observable.fromArray(media.toArray(new String[media.size()]))
                                        .map(new Function<String, String>() {
                                            @Override
                                            public String apply(String s) throws Exception {
                                                // The local name is the text after the last slash,
                                                // kept under a folder named after the app; a name
                                                // without a jpg, JPG, jpeg or png ending gets .jpg
                                                // added, so pic.webp is saved as pic.webp.jpg.
                                                String substring = s.substring(s.lastIndexOf("/") + 1, s.length());
                                                String address = MyFileUtils.getAddress(getResources().getString(R.string.app_name) + "/" + substring);
                                                if (!(address.endsWith(".jpg") || address.endsWith(".JPG") || address.endsWith(".jpeg") || address.endsWith(".png"))) {
                                                    address += ".jpg";
                                                }
                                                // An image already saved under that path is reused;
                                                // otherwise Glide downloads it, get() blocking until
                                                // the file is ready, and the download is copied to
                                                // the path MyFileUtils.copy returns.
                                                if (!MyFileUtils.isFile(address)) {
                                                    File file = Glide.with(mContext).asFile().load(s).submit().get();
                                                    address = MyFileUtils.copy(file, new File(address));
                                                }
                                                return address;
                                            }
                                        })
                                        .compose(SwitchSchedulers.<String>applySchedulers())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                disposable = d;
                                            }

                                            @Override
                                            public void onNext(String s) {
                                                // The media scanner broadcast lets gallery apps list
                                                // the saved file before it is added to files.
                                                BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s))));
                                                files.add(s);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // On failure the dialog is closed and a message is
                                                // shown; no share prompt appears. files may still
                                                // hold the images saved before the error.
                                                UIUtils.closeDialog(mContext, mDialog);
                                                UIUtils.t("保存失败", false, 4);
                                            }

                                            @SuppressLint("InflateParams")
                                            @Override
                                            public void onComplete() {
                                                // Runs only after every image is saved; the positive
                                                // button shares the files list as it stands at click
                                                // time, the negative one just opens the app through
                                                // getWxApi.
                                                UIUtils.closeDialog(mContext, mDialog);
                                                new AlertDialog.Builder(getActivity())
                                                        .setView(LayoutInflater.from(getActivity()).inflate(R.layout.share_more_photo_layout, null, false))
                                                        .setPositiveButton("微信好友", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                ShareFileUtils.shareImageToWeChat(mActivity, files);
                                                            }
                                                        })
                                                        .setNegativeButton("去微信", new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                getWxApi();
                                                            }
                                                        })
                                                        .create()
                                                        .show();
                                            }
                                        });
                            }
                        }
                    }
                });
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter mAdapter, View view, int position) {
                // Uses the fragment's adapter field, the same adapter that reports the click, to
                // find the post at the clicked position.
                DailyBean item=adapter.getData().get(position);
                if (view.getId()==R.id.ivLq){
                    startActivity(new Intent(mActivity, TbGoodsInfoActivity.class).putExtra("itemId",item.getItemId()));
                }

                if (view.getId()==R.id.btnCopy){
                    getTkl(item.getItemId(),item.getComment());
                }

                if (view.getId()==R.id.tvCopyTitle){
                    // The title is stored under searchStr even when the copy fails; the toast
                    // appears only when copy returns true.
                    SPUtils.getInstance().put("searchStr",item.getContent());
                    if (copy(item.getContent())){
                        Toast.makeText(mActivity,"复制成功",Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Load-more always appends (type 2) using the pageIndex left by the last full
                // page.
                getNewData(false, 2);
            }
        }, mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Load-more is turned off while refreshing so a page-2 request cannot run during
                // the page-1 reload.
                pageIndex = 1;
                adapter.setEnableLoadMore(false);
                getNewData(false, 1);
            }
        });
    }

    /**
     * Sends the item id and comment and copies the returned text; a 521 reply starts a login and
     * authorization flow that calls this method again with the same arguments once authorization
     * returns.
     */
    private void getTkl(String itemId,String comment) {
        copy("");
        Map<String,String> map=new HashMap<>();
        map.put("itemId",itemId);
        map.put("comment",comment);
        AppDataRepository.get("https://api.example/Tk/api/service/community/mrtj/comment.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s,CommonBean.class));
            }
        }, getObserver(true,new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                if (commonBean.getCode()==200){
                    // The text is saved under searchStr and the toast shown only when it was
                    // copied.
                    if (copy(String.valueOf(commonBean.getResult()))){
                        SPUtils.getInstance().put("searchStr",String.valueOf(commonBean.getResult()));
                        UIUtils.t("复制成功",false,2);
                    }
                }else if (commonBean.getCode()==521){
                    // The result callback is registered before the web page is launched, so the
                    // host can route request code 200 back here; only the RESULT_AUTHORIZED result
                    // retries, and a second 521 starts the flow again.
                    mActivity.setOnFragmentActivityResult(new BaseActivity.OnFragmentActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode==200&&resultCode==WebActivity.RESULT_AUTHORIZED){
                                getTkl(itemId,comment);
                            }
                        }
                    });
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult, String openId, String userNick) {
                            // After a successful login the authorization page opens in WebActivity
                            // for a result with request code 200, matching the check above; a
                            // failed login does nothing.
                            mActivity.startActivityForResult(new Intent(mActivity, WebActivity.class)
                                    .putExtra("url", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://auth.example/tk&state=1212&view=wap")
                                    .putExtra("title", "应用授权"), 200);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
                }else {
                    UIUtils.t(commonBean.getMsg(), false, 1);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops a save chain still running when the view goes away, so its callbacks do not touch
        // a destroyed view or dialogs.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Opens the launcher screen of the app package com.tencent.mm in a new task; if no such
     * activity exists, a message asks the user to install it.
     */
    private void getWxApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.t("检查到您手机没有安装微信，请安装后使用该功能", false, 4);
        }
    }


    /**
     * load_type 1 replaces the rows and 2 appends them; any other value gets no rows added.
     * needDialog goes on to getObserver.
     */
    public void getNewData(boolean needDialog, final int load_type) {
        Map<String, String> map = new HashMap<>();
        // The page is read from pageIndex at request time, so the value sent is the one set by the
        // last finished page or by a refresh.
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("type", type);
        AppDataRepository.get("https://api.example/Tk/api/service/community/mrtj.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
            }
        }, getObserver(needDialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean commonBean) {
                // Called first on every reply so the adapter leaves its loading state whatever the
                // reply holds.
                adapter.loadMoreComplete();
                if (commonBean.getCode() == 200) {
                    mSmartRefreshLayout.finishRefresh(true);
                    // The result is written back to JSON and parsed as a list of DailyBean.
                    ArrayList<DailyBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(commonBean.getResult()), DailyBean.class);
                    final int size = dataList.size();
                    // An empty result sets the empty view. After a load-more it ends load-more;
                    // after a refresh the rows already shown stay and keep paging.
                    if (size == 0) {
                        adapter.setEmptyView(NoDataOrNetError.noData(mRecyclerView, mActivity, "暂时没有文案呦！"));
                        if (load_type == 2) {
                            adapter.loadMoreEnd();
                        } else {
                            pageIndex = UIUtils.keepOldPages(adapter, 10);
                        }
                    } else {

                        switch (load_type) {
                            case 1:
                                //刷新数据
                                adapter.setNewData(dataList);
                                // A page with fewer than 10 rows is the last: load-more ends and
                                // pageIndex stays. For example, 10 rows on page 1 move pageIndex
                                // to 2, and 4 rows from page 2 end load-more with pageIndex still
                                // 2.
                                if (size < 10) {
                                    adapter.loadMoreEnd();
                                } else {
                                    pageIndex++;
                                }
                                break;
                            case 2:
                                //加载更多
                                adapter.addData(dataList);
                                if (size < 10) {
                                    adapter.loadMoreEnd();
                                } else {
                                    pageIndex++;
                                }
                                break;
                            default:
                                break;
                        }
                    }
                } else {
                    // After a failed refresh pageIndex is recomputed from the rows still in the
                    // adapter by UIUtils.keepOldPages with page size 10; a failed load-more leaves
                    // it as it was.
                    if (load_type == 1) {
                        pageIndex = UIUtils.keepOldPages(adapter, 10);
                    }
                    mSmartRefreshLayout.finishRefresh(false);
                    UIUtils.t(commonBean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A failed load-more marks the adapter as failed so the user can ask for the page
                // again; a failed refresh recomputes pageIndex as above.
                if (load_type == 2) {
                    adapter.loadMoreFail();
                } else {
                    pageIndex = UIUtils.keepOldPages(adapter, 10);
                }
                mSmartRefreshLayout.finishRefresh(false);
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the page releases all JZVideoPlayer videos; showing it again calls
        // JZVideoPlayer.backPress.
        if (hidden) {
            JZVideoPlayer.releaseAllVideos();
        } else {
            JZVideoPlayer.backPress();
        }
    }

    /**
     * Keeps the type in both the field and the arguments, so initBundle finds it again for a
     * fragment the system recreates; returns this for chaining, and must run before the fragment
     * is added, while setArguments is still allowed.
     */
    public FriendCircleFragment setType(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
        return this;
    }


    /**
     * Shows one post's image URLs as squares in the row's three-column grid.
     */
    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        ImageAdapter(@Nullable List<String> data) {
            super(R.layout.news_image_item_pattern_one, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView image = helper.getView(R.id.ivImage);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each side is imageLength less 10 dp, turned into pixels; with imageLength 110 dp,
            // each image is 100 dp wide and high, with 5 dp on its right.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(imageLength - 10), UIUtils.dip2px(imageLength - 10));
            params.setMargins(0, 10, UIUtils.dp2px(5), 0);
            image.setLayoutParams(params);
            ILFactory.getLoader().loadNet(image, item, new ILoader.Options(R.drawable.m_image_placeholder, 0));
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 999 inflates the same image layout directly; getDefItemViewType below
            // returns it when the adapter reports no items.
            if (viewType == 999) {
                return createBaseViewHolder(parent, R.layout.news_image_item_pattern_one);
            }
            return super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected int getDefItemViewType(int position) {
            if (getItemCount() == 0) {
                return 999;
            }
            return super.getDefItemViewType(position);
        }
    }
}
