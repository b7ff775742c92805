/*
 * Shows the user's bound Alipay account and withdrawable award balance, and submits withdrawal
 * requests. On creation and on pull-to-refresh it fetches the user record, stores it in userInfo
 * and writes it into the views. The submit, fill-all and change-account handlers all read
 * userInfo, so submit and fill-all only act after a fetch has succeeded. A successful withdrawal
 * replaces userInfo with the record the server returns and sets result code 300 carrying the new
 * balance. Changing the account goes through ChangeZfbNumberActivity with request code 200, and a
 * 200 result patches both the views and userInfo locally without refetching.
 */
package com.dorvevex.module_my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.bean.UserInfo;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.GsonUtil;
import com.dorvevex.communal.util.InputUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.module_my.R;
import com.google.gson.Gson;
import com.hb.dialog.myDialog.MyAlertDialog;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.CommonBean;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.prinelio.netlibrary.net.SimpleObserverOnNextListener;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import io.reactivex.MaybeObserver;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 我的/提现
 */

public class WithdrawDepositActivity extends BaseActivity {
    /**
     * Views for the masked Alipay account, the holder's name and the formatted withdrawable
     * balance; they are written by setDataIntoView and by onActivityResult.
     */
    private TextView tvZfbNumber, tvTrueName, txtValidMoney;
    private SmartRefreshLayout mSmartRefreshLayout;
    /**
     * Latest user record from the server; it stays null until the first fetch returns code 200,
     * and it is replaced again after each successful withdrawal.
     */
    private UserInfo userInfo;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_withdraw_deposit);
        initView();
        // The first load passes isDialog true to getObserver, while pull-to-refresh passes false.
        getUserInfo(true);
        ((CommonTitleBar) findViewById(R.id.titleBar)).getLeftTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        tvZfbNumber = findViewById(R.id.tvZfbNumber);
        tvTrueName = findViewById(R.id.tvTrueName);
        txtValidMoney = findViewById(R.id.txtValidMoney);
        mSmartRefreshLayout = findViewById(R.id.mSmartRefreshLayout);

        // A pull-to-refresh refetches the user record; the refresh header is closed in the
        // response callbacks, which call finishRefresh with success or failure.
        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                getUserInfo(false);
            }
        });

//        提现记录
        findViewById(R.id.tvLog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record link and the title bar's right text both open the same withdrawal
                // record screen.
                startActivity(new Intent(WithdrawDepositActivity.this, WithdrawDepositLogActivity.class));
            }
        });
        ((CommonTitleBar) findViewById(R.id.titleBar)).getRightTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WithdrawDepositActivity.this, WithdrawDepositLogActivity.class));
            }
        });
//        提交
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a fetched record there is no account or balance to check, so only a
                // failure toast is shown.
                if (userInfo != null) {
                    withdrawDeposit();
                } else {
                    Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
//        获取全部
        findViewById(R.id.txAllGet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Chooses a message from the balance: zero or below means nothing to withdraw, and
                // above 0 but below 1 is under the 1-yuan minimum. Otherwise the amount field gets
                // the balance cut down to whole yuan, so 12.75 becomes "12".
                if (userInfo == null) {
                    Toast.makeText(mActivity, "获取数据失败", Toast.LENGTH_SHORT).show();
                } else if (userInfo.getUserAwardBalance() <= 0) {
                    Toast.makeText(WithdrawDepositActivity.this, "暂无可提现余额", Toast.LENGTH_SHORT).show();
                } else if (userInfo.getUserAwardBalance() < 1) {
                    Toast.makeText(WithdrawDepositActivity.this, "提现最低1元起", Toast.LENGTH_SHORT).show();
                } else {
                    ((EditText) findViewById(R.id.etMoney)).setText(String.valueOf((int) userInfo.getUserAwardBalance()));
                }
            }
        });

//        修改支付宝
        findViewById(R.id.tvChangeZfbNumber).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name extra falls back to an empty string when either userInfo or its Alipay
                // name is null, while the phone extra falls back only when userInfo is null.
                String s = userInfo == null ? "" : userInfo.getAlipayTrueName() == null ? "" : userInfo.getAlipayTrueName();
                startActivityForResult(new Intent(mActivity, ChangeZfbNumberActivity.class)
                        .putExtra("phone", userInfo == null ? "" : userInfo.getUserPhone())
                        .putExtra("trueName", s), 200);
            }
        });

        // Same action as the change-account link: opens the editor with request code 200, so
        // onActivityResult handles both.
        findViewById(R.id.tvChangeZfbTrueName).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = userInfo == null ? "" : userInfo.getAlipayTrueName() == null ? "" : userInfo.getAlipayTrueName();
                startActivityForResult(new Intent(mActivity, ChangeZfbNumberActivity.class)
                        .putExtra("phone", userInfo == null ? "" : userInfo.getUserPhone())
                        .putExtra("trueName", s), 200);
            }
        });
    }

    //   获取用户信息
    private void getUserInfo(boolean isDialog) {
        // Sends a GET with no parameters. toBean turns the raw JSON into a CommonBean with Gson
        // and hands it on through onSuccess, and the observer built by getObserver then calls
        // onNext.
        AppDataRepository.get("https://api.example/Tk/api/service/user/info.service", new HashMap<String, String>(), new IStringToBean<CommonBean>() {
            @Override
            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
            }
        }, getObserver(isDialog, new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                // Only code 200 counts as success; the generic result is turned back into a JSON
                // string and parsed again so that it becomes a typed UserInfo.
                if (bean.getCode() == 200) {
                    mSmartRefreshLayout.finishRefresh(true);
                    userInfo = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), UserInfo.class);
                    setDataIntoView(userInfo);
                } else {
                    // Any other code ends the refresh as failed and shows the server's message,
                    // while the previous userInfo is kept.
                    mSmartRefreshLayout.finishRefresh(false);
                    UIUtils.t(bean.getMsg(), false, 1);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The base observer's error handling runs first; ending the refresh afterwards
                // keeps the header from staying in its loading state after a network error.
                super.onError(e);
                mSmartRefreshLayout.finishRefresh(false);
            }
        }));
    }

    //    获取数据显示在控件上
    private void setDataIntoView(UserInfo userInfo) {
        // A null or empty account shows "not bound" in both fields; otherwise the account is
        // masked with InputUtils.hidePhoneNumber and the name is shown as is.
        if (userInfo.getAlipayAccount() != null && !userInfo.getAlipayAccount().isEmpty()) {
            tvZfbNumber.setText(InputUtils.hidePhoneNumber(userInfo.getAlipayAccount()));
            tvTrueName.setText(userInfo.getAlipayTrueName());
        } else {
            tvZfbNumber.setText("未绑定");
            tvTrueName.setText("未绑定");
        }
        // The balance is formatted by InputUtils.getNumberString and placed into the
        // txt_valid_money string resource.
        txtValidMoney.setText(getResources().getString(R.string.txt_valid_money,
                InputUtils.getNumberString(userInfo.getUserAwardBalance())));
    }

    //    提现
    private void withdrawDeposit() {
        // Callers reach this only with a non-null userInfo. A bound account is required before
        // anything is sent; without one the method shows the binding prompt instead.
        if (userInfo.getAlipayAccount() != null && !userInfo.getAlipayAccount().isEmpty()) {
            String money = ((EditText) findViewById(R.id.etMoney)).getText().toString().trim();
            // Only emptiness is checked here; the trimmed text is sent as txAmount exactly as
            // entered, with no numeric or minimum check in this method.
            if (money.isEmpty()) {
                UIUtils.t("请输入提现金额！", false, 4);
            } else {
                JSONObject map = new JSONObject();
                map.put("txAmount", money);
                // POSTs a fastjson JSONObject body, and passes isDialog true to getObserver.
                AppDataRepository.post("https://api.example/Tk/api/service/personal/tx/alipayaccount.service", map,
                        new IStringToBean<CommonBean>() {
                            @Override
                            public void toBean(String json, MaybeObserver<? super CommonBean> s) {
                                s.onSuccess(new Gson().fromJson(json, CommonBean.class));
                            }
                        }, getObserver(true, new SimpleObserverOnNextListener<CommonBean>() {
                            @Override
                            public void onNext(CommonBean bean) {
                                // On code 200 the input is cleared and userInfo and the views are
                                // replaced from the returned record. The result is set on every
                                // success, so the calling screen receives the newest balance under
                                // "userBalance" when this screen closes.
                                if (bean.getCode() == 200) {
                                    ((EditText) findViewById(R.id.etMoney)).setText("");
                                    UIUtils.t(bean.getMsg(), false, 2);
                                    userInfo = GsonUtil.parseJsonWithGson(GsonUtil.toStringJson(bean.getResult()), UserInfo.class);
                                    setDataIntoView(userInfo);
                                    setResult(300, new Intent().putExtra("userBalance",userInfo.getUserAwardBalance()));
                                } else {
                                    UIUtils.t(bean.getMsg(), false, 1);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // After the base error handling, a connection-failure toast is
                                // shown; the entered amount is kept.
                                UIUtils.t("连接服务器失败！", false, 1);
                            }
                        }));
            }
        } else {
            // Prompt for an unbound account: confirm opens the account editor with request code
            // 200, and cancel has an empty handler.
            MyAlertDialog myAlertDialog = new MyAlertDialog(this);
            myAlertDialog.builder();
            myAlertDialog.setTitle("提示");
            myAlertDialog.setMsg("您的账户当前未绑定支付宝账号，请前往绑定支付宝账号！");
            myAlertDialog.setPositiveButton("确认", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = userInfo == null ? "" : userInfo.getAlipayTrueName() == null ? "" : userInfo.getAlipayTrueName();
                    startActivityForResult(new Intent(mActivity, ChangeZfbNumberActivity.class)
                            .putExtra("phone", userInfo.getUserPhone())
                            .putExtra("trueName", s), 200);
                }
            });
            myAlertDialog.setNegativeButton("取消", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            myAlertDialog.show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result of 200 from request 200 that carries data is applied. The new account is
        // shown unmasked here, unlike in setDataIntoView, and userInfo is updated so that a later
        // submit sees the bound account.
        if (requestCode == 200 && resultCode == 200 && data != null) {
            tvZfbNumber.setText(data.getStringExtra("zfbAccount"));
            tvTrueName.setText(data.getStringExtra("zfbTrueName"));
            userInfo.setAlipayAccount(data.getStringExtra("zfbAccount"));
            userInfo.setAlipayTrueName(data.getStringExtra("zfbTrueName"));
        }
    }

    /**
     * Wraps a listener in BaseMaybeObserver with a WeakReference to the activity, so the observer
     * does not hold the screen strongly, and with the shared compositeDisposable.
     */
    protected <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T>
            observerOnNextListener) {
        return new BaseMaybeObserver<T>(observerOnNextListener, new WeakReference<>(mActivity), isDialog,
                compositeDisposable);
    }
}
