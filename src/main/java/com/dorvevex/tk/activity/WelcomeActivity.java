/*
 * Runs the app's launch screen: a user-agreement dialog on first launch, then either a three-page
 * guide or an advertisement splash, and finally hands off to the main screen. onCreate shows the
 * agreement dialog until it is accepted, then routeAfterProtocol reads the stored "isFirstOpen"
 * flag to pick the guide or the ad layout. The guide path asks for permissions and then runs the
 * version check, while the ad path runs the version check at once. When no update is reported,
 * noNewApp goes straight to the main screen for users without a token, or goes through the ad
 * countdown and getUserInfo before the main screen. The main-thread handler drives the ad
 * countdown and is cleared on every manual exit and in onDestroy.
 */
package com.dorvevex.tk.activity;

import android.Manifest;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.UserInfo;
import com.dorvevex.communal.network.AppApiService;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.DiyDialog;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.JsonUtil;
import com.dorvevex.communal.util.NetUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.R;
import com.dorvevex.tk.bean.AdMessage;
import com.dorvevex.tk.bean.CustomBean;
import com.dorvevex.tk.frame.ActivityMain;
import com.dorvevex.tk.frame.App;
import com.dorvevex.tk.update.OkGoUpdateHttpUtil;
import com.dorvevex.tk.update.VersionUtils;
import com.dorvevex.tk.viewholder.CustomPageViewHolder;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.ApiClient;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.master.permissionhelper.PermissionHelper;
import com.tinkerpatch.sdk.TinkerPatch;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.holder.HolderCreator;
import com.zhpan.bannerview.utils.BannerUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

/**
 * The route path lets ARouter open this screen by path; as a HolderCreator it also supplies the
 * guide pager's page view holders.
 */
@Route(path = "/moduleIndex/welcome/WelcomeActivity")
public class WelcomeActivity extends BaseActivity implements HolderCreator<CustomPageViewHolder> {
    /**
     * Created only on the guide path when the start button is pressed, so it stays null on the ad
     * path.
     */
    private PermissionHelper permissionHelper;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

    }
    /**
     * Holds the 250 ms re-show timer subscription so that cancel() and onDestroy can dispose it.
     */
    private Disposable mDisposable;
    /**
     * Agreement dialog, kept in a field so the re-show timer and the accept button can reach the
     * same instance.
     */
    private DiyDialog diyDialog;
    /**
     * Stays true until the accept button is pressed; the cancel listener checks it to decide
     * whether to re-show the dialog.
     */
    private boolean theProtocolIsFirstOpen;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate runs, so the shared app status already holds 1 while the base
        // class initialises.
        BaseApplication.appStatusManager.appStatus = 1;
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // IMMERSIVE_STICKY lets a swipe bring the bars back for a moment, after which they hide
        // again on their own.
        hideBottomUIMenu();
        // SPUtils.get returns an Object, so it goes through String.valueOf and parseBoolean; a
        // missing key gives the default true, and any stored value other than "true" (ignoring
        // case) counts as false.
        theProtocolIsFirstOpen = Boolean.parseBoolean(String.valueOf(SPUtils.get("theProtocolIsFirstOpen", true)));
        if(theProtocolIsFirstOpen){
            View view = LayoutInflater.from(mActivity).inflate(R.layout.layout_hint_protocol, null, false);
            final TextView tvProtocol = view.findViewById(R.id.tvProtocol);
            ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#FF008CFF"));
            SpannableString spanString = new SpannableString(getString(R.string.txt_protocol3));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                            .putExtra("url",  "file:///android_asset/user_protocol.html"));
                }
            };
            // Characters at indices 5 to 15 of the agreement text (eleven characters) become one
            // link that opens the bundled user agreement page in the web activity; the colour and
            // bold spans cover the same range.
            spanString.setSpan(clickableSpan, 5, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(blueSpan, 5, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanString.setSpan(new StyleSpan(Typeface.BOLD), 5, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProtocol.setText(spanString);
            // Without LinkMovementMethod the ClickableSpan would not react to taps.
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());

            diyDialog = new DiyDialog(mActivity, view);
            diyDialog.setDiyDialogWidth(70);
            // Touches outside cannot close the dialog, so the back key is the only way to cancel
            // it, and the listener below handles that case.
            diyDialog.setCanceledOnTouchOutside(false);
            diyDialog.showDiyDialog();
            diyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    // A cancel before acceptance re-shows the dialog after 250 ms, so it cannot be
                    // dismissed without choosing Yes or No.
                    if(theProtocolIsFirstOpen){
                        Observable.timer(250, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable disposable) {
                                        mDisposable = disposable;
                                    }

                                    @Override
                                    public void onNext(@NonNull Long number) {
                                        diyDialog.showDiyDialog();
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                        // The timer emits once and then completes, so the
                                        // subscription disposes itself here and mDisposable is not
                                        // left active.
                                        cancel();
                                    }

                                    @Override
                                    public void onComplete() {
                                        cancel();
                                    }
                                });
                    }
                }
            });
            // Declining closes this screen without saving anything, so the dialog appears again on
            // the next launch.
            view.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            view.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    diyDialog.closeDiyDialog();
                    // The flag is persisted before moving on, so later launches skip the dialog
                    // and call routeAfterProtocol directly.
                    SPUtils.put(mActivity, "theProtocolIsFirstOpen", false);
                    theProtocolIsFirstOpen = false;
                    routeAfterProtocol();
                }
            });
        }else{
            routeAfterProtocol();
        }

        //手动获取补丁
        if (TinkerPatchApplicationLike.getTinkerPatchApplicationLike() != null) {
            // Runs on every launch, whichever branch the agreement check took, but only when the
            // TinkerPatch application object exists.
            TinkerPatch.with().fetchPatchUpdate(true);
        }
    }

    /**
     * Picks the guide or the ad screen from the stored "isFirstOpen" flag; the guide's start
     * button sets the flag to false, so the guide appears only until that button is pressed.
     */
    private void routeAfterProtocol(){
        Boolean isFirstOpen = Boolean.parseBoolean(String.valueOf(SPUtils.get("isFirstOpen", true)));
        if (isFirstOpen) {
            setContentView(R.layout.activity_welcome);
            // initData must run before setupViewPager, because the pager is created from dataList.
            initData();
            setupViewPager();
        }else{
            // An empty AdMessage is set before any request so the ad click listener has an object
            // to read before getAdMessage replaces it.
            adMessage = new AdMessage();
            setContentView(R.layout.activity_welcome_ad);
            initAdView();
            // Offline, the method shows a toast and calls itself again after 5 seconds; each retry
            // calls setContentView, initAdView and sets both click listeners again.
            if(NetUtils.isNetConnected(this)){
                checkForUpdate();
            }else{
                Toast.makeText(mActivity,"网络好像开小差了", Toast.LENGTH_SHORT).show();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        routeAfterProtocol();
                    }
                }, 5000);
            }
            // Tapping the ad clears all pending countdown messages, then opens AppIndexActivity
            // when no token is stored or ActivityMain otherwise, passing the ad URL with the
            // toWebView flag.
            ivAdvertising.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacksAndMessages(null);
                    Intent intent = new Intent(mActivity, String.valueOf(SPUtils.get("token", "")).isEmpty() ? AppIndexActivity.class :ActivityMain.class);
                    intent.putExtra("toWebView", true);
                    intent.putExtra("toWebViewUrl", adMessage.getAdUrl());
                    startActivity(intent);
                    ViewManager.getInstance().finishActivity();
                }
            });
            // Skip also clears the countdown first, so a later countdown message cannot call
            // getUserInfo a second time.
            layoutSkip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handler.removeCallbacksAndMessages(null);
                    toNextActivity();
                }
            });
        }
    }


    protected void hideBottomUIMenu() {
        View decorView = getWindow().getDecorView();
        // Hides both the navigation bar and the status bar on top of the FLAG_FULLSCREEN window
        // flag set in onCreate.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY; // hide nav bar and status bar
        decorView.setSystemUiVisibility(uiOptions);
    }
    /**
     * Asks the update library to compare the server's version with the installed one; when the
     * callback reports no new version, noNewApp moves on to the next screen.
     */
    private void checkForUpdate(){
        // The external storage root is given to the update manager as the APK save path.
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        Map<String, String> params = new HashMap<String, String>();
        // Sent as a query parameter, since setPost(false) makes the check a GET request.
        params.put("type", "1");
        UpdateAppManager updateAppManager = new UpdateAppManager.Builder()


                //当前Activity
                .setActivity(mActivity)
                //网络请求工具
                .setHttpManager(new OkGoUpdateHttpUtil())
                //更新地址
                .setUpdateUrl("https://api.example/Tk/api/service/system/version/getVersion.service")
                .setPost(false)
                //请求参数
                .setParams(params)

                //下载时隐藏对话框
                .hideDialogOnDownloading()
                .setThemeColor(ContextCompat.getColor(mActivity, R.color.colorMain))
                //设置APK保存路径
                .setTargetPath(path)
                .dismissNotificationProgress()

                .build();
        updateAppManager.checkNewApp(new UpdateCallback() {
            /**
             * 解析json,自定义协议
             *
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateAppBean updateAppBean = new UpdateAppBean();
                int localVersion = VersionUtils.getVersion(mActivity);
                // JsonUtil.jsonResult takes a part out of the raw response before fastjson reads
                // the fields currentVersion, content and linkurl from it.
                JSONObject object = JSON.parseObject(JsonUtil.jsonResult(json));
                String newVersion = object.getString("currentVersion");
                String note = object.getString("content");
                // The server sends line breaks as the two characters backslash and n, and they are
                // turned into real newlines for the update log.
                note = note.replace("\\n", "\n");
                String downloadUrl =object.getString("linkurl");
                //设置 apk 的下载地址
                updateAppBean.setNewVersion("z最新").setApkFileUrl(downloadUrl).setUpdateLog(note).setConstraint(true);
                // The version string is read as a double and cut down to an int, so "12.0" and
                // "12.7" both become 12.
                int serverVersion = (int) Double.parseDouble(newVersion);

                // Only a server version above the local one gives "Yes"; for example local 11 with
                // server 12 gives Yes, while local 12 with server 12, or server 11, gives No.
                return serverVersion==localVersion?updateAppBean.setUpdate("No"):( localVersion<serverVersion? updateAppBean.setUpdate("Yes"):
                        updateAppBean.setUpdate("No"));

            }

            /**
             * 没有新版本
             *
             * @param error 错误信息
             */
            @Override
            protected void noNewApp(String error) {
                super.noNewApp(error);
                // No stored token: go straight to ActivityMain and skip the ad and the user-info
                // request.
                if(String.valueOf(SPUtils.get("token", "")).isEmpty()){
                    startActivity(new Intent(WelcomeActivity.this, ActivityMain.class));
                    overridePendingTransition(R.anim.activity_down_out,R.anim.activity_down_in);
                    ViewManager.getInstance().finishActivity();
                }else {
                    // App.isStart makes the ad request run only the first time this path is
                    // reached while the process lives; after that the screen goes straight to
                    // getUserInfo.
                    if(!App.isStart){
                        App.isStart = true;
                        getAdMessage();
                    }else {
                        handler.removeCallbacksAndMessages(null);
                        getUserInfo();
                    }
                }
            }


        });
    }

    /**
     * Loads the logged-in user's profile, caches it in preferences and always ends on
     * ActivityMain; on a request error it tries again 3 seconds later.
     */
    private void getUserInfo() {
        AppDataRepository.get("https://api.example/Tk/api/service/user/info.service", new HashMap(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> emitter) {
                // The raw response is turned into a CommonBean with Gson before the observer's
                // onNext sees it.
                emitter.onSuccess(new Gson().fromJson(result, CommonBean.class));
            }
        }, getObserver(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    UserInfo userInfo = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), UserInfo.class);
                    String pushTags  =userInfo.getPushTags();
                    // Push tags are sent again only when they are non-null and differ from the
                    // stored copy; "a,b" becomes the set {a, b} and is stored for the next
                    // comparison.
                    if(!String.valueOf(SPUtils.get("pushTags", "")).equals(pushTags)&&pushTags!=null){
                        Set<String> strings = new HashSet<>(Arrays.asList(pushTags.split(",")));
                        JPushInterface.setTags(mActivity, 1, strings);
                        SPUtils.put(mActivity, "pushTags", pushTags);
                    }
                    SPUtils.put(mActivity, "phone", userInfo.getUserPhone());
                    SPUtils.put(mActivity, "userHeadImgUrl", userInfo.getUserHeadimgurl());
                    SPUtils.put(mActivity, "userName", userInfo.getUserNickname());
                    SPUtils.put(mActivity, "notReadNum", userInfo.getNotReadNum());
                    SPUtils.put(mActivity, "supremeLevel", userInfo.getSupremeLevel());
                    // A null relationId is saved as an empty string, so the stored value is never
                    // null.
                    SPUtils.put(mActivity, "relationId", userInfo.getRelationId()==null?"":userInfo.getRelationId() );
                    //保存用户信息
                    SPUtils.put(mActivity, "userInfo", GsonUtil.toJsonObject(userInfo).toString());
                    startActivity(new Intent(WelcomeActivity.this, ActivityMain.class));
                    overridePendingTransition(R.anim.activity_down_out, R.anim.activity_down_in);
                    ViewManager.getInstance().finishActivity();
                }else if(bean.getMsg().equals("Token为空或解析失败")||bean.getMsg().equals("用户不存在")||bean.getMsg().equals("未能获取到用户数据")){
                    SPUtils.remove(mActivity, "token");
                    BaseApplication.canShowSearch = false;
                    SPUtils.remove(mActivity, "relationId");
                    SPUtils.remove(mActivity, "userHeadImgUrl");
                    SPUtils.remove(mActivity, "userName");
                    SPUtils.remove(mActivity, "supremeLevel");
                    SPUtils.remove(mActivity, "hasAlias");
                    SPUtils.put(mActivity, "notReadNum", 0);
                    JPushInterface.setAlias(WelcomeActivity.this, "", new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String s, Set<String> set) {
                            // The alias callback clears the "hasAlias" key again whatever result
                            // code it receives.
                            SPUtils.put(mActivity, "hasAlias", "");
                        }
                    });
                    startActivity(new Intent(WelcomeActivity.this, ActivityMain.class));
                    overridePendingTransition(R.anim.activity_down_out, R.anim.activity_down_in);
                    ViewManager.getInstance().finishActivity();
                }else {
                    // Any other failure code keeps the stored login and goes on to the main
                    // screen.
                    startActivity(new Intent(WelcomeActivity.this, ActivityMain.class));
                    overridePendingTransition(R.anim.activity_down_out, R.anim.activity_down_in);
                    ViewManager.getInstance().finishActivity();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The retry runs on a Timer thread, which only starts the next request; this
                // repeats every 3 seconds for as long as errors come back.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {

                        getUserInfo();
                    }
                }, 3000);
            }
        }));
    }
    /**
     * Milliseconds, used for the pager's scroll duration and for the guide text and start button
     * animations.
     */
    private static final int ANIMATION_DURATION = 1300;
    private BannerViewPager<CustomBean, CustomPageViewHolder> mViewPager;
    private TextView tv_describe,btn_start;
    /**
     * One entry per guide page; initData builds one page per entry, so the guide has three pages.
     */
    private String[] des = {"在这里\n不会让说走就走成为一种遗憾", "在这里\n不要忘记人在这世间要活的精致", "在这里\n不再错过陪你长大的TA们"};
    private List<CustomBean> dataList;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removing pending messages stops the ad countdown and the offline retry, so they do not
        // run after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        cancel();
    }

    /**
     * 取消定时订阅，防止内存泄漏
     */
    public void cancel() {
        // Checking isDisposed allows a second call, as from the timer's onComplete and then
        // onDestroy, to do nothing.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
    private TextView tvSecond;
    private LinearLayout layoutSkip;
    private ImageView ivAdvertising;
    private int timeCount = 0;//3S后仍然没有广告图 就跳过广告页
    private boolean continueCount = true;//是否继续计时
    /**
     * Filled in by getAdMessage; the ad click listener, the countdown setup and countNum read it.
     */
    private AdMessage adMessage;
    //广告页
    private void getAdMessage() {
        // Asks for the launch ad; every path ends in the countdown or in getUserInfo, whether the
        // ad is shown, turned off, or the request fails.
        AppDataRepository.get("https://api.example/Tk/api/service/home/start/advertisement.service", new HashMap(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String result, MaybeObserver<? super CommonBean> emitter) {
                emitter.onSuccess(new Gson().fromJson(result, CommonBean.class));
            }
        }, getObserver(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    adMessage = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), AdMessage.class);
                    // The ad is shown only when isPlayAd is 1; otherwise the screen moves straight
                    // to the user-info request.
                    if(adMessage!=null&&adMessage.getIsPlayAd()==1){
                        continueCount = false;
                        // When the URL matches the one saved by writeResponseBodyToDisk, the image
                        // is decoded from the stored file and not downloaded again.
                        if(String.valueOf(SPUtils.get("adPictureUrl", "")).equals(adMessage.getAdPictureUrl())){
                            Bitmap bitmap = BitmapFactory.decodeFile((String) SPUtils.get("adPictureAddress",""));
                            ivAdvertising.setVisibility(View.VISIBLE);
                            layoutSkip.setVisibility(View.VISIBLE);
                            ivAdvertising.setImageBitmap(bitmap);
                            tvSecond.setText(String.valueOf(adMessage.getAdTime()));
                            // The label starts at adTime and the first message carries adTime - 1
                            // after one second; with adTime 5 the label reads 5, 4, 3, 2, 1, 0 and
                            // getUserInfo runs at 0, about five seconds in.
                            handler.sendMessageDelayed(handler.obtainMessage(adMessage.getAdTime()-1),1000);
                        }else{
                            downloadImg(adMessage.getAdPictureUrl(),"adImage.jpg");
                        }
                    }else{
                        getUserInfo();
                    }
                } else {
                    getUserInfo();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                getUserInfo();
            }
        }));
    }

    /**
     * Created when the field is set up on the main thread, so its messages run on the main thread;
     * msg.what carries either -1 or the seconds left.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    // While continueCount is true, a -1 message calls countNum and posts another
                    // -1 one second later.
                    if (continueCount){
                        countNum();
                        handler.sendMessageDelayed(handler.obtainMessage(-1),1000);
                    }
                    break;
                default:
                    int what = msg.what;
                    tvSecond.setText(String.valueOf(msg.what));
                    // A positive count posts the next lower number one second later; reaching 0
                    // ends the countdown and starts the user-info request.
                    if(what>0){
                        handler.sendMessageDelayed(handler.obtainMessage(msg.what-1),1000);
                    }else {
                        getUserInfo();
                    }
                    break;
            }
        }
    };
    //3秒后如果没有网络或不播放广告 则直接进行跳转
    private void countNum() {
        // Each call adds one second; from the third call on it leaves the screen when the device
        // is offline or the ad is turned off, and clears continueCount so the -1 loop stops.
        timeCount++;
        if(timeCount>=3){
            if(!NetUtils.isNetConnected(this)){
                continueCount = false;
                toNextActivity();
            }
            if(adMessage.getIsPlayAd()==0){
                continueCount = false;
                toNextActivity();
            }
        }
    }

    /**
     * 引导页ViewPager配置
     */
    private void setupViewPager() {
        // Set up as a manual, non-looping pager with custom indicator spacing, colours and radii;
        // updateUI is called for each selected page.
        mViewPager = (BannerViewPager<CustomBean, CustomPageViewHolder>) findViewById(R.id.viewpager);
        tv_describe = (TextView) findViewById(R.id.tv_describe);
        btn_start = (TextView) findViewById(R.id.btn_start);
        mViewPager.setAutoPlay(false);//不自动播放
        mViewPager.setCanLoop(false);//不循环播放
        mViewPager.setPageTransformerStyle(0);
        mViewPager.setScrollDuration(ANIMATION_DURATION);
        mViewPager.setIndicatorMargin(0, 0, 0, BannerUtils.dp2px(100));
        mViewPager.setIndicatorGap((int) getResources().getDimension(R.dimen.dp_10));
        mViewPager.setIndicatorColor(ContextCompat.getColor(mActivity,R.color.white), ContextCompat.getColor(mActivity,R.color.white_alpha_75));
        mViewPager.setIndicatorSlideMode(1);
        mViewPager.setIndicatorRadius((int) getResources().getDimension(R.dimen.dp_3), (int) getResources().getDimension(R.dimen.dp_4_5));
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateUI(position);
            }


            @Override
            public void onPageScrollStateChanged(int state) {

            }
        }).setHolderCreator(this).create(dataList);
        // onPageSelected does not run for the first page, so page 0's text and button state are
        // set here.
        updateUI(0);
        btn_start.setOnClickListener(view -> {
            // The flag is saved before the permission request, so the guide is not shown again
            // even if permissions are then refused.
            SPUtils.put(mActivity,"isFirstOpen",false);
            getPermission();
        });
    }
    /**
     * ViewPager滑动时的界面变换
     * @param position
     */
    private void updateUI(int position) {
        // The text slides in from 120 pixels to the left while fading in, and both animations last
        // ANIMATION_DURATION.
        tv_describe.setText(des[position]);
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(tv_describe,"translationX",new float[]{-120,0});
        translationAnim.setDuration(ANIMATION_DURATION);
        translationAnim.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator alphaAnimator1 = ObjectAnimator.ofFloat(tv_describe,"alpha",new float[]{0,1});
        alphaAnimator1.setDuration(ANIMATION_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(translationAnim, alphaAnimator1);
        animatorSet.start();
        // With three pages, position 2 is the last (size 3 == 2 + 1); the button fades in only
        // there and only if it was hidden, and any other call hides it.
        if (mViewPager.getList().size() == position + 1 && btn_start.getVisibility() == View.GONE) {
            btn_start.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(btn_start,"alpha",new float[]{0,1});
            animator.setDuration(ANIMATION_DURATION).start();

        } else {
            btn_start.setVisibility(View.GONE);
        }
    }

    /**
     * The ad image and skip layout stay hidden until an ad bitmap is ready.
     */
    private void initAdView() {
        tvSecond = (TextView) findViewById(R.id.tv_second);
        layoutSkip = (LinearLayout)findViewById(R.id.layout_skip);
        ivAdvertising = (ImageView) findViewById(R.id.iv_advertising);
    }

    //请求定位及存储权限
    private void getPermission() {
        // Request code 100 ties the system result, which onRequestPermissionsResult forwards, back
        // to this helper.
        permissionHelper = new PermissionHelper(this, new String[]{
                android.Manifest.permission.ACCESS_COARSE_LOCATION
                , Manifest.permission.ACCESS_FINE_LOCATION
                , Manifest.permission.ACCESS_NETWORK_STATE
                , Manifest.permission.READ_EXTERNAL_STORAGE
                , Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, 100);
        permissionHelper.request(new PermissionHelper.PermissionCallback() {
            @Override
            public void onPermissionGranted() {
                //有权限完成后的操作
                checkForUpdate();
            }

            @Override
            public void onIndividualPermissionGranted(String[] grantedPermission) {//逐个申请权限的回调
                // A partial grant or a denial asks again, so the guide path moves on only after
                // every listed permission is granted or the system blocks the request.
                getPermission();
            }

            @Override
            public void onPermissionDenied() {
                getPermission();
            }

            @Override
            public void onPermissionDeniedBySystem() {//权限被系统禁止
                // Once the system refuses to ask again, only the settings dialog remains.
                showMissingPermissionDialog("定位");
            }
        });
    }
    /**
     * The dialog cannot be cancelled: one button finishes this screen, the other opens this app's
     * details page in system settings.
     */
    public void showMissingPermissionDialog(String permissionName) {
        AlertDialog.Builder  builder = new AlertDialog.Builder(mActivity);
        AlertDialog alertDialog = builder.create();
        StringBuilder sb = new StringBuilder();
        sb.append("当前应用缺少-");
        sb.append(permissionName);
        sb.append("-权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限。\n\n最后点击两次后退按钮，即可返回。");
        builder.setMessage(sb.toString());

        builder.setNegativeButton("取消", (dialog, which) -> {
            alertDialog.dismiss();
            finish();
        });

        builder.setPositiveButton("设置", (dialog, which) -> {
            alertDialog.dismiss();
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.parse("package:" + getPackageName());
            intent.setData(uri);
            startActivity(intent);

        });

        builder.setCancelable(false);

        builder.show();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The null check covers the ad path, where no permission request was made.
        if(permissionHelper != null)
            permissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 使用compositeDisposable管理订阅，防止内存泄漏
     * @param observerOnNextListener
     * @return
     */
    protected <T> BaseMaybeObserver<T> getObserver(ObserverOnNextListener<T> observerOnNextListener) {

        // The activity is held only through a WeakReference, and the subscription goes into the
        // base class's compositeDisposable.
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<Context>(mActivity), false, compositeDisposable);
    }
    @Override
    public CustomPageViewHolder createViewHolder() {
        return new CustomPageViewHolder();
    }

    //下载广告图
    public void downloadImg(String adUrl,String name) {
        // Download and file writing run on a new thread; the result is shown on the main thread.
        // If writing fails, map returns null, which RxJava 2 turns into an error, so the error
        // consumer calls getUserInfo.
        ApiClient.create(AppApiService.class).downloadImg(adUrl)
                .subscribeOn(Schedulers.newThread())
                .map(responseBody -> {//下载文件,IO处理
                    boolean writtenToDisk = writeResponseBodyToDisk(responseBody,name,adUrl);//把下载下来的文件保存到本地
                    if (writtenToDisk){
                        return BitmapFactory.decodeFile(BaseApplication.getInstance().getExternalFilesDir(null) + File.separator + name);
                    }else{
                        return null;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        ivAdvertising.setVisibility(View.VISIBLE);
                        layoutSkip.setVisibility(View.VISIBLE);
                        ivAdvertising.setImageBitmap(bitmap);
                        tvSecond.setText(String.valueOf(adMessage.getAdTime()));
                        // Starts the same countdown as the cached-image path in getAdMessage.
                        handler.sendMessageDelayed(handler.obtainMessage(adMessage.getAdTime()-1),1000);
                    }
                }, throwable -> getUserInfo());
    }

    /**
     * Copies the body into the app's external files directory in 4096-byte chunks and returns true
     * only after the copy and the flush succeed.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String name,String adUrl) {
        try {
            File adImageFile = new File(BaseApplication.getInstance().getExternalFilesDir(null) + File.separator + name);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(adImageFile);

                while (true) {
                    int read = inputStream.read(fileReader);
                    if (read == -1) {
                        break;
                    }
                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                // The path and source URL are saved only after a full write, so getAdMessage
                // reuses a file only when it was completely downloaded from that same URL.
                SPUtils.put(BaseApplication.getInstance(),"adPictureAddress",BaseApplication.getInstance().getExternalFilesDir(null) + File.separator + name);
                SPUtils.put(BaseApplication.getInstance(),"adPictureUrl",adUrl);
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                // Streams are closed whether the copy succeeded or not; an IOException thrown
                // while closing is caught by the outer catch and also gives false.
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    private void initData() {
        dataList = new ArrayList<>();
        for (int i = 0; i < des.length; i++) {
            // Pages use drawables named guide0, guide1 and guide2, looked up by name;
            // getIdentifier gives 0 when no drawable has that name.
            dataList.add(new CustomBean(getResources().getIdentifier("guide" + i, "drawable", getPackageName()), des[i], ""));
        }
    }

    /**
     * Shared exit for skip and the countdown check: without a token it opens ActivityMain
     * directly, otherwise getUserInfo opens it after refreshing the profile.
     */
    public void toNextActivity(){
        if(String.valueOf(SPUtils.get("token", "")).isEmpty()){
            startActivity(new Intent(WelcomeActivity.this, ActivityMain.class));
            overridePendingTransition(R.anim.activity_down_out,R.anim.activity_down_in);
            ViewManager.getInstance().finishActivity();
        }else {
            getUserInfo();
        }
    }
}
