/*
 * Lets the user change their password. submit checks, in order, that the old, new and confirmation
 * fields are non-empty and that new equals confirmation; the first failed check shows a toast and
 * returns without any request. When all checks pass, the old and new passwords are sent through
 * AppDataRepository.get, and the screen closes on code 200 or shows the server message otherwise.
 * Any title-bar action simply finishes the activity.
 */
package com.dorvevex.communal.activity.other;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.UIUtils;
import com.google.gson.Gson;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import google.architecture.common.R;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {

  private EditText etOldPwd;
  private EditText etNewPwd;
  private EditText etAffirmPwd;

  @Override
  protected void onActivityCreate(Bundle savedInstanceState) {
    setContentView(R.layout.activity_change_pwd);
    initView();

    CommonTitleBar  titleBar = findViewById(R.id.titleBar);
    // The action and extra arguments are ignored, so every title-bar button closes the screen.
    titleBar .setListener(new CommonTitleBar.OnTitleBarListener() {
      @Override
      public void onClicked(View v, int action, String extra) {
         finish();
      }
    });

  }

  private void initView() {
    etOldPwd = findViewById(R.id.etOldPwd);
    etNewPwd = findViewById(R.id.etNewPwd);
    etAffirmPwd = findViewById(R.id.etAffirmPwd);
    Button btnSubmit = findViewById(R.id.btnSubmit);
    btnSubmit.setOnClickListener(this);


  }

  @Override
  public void onClick(View v) {
    submit();
  }

  private void submit() {
    String etOldPwdString = etOldPwd.getText().toString().trim();
    if (TextUtils.isEmpty(etOldPwdString)) {
      UIUtils.t("请输入旧密码",false,4);
      return;
    }

    String etNewPwdString = etNewPwd.getText().toString().trim();
    if (TextUtils.isEmpty(etNewPwdString)) {
      UIUtils.t("请输入新密码",false,4);
      return;
    }
    String etAffirmPwdString = etAffirmPwd.getText().toString().trim();
    if (TextUtils.isEmpty(etAffirmPwdString)) {
      UIUtils.t("请确认输入的密码",false,4);
      return;
    }
    // Both values are already trimmed, so surrounding spaces neither cause a mismatch nor get
    // sent.
    if (!etNewPwdString.equals(etAffirmPwdString)) {
      UIUtils.t("两次密码不一致",false,4);
      return;
    }


    HashMap<String, String> map = new HashMap<>();
    map.put("oldPassword", etOldPwdString);
    // The confirmation text is sent; after the equality check above it is identical to the new
    // password.
    map.put("newPassword",  etAffirmPwdString);
    AppDataRepository.get("https://api.example/Tk/api/service/user/password/edit.service", map, new IStringToBean<CommonBean>() {
      @Override
      public void toBean(String s, MaybeObserver<? super CommonBean> observer) {
        // Parses the raw response body into a CommonBean and passes it to the observer.
        observer.onSuccess(new Gson().fromJson(s,CommonBean.class));
      }
    }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>(){
      @Override public void onNext(CommonBean commonBean) {
        // Only code 200 counts as success; any other code leaves the screen open with the server's
        // message.
        if (commonBean.getCode() == 200) {
          UIUtils.t("修改成功！",false,2);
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

  /**
   * Same wrapper as in the phone screen: the observer keeps the activity weakly and registers with
   * compositeDisposable.
   */
  protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog,
      ObserverOnNextListener<T> observerOnNextListener) {
    return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity),
        isDialog, compositeDisposable);
  }
}
