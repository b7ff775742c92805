/*
 * Lets the signed-in user request an SMS code for their stored phone number and then confirm
 * account removal. One Rx chain built at creation takes verification button clicks through three
 * steps. It checks the phone on the main thread and sends the code request on an io thread. Back
 * on the main thread, it either starts a sixty second countdown on the button or shows the
 * server's message. The phoneNumber field carries the number between chain steps. Submitting needs
 * a non-blank code and a dialog confirmation, after which stored login data is cleared and the app
 * returns to its index screen.
 */
package com.dorvevex.module_my.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.UserInfo;
import com.dorvevex.communal.network.AppApiService;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.prinelio.netlibrary.net.ApiClient;
import com.prinelio.netlibrary.net.CommonBean;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class WriteOffActivity extends BaseActivity {
    private String phoneNumber;
    /**
     * Countdown length in seconds; both the first button text and the number of interval ticks
     * come from it.
     */
    private static final long MAX_COUNT_TIME = 60;

    private Button btnVerificationCode;
    /**
     * Built and subscribed once in onActivityCreate; it emits the remaining seconds after each
     * successful code request.
     */
    private Observable<Long> mObservableCountTime;
    private Consumer<Long> mConsumerCountTime;
    private Disposable mDisposable;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_write_off);
        // Read once at creation from the stored userInfo JSON; the same object supplies the hint
        // text and, on each click, the phone number.
        UserInfo userInfo = GsonUtil.parseJsonWithGson(SPUtils.get("userInfo", "") + "", UserInfo.class);
        View btnSubmit = findViewById(R.id.btnSubmit);

        ((TextView) findViewById(R.id.tvZfbHint)).setText(getResources().getString(R.string.txt_zfb_hint,
                        userInfo.getUserPhone()));
        btnVerificationCode = (Button) findViewById(R.id.btnVerificationCode);

        // throttleFirst passes only the first click in any one-second window, so rapid taps send a
        // single request.
        mObservableCountTime = RxView.clicks(btnVerificationCode)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {
                        // Stored in a field because the next step runs on an io thread and reads
                        // it from there.
                        phoneNumber = userInfo.getUserPhone();
                        if (!InputUtils.isMobile(phoneNumber)) {
                            UIUtils.t("该手机号码是错误的！", false, 4);
                            // Completing empty sends no request and keeps the click stream alive
                            // for the next tap.
                            return Observable.empty();
                        } else {
                            return Observable.just(true);
                        }
                    }
                })
                .observeOn(Schedulers.io())
                .flatMap(new Function<Boolean, ObservableSource<String>>() {
                    @Override
                    public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("phone", phoneNumber);
                        String token = (String) SPUtils.get("token", "");
                        // The stored token goes in as a Bearer header and the phone as the only
                        // parameter; the reply arrives as a String for the next step to parse.
                        return ApiClient.create(AppApiService.class).get("https://api.example/Tk/api/service/system/sms/getKey.service", "Bearer " + token, params);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        UIUtils.t("连接服务器失败", false, 1);
                    }
                })
                .retry()
                .flatMap(new Function<String, ObservableSource<Long>>() {
                    @Override
                    public ObservableSource<Long> apply(String data) throws Exception {
                        // The reply is parsed into CommonBean; isSuccess decides between starting
                        // the countdown and showing the server's message.
                        CommonBean commonBean = new Gson().fromJson(data, CommonBean.class);
                        if (commonBean.isSuccess()) {
                            UIUtils.t("发送成功", false, 2);
                            // 发送验证码成功，更新按钮状态
                            RxView.enabled(btnVerificationCode).accept(false);
                            RxTextView.text(btnVerificationCode).accept("剩余 " + MAX_COUNT_TIME + " 秒");
                            // Ticks are produced on an io thread and moved to the main thread for
                            // button updates; take limits them to MAX_COUNT_TIME.
                            return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                    .take(MAX_COUNT_TIME)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .map(new Function<Long, Long>() {
                                        @Override
                                        public Long apply(Long aLong) throws Exception {
                                            // Tick indexes start at 0, so with 60 seconds the
                                            // values run 59, 58 and so on down to 0 on the
                                            // sixtieth tick.
                                            return MAX_COUNT_TIME - (aLong + 1);
                                        }
                                    });
                        } else {
                            UIUtils.t(commonBean.getMsg(), false, 1);
                            return Observable.empty();
                        }
                    }
                });
        // Receives the remaining seconds on the main thread; only the value 0 re-enables the
        // button, and every other value just rewrites its text.
        mConsumerCountTime = new Consumer<Long>() {
            @Override
            public void accept(Long aLong) throws Exception {
                // seconds countdown
                if (aLong == 0) {
                    // restore button to default status
                    RxView.enabled(btnVerificationCode).accept(true);
                    RxTextView.text(btnVerificationCode).accept("发送验证码");
                } else {
                    RxTextView.text(btnVerificationCode).accept("剩余 " + aLong + " 秒");
                }
            }
        };

        // errors are already reported by doOnError
        mDisposable = mObservableCountTime.subscribe(mConsumerCountTime, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSubmit();
            }
        });

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.titleBar);
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }

    /**
     * Requires a non-blank trimmed code and then asks for confirmation; here the entered code is
     * checked only for emptiness.
     */
    private void onSubmit(){
        EditText etVerificationCode = (EditText) findViewById(R.id.etVerificationCode);
        String verificationCode = etVerificationCode.getText().toString().trim();
        if (verificationCode.isEmpty()){
            UIUtils.t("请输入验证码！", false, 1);
            return;
        }
        MyAlertDialog myAlertDialog = new MyAlertDialog(mActivity).builder()
                .setTitle("确认吗？")
                .setMsg("请确认是否注销账户，如果确认注销，我们会在三个工作日内完成对您账户的注销工作，在此期间请勿再次登录！")
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Confirming turns off canShowSearch and removes the stored token and
                        // supremeLevel. It clears the push alias by setting it to an empty string,
                        // then goes to the index screen both by route and through ViewManager.
                        BaseApplication.canShowSearch = false;
                        SPUtils.remove(mActivity, "token");
                        SPUtils.remove(mActivity, "hasAlias");//将极光标记移除
                        SPUtils.remove(mActivity, "supremeLevel");
                        // The callback runs when the push service answers and records the cleared
                        // alias flag, whatever result code it receives.
                        JPushInterface.setAlias(mActivity, "", new TagAliasCallback() {
                            @Override
                            public void gotResult(int i, String s, Set<String> set) {
                                SPUtils.put(mActivity, "hasAlias", "");//将极光别名-推送标记置空
                            }
                        });
                        ARouter.getInstance().build("/moduleIndex/aty/IndexActivity").navigation();
                        ViewManager.getInstance().toIndexActivity();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        myAlertDialog.show();
    }

    @Override
    protected void onDestroy() {
        // Disposing stops click handling and any running countdown, so no updates reach the views
        // of a finished activity.
        super.onDestroy();
        if (mDisposable != null){
            mDisposable.dispose();
        }
    }
}
