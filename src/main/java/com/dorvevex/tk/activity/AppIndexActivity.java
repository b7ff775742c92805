/*
 * Runs the app's entry screen, where a first-time visitor must accept a protocol dialog before the
 * card, order and login buttons respond. Acceptance is kept in SPUtils under
 * theProtocolIsFirstOpen and mirrored in a field that those click handlers read. WeChat sign-in is
 * split in two: the button sends an SDK authorization request and records this class name under
 * use_wx, then onGetMessage takes an EventBus MessageWrap typed with that name, treats its bean as
 * the code, exchanges it with the server and stores the returned user data. A successful exchange
 * posts onLoginCallBack, which onLoginCallBack here also receives, and onRestart leaves the screen
 * once a token is stored.
 */
package com.dorvevex.tk.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.LoginUserInfo;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.DiyDialog;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.tk.R;
import com.dorvevex.tk.activity.login.LoginActivity;
import com.dorvevex.tk.widget.IndexCommonDialog;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.jaeger.library.StatusBarUtil;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered with ARouter under this path, so other modules can open the screen by route string
 * instead of by class reference.
 */
@Route(path = "/moduleIndex/aty/IndexActivity")
public class AppIndexActivity extends BaseActivity {
    /**
     * Subscription of the latest 250 ms re-show timer; each back press overwrites it, and cancel()
     * disposes whatever it holds.
     */
    private Disposable mDisposable;
    /**
     * Only created when the protocol has not been accepted yet; stays null on later launches.
     */
    private DiyDialog diyDialog;
    /**
     * True until the user taps btnYes; the card, order and login handlers ignore taps while it is
     * true.
     */
    private Boolean theProtocolIsFirstOpen;


    @Override
    protected void onActivityCreate(Bundle bundle) {
        // Started before setContentView, so the web page opens on top while this screen still
        // builds underneath.
        if (getIntent().getBooleanExtra("toWebView", false)) {
            startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", getIntent().getStringExtra("toWebViewUrl")));
        }
        setContentView(R.layout.activity_index);

        //判断是否第一次打开当前应用,如果是第一次打开则弹出用户协议弹框
        theProtocolIsFirstOpen = Boolean.parseBoolean(String.valueOf(SPUtils.get(
                "theProtocolIsFirstOpen", true)));
        // The stored value goes through String.valueOf and parseBoolean, so it becomes a boolean
        // whether it was saved as Boolean or String; the default of true makes a fresh install
        // show the dialog.
        if (theProtocolIsFirstOpen) {
            View protocolView = LayoutInflater.from(mActivity).inflate(R.layout.layout_hint_protocol, null, false);
            TextView tvProtocol = protocolView.findViewById(R.id.tvProtocol);

            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FF008CFF"));
            SpannableString stringSpan = new SpannableString(getString(R.string.txt_protocol3));
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "file:///android_asset/user_protocol.html"));
                }
            };
            // The range is end-exclusive, so characters 5 through 15 of txt_protocol3 become the
            // link; if the resource text is edited these offsets must follow it, and text shorter
            // than 16 characters makes setSpan throw.
            stringSpan.setSpan(clickableSpan, 5, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            stringSpan.setSpan(colorSpan, 5, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
            stringSpan.setSpan(styleSpan, 5, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvProtocol.setText(stringSpan);
            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan.
            tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
            diyDialog = new DiyDialog(mActivity, protocolView);
            diyDialog.setDiyDialogWidth(70);
            // Outside taps cannot dismiss the dialog, but the back key still cancels it and fires
            // the listener below.
            diyDialog.setCanceledOnTouchOutside(false);
            diyDialog.showDiyDialog();
            //点击物理返回键后重新弹出弹框,直到点击同意
            diyDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(final DialogInterface dialog) {
                    // Re-showing happens only while the protocol is still unaccepted.
                    if (theProtocolIsFirstOpen) {
                        // timer emits a single tick after 250 ms on the main thread, then
                        // completes, and onComplete disposes the stored subscription.
                        Observable.timer(250, TimeUnit.MILLISECONDS)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Observer<Long>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                        mDisposable = d;
                                    }

                                    @Override
                                    public void onNext(@NonNull Long aLong) {
                                        diyDialog.showDiyDialog();
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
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
            protocolView.findViewById(R.id.btnNo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Declining closes the screen without saving anything, so the dialog returns
                    // on the next launch.
                    finish();
                }
            });
            protocolView.findViewById(R.id.btnYes).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag is persisted and the field is cleared together, so the gated
                    // buttons work immediately and later launches skip the dialog.
                    diyDialog.closeDiyDialog();
                    SPUtils.put(mActivity, "theProtocolIsFirstOpen", false);
                    theProtocolIsFirstOpen = false;
                }
            });
        }

        // Makes the status bar fully transparent (alpha 0) over mConstraintLayout.
        StatusBarUtil.setTranslucentForImageView(AppIndexActivity.this, 0, findViewById(R.id.mConstraintLayout));
        findViewById(R.id.btnGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are silently ignored until the protocol is accepted.
                if (!theProtocolIsFirstOpen) {
                    startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "https://h5.app.example/card/cardChoice").putExtra("title", "领取卡片"));
                }
            }
        });
        findViewById(R.id.tvOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!theProtocolIsFirstOpen) {
                    startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "https://h5.app.example/card/cardApplyQuery").putExtra("title", "订单查询"));
                }
            }
        });
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewManager.getInstance().finishActivity();
            }
        });
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!theProtocolIsFirstOpen) {
                    IndexCommonDialog commonDialog = new IndexCommonDialog(IndexCommonDialog.DIALOG_TYPE_INDEX_LOGIN);
                    commonDialog.show(getSupportFragmentManager(), "index");
                }
            }
        });
        findViewById(R.id.llWxLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opened here is closed when WeChat is missing, or by onResume or
                // onRestart when the user returns from the WeChat app.
                setMDialog();
                final IWXAPI wxapi = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
                wxapi.registerApp("YOUR_WECHAT_APP_ID");

                if (!wxapi.isWXAppInstalled()) {
                    UIUtils.closeDialog(mActivity, mDialog);
                    UIUtils.t("您的设备未安装微信客户端", false, 4);
                } else {
                    // Records which screen started the request; onGetMessage accepts only messages
                    // whose type is this same class name.
                    SPUtils.put(mActivity, "use_wx", AppIndexActivity.class.getName());
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";//用于保持请求和回调的状态，授权请求后原样带回
                    wxapi.sendReq(req);
                }
            }
        });
        findViewById(R.id.llPhoneLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, LoginActivity.class));
            }
        });
        final TextView tvUserProtocol = ((TextView) findViewById(R.id.tvUserProtocol));
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFD273"));
        SpannableString stringSpan = new SpannableString("《用户及隐私协议》");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "file:///android_asset/user_protocol.html"));
            }
        };
        stringSpan.setSpan(clickableSpan, 0, stringSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringSpan.setSpan(colorSpan, 0, stringSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        stringSpan.setSpan(styleSpan, 0, stringSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserProtocol.setText(stringSpan);
        tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());
    }
    /**
     * Finishes this screen when a login success arrives as true, including the one this class
     * posts itself after a WeChat login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginCallBack(MessageWrap<Boolean> s) {
        if(s.getType().equals("onLoginCallBack")){
            if(s.getBean()){
                finish();
            }
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(MessageWrap<String> s) {
        if (s.getType().equals(AppIndexActivity.class.getName())) {

            String code=s.getBean();
            HashMap<String, String> parmas = new HashMap<>();
            parmas.put("code", code);
            // The code is sent as a request parameter; toBean parses the raw response into
            // CommonBean, and getObserver(true) shows a loading indicator.
            AppDataRepository.get("https://api.app.example/Tk/api/service/user/wx/login.service", parmas,
                    new IStringToBean<CommonBean>() {
                        @Override
                        public void toBean(String beanStr, MaybeObserver<? super CommonBean> s) {
                            CommonBean bean = new Gson().fromJson(beanStr,CommonBean.class);
                            s.onSuccess(bean);
                        }
                    }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                        @Override
                        public void onNext(CommonBean commonBean) {
                            if (commonBean.getCode() == 200) {
                                // The result object is turned back into JSON and parsed again to
                                // get a typed LoginUserInfo.
                                LoginUserInfo userInfo = GsonUtil.parseJsonWithGson(new Gson().toJson(commonBean.getResult()), LoginUserInfo.class);
                                //本地保存
                                SPUtils.put(mActivity, "phone", userInfo.getUserPhone());
                                SPUtils.put(mActivity, "token", userInfo.getAccessToken());
                                SPUtils.put(mActivity, "notReadNum", userInfo.getNotReadNum());
                                SPUtils.put(mActivity, "userHeadImgUrl", userInfo.getUserHeadimgurl());
                                SPUtils.put(mActivity, "userName", userInfo.getUserNickname());
                                SPUtils.put(mActivity, "supremeLevel", userInfo.getSupremeLevel());
                                // A null relationId is stored as an empty string so that later
                                // reads get a non-null value.
                                SPUtils.put(mActivity, "relationId", userInfo.getRelationId() == null ? "" : userInfo.getRelationId());
                                SPUtils.put(mActivity,"userInfo", GsonUtil.toJsonObject(userInfo).toString());
                                // 0 and 1 are the sequence numbers JPush uses to tell the alias
                                // and tag callbacks apart.
                                JPushInterface.setAlias(mActivity, 0, userInfo.getUserPhone());
                                //设置推送设备标签tag
                                String pushTag = userInfo.getPushTags() == null ? "" : userInfo.getPushTags();
                                // Tags are sent only when they differ from the last stored string;
                                // for example, stored "a,b" and new "a,b" skip the call, while new
                                // "a,c" sets {a,c} and saves "a,c".
                                if (!String.valueOf(SPUtils.get("pushTags", "")).equals(pushTag)) {
                                    String[] strings = pushTag.split(",");
                                    Set<String> setTag = new HashSet<>(Arrays.asList(strings));
                                    JPushInterface.setTags(mActivity, 1, setTag);
                                    SPUtils.put(mActivity, "pushTags", pushTag);
                                }
                                // The posted event also reaches onLoginCallBack in any other
                                // subscribed screen, and each of them finishes as well.
                                ViewManager.getInstance().finishActivity();
                                EventBus.getDefault().post(new MessageWrap<>("onLoginCallBack",true));
                            }else {
                                // Any code other than 200 shows the server's message and keeps the
                                // user on this screen.
                                UIUtils.t(commonBean.getMsg(),false,1);
                            }
                        }
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            UIUtils.t("连接服务器失败！",false,1);
                        }
                    }));
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        UIUtils.closeDialog(mActivity,mDialog);
        // A non-empty token means a login finished elsewhere, for example on LoginActivity, so the
        // entry screen removes itself.
        String token =String.valueOf(SPUtils.get("token",""));
        if(!token.isEmpty()){
            finish();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        UIUtils.closeDialog(mActivity,mDialog);
    }
    /**
     * Holds the activity through a WeakReference and registers with the inherited
     * compositeDisposable, so the request is tied to this screen's lifecycle.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isShowLoading, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), isShowLoading, compositeDisposable);
    }
    /**
     * Safe to call more than once: it is skipped when no timer exists or when the timer is already
     * disposed.
     */
    public void cancel() {
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending re-show so the dialog is not shown again after the activity is gone.
        cancel();
    }
}
