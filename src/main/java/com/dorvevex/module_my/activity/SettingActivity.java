/*
 * Runs the settings screen. It shows the app version name and sets the first switch from whether
 * the Alibaba trade login session has an openId. It sets the notification switch from the system's
 * app-wide notification setting and opens the notification settings page, a relation screen, a
 * bundled user agreement page and a write-off screen. The notification switch is re-read on
 * creation, on every click and in onResume, so it shows the system setting rather than the last
 * tap. initView must run before initListener, because initListener reads the switch fields that
 * initView assigns.
 */
package com.dorvevex.module_my.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.base.BaseActivity;
import com.dorvevex.communal.util.APKVersionCodeUtils;
import com.dorvevex.communal.util.UIUtils;
import com.dorvevex.communal.widget.MSwitchButton;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.activity.other.RelationActivity;
import com.dorvevex.module_my.activity.other.WriteOffActivity;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.ObserverOnNextListener;
import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.lang.ref.WeakReference;

public class SettingActivity extends BaseActivity {


    /**
     * Reflects whether a login session openId exists; it is set once in initListener and not
     * refreshed when the screen resumes.
     */
    private SwitchButton       mSwitchButton1;
    /**
     * Mirrors the system notification setting for the app; it is never used to change that
     * setting.
     */
    private MSwitchButton mSwitchButton2;
    private TextView      tvVerName;

    @Override
    protected void onActivityCreate(Bundle savedInstanceState) {
        setContentView(R.layout.activity_setting);
        // Keep this order: initListener dereferences mSwitchButton1 and mSwitchButton2, which stay
        // null until initView binds them.
        initView();
        initListener();

        CommonTitleBar titleBar = findViewById(R.id.titleBar);
        // Any title bar click finishes the screen, whatever the action value is.
        titleBar.setListener(new CommonTitleBar.OnTitleBarListener() {
            @Override
            public void onClicked(View v, int action, String extra) {
                finish();
            }
        });
    }

    private void initListener() {

        // A null openId means no active session, so the switch shows unchecked; any non-null
        // openId, even an empty one, shows checked.
        if (AlibcLogin.getInstance().getSession().openId == null) {
            mSwitchButton1.setChecked(false);
        } else {
            mSwitchButton1.setChecked(true);
        }
        //获取通知状态
        if (NotificationManagerCompat.from(UIUtils.getContext()).areNotificationsEnabled()) {
            mSwitchButton2.setChecked(true);
        } else {
            mSwitchButton2.setChecked(false);
        }
        //推送设置
        findViewById(R.id.llNotice).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoSet(mActivity);
            }
        });
        findViewById(R.id.llRelation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, RelationActivity.class));
            }
        });
        //用户协议
        findViewById(R.id.llUserAgreement).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The web activity loads a page bundled in the APK assets, passed through the
                // "url" extra.
                startActivity(new Intent(mActivity, DSBridgeWebActivity.class).putExtra("url", "file:///android_asset/user_protocol.html"));
            }
        });
        findViewById(R.id.llWriteOff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mActivity, WriteOffActivity.class));
            }
        });
        //推送设置
        mSwitchButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotificationManagerCompat.from(UIUtils.getContext()).areNotificationsEnabled()) {
                    mSwitchButton2.setChecked(true);
                } else {
                    mSwitchButton2.setChecked(false);
                }
            }
        });
    }

    /**
     * 跳转到系统设置中打开通知
     */
    private static void gotoSet(Context context) {
        Intent mIntent = new Intent();

        // Chooses the settings page by API level. API 26 and up use the APP_PACKAGE extra, API 21
        // to 25 use the app_package and app_uid extras, and older versions fall back to the
        // general app details page addressed by a package URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            mIntent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mIntent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            mIntent.putExtra("app_package", context.getPackageName());
            mIntent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            mIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            mIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // setFlags replaces any flags set earlier; NEW_TASK lets startActivity work even when the
        // context is not an Activity.
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mIntent);
    }

    private void initView() {
        mSwitchButton1 = findViewById(R.id.mSwitchButton1);
        mSwitchButton2 = findViewById(R.id.mSwitchButton2);
        tvVerName = findViewById(R.id.tvVerName);
        // Fills the version text once at creation, from the version name that APKVersionCodeUtils
        // reports for this activity's context.
        tvVerName.setText(APKVersionCodeUtils.getVerName(mActivity));

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after returning from the system settings page, so a change made there shows up at
        // once.
        if (NotificationManagerCompat.from(UIUtils.getContext()).areNotificationsEnabled()) {
            mSwitchButton2.setChecked(true);
        } else {
            mSwitchButton2.setChecked(false);
        }
    }

    /**
     * Wraps the listener in a BaseMaybeObserver that holds the activity only weakly and registers
     * with the base class's compositeDisposable.
     */
    private <T> BaseMaybeObserver<T> getObserver(Boolean isDialog, ObserverOnNextListener<T> observerOnNextListener) {
        return new BaseMaybeObserver<>(observerOnNextListener, new WeakReference<Context>(mActivity), isDialog, compositeDisposable);
    }
}
