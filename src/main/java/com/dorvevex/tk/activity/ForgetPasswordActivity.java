/*
 * Resets a forgotten password in two steps: an SMS key is requested for the typed phone number,
 * then a submit sends the key, the new password and the phone to the server. The key button runs
 * one RxJava chain built in initListener. Clicks are throttled, the number is validated, the
 * request runs on an IO thread, and a success becomes a 60-second countdown whose values
 * mConsumerCountTime writes onto the button. The chain ends in retry, so an error resubscribes to
 * the clicks rather than ending them. onSubmit checks the three input fields locally before making
 * its request.
 */
package com.dorvevex.tk.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppApiService;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.tk.R;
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
 * 功能：忘记密码界面
 */
public class ForgetPasswordActivity extends BaseActivity {
    /**
     * Read again by onSubmit to send the phone number.
     */
    private EditText etPhoneNumber;
    private Button btnVerificationCode;
    /**
     * Chain from button clicks to countdown values; it does nothing until it is subscribed at the
     * end of initListener.
     */
    private Observable<Long> mObservableCountTime;
    private Consumer<Long> mConsumerCountTime;
    /**
     * Subscription to the whole click chain; disposing it stops both click handling and any
     * running countdown.
     */
    private Disposable mDisposable;
    /**
     * Length of the countdown in seconds, also used as the number of interval ticks taken.
     */
    private static final long MAX_COUNT_TIME = 60;
    /**
     * Set in the first flatMap on the main thread and read by the request step on the IO thread.
     */
    private String phoneNumber;

    @Override
    protected void onActivityCreate(Bundle bundle) {
        setContentView(R.layout.activity_forget_password);
        etPhoneNumber = ((EditText) findViewById(R.id.etPhoneNumber));
        initListener();
    }


    /**
     * 初始化监听
     */
    private void initListener() {
        /*
         * 确定
         */
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });


        btnVerificationCode = ((Button) findViewById(R.id.btnVerificationCode));
        // throttleFirst passes the first click and drops any further clicks in the next second.
        mObservableCountTime = RxView.clicks(btnVerificationCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {
                        phoneNumber=etPhoneNumber.getText().toString().trim();
                        // On an invalid number the empty Observable ends processing for this click
                        // only, after the toast.
                        if (InputUtils.isMobile(phoneNumber)) {
                            return Observable.just(true);
                        }
                        UIUtils.t("该手机号码是错误的！",false,4);
                        return Observable.empty();
                    }
                })
                //请求短信验证码
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        HashMap<String, String> parmas = new HashMap<>();
                        parmas.put("phone",phoneNumber);
                        // The stored token is sent with a "Bearer " prefix; with no token stored
                        // the header is just "Bearer ".
                        String token=(String) SPUtils.get("token","");
                        SubscriberManager<CommonBean> manager = new SubscriberManager<>();
                        return ApiClient.create(AppApiService.class)
                                .get("https://api.app.example/Tk/api/service/system/sms/getKey.service", "Bearer " + token, parmas);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // The error still travels downstream to retry, which resubscribes to the
                        // button clicks so later taps keep working.
                        UIUtils.t("连接服务器失败",false,1);
                    }
                })
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String s) throws Exception {
                        CommonBean commonBean=new Gson().fromJson(s, CommonBean.class);
                        if (commonBean.isSuccess()) {
                            UIUtils.t("发送成功",false,2);
                            // Disabling the button during the countdown prevents a second request
                            // until the count reaches 0.
                            RxView.enabled(btnVerificationCode).accept(false);
                            RxTextView.text(btnVerificationCode).accept("剩余 " + MAX_COUNT_TIME + " 秒");
                            // interval with take(60) emits 0 to 59, and the map turns them into 59
                            // down to 0; for example, the first tick after one second yields 59
                            // and the last yields 0.
                            return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                    .take(MAX_COUNT_TIME)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Function<Long, Long>() {
                                        @Override
                                        public Long apply(Long aLong) throws Exception {
                                            return (MAX_COUNT_TIME - (aLong + 1));
                                        }
                                    });
                        }
                        // A response the server marks as unsuccessful shows its message and starts
                        // no countdown.
                        UIUtils.t(commonBean.getMsg(),false,1);
                        return Observable.empty();
                    }
                })
                .retry();
        mConsumerCountTime = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // 0 is the final countdown value; it restores the button's label and enables it
                // again.
                if (aLong == 0) {
                    RxView.enabled(btnVerificationCode).accept(true);
                    RxTextView.text(btnVerificationCode).accept("发送验证码");
                } else {
                    RxTextView.text(btnVerificationCode).accept("剩余 " + aLong + " 秒");
                }
            }
        };
        // The subscription starts listening to the button; values reach the consumer on the main
        // thread.
        mDisposable = mObservableCountTime.subscribe(mConsumerCountTime);
    }

    /*
     * 提交
     */
    private void onSubmit() {
        EditText editText= ((EditText) findViewById(R.id.etVerificationCode));
        String key = editText.getText().toString().trim();
        // Checks run in field order and stop at the first problem, so only one message shows at a
        // time.
        if (key.isEmpty()) {
            UIUtils.t("请输入验证码！",false,4);
            return;
        }
        editText=((EditText) findViewById(R.id.etNewPassword));
        String newPassword = editText.getText().toString().trim();
        if (newPassword.isEmpty()) {
            UIUtils.t("请输入新的密码！",false,4);
            return;
        }
        editText=((EditText) findViewById(R.id.etAffirmPwd));
        String newPasswordSecond =editText.getText().toString().trim();
        if (TextUtils.isEmpty(newPasswordSecond)) {
            UIUtils.t("请确认输入的密码",false,4);
            return;
        }
        // The comparison uses the trimmed values, so spaces around either password entry are
        // ignored.
        if(!newPassword.equals(newPasswordSecond)){
            UIUtils.t("两次密码不一致",false,4);
            return;
        }
        HashMap<String, String> parmas = new HashMap<>();
        parmas.put("key", key);
        parmas.put("newPassword", newPassword);
        parmas.put("phone", etPhoneNumber.getText().toString().trim());
        AppDataRepository.get("https://api.app.example/Tk/api/service/user/password/forget.service", parmas,
                new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String beanStr, MaybeObserver<? super CommonBean> s) {
                CommonBean bean = new Gson().fromJson(beanStr,CommonBean.class);
                s.onSuccess(bean);
            }
        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                    @Override
                    public void onNext(CommonBean commonBean) {
                        // Only code 200 counts as success; it closes the screen, and any other
                        // code shows the server's message.
                        if(commonBean.getCode()==200){
                            UIUtils.t("修改成功",false,2);
                            finish();
                        }else {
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


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this dispose, the click subscription and a running countdown would keep
        // referring to the destroyed activity's button.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }
    /**
     * Same wiring as in AppIndexActivity: a weak activity reference plus the inherited
     * compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isShowLoading, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), isShowLoading, compositeDisposable);
    }

}
