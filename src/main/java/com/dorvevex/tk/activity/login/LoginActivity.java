/*
 * Runs a login screen with two modes: SMS code and password. Taps feed either a code request or a
 * login call on the presenter. Views are bound first in initView, then the presenter is attached,
 * then initListener wires clicks to those views, so that order must hold. A single Rx chain
 * handles the whole code button: it checks the phone, fetches the code with the stored token, then
 * counts down on the button. The phoneNumber field passes the checked number from one stage of
 * that chain to the next. A successful login saves the user data in preferences, sets push alias
 * and tags, and posts a login event on EventBus.
 */
package com.dorvevex.tk.activity.login;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.communal.base.ViewManager;
import com.dorvevex.communal.bean.LoginUserInfo;
import com.dorvevex.communal.network.AppApiService;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.tk.R;
import com.dorvevex.tk.activity.ActivateActivity;
import com.dorvevex.tk.activity.ForgetPasswordActivity;
import com.dorvevex.tk.activity.login.contract.LoginContract;
import com.dorvevex.tk.activity.login.presenter.LoginPresenter;
import com.dorvevex.tk.widget.IndexCommonDialog;
import com.google.gson.Gson;
import com.prinelio.netlibrary.net.ApiClient;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.SubscriberManager;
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

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that acts as the login contract's view; its own onClick serves the two mode radio
 * buttons and the submit button.
 */
public class LoginActivity extends BaseActivity<LoginPresenter> implements LoginContract.View, View.OnClickListener {
    private EditText etPhone;
    private EditText etPassword;
    private Button tvVerificationCode;
    private RadioButton tvSMS;
    private RadioButton tvNumberPassword;
    private TextView tvUserProtocol;

    //计时总时长
    private static final long MAX_COUNT_TIME = 60;


    //倒计时 Disposable
    private Disposable mDisposable;

    /**
     * Written by the validation stage of the code-request chain on the main thread and read by the
     * request stage on the io thread; holds the last valid number submitted.
     */
    private String phoneNumber;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {

        setContentView(R.layout.activity_login);
        initView();
        // Created before initListener so the submit path always has a presenter to call.
        presenter = new LoginPresenter(this, this);
        presenter.attachView(this);
        initListener();

    }

    private void initListener() {
        tvSMS.setOnClickListener(this);
        tvNumberPassword.setOnClickListener(this);
        findViewById(R.id.btnRegister).setOnClickListener(this);
        ((CommonTitleBar) findViewById(R.id.titleBar)).setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
        findViewById(R.id.tvForgetPwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, ForgetPasswordActivity.class));
            }
        });


        //倒计时
        Observable<Long> mObservableCountTime = RxView.clicks(tvVerificationCode)
                //连续点击拦截 避免timer多个引起的叠加
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                //校验手机号码
                .flatMap(new Function<Object, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(Object o) throws Exception {

                        // An invalid number ends this tap with an empty stream, so no request is
                        // sent and the button stays unchanged.
                        phoneNumber = etPhone.getText().toString().trim();
                        if (!InputUtils.isMobile(phoneNumber)) {
                            UIUtils.t("该手机号码是错误的！", false, 4);
                            return Observable.empty();
                        }

                        return Observable.just(true);
                    }
                })
                .observeOn(Schedulers.io()) //请求数据在子线程
                .flatMap(ignored -> {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("phone", phoneNumber);
                    // Uses the token saved by an earlier login, or an empty string, so the header
                    // may be just the Bearer prefix.
                    String token = (String) SPUtils.get("token", "");

                    new SubscriberManager<>();
                    // The response is passed on as a JSON string and parsed in the next stage.
                    return ApiClient.create(AppApiService.class).get("https://api.example/Tk/api/service/user/sms/getKey.service", "Bearer " + token, map);
                })
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(
                        throwable -> UIUtils.t("连接服务器失败", false, 1)
                )
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(data -> {
                    // Parsed on the main thread because the success and failure branches below
                    // touch views, show toasts or open a dialog.
                    CommonBean commonBean = new Gson().fromJson(data, CommonBean.class);

                    if (commonBean.isSuccess()) {
                        UIUtils.t("发送成功", false, 2);
                        // Disabled before the timer starts, so the button cannot be tapped again
                        // until the countdown reaches zero.
                        RxView.enabled(tvVerificationCode).accept(false);
                        RxTextView.text(tvVerificationCode).accept("剩余 " + MAX_COUNT_TIME + " 秒");
                        // The interval emits 0, 1, 2 and so on, once a second; take caps this at
                        // 60 values, 0 through 59.
                        return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())
                                //取仅需要的计时总时长
                                .take(MAX_COUNT_TIME)
                                //ui处理 避免操作view 这样必定会出现异常 Only the original thread that created a view hierarchy can touch its views
                                .observeOn(AndroidSchedulers.mainThread())
                                //每隔一秒减一
                                .map(new Function<Long, Long>() {
                                    @Override
                                    public Long apply(Long aLong) throws Exception {
                                        // Maps tick n to seconds left. Tick 0 gives 60 - 1 = 59
                                        // and tick 59 gives 0, so the last value re-enables the
                                        // button.
                                        return MAX_COUNT_TIME - (aLong + 1);
                                    }
                                });
                    } else if (commonBean.getCode() == 520) {
                        showDialog(1, "提示", "检测到您的手机号未激活黑卡会员，请激活后再试", "取消", "前去激活");
                        return Observable.empty();
                    } else {
                        UIUtils.t("发送失败", false, 1);
                        return Observable.empty();
                    }


                });

        // Runs on the main thread. Zero restores the button's label and enabled state; any other
        // count updates the label.
        Consumer<Long> mConsumerCountTime = new Consumer<Long>() {
            @Override
            public void accept(Long count) throws Exception {
                if (count == 0) {
                    RxView.enabled(tvVerificationCode).accept(true);
                    RxTextView.text(tvVerificationCode).accept("发送验证码");

                } else {
                    RxTextView.text(tvVerificationCode).accept("剩余 " + count + " 秒");
                }
            }
        };

        // retry resubscribes the whole chain after any error, so a failed request does not leave
        // the button dead. Later taps start the chain again from the click source.
        mDisposable = mObservableCountTime
                .retry()
                .subscribe(mConsumerCountTime);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // SMS mode turns the field into a numeric code box of at most 10 characters and shows
            // the code button. The text is cleared so a typed password is not reused as a code.
            case R.id.tvSMS:
                etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
                etPassword.setHint("请输入验证码");
                etPassword.setText("");
                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                tvVerificationCode.setVisibility(View.VISIBLE);
                break;
            // Password mode allows up to 15 characters with masked input and hides the code
            // button; the field is cleared here too.
            case R.id.tvNumberPassword:
                etPassword.setHint("请输入密码");
                etPassword.setText("");
                etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
                etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                tvVerificationCode.setVisibility(View.GONE);
                break;
            case R.id.btnRegister:
                submit();
                break;

        }
    }

    /**
     * Checks only that the phone is not blank, not its format, then requires a non-empty second
     * field. The checked radio button picks which presenter login is called.
     */
    private void submit() {
        String etPhoneString = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(etPhoneString)) {
            UIUtils.t("请填写手机号码", false, 4);
            return;
        }

        String etPasswordString = etPassword.getText().toString().trim();

        if (tvSMS.isChecked()) {
            if (TextUtils.isEmpty(etPasswordString)) {
                UIUtils.t("请填写验证码", false, 4);
                return;
            }
        } else {
            if (TextUtils.isEmpty(etPasswordString)) {
                UIUtils.t("请填写用户密码", false, 4);
                return;
            }
        }

        if (tvSMS.isChecked()) {
            presenter.smsLogin(etPhoneString, etPasswordString);
        } else {
            presenter.passwordLogin(etPhoneString, etPasswordString);
        }


    }

    @Override
    public void showToast(String msg, int type) {

    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoginResult(CommonBean bean) {
        // Only code 200 counts as success; any other code shows the server message as a toast.
        if (bean.getCode() == 200) {
            // The result is turned back into JSON and then parsed into LoginUserInfo, which maps
            // its untyped form onto the bean.
            String jsonCmodity = GsonUtil.toStringJson(bean.getResult());
            LoginUserInfo loginUserInfo = GsonUtil.parseJsonWithGson(jsonCmodity, LoginUserInfo.class);

            // The push alias is the user's phone number.
            JPushInterface.setAlias(mActivity, 0, loginUserInfo.getUserPhone());
            String pushTags = loginUserInfo.getPushTags() == null ? "" : loginUserInfo.getPushTags();
            // Push tags are resent only when they differ from the stored value. The
            // comma-separated string becomes a set, so "a,b,a" is sent as {a, b}.
            if (!String.valueOf(SPUtils.get("pushTags", "")).equals(pushTags)) {
                Set<String> strings = new HashSet<>(Arrays.asList(pushTags.split(",")));
                JPushInterface.setTags(mActivity, 1, strings);
                SPUtils.put(mActivity, "pushTags", pushTags);
            }
            SPUtils.put(mActivity, "phone", loginUserInfo.getUserPhone());
            // This token is the one the code-request chain reads for its Bearer header.
            SPUtils.put(mActivity, "token", loginUserInfo.getAccessToken());
            SPUtils.put(mActivity, "notReadNum", loginUserInfo.getNotReadNum());
            SPUtils.put(mActivity, "userName", loginUserInfo.getUserNickname());
            SPUtils.put(mActivity, "userHeadImgUrl", loginUserInfo.getUserHeadimgurl());
            SPUtils.put(mActivity, "supremeLevel", loginUserInfo.getSupremeLevel());
            SPUtils.put(mActivity, "relationId", loginUserInfo.getRelationId() == null ? "" : loginUserInfo.getRelationId());
            SPUtils.put(mActivity, "userInfo", GsonUtil.toJsonObject(loginUserInfo).toString());
            // Local state is saved before the event is posted, so listeners reacting to
            // onLoginCallBack can read the new token and profile.
            ViewManager.getInstance().finishActivity();
            EventBus.getDefault().post(new MessageWrap<>("onLoginCallBack", true));
        } else {
            UIUtils.t(bean.getMsg(), false, 1);
        }
    }

    @Override
    public void showDialog(int type, String message1, String message2, String btn1, String btn2) {
        // Confirming the dialog opens the activation screen; the dialog text and button labels
        // come from the caller.
        IndexCommonDialog dialog = new IndexCommonDialog(message1, message2, btn1, btn2, new IndexCommonDialog.IndexDialogAffirmClick() {
            @Override
            public void onAffirm() {
                startActivity(new Intent(LoginActivity.this, ActivateActivity.class));
            }
        });
        dialog.show(getSupportFragmentManager(), "index");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing stops both the click subscription and any running countdown, so no timer
        // updates this activity's views after it is destroyed.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
    }

    private void initView() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        // The second input, used for both the SMS code and the password, is the etCardNumber view.
        etPassword = (EditText) findViewById(R.id.etCardNumber);
        tvVerificationCode = (Button) findViewById(R.id.tvVerificationCode);
        tvSMS = (RadioButton) findViewById(R.id.tvSMS);
        tvNumberPassword = (RadioButton) findViewById(R.id.tvNumberPassword);
        tvUserProtocol = (TextView) findViewById(R.id.tvUserProtocol);
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(Color.parseColor("#454545"));
        SpannableString spanString = new SpannableString("登录即代表同意用户及隐私协议");
        // Offsets 7 to 14 cover the last seven characters of the fourteen-character notice. That
        // part alone becomes clickable, dark and bold, and opens the bundled agreement page in the
        // web activity.
        spanString.setSpan(new ClickableSpan() {
                               @Override
                               public void onClick(View widget) {
                                   startActivity(new Intent(mActivity, DSBridgeWebActivity.class)
                                           .putExtra("url", "file:///android_asset/user_protocol.html"));
                               }
                           }
                , 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        spanString.setSpan(blueSpan, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
        spanString.setSpan(boldStyle, 7, 14, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvUserProtocol.setText(spanString);
        // Without LinkMovementMethod the ClickableSpan would be drawn but would not respond to
        // taps.
        tvUserProtocol.setMovementMethod(LinkMovementMethod.getInstance());

    }
}
