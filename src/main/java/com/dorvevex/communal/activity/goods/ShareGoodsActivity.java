/*
 * Shows a goods item passed in by Intent extras (main image, money, share text, extra image URLs)
 * and lets the user tick extra images in a two-column grid, then copy text, share, or save images.
 * onActivityCreate reads the extras, runs initView before initAdapter because the adapter is
 * attached to the RecyclerView that initView looks up, and then fills the adapter. The check flags
 * held in the adapter's data are the shared state that every share button and savePic read.
 * savePic downloads the checked images in the background, stores them under a folder named after
 * app_name, and ends with a step chosen by its int mode.
 */
package com.dorvevex.communal.activity.goods;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.bean.ShareBean;
import com.dorvevex.communal.util.MyFileUtils;
import com.dorvevex.communal.util.ShareFileUtils;
import com.dorvevex.communal.util.SwitchSchedulers;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.ImageTextView;
import com.dorvevex.communal.wxapi.WxApiUtils;
import com.blankj.utilcode.util.SPUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import google.architecture.common.R;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Package com.dorvevex.communal.activity.goods
 * @Description: 分享商品
 */
public class ShareGoodsActivity extends BaseActivity {

    private RecyclerView mRecyclerView;
    private ImageTextView tvMoney;
    /**
     * Its data list, not the CheckBox views, holds which images are selected.
     */
    private BaseQuickAdapter<ShareBean, BaseViewHolder> adapter;
    /**
     * Inserted into every saved file name by savePic, so the same picture saved for different
     * items gets different files.
     */
    private String itemId;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_share_goods);
        itemId = getIntent().getStringExtra("itemId");
        initView();
        initAdapter();
        // The "images" extra must be present, since Arrays.asList throws on a null array.
        String[] images = getIntent().getStringArrayExtra("images");
        List<String> list = Arrays.asList(images);
        List<ShareBean> mList = new ArrayList<>();
        for (String image : list) {
            mList.add(new ShareBean(image, false));
        }
        // Every image starts unchecked, so no extra image is selected until the user taps one.
        adapter.setNewData(mList);
    }


    private void initAdapter() {
        adapter = new BaseQuickAdapter<ShareBean, BaseViewHolder>(R.layout.recycler_view_pic_item_layout) {
            @Override
            protected void convert(BaseViewHolder helper, ShareBean item) {
                Glide.with(mActivity)
                        .load(item.getImageUrl())
                        .into((ImageView) helper.getView(R.id.ivImage));
                CheckBox checkBox = helper.getView(R.id.cbCheck);
                // Both states are set explicitly because grid cells are recycled and would
                // otherwise keep a previous item's tick.
                if (item.isCheck()) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        };
        mRecyclerView.setLayoutManager(new GridLayoutManager(mActivity, 2));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter mAdapter, View view, int position) {
                // The tap flips the bean's flag and notifyItemChanged rebinds only that cell, so
                // convert redraws the CheckBox from the flag.
                if (adapter.getData().get(position).isCheck()) {
                    adapter.getData().get(position).setCheck(false);
                } else {
                    adapter.getData().get(position).setCheck(true);
                }
                adapter.notifyItemChanged(position);
            }
        });
    }

    private void initView() {
        mRecyclerView = findViewById(R.id.mRecyclerView);
        tvMoney = findViewById(R.id.tvMoney);
        Glide.with(mActivity)
                .load(getIntent().getStringExtra("image"))
                .into((ImageView) findViewById(R.id.ivImage));
        // A missing "money" extra falls back to 0, which String.valueOf renders as "0.0" in the
        // formatted text.
        tvMoney.setText(getResources().getString(R.string.txt_tk_money, String.valueOf(getIntent().getDoubleExtra("money", 0d))));
        ((TextView) findViewById(R.id.tvShareText)).setText(getIntent().getStringExtra("content"));
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.getLeftTextView().setOnClickListener(v -> finish());
        String type = getIntent().getStringExtra("type");
        // Only the label changes for type "pdd"; the click handler below behaves the same for
        // every type.
        if (type != null && type.equals("pdd")) {
            ((TextView) findViewById(R.id.tvShareTkl)).setText("仅复制链接");
        }
        findViewById(R.id.tvShareTkl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tklContent = getIntent().getStringExtra("tklContent");
                // Nothing happens without a "tklContent" extra; searchStr is saved and the toast
                // shown only when copy reports success.
                if (tklContent != null) {
                    if (copy(tklContent)) {
                        SPUtils.getInstance().put("searchStr", tklContent);
                        UIUtils.t("复制成功", false, 2);
                    }
                }
            }
        });
        findViewById(R.id.tvShareWx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getIntent().getStringExtra("content");
                // The share text is copied first, whatever copy returns.
                copy(content);
                List<ShareBean> beanList = adapter.getData();
                List<String> list = new ArrayList<>();
                for (ShareBean shareBean : beanList) {
                    if (shareBean.isCheck()) list.add(shareBean.getImageUrl());
                }
                // With nothing checked only the main image is shared; otherwise savePic(3) sends
                // the main image plus the checked ones, e.g. 3 checked gives 4 files, and more
                // than 8 checked stops with a toast.
                if (list.size() == 0) {
                    WxApiUtils.shareWxFileImage(mActivity, new File(getIntent().getStringExtra("image")));
                } else if (list.size() > 8) {
                    UIUtils.t("暂不支持超过9张图片分享!", false, 4);
                } else {
                    savePic(3);
                }
            }
        });

        findViewById(R.id.tvSharePyq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = getIntent().getStringExtra("content");
                copy(content);
                List<ShareBean> beanList = adapter.getData();
                List<String> list = new ArrayList<>();
                for (ShareBean shareBean : beanList) {
                    if (shareBean.isCheck()) list.add(shareBean.getImageUrl());
                }
                // Zero checked images share the main image directly; any checked image routes
                // through the dialog to savePic(1), and Cancel does nothing.
                if (list.size() == 0) {
                    WxApiUtils.shareWxPyqFileImage(mActivity, new File(getIntent().getStringExtra("image")));
                } else {
                    MyAlertDialog myAlertDialog = new MyAlertDialog(mActivity).builder()
                            .setTitle("转发至朋友圈")
                            .setMsg("转发朋友圈目前不支持多图转发，您可以预先保存图片至本地再手动发布至朋友圈，是否继续?")
                            .setPositiveButton("继续", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    savePic(1);//保存至本地 后直接分享
                                }
                            })
                            .setNegativeButton("取消", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    myAlertDialog.show();
                }
            }
        });
        findViewById(R.id.tvShareTxt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same content is copied and also stored as searchStr.
                if (copy(getIntent().getStringExtra("content"))) {
                    SPUtils.getInstance().put("searchStr", getIntent().getStringExtra("content"));
                    UIUtils.t("复制成功", false, 2);
                }
            }
        });
        findViewById(R.id.tvShareSaveImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves only the checked images; with none checked the stream is empty and
                // onComplete still reports success.
                savePic(2);
            }
        });
    }

    private void savePic(int type) {
        // Sets up mDialog, which onError and onComplete both close.
        setMDialog();
        List<String> files = new ArrayList<>();
        // files is only filled in mode 3, with the main image path first so it leads the shared
        // list.
        if (type == 3) files.add(getIntent().getStringExtra("image"));

        // The main image path is treated as a local file here and announced to the media scanner.
        BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(getIntent().getStringExtra("image")))));
        List<ShareBean> beanList = adapter.getData();
        List<String> list = new ArrayList<>();
        for (ShareBean shareBean : beanList) {
            if (shareBean.isCheck()) list.add(shareBean.getImageUrl());
        }
        // Each checked URL is emitted in list order and mapped to a local path one at a time.
        Observable.fromArray(list.toArray(new String[list.size()]))
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String oldPath) throws Exception {
                        String newPath;
                        // If the URL has no "/", lastIndex is -1 and the whole URL becomes the
                        // name.
                        int lastIndex = oldPath.lastIndexOf("/");
                        String endName = oldPath.substring(lastIndex + 1, oldPath.length());
                        String path = MyFileUtils.getAddress(getResources().getString(R.string.app_name) + "/shareImage/" + endName);
                        // A name with no listed extension gets ".jpg", e.g. "abc" becomes
                        // "abc.jpg" and "abc.webp" becomes "abc.webp.jpg".
                        if (!path.endsWith(".jpg") && !path.endsWith(".JPG") && !path.endsWith(".jpeg") && !path.endsWith(".png")) {
                            path += ".jpg";
                        }
                        StringBuilder sb = new StringBuilder(path);
                        // After the step above the path always ends in an extension, so a dot is
                        // always found.
                        int dot = sb.lastIndexOf(".");
                        if (dot != -1) {
                            // itemId goes in at the dot. For example "abc.jpg" with itemId "42"
                            // becomes "abc42.jpg".
                            sb.insert(dot, itemId);
                        }
                        // An existing file at the target path is reused, so saving the same item
                        // again skips the download.
                        if (!MyFileUtils.isFile(sb.toString())) {
                            // get() blocks until Glide has the file and throws on failure, which
                            // ends the stream in onError.
                            File saved = Glide.with(mActivity).asFile().load(oldPath).submit().get();
                            newPath = MyFileUtils.copy(saved, new File(sb.toString()));
                        } else {
                            newPath = sb.toString();
                        }
                        return newPath;
                    }
                })
                .compose(SwitchSchedulers.applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registering the subscription lets compositeDisposable cancel pending
                        // downloads.
                        compositeDisposable.add(d);
                    }

                    @Override
                    public void onNext(String s) {
                        // Each saved file is announced to the media scanner so it appears in the
                        // gallery.
                        BaseApplication.getInstance().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(s))));
                        if (type == 3) files.add(s);
                    }

                    // On failure the dialog is closed and a message is shown. Files already saved
                    // stay on disk.
                    @Override
                    public void onError(Throwable e) {
                        UIUtils.closeDialog(mActivity, mDialog);
                        UIUtils.t("保存失败", false, 4);
                    }

                    @Override
                    public void onComplete() {
                        UIUtils.closeDialog(mActivity, mDialog);
                        // Mode 1 opens the other app for manual posting, mode 2 only confirms the
                        // save, and mode 3 shares the collected files.
                        if (type == 1) {
                            UIUtils.t("保存成功，请手动发布朋友圈！", false, 2);
                            getWxApi();
                        } else if (type == 2) {
                            UIUtils.t("保存成功", false, 2);
                        } else if (type == 3) {
                            ShareFileUtils.shareImageToWeChat(mActivity, files);
                        }
                    }
                });
    }


    private void getWxApi() {
        try {
            // Launches the launcher activity of the package named in cmp as a new task, the same
            // way a home-screen tap would.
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

    @Override
    protected void onRestart() {
        // On returning to this screen the primary clip is replaced with empty plain text, so text
        // copied by the share buttons no longer stays on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(Context.CLIPBOARD_SERVICE);
        assert clipboard != null;
        //创建ClipData对象
        ClipData clip = ClipData.newPlainText("", "");
        //添加ClipData对象到剪切板中
        clipboard.setPrimaryClip(clip);
        super.onRestart();
    }
}
