/*
 * Lets the user change a payout account and its holder's real name after confirming with an SMS
 * code sent to the phone number passed in the launching intent. onActivityCreate fills the phone
 * hint and the prefilled name from intent extras, then initListener builds one Rx chain for the
 * code button: throttled click, phone check, key request on the io scheduler, then a 60-second
 * countdown that drives the button text on the main thread. onSubmit checks the three inputs and
 * posts them, and on success hands the new values back through setResult. The chain's Disposable
 * is kept in mDisposable and released in onDestroy.
 */
package com.dorvevex.module_my.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppApiService;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.CleanEditText;
import com.dorvevex.module_my.R;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.ApiClient;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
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

/**
 * 修改支付宝账号
 */
public class ChangeZfbNumberActivity extends BaseActivity {
    /**
     * Written on the main thread by the first flatMap of the click chain and read on the io thread
     * by the next one, which builds the request from it.
     */
    private String phoneNumber;
    /**
     * Holds the only subscription to the click chain; onDestroy disposes it so the countdown and
     * click stream stop with the activity.
     */
    private Disposable mDisposable;
    private Button btnVerificationCode;
    /**
     * Length of the countdown in seconds; it sets both the first "remaining" text and the number
     * of interval ticks taken.
     */
    private static final long MAX_COUNT_TIME = 60;//设置验证码重新发送等待时间，默认60秒

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_zfb_number);
        ((TextView) findViewById(R.id.tvZfbHint)).setText(getIntent().getStringExtra("phone"));
        ((CleanEditText) findViewById(R.id.etZfbName)).setText(getIntent().getStringExtra("trueName"));
        initListener();
        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }

    /**
     * Wires submit and builds the code-button stream; it is subscribed once here and stays live
     * until onDestroy.
     */
    private void initListener() {
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        btnVerificationCode = findViewById(R.id.btnVerificationCode);
        /*
         * 生成发送验证码的Observable核心
         * */
        Observable<Long> mObservableCountTime = RxView.clicks(btnVerificationCode)
                .throttleFirst(1, TimeUnit.SECONDS)//在1秒钟内，只允许点击1次
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {
                        // The phone is read from the intent again on each click rather than from
                        // the TextView, so the user cannot edit the number the code goes to.
                        phoneNumber = getIntent().getStringExtra("phone");
                        if (!InputUtils.isMobile(phoneNumber)) {
                            UIUtils.t("该手机号码是错误的！", false, 4);
                            // An empty Observable ends this click without a request, so an invalid
                            // number only shows a toast.
                            return Observable.empty();
                        } else {
                            return Observable.just(true);
                        }
                    }
                })
                /*
                 * 请求服务器发送验证码
                 * */
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("phone", phoneNumber);
                        // The token comes from SPUtils with an empty-string default, so with no
                        // saved token the header is just the "Bearer " prefix.
                        String token = (String) SPUtils.get("token", "");
                        return ApiClient.create(AppApiService.class).get("https://api.example/Tk/api/service/system/sms/getKey.service", "Bearer " + token, map);
                    }
                })
                /*
                 * 解析返回结果，发送成功后开始倒计时
                 * */
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String data) throws Exception {
                        CommonBean commonBean = new Gson().fromJson(data, CommonBean.class);
                        if (commonBean.isSuccess()) {
                            UIUtils.t("发送成功", false, 2);
                            // The button is disabled before the countdown starts; a disabled
                            // button emits no clicks, so no second request can start until the
                            // countdown reaches 0.
                            RxView.enabled(btnVerificationCode).accept(false);
                            RxTextView.text(btnVerificationCode).accept("剩余 " + MAX_COUNT_TIME + " 秒");
                            // interval emits 0,1,2,... each second and take(60) keeps 60 of them;
                            // the map turns tick n into 60 - (n + 1), so the values run 59, 58,
                            // ... 0, one second apart after the initial "60" text.
                            return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                    .take(MAX_COUNT_TIME)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Function<Long, Long>() {
                                        @Override
                                        public Long apply(Long aLong) throws Exception {
                                            return MAX_COUNT_TIME - (aLong + 1);
                                        }
                                    });
                        } else {
                            UIUtils.t(commonBean.getMsg(), false, 1);
                            // A failed reply ends this click with no countdown, leaving the button
                            // enabled for another try.
                            return Observable.empty();
                        }
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        UIUtils.t("连接服务器失败", false, 1);
                    }
                })
                .retry();
        /*
         * 设置文字呈现及点击控制
         * */
        Consumer<Long> mConsumerCountTime = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // Zero is the last value the countdown emits, so only then is the button
                // re-enabled and its label restored.
                if (aLong == 0) {
                    RxView.enabled(btnVerificationCode).accept(true);
                    RxTextView.text(btnVerificationCode).accept("发送验证码");
                } else {
                    RxTextView.text(btnVerificationCode).accept("剩余 " + aLong + " 秒");
                }
            }
        };
        mDisposable = mObservableCountTime.subscribe(mConsumerCountTime);
    }

    /**
     * Fields are checked in order code, account, name, and the first empty one stops the submit
     * with its own toast; values are trimmed, so input of only spaces counts as empty.
     */
    private void onSubmit() {
        String code = ((EditText) findViewById(R.id.etVerificationCode)).getText().toString().trim();
        String zfb = ((CleanEditText) findViewById(R.id.etZfbNumber)).getText().toString().trim();
        String name = ((CleanEditText) findViewById(R.id.etZfbName)).getText().toString().trim();
        if (code.isEmpty()) {
            UIUtils.t("请输入验证码！", false, 1);
            return;
        } else if (zfb.isEmpty()) {
            UIUtils.t("请输入新的支付宝账号！", false, 1);
            return;
        } else if (name.isEmpty()) {
            UIUtils.t("请输入支付宝账户真实姓名！", false, 1);
            return;
        }
        HashMap<String, String> m = new HashMap<>();
        m.put("alipayAccount", zfb);
        m.put("alipayTrueName", name);
        m.put("smsCode", code);
        AppDataRepository.get("https://api.example/Tk/api/service/user/alipayaccount/edit.service", m, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String data, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(data, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    UIUtils.t(bean.getMsg(), false, 2);
                    // Result code 200 and the original intent with the new account and name added
                    // are handed back to the caller before finishing.
                    setResult(200, getIntent().putExtra("zfbAccount", zfb).putExtra("zfbTrueName", name));
                    finish();
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
                // On failure the dialog is closed here as well as in the superclass handler.
                UIUtils.closeDialog(mActivity, mDialog);
            }
        }));
    }

    /**
     * Requests the same key endpoint as the button chain but through AppDataRepository, without
     * the token header or countdown, only toasting the server message.
     */
    public void sendSMS(String userPhone) {
        HashMap<String, String> m = new HashMap<>();
        m.put("phone", userPhone);
        AppDataRepository.get("https://api.example/Tk/api/service/system/sms/getKey.service", m, new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String data, MaybeObserver<? super CommonBean> observer) {
                observer.onSuccess(new Gson().fromJson(data, CommonBean.class));
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                if (bean.getCode() == 200) {
                    UIUtils.t(bean.getMsg(), false, 2);
                } else {
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                UIUtils.t("连接服务器失败！", false, 1);
                UIUtils.closeDialog(mActivity, mDialog);
            }
        }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    /**
     * Wraps the listener in a BaseMaybeObserver tied to the shared compositeDisposable; the
     * activity is held through a WeakReference so a pending request does not keep a strong
     * reference to it.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity), isDialog, compositeDisposable);
    }
}
