/*
 * Uploads one local file to Qiniu cloud storage while showing a numbered progress dialog. upload
 * stores the file, bucket, domain and generated key in fields, rebuilds both dialogs and posts
 * message 1 to the handler. The handler runs on the looper of the thread that built this object.
 * It requests an upload token from the app's server, then hands the file to the Qiniu
 * UploadManager. On success it passes a bitmap and the public URL to the listener; each failure
 * shows a toast and closes both dialogs. All steps read the shared fields, so a second upload
 * before the first completes overwrites what the first callback will read.
 */
package com.dorvevex.communal.util.imageselector;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.Cn2Spell;
import com.dorvevex.communal.util.LogUtil;
import com.dorvevex.communal.util.MySharePreference;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.wxapi.NumberProgressBar;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.ApiClient;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import google.architecture.common.R;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.HashMap;

import okhttp3.HttpUrl;

import org.json.JSONObject;

public class QiNiuUtils {
    /**
     * controller
     */
    private Configuration config;
    /**
     * Recreated from config on each handler message, so it uses the zone and limits set in the
     * constructor.
     */
    private UploadManager uploadManager;

    /**
     * data
     */
    private String key;
    /**
     * The file being uploaded; the completion callback reads it again to decode the bitmap and to
     * delete it.
     */
    private File mData;
    /**
     * Built in upload as domain plus key: with pinyin "abc" and time 123 the key is
     * "ad_abc_123.png", and netUrl is the chosen domain followed by it.
     */
    private String netUrl;
    /**
     * Sent as the "bucket" parameter of the token request; set in upload from pub.
     */
    private String bucket;
    private String domain;



    /**
     * Loading dialog; it is null until the first upload, and the handler closes it before starting
     * the token request.
     */
    private Dialog dialog;
    private TextView textView;

    /**
     * Holds numberBar; the handler shows it, and it cannot be dismissed by touch or back, so only
     * closeAllDialog ends it.
     */
    private Dialog progressDialog;
    private NumberProgressBar numberBar;

    /**
     * The no-argument Handler binds to the looper of the constructing thread; msg.what chooses how
     * the result bitmap is made.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int what = msg.what;
            uploadManager = new UploadManager(config);
            // dialog stays null until upload has run initDialog, so a message before that
            // does nothing.
            if(dialog!=null){
                UIUtils.closeDialog(context, dialog);
                if (!progressDialog.isShowing()){
                    UIUtils.doDialog(context,progressDialog);
                }
                HashMap<String, String> param = new HashMap<>();
                param.put("bucket", bucket);
                // A token is requested on every upload, naming the bucket picked in upload.
                AppDataRepository.get("https://api.example/Tk/api/service/system/qiniu/getUpToken.service", param, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        CommonBean bean = new Gson().fromJson(json, CommonBean.class);
                        s.onSuccess(bean);
                    }
                }, getObserver(false, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean tokenBean) {
                        // When the token response is not a success, a toast is shown and the
                        // dialogs close: no upload starts and the listener is not called.
                        if(tokenBean.isSuccess()){
                            // The token is whatever the result field turns into through toString,
                            // passed unchanged to put.
                            String token = tokenBean.getResult().toString();
                            // With the constructor's config, a file above 1 MiB is sent in 512 KiB
                            // chunks, so a 3 MiB file goes as 6 chunks.
                            uploadManager.put(mData, key, token,
                                    new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            if (info.isOK()) {
                                                Log.e("qiniu", "Upload Success");
                                                Bitmap bitmap = null;
                                                // Case 1 decodes the uploaded file itself; case 2
                                                // uses the stored screenshot path, or a 100×100
                                                // black bitmap when that path is empty; any other
                                                // what leaves bitmap null.
                                                switch (what) {
                                                    case 1:
                                                        bitmap = BitmapFactory.decodeFile(mData.toString());
                                                        break;
                                                    case 2:
                                                        String vidScreenshotPath = MySharePreference.getOrderVidScreenshotPath();
                                                        if(TextUtils.isEmpty(vidScreenshotPath)){
                                                            int width = 100;
                                                            int height = 100;
                                                            Bitmap.Config config = Bitmap.Config.ARGB_8888;
                                                            int splashBgColor = Color.parseColor("#000000");
                                                            bitmap = Bitmap.createBitmap(width, height, config);
                                                            bitmap.eraseColor(splashBgColor);
                                                        } else {
                                                            bitmap = BitmapFactory.decodeFile(vidScreenshotPath);
                                                        }
                                                        break;
                                                }
                                                // A file whose path contains "mp4" is kept; any
                                                // other is deleted after a successful upload, so
                                                // callers cannot reuse it afterwards.
                                                if (!mData.toString().contains("mp4")) {
                                                    mData.delete();
                                                }
                                               // Called without a null check, so upload must be
                                               // given a non-null listener.
                                               mOnOnLoadCompleteListener.onOnLoadComplete(bitmap,netUrl);
                                            } else {
                                                Log.e("qiniu", "Upload Fail");
                                                UIUtils.t("上传失败" ,false,1);
                                                closeAllDialog();
                                            }
                                        }
                                    }, new UploadOptions(null, null,
                                            false, new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {
                                            LogUtil.e("" + percent);
                                            // percent runs from 0 to 1 and is scaled and
                                            // truncated: 0.994 gives 99, which already closes both
                                            // dialogs while the bar keeps being set.
                                            int p = (int) (percent * 100);
                                            if(p>=99){
                                                closeAllDialog();
                                            }
                                            numberBar.setProgress(p);
                                        }
                                    }, null));
                        }else{
                            UIUtils.t(tokenBean.getMsg() ,false,1);
                            closeAllDialog();
                        }
                    }
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network or parse errors on the token request show a toast and close the dialogs.
                        UIUtils.t("连接服务器失败！" ,false,1);
                        closeAllDialog();
                    }
                }));
            }
        }

    };

    
    private Activity context;
    private CompositeDisposable compositeDisposable;
    /**
     * context builds the dialogs and is held weakly by each observer from getObserver;
     * compositeDisposable is handed to those observers.
     */
    public QiNiuUtils(Activity context,CompositeDisposable compositeDisposable) {
        this.context = context;
        this.compositeDisposable = compositeDisposable;
        // 上传地址随 tk.server 设置（未设置时为七牛的上传域名）
        HttpUrl up = HttpUrl.parse(ApiClient.serverUrl("https://upload.qiniup.com"));
        // Zone host and port come from the parsed URL; an https URL with no explicit port yields
        // port 443, and HTTPS is used only for an https scheme.
        config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{up.host() + ":" + up.port()}))
                .useHttps(up.isHttps())
                .chunkSize(512 * 1024)        //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           //链接超时，秒
                .responseTimeout(60)          //服务器响应超时，秒
                .build();
    }

    private OnOnLoadCompleteListener mOnOnLoadCompleteListener = null;
    /**
     * pub 0 selects the public bucket and domain, and any other value the private ones. The key
     * always ends in ".png" whatever the file is, and the network work happens later, when the
     * handler takes message 1.
     */
    public void upload(File f, int pub, OnOnLoadCompleteListener onLoadCompleteListener) {
        this.mOnOnLoadCompleteListener = onLoadCompleteListener;
        initDialog();
       if(pub==0){
            domain = "http://imagepub.example/";
            bucket = "hjbpublic";
        }else{
            domain = "http://imagepri.example/";
            bucket = "hjbprivate";
        }
        mData = f;
        key = "";
        key = getName() + ".png";
        netUrl = domain + key;
        handler.sendEmptyMessage(1);
    }

    public interface OnOnLoadCompleteListener {
        void onOnLoadComplete(Bitmap bitmap, String netUrl);
    }

    /**
     * Wraps the listener in a BaseMaybeObserver with a weak reference to the activity, the
     * showDialog flag and the shared disposable container; the handler passes false and uses its
     * own dialogs.
     */
    protected  <T> BaseMaybeObserver<T> getObserver(Boolean showDialog, ObserverOnNextListener<T>  observerOnNextListener){
        return new BaseMaybeObserver<>(observerOnNextListener,new WeakReference<>(context),showDialog,compositeDisposable);
    }

    /**
     * Name is "ad_", the pinyin of the stored user name, "_" and the current milliseconds; two
     * uploads by one user in the same millisecond get the same name.
     */
    private String getName() {
        String name = MySharePreference.getUserName();
        return "ad_" +Cn2Spell.getPinYin(name) + "_" + System.currentTimeMillis();

    }

    /**
     * Used on every failure path and when progress reaches 99.
     */
    private void closeAllDialog(){
        UIUtils.closeDialog(context, dialog);
        UIUtils.closeDialog(context, progressDialog);
    }

    /**
     * Both dialogs are rebuilt on every upload call.
     */
    private void initDialog() {
        progressDialog = new Dialog(context);
        progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.setContentView(R.layout.dialog_upload_progressbar);
        numberBar = (NumberProgressBar) progressDialog.findViewById(R.id.number_bar);
        // The bar counts from 0 to 100, matching the percent scaled in the progress handler.
        numberBar.setMax(100);
        numberBar.setProgress(0);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setContentView(R.layout.dialog_loading);
        textView = (TextView) dialog.findViewById(R.id.progressbar_content);
    }
}
