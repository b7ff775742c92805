/*
 * Runs card activation: it collects the card number, activation code, phone, password and SMS
 * verification code, then binds them to a WeChat authorization. A throttled button requests an SMS
 * code and counts down 60 seconds while it stays disabled. submit checks the fields, stores them
 * in member strings and, once the user confirms, sends a WeChat auth request. onGetMessageWxLogin
 * later receives the auth code over EventBus, posts it with the stored fields, saves the returned
 * access token and switches to ActivityMain, so submit must run before that message arrives.
 * mDisposable keeps the button subscription alive until onDestroy.
 */
package com.dorvevex.tk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.network.AppApiService;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.util.dialog.HintDialog;
import com.dorvevex.tk.R;
import com.dorvevex.tk.frame.ActivityMain;
import com.dorvevex.tk.widget.IndexCommonDialog;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.ApiClient;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.prinelio.netlibrary.net.SubscriberManager;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivateActivity extends BaseActivity implements View.OnClickListener {
    private EditText etCardNumber;
    private TextView tvWhereLook;
    private EditText etActivateCode;
    private EditText etPhone;
    private EditText etPassword;
    private EditText etVerificationCode;
    private Button btnVerificationCode;
    /**
     * Set on each click by the validation step and read by the request step that follows on the io
     * thread.
     */
    private String phoneNumber;
    //卡号
    private String etCardNumberString;
    //激活码
    private String etActivateCodeString;
    //手机号码
    private String etPhoneString;
    //密码
    private String etPasswordString;
    //验证码
    private String etVerificationCodeString;
    /**
     * Subscription to the verification-code click stream, including any countdown in progress.
     */
    private Disposable mDisposable;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_activate);
        initView();
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        // Chain: each click passes through a 1-second throttle, and the phone is checked on the
        // main thread. The SMS key request runs on io. The response is parsed on the main thread,
        // and a success starts the countdown.
        Observable<Long> mObservableCountTime = RxView.clicks(btnVerificationCode)
                .throttleFirst(1, TimeUnit.SECONDS)//防止重复点击，1秒钟内只允许有一次点击事件
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {
                        phoneNumber = etPhone.getText().toString().trim();
                        if (!InputUtils.isMobile(phoneNumber)) {
                            UIUtils.t("该手机号码是错误的！", false, 4);
                            // An invalid number gives an empty inner source, so that click sends
                            // nothing and the outer click stream stays subscribed.
                            return Observable.empty();
                        }
                        return Observable.just(true);
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(aBoolean -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", phoneNumber);
                    // The token saved under "token" in SPUtils (the same key the activation
                    // success writes) is sent as a Bearer authorization header.
                    String token = (String) SPUtils.get("token", "");
                    SubscriberManager mSubscriberManager = new SubscriberManager();
                    return ApiClient.create(AppApiService.class)
                            .get("https://api.example/Tk/api/service/system/sms/getKey.service",
                                    "Bearer " + token,
                                    map);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> {
                    UIUtils.t("连接服务器失败", false, 1);
                })
                .flatMap((Function<String, ObservableSource<Long>>) data -> {
                    CommonBean commonBean = new Gson().fromJson(data, CommonBean.class);
                    if (commonBean.isSuccess()) {
                        UIUtils.t("发送成功", false, 2);
                        RxView.enabled(btnVerificationCode).accept(false);
                        RxTextView.text(btnVerificationCode).accept("剩余 " + MAX_COUNT_TIME + " 秒");
                        // take(60) keeps interval ticks 0 to 59, and map turns tick k into 60 - (k
                        // + 1). The first tick, one second in, shows 59, and the last tick yields
                        // 0.
                        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())//间隔一秒钟
                                .take(MAX_COUNT_TIME)
                                .observeOn(AndroidSchedulers.mainThread())
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        return MAX_COUNT_TIME - (aLong + 1);
                                    }
                                });
                    } else {
                        UIUtils.t("发送失败", false, 1);
                        return Observable.empty();
                    }
                })
                .retry();
        // A value of 0 ends the countdown by re-enabling the button and restoring its label. Any
        // other value only updates the remaining seconds.
        Consumer<Long> mConsumerCountTime = aLong -> {
            if (aLong == 0) {
                RxView.enabled(btnVerificationCode).accept(true);
                RxTextView.text(btnVerificationCode).accept("发送验证码");
            } else
                RxTextView.text(btnVerificationCode).accept("剩余 " + aLong + " 秒");
        };

        // No error consumer is passed, because retry upstream resubscribes instead of passing
        // errors on.
        mDisposable = mObservableCountTime.subscribe(mConsumerCountTime);
    }

    @Override
    public void onClick(View v) {
        // Only the three views registered in initView reach this switch. The verification-code
        // button is handled by the Rx chain.
        switch (v.getId()) {
            case R.id.btnActivate:
                submit();
                break;
            case R.id.btnGetCard:
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "https://h5.example/card/cardChoice").putExtra("title", "领取卡片"));
                break;
            case R.id.tvWhereLook:
                HintDialog.showHintDialog(mActivity);
                break;
        }
    }

    /**
     * Checks the fields in order: card number, activation code, phone, password, then verification
     * code. The first empty field shows a toast and stops. The phone is only checked for being
     * non-empty here, not with isMobile.
     */
    private void submit() {
        etCardNumberString = etCardNumber.getText().toString().trim();
        if (TextUtils.isEmpty(etCardNumberString)) {
            Toast.makeText(this, "请填写卡号", Toast.LENGTH_SHORT).show();
            return;
        }
        etActivateCodeString = etActivateCode.getText().toString().trim();
        if (TextUtils.isEmpty(etActivateCodeString)) {
            Toast.makeText(this, "请填写激活码", Toast.LENGTH_SHORT).show();
            return;
        }
        etPhoneString = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(etPhoneString)) {
            Toast.makeText(this, "请输入手机号码", Toast.LENGTH_SHORT).show();
            return;
        }
        etPasswordString = etPassword.getText().toString().trim();
        if (TextUtils.isEmpty(etPasswordString)) {
            Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
            return;
        }
        etVerificationCodeString = etVerificationCode.getText().toString().trim();
        if (TextUtils.isEmpty(etVerificationCodeString)) {
            Toast.makeText(this, "请填写验证码", Toast.LENGTH_SHORT).show();
            return;
        }
        // The authorization request starts only when the user taps the affirm button of this
        // dialog.
        new IndexCommonDialog("微信授权", "需要授权您的微信，方便为您提供更好的服务！", "取消", "授权", new IndexCommonDialog.IndexDialogAffirmClick() {
            @Override
            public void onAffirm() {
                // 通过WXAPIFactory工厂，获取IWXAPI的实例
                IWXAPI api = WXAPIFactory.createWXAPI(mActivity, "YOUR_WECHAT_APP_ID", false);
                // 将应用的appId注册到微信
                api.registerApp("YOUR_WECHAT_APP_ID");
                // Without the client installed, a toast is shown and no request is sent.
                if (!api.isWXAppInstalled()) {
                    UIUtils.t("您的设备未安装微信客户端", false, 4);
                } else {
                    // Saves this class's name under "use_wx", the same value onGetMessageWxLogin
                    // compares against the message type.
                    SPUtils.put(mActivity, "use_wx", ActivateActivity.class.getName());
                    final SendAuth.Req req = new SendAuth.Req();
                    // Requests the user-info scope with a fixed state string.
                    req.scope = "snsapi_userinfo";
                    req.state = "wechat_sdk_demo_test";
                    api.sendReq(req);
                }
            }
        }).show(getSupportFragmentManager(), "index");

    }

    /**
     * Runs on the main thread for each MessageWrap<String> posted on EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessageWxLogin(MessageWrap<String> message) {
        // Ignores messages for other screens. For this screen the bean carries the authorization
        // code.
        if (message.getType().equals(ActivateActivity.class.getName())) {
            String wx_code = message.getBean();
            // The body pairs the auth code with the values that submit stored. "key" carries the
            // SMS verification code, and "platform" is fixed to "android".
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("wx_code", wx_code);
            jsonObject.put("cardNo", etCardNumberString);
            jsonObject.put("code", etActivateCodeString);
            jsonObject.put("key", etVerificationCodeString);
            jsonObject.put("platform", "android");
            jsonObject.put("userPassword", etPasswordString);
            jsonObject.put("userPhone", etPhoneString);
            AppDataRepository.post("https://api.example/Tk/api/service/user/card/use.service", jsonObject, new IStringToBean<CommonBean>() {
                        @Override
                        public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                            s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                        }
                    },
                    getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {

                        @Override
                        public void onNext(CommonBean commonBean) {
                            if (commonBean.getCode() == 200) {
                                UIUtils.t(commonBean.getMsg(), false, 2);
                                // Serialises the result with Gson, then reads its accessToken with
                                // fastjson. The token is stored under "token", which the SMS
                                // request later sends as a Bearer header.
                                SPUtils.put(mActivity, "token", JSON.parseObject(new Gson().toJson(commonBean.getResult())).getString("accessToken"));
                                // Through ViewManager, calls finishActivity with no argument and
                                // then for AppIndexActivity, before ActivityMain is started.
                                ViewManager.getInstance().finishActivity();
                                ViewManager.getInstance().finishActivity(AppIndexActivity.class);
                                startActivity(new Intent(mActivity, ActivityMain.class));
                            } else {
                                UIUtils.t(commonBean.getMsg(), false, 1);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            UIUtils.t("连接服务器失败！", false, 1);
                            // Also closes the base class's mDialog after the connection error
                            // toast.
                            UIUtils.closeDialog(mActivity, mDialog);
                        }
                    })
            );
        }
    }


    /**
     * Length of the countdown in seconds. It is used by take and by the initial and per-tick
     * labels.
     */
    private static final long MAX_COUNT_TIME = 60L;

    /**
     * Requests an SMS key through AppDataRepository with a loading dialog, and toasts the server
     * message as success or failure by code. Unlike the button chain, it sends no Bearer header.
     */
    public void sendSMS(String userPhone) {
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", userPhone);
        AppDataRepository.get("https://api.example/Tk/api/service/system/sms/getKey.service", map, new IStringToBean<CommonBean>() {
                    @Override
                    public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                        s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                    }
                }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {

                    @Override
                    public void onNext(CommonBean commonBean) {
                        if (commonBean.getCode() == 200) {
                            UIUtils.t(commonBean.getMsg(), false, 2);
                        } else {
                            UIUtils.t(commonBean.getMsg(), false, 1);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        UIUtils.t("连接服务器失败！", false, 1);
                        UIUtils.closeDialog(mActivity, mDialog);
                    }
                })
        );
    }

    /**
     * Binds the form views. The activate button, the get-card button and the hint text send clicks
     * to onClick.
     */
    private void initView() {
        etCardNumber = (EditText) findViewById(R.id.etCardNumber);
        tvWhereLook = (TextView) findViewById(R.id.tvWhereLook);
        etActivateCode = (EditText) findViewById(R.id.etActivateCode);
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        btnVerificationCode = (Button) findViewById(R.id.btnVerificationCode);
        findViewById(R.id.btnActivate).setOnClickListener(this);
        findViewById(R.id.btnGetCard).setOnClickListener(this);
        tvWhereLook.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops the click stream and any countdown, so no button updates run after the
        // activity is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Wraps the listener in a BaseMaybeObserver with the dialog flag and the base
     * compositeDisposable. The activity is held only through a WeakReference, so the observer does
     * not keep it reachable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }
}
