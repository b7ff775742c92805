/*
 * Shows a paged feed of daily recommended goods posts in a pull-to-refresh list and lets the user
 * copy or share each post. getNewData fetches pages of ten DailyBean rows and keeps pageIndex in
 * step with what the adapter holds; a refresh resets it to the first page, and the adapter's
 * load-more listener asks for the next page. Each row binds its text, a rounded cover image and a
 * nested three-column grid of media drawn by ImageAdapter, whose cell size comes from imageLength
 * computed in onCreate. Sharing goes through a goods detail request, the messaging helpers, or a
 * download-then-share pipeline whose subscription is held in disposable. Copying a comment goes
 * through getTkl, which can divert into a login and authorization flow and then retry itself.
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
import com.dorvevex.communal.util.ScreenUtils;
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

public class DayHotGoodsFragment extends BaseOptimizeFragment {

    private ImageView ivBgImage;
    private RecyclerView mRecyclerView;
    private BaseQuickAdapter<DailyBean, BaseViewHolder> adapter;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Next page to request, starting at 1. It advances only after a full page of 10 rows arrives,
     * is reset to 1 on pull-to-refresh, and is recomputed from the adapter after a failed
     * first-page load.
     */
    private int pageIndex = 1;
    /**
     * Holds only the subscription of the most recent multi-image download, so that onDestroyView
     * can stop it once the views are gone.
     */
    private Disposable disposable;
    /**
     * Local paths gathered by the download pipeline. Each multi-image share replaces it with a new
     * list, and the share dialog's positive button reads it.
     */
    private List<String> files;
    /**
     * Width in dp of one column of the nested image grid, set once in onCreate and read by every
     * ImageAdapter bind.
     */
    private int imageLength;
    /**
     * Feed category sent as the type request parameter. It is set through setType or read back
     * from the arguments in initBundle.
     */
    private String type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayMetrics outMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE);
        assert windowManager != null;
        windowManager.getDefaultDisplay().getMetrics(outMetrics);

        int width = outMetrics.widthPixels;
        // The pixel width is turned into dp so that imageLength is in the same unit that
        // ImageAdapter converts back to pixels.
        int screenWidth = UIUtils.px2dp(width);

        // Takes 30 dp for the side spacing and splits the rest into three columns. For example, a
        // 360 dp wide screen gives (360 - 30) / 3 = 110.
        imageLength = (screenWidth - 30) / 3;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Reloads when the tab becomes visible, but only if the base class has already started
            // the data and the adapter still holds no rows. A tab that already shows content keeps
            // its current page.
            if (isDataInitiated && adapter.getData().size() == 0) {
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initBundle() {
        // the arguments keep the type for a fragment that the system recreates
        if (getArguments() != null) {
            type = getArguments().getString("type");
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_news;
    }

    @Override
    protected void initView(View view) {
        mRecyclerView = view.findViewById(R.id.mRecyclerView);
        mSmartRefreshLayout = view.findViewById(R.id.mSmartRefreshLayout);
        ivBgImage = view.findViewById(R.id.ivBgImage);

        ViewGroup.LayoutParams layoutParams = ivBgImage.getLayoutParams();
        // Gives the header image a 75:28 width-to-height ratio. For example, a 1080 px wide screen
        // gives 1080 * 28 / 75 = 403 px, because integer division drops the .2.
        layoutParams.height = ScreenUtils.getScreenWidth() * 28 / 75;
        ivBgImage.setLayoutParams(layoutParams);
    }

    @Override
    protected void initOther() {
        // The adapter and listeners are built here. initData and setUserVisibleHint both use the
        // adapter, so this step has to run before either of them.
        init();
    }

    @Override
    public void initData() {
        // Load type 1 replaces the adapter's data with the result. It uses whatever pageIndex
        // currently holds, which is 1 on a fresh fragment.
        getNewData(false, 1);
    }

    private void init() {
        adapter = new BaseQuickAdapter<DailyBean, BaseViewHolder>(R.layout.news_layout_item) {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.N)
            protected void convert(BaseViewHolder helper, DailyBean item) {
                // Title and comment come from HTML, so Html.fromHtml renders their markup. ivLq
                // and tvCopyTitle are registered as child clicks, which the listener set below
                // handles by position.
                helper.setText(R.id.tvTitle, Html.fromHtml(item.getContent()))
                        .setText(R.id.tvTime, TimeUtil.getTimeFormatText(item.getCreatedTime()))
                        .setText(R.id.tvGoodsName, item.getItemName())
                        .setText(R.id.tvEndPrice, getResources().getString(R.string.txt_money, String.valueOf(item.getItemEndPrice())))
                        .setText(R.id.tvCouponMoney, getResources().getString(R.string.txt_money, String.valueOf(item.getCouponMoney())))
                        .setText(R.id.tvCommission, getResources().getString(R.string.txt_money, String.valueOf(item.getCommission())))
                        .addOnClickListener(R.id.ivLq)
                        .addOnClickListener(R.id.tvCopyTitle);
                // Loads the cover with a corner radius of 10, using the same placeholder while
                // loading and on failure.
                ILFactory.getLoader().loadCorner(item.getSolaImage(), helper.getView(R.id.ivGoodsImage), 10, new ILoader.Options(R.drawable.m_image_placeholder, R.drawable.m_image_placeholder));

                // The comment block is hidden when the comment is null or empty, and shown again
                // for a recycled row that has one; btnCopy is only wired when there is text to copy.
                if (item.getComment() != null && !item.getComment().isEmpty()) {
                    helper.setText(R.id.tvComment, Html.fromHtml(item.getComment()))
                            .setGone(R.id.llComment, true)
                            .addOnClickListener(R.id.btnCopy);
                } else {
                    helper.setGone(R.id.llComment, false);
                }

                // A new grid layout manager and ImageAdapter are made on every bind, so a recycled
                // row never keeps the media of the post it showed before.
                RecyclerView imageRecyclerView = helper.getView(R.id.mRecyclerView);
                imageRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 3));
                ImageAdapter imageAdapter = new ImageAdapter(item.getMedia());
                imageRecyclerView.setAdapter(imageAdapter);
                imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        String imageUrl = imageAdapter.getData().get(position);
                        // Passes a copy of the grid's URL list along with the tapped index, so the
                        // viewer can open at that image.
                        showPicture(imageUrl, new ArrayList<>(imageAdapter.getData()), position);
                    }
                });


                helper.getView(R.id.tvShareNum).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Posts of type "mrtj" are shared as goods: their detail is fetched first.
                        // Any other type is shared according to how many media URLs it has.
                        if (item.getType().equals("mrtj")) {
                            mActivity.setMDialog();
                            Map<String, String> map = new HashMap<>();
                            map.put("item_id", item.getItemId());
                            AppDataRepository.get("https://api.example/Tk/api/service/goods/detail.service", map, new IStringToBean<CommonBean>() {
                                @Override
                                public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                                    s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                                }
                            }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                                @Override
                                public void onNext(CommonBean bean) {
                                    if (bean.getCode() == 200) {
                                        // The result is turned back into JSON and parsed again to
                                        // get a typed HomeGoodsItemInfoBean out of the generic
                                        // CommonBean result.
                                        HomeGoodsItemInfoBean goodsItemBean = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), HomeGoodsItemInfoBean.class);
                                        mActivity.shareGoods(item.getItemId(), goodsItemBean);
                                    } else {
                                        // On a non-200 code the dialog opened by setMDialog is
                                        // closed here, and the server message is shown.
                                        UIUtils.closeDialog(mActivity, mActivity.mDialog);
                                        UIUtils.t(bean.getMsg(), false, 1);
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
                            // With no media only the text is shared. With one image the text is
                            // copied first, and the image is shared only if the copy succeeded.
                            // Two or more images go through the download pipeline below.
                            if (item.getMedia().size() == 0) {
                                WxApiUtils.shareTxt(getActivity(), item.getContent());
                            } else if (item.getMedia().size() == 1) {
                                if (copy(item.getContent())) {
                                    WxApiUtils.shareImage(getActivity(), item.getMedia().get(0));
                                }
                            } else {
                                setMDialog();
                                List<String> media = item.getMedia();
                                // A new list per share means paths from an earlier share never mix
                                // into this one. The field is shared, so a second share started
                                // before this one completes would replace it.
                                files = new ArrayList<>();
                                Observable.fromArray(media.toArray(new String[media.size()]))
                                        .map(new Function<String, String>() {
                                            @Override
                                            public String apply(String s) throws Exception {
                                                // The file name is the part after the last slash.
                                                // For example, ".../img/abc123" gives "abc123",
                                                // which then gets ".jpg" appended below.
                                                String substring = s.substring(s.lastIndexOf("/") + 1, s.length());//最后一个目录是文件名
                                                String address = MyFileUtils.getAddress(getResources().getString(R.string.app_name) + "/" + substring);
                                                // The check is case-sensitive, apart from ".JPG". A
                                                // name like "x.PNG" or "x.webp" therefore still gets
                                                // ".jpg" added.
                                                if (!(address.endsWith(".jpg") || address.endsWith(".JPG") || address.endsWith(".jpeg") || address.endsWith(".png"))) {
                                                    address += ".jpg";
                                                }
                                                // An image already saved at that path is reused
                                                // without being downloaded again.
                                                if (!MyFileUtils.isFile(address)) {
                                                    // submit().get() blocks the calling thread until
                                                    // Glide has the file in its cache. A failed download
                                                    // throws here and ends the stream in onError.
                                                    File file = Glide.with(mContext)
                                                            .asFile()
                                                            .load(s)
                                                            .submit()
                                                            .get();

                                                    // The cached file is copied to the public path, and
                                                    // the path that MyFileUtils.copy returns is the one
                                                    // emitted.
                                                    address = MyFileUtils.copy(file, new File(address));
                                                }
                                                return address;
                                            }
                                        })
                                        .compose(SwitchSchedulers.applySchedulers())
                                        .subscribe(new Observer<String>() {
                                            @Override
                                            public void onSubscribe(Disposable d) {
                                                disposable = d;
                                            }

                                            @Override
                                            public void onNext(String address) {
                                                // Asks the media scanner to index each saved file,
                                                // so that the gallery and other apps can see it.
                                                BaseApplication.getInstance().sendBroadcast(new Intent(
                                                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(address))));
                                                files.add(address);
                                            }

                                            @Override
                                            public void onError(Throwable e) {
                                                // Any single failure closes the dialog and ends the
                                                // whole share. Paths already added to files stay
                                                // there but are not offered.
                                                UIUtils.closeDialog(mContext, mDialog);
                                                UIUtils.t("图片保存失败！", false, 1);
                                            }

                                            @SuppressLint("InflateParams")
                                            @Override
                                            public void onComplete() {
                                                UIUtils.closeDialog(mContext, mDialog);
                                                // The choice is offered only after every image has
                                                // been saved, so both buttons act on the complete
                                                // list.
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
                                                        .create().show();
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
                // The position indexes the outer adapter's data, so the click is resolved against
                // the post currently shown in that row.
                DailyBean item = adapter.getData().get(position);
                if (view.getId() == R.id.ivLq) {
                    startActivity(new Intent(mActivity, TbGoodsInfoActivity.class).putExtra("itemId", item.getItemId()));
                }
                // btnCopy only reaches this listener for rows whose comment is non-empty, because
                // only that branch of convert registers it.
                if (view.getId() == R.id.btnCopy) {
                    getTkl(item.getItemId(), item.getComment());
                }
                if (view.getId() == R.id.tvCopyTitle) {
                    // The title is saved as searchStr before it is copied, so it is stored even
                    // when the copy fails.
                    SPUtils.getInstance().put("searchStr", item.getContent());
                    if (copy(item.getContent())) {
                        Toast.makeText(mActivity, "复制成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Load type 2 appends to the existing rows. The listener is attached to mRecyclerView so
        // that scrolling to the end triggers it.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                getNewData(false, 2);
            }
        }, mRecyclerView);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.setAdapter(adapter);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageIndex = 1;
                // Load-more is switched off while the first page reloads, so a scroll to the end
                // cannot request a later page at the same time.
                adapter.setEnableLoadMore(false);
                getNewData(false, 1);
            }
        });
    }

    /**
     * Sends the item id and comment to the comment service and copies the returned text to the
     * clipboard. Code 521 starts authorization, and after it this method calls itself again with
     * the same arguments.
     */
    private void getTkl(String itemId, String comment) {
        copy("");
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("comment", comment);
        AppDataRepository.get("https://api.example/Tk/api/service/community/mrtj/comment.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    // The copied result is also saved as searchStr, but only when the copy
                    // succeeds.
                    if (copy(String.valueOf(bean.getResult()))) {
                        SPUtils.getInstance().put("searchStr", String.valueOf(bean.getResult()));
                        UIUtils.t("复制成功", false, 2);
                    }
                } else if (bean.getCode() == 521) {
                    //授权
                    mActivity.setOnFragmentActivityResult(new BaseActivity.OnFragmentActivityResult() {
                        @Override
                        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                            if (requestCode == 200 && resultCode == WebActivity.RESULT_AUTHORIZED) {
                                getTkl(itemId, comment);
                            }
                        }
                    });
                    // Login comes first, and the authorization page opens only on login success.
                    // On failure nothing happens and no message is shown.
                    AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
                        @Override
                        public void onSuccess(int loginResult, String openId, String userNick) {
                            mActivity.startActivityForResult(new Intent(mActivity, WebActivity.class)
                                    .putExtra("url", "https://oauth.taobao.com/authorize?response_type=code&client_id=YOUR_CLIENT_ID&redirect_uri=http://callback.example/tk&state=1212&view=wap")
                                    .putExtra("title", "应用授权"), 200);
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                        }
                    });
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing stops the download stream, so its callbacks cannot touch dialogs or views
        // after the view hierarchy is destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Starts the launcher activity of the named package in a new task. If that package is not
     * installed, ActivityNotFoundException is caught and a message is shown instead.
     */
    private void getWxApi() {
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            ComponentName cmp = new ComponentName("com.tencent.mm",
                    "com.tencent.mm.ui.LauncherUI");
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setComponent(cmp);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            UIUtils.t("检查到您手机没有安装微信，请安装后使用该功能", false, 4);
        }
    }

    /**
     * load_type 1 replaces the rows (first load or refresh), and load_type 2 appends them (load
     * more). Other values get the response but change no rows. needDialog is passed to getObserver
     * and controls the progress dialog.
     */
    public void getNewData(boolean needDialog, final int load_type) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("pageIndex", "" + pageIndex);
        map.put("pageSize", "10");
        map.put("type", type);

        AppDataRepository.get("https://api.example/Tk/api/service/community/mrtj.service", map, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(needDialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // The loading state is cleared first, whatever the code is, so the load-more
                // footer never stays spinning.
                adapter.loadMoreComplete();

                if (bean.getCode() == 200) {

                    mSmartRefreshLayout.finishRefresh(true);
                    ArrayList<DailyBean> dataList = GsonUtil.resultToArrayList(GsonUtil.toStringJson(bean.getResult()), DailyBean.class);

                    // An empty page ends load-more and sets the no-data view for either load type.
                    // The adapter shows that view only while it holds no rows.
                    if (dataList.size() == 0) {
                        adapter.loadMoreEnd();
                        adapter.setEmptyView(NoDataOrNetError.noData(mRecyclerView, mActivity, "暂时没有文案哦！"));
                    } else {
                        switch (load_type) {
                            case 1:
                                adapter.setNewData(dataList);
                                // A short page means there is nothing after it. For example, 7
                                // rows end load-more and leave pageIndex as it is, while 10 rows
                                // move pageIndex from 1 to 2 for the next request.
                                if (dataList.size() < 10) {
                                    adapter.loadMoreEnd();
                                } else {
                                    pageIndex++;
                                }
                                break;
                            case 2:
                                adapter.addData(dataList);
                                if (dataList.size() < 10) {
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
                    // After a failed first-page load, pageIndex is recomputed from the rows the
                    // adapter still holds with a page size of 10. A failed load-more leaves it
                    // unchanged.
                    if (load_type == 1) {
                        pageIndex = UIUtils.keepOldPages(adapter, 10);
                    }
                    mSmartRefreshLayout.finishRefresh(false);
                    UIUtils.t(bean.getMsg(), false, 1);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                mSmartRefreshLayout.finishRefresh(false);
                // A failed load-more marks the footer as failed so the user can try again. A
                // failed first load instead recomputes pageIndex.
                if (load_type == 2) {
                    adapter.loadMoreFail();
                } else {
                    pageIndex = UIUtils.keepOldPages(adapter, 10);
                }
                UIUtils.t("连接服务器失败！", false, 1);
            }
        }));
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding the fragment releases every video player, so playback does not go on while
            // the tab is out of view.
            JZVideoPlayer.releaseAllVideos();
        } else {
            JZVideoPlayer.backPress();
        }
    }

    /**
     * Stores the type both in the field and in the arguments, so initBundle can restore it. It
     * returns this so the call can be chained on the constructor.
     */
    public DayHotGoodsFragment setType(String type) {
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putString("type", type);
        setArguments(arguments);
        return this;
    }

    private class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        ImageAdapter(@Nullable List<String> data) {
            super(R.layout.news_image_item_pattern_one, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImageView image = helper.getView(R.id.ivImage);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Each image is (imageLength - 10) dp square. For example, with imageLength 110 each
            // side is 100 dp converted to pixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(UIUtils.dip2px(imageLength - 10), UIUtils.dip2px(imageLength - 10));
            // The top margin of 10 is in raw pixels, while the 5 on the right is converted from
            // dp.
            params.setMargins(0, 10, UIUtils.dp2px(5), 0);
            image.setLayoutParams(params);
            ILFactory.getLoader().loadNet(image, item, new ILoader.Options(R.drawable.m_image_placeholder, 0));
        }

        @NonNull
        @Override
        public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // View type 999 builds a holder from the same image layout directly. Every other type
            // goes through the base adapter.
            return viewType == 999 ? createBaseViewHolder(parent, R.layout.news_image_item_pattern_one) : super.onCreateViewHolder(parent, viewType);
        }

        @Override
        protected int getDefItemViewType(int position) {
            // 999 is returned only when the adapter reports no items at all. Otherwise the base
            // adapter's type is used.
            return getItemCount() == 0 ? 999 : super.getDefItemViewType(position);
        }
    }
}
