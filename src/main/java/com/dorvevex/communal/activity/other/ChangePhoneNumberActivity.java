/*
 * Lets the user replace their phone number: the verification-code button is wrapped in one Rx
 * chain that validates the typed number, requests an SMS code with a stored bearer token, and then
 * runs a countdown that keeps the button disabled. The phoneNumber field is written by the first
 * flatMap and read by the second, so each click depends on those steps running in that order.
 * Submitting sends the code and new number; on code 200 the number is saved to preferences, result
 * 200 is set and the activity closes. The chain's single subscription is held in mDisposable and
 * released in onDestroy.
 */
package com.dorvevex.communal.activity.other;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppApiService;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.communal.util.UIUtils;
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

import google.architecture.common.R;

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

public class ChangePhoneNumberActivity extends BaseActivity {

  /**
   * Countdown length in seconds: the label starts at this value and the interval below emits
   * exactly this many ticks.
   */
  private static final long MAX_COUNT_TIME = 60L;
  private Button btnVerificationCode;
  private EditText etPhoneNumber;
  private Disposable mDisposable;
  /**
   * Captured from the input when the click is validated, then read by the request step for the
   * same click.
   */
  private String phoneNumber;
  private Consumer<Long> mConsumerCountTime;


  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_change_phone_number);

    etPhoneNumber = findViewById(R.id.etPhoneNumber);

    initListener();
  }

  /**
   * Built once in initListener and subscribed there; it emits remaining seconds for the button
   * label.
   */
  private Observable<Long> mObservableCountTime;

  private void initListener() {
    findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        onSubmit();
      }
    });
    CommonTitleBar  titleBar = findViewById(R.id.titleBar);
    titleBar .setListener(new CommonTitleBar.OnTitleBarListener() {
      @Override
      public void onClicked(View v, int action, String extra) {
        finish();
      }
    });

    btnVerificationCode = findViewById(R.id.btnVerificationCode);
    // throttleFirst keeps only the first click in any one-second window, so a double tap sends one
    // request.
    mObservableCountTime = RxView.clicks(btnVerificationCode)
        .throttleFirst(1, TimeUnit.SECONDS)
        .subscribeOn(AndroidSchedulers.mainThread())//申明上流在主线程，防止切入子线程网络请求时候发生crash
        .flatMap(new Function<Object, ObservableSource<Boolean>>() {
          @Override
          public ObservableSource<Boolean> apply(Object o) throws Exception {
            phoneNumber = etPhoneNumber.getText().toString().trim();
            if (!InputUtils.isMobile(phoneNumber)) {
              UIUtils.t("该手机号码是错误的！", false, 4);
              // An empty inner source completes without emitting, so nothing downstream runs for
              // this click while the click stream keeps listening.
              return Observable.empty();
            }
            return Observable.just(true);
          }
        })
        .observeOn(Schedulers.io())//申明下流在IO线程，防止切入子线程网络请求时候发生crash
        .flatMap(new Function<Boolean, ObservableSource<String>>() {
          @Override
          public ObservableSource<String> apply(Boolean aBoolean) throws Exception {
            HashMap<String, String> map = new HashMap<>();
            map.put("phone", phoneNumber);
            // Token read from preferences with an empty default and sent as a Bearer authorization
            // header.
            String token = (String) SPUtils.get("token","");
            new SubscriberManager<String>();
            return ApiClient.create(AppApiService.class).get("https://api.example/Tk/api/service/system/sms/getKey.service","Bearer "+token,map);
          }
        })
        .observeOn(AndroidSchedulers.mainThread())
        .doOnError(new Consumer<Throwable>() {
          @Override
          public void accept(Throwable throwable) throws Exception {
            UIUtils.t("连接服务器失败", false, 1);
          }
        })
        .flatMap(new Function<String, ObservableSource<Long>>() {
          @Override
          public ObservableSource<Long> apply(String data) throws Exception {
            // Success is judged by isSuccess() here, whereas onSubmit checks for code 200.
            CommonBean bean = new Gson().fromJson(data, CommonBean.class);
            if (bean.isSuccess()) {
              UIUtils.t("发送成功", false, 2);
              // Disabling the button before the countdown starts stops further clicks while the
              // code is valid.
              RxView.enabled(btnVerificationCode).accept(false);
              RxTextView.text(btnVerificationCode).accept("剩余 " + MAX_COUNT_TIME + " 秒");

              // With MAX_COUNT_TIME 60, interval emits 0..59 before take stops it, and the map
              // turns these into 59 down to 0; the final 0 is what re-enables the button in
              // mConsumerCountTime.
              return Observable.interval(1, TimeUnit.SECONDS, Schedulers.io())//间隔一秒钟发送一个数字
                  .take(MAX_COUNT_TIME)//多少秒后结束改变UI
                  .observeOn(AndroidSchedulers.mainThread())//切换到主线程改变UI
                  .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Exception {
                      return (MAX_COUNT_TIME - (aLong + 1));
                    }
                  });
            } else {
              UIUtils.t(bean.getMsg(), false, 1);
              return Observable.empty();
            }
          }
        })
        .retry();

    // Receives remaining seconds: 0 restores the default label and enables the button, any other
    // value updates the label.
    mConsumerCountTime = new Consumer<Long>() {
      @Override
      public void accept(Long aLong) throws Exception {
        if (aLong == 0) {
          RxView.enabled(btnVerificationCode).accept(true);
          RxTextView.text(btnVerificationCode).accept("发送验证码");
        } else {
          RxTextView.text(btnVerificationCode).accept("剩余 " + aLong + " 秒");
        }
      }
    };
    // The Disposable covers the click listener and any running countdown, so disposing it in
    // onDestroy stops UI updates after the activity is gone.
    mDisposable = mObservableCountTime.subscribe(mConsumerCountTime);
  }

  /**
   * The new number is read from the input again at submit time, not from phoneNumber, so text
   * edited after requesting a code is what gets sent.
   */
  private void onSubmit() {
    String code = ((EditText)findViewById(R.id.etVerificationCode)).getText().toString().trim();
    if (code.isEmpty()) {
      UIUtils.t("请输入验证码！",false,4);
      return;
    }
    HashMap<String, String> map = new HashMap<>();
    map.put("smsCode", code);
    map.put("newPhone", etPhoneNumber.getText().toString().trim());

    // The converter parses the raw response into a CommonBean and hands it to the observer built
    // by getObserver, with the dialog flag set to true.
    AppDataRepository.get("https://api.example/Tk/api/service/user/phone/edit2.service", map, new IStringToBean<CommonBean>() {
      @Override
      public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
        observer.onSuccess(new Gson().fromJson(s,CommonBean.class));
      }
    }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>(){
      @Override public void onNext(CommonBean commonBean) {
        if (commonBean.getCode() == 200) {
          UIUtils.t("修改成功", false, 2);
          SPUtils.put(mActivity,"phone",etPhoneNumber.getText().toString().trim());
          // Returns result code 200 with the launching intent so the caller can tell the number
          // was changed.
          setResult(200,getIntent());
          finish();
        } else {
          UIUtils.t(commonBean.getMsg(),false,1);
        }
      }

      @Override public void onError(Throwable e) {
        super.onError(e);
        UIUtils.t("连接服务器失败！",false,1);

      }
    }));

  }


  @Override
  protected void onDestroy() {
    super.onDestroy();
    if (null != mDisposable) {
      mDisposable.dispose();
    }
  }


  /**
   * Wraps the listener in a BaseMaybeObserver that holds the activity only through a WeakReference
   * and shares the base class's compositeDisposable.
   */
  protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog,
      ObserverOnNextListener<T> observerOnNextListener) {
    return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity),
        isDialog, compositeDisposable);
  }
}
