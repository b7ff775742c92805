/*
 * Tests of the settings screen, reached in setUp from the My tab while signed in, plus account
 * closing and screens that the app itself never starts. Switch states are read straight from the
 * SwitchButton views: the first follows the Taobao login state and the second the system
 * notification setting. Both are read again when the screen is shown, which lets the tests flip a
 * state elsewhere and check the switch on return.
 */
package com.dorvevex.module_my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.module_my.R;
import com.dorvevex.module_my.activity.other.RelationActivity;
import com.dorvevex.module_my.activity.other.WriteOffActivity;
import com.dorvevex.module_my.mian.MainActivity;
import com.dorvevex.tk.activity.AppIndexActivity;
import com.suke.widget.SwitchButton;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** Settings, closing the account, and the screens nothing in the app starts. */
@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
        // Settings open from the title bar's right image button, which has no text to tap by, so
        // it is clicked directly.
        phone.tap("我的");
        ((CommonTitleBar) phone.find("titleBar")).getRightImageButton().performClick();
        phone.settle();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private boolean switched(int id) {
        return ((SwitchButton) phone.top().findViewById(id)).isChecked();
    }

    @Test
    public void settingsShowTaobaoAndNotificationStatesTheVersionAndOpenTheirPages() {
        assertEquals(SettingActivity.class, phone.top().getClass());
        // Before any Taobao login the first switch is off; Robolectric reports notifications as
        // enabled by default, so the second is on.
        assertFalse(switched(R.id.mSwitchButton1));
        assertTrue(switched(R.id.mSwitchButton2));
        assertTrue(phone.texts().contains("1.0"));
        phone.tap("推送通知");
        // The notification settings intent leaves the app and is recorded in phone.outside.
        assertTrue(phone.outside().get(0).contains("android.settings.APP_NOTIFICATION_SETTINGS"));
        // Notifications are turned off while the contact page is open, and on return the second
        // switch shows off, so the state is read on each return.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        phone.tap("联系我们");
        assertEquals(RelationActivity.class, phone.top().getClass());
        phone.back();
        assertFalse(switched(R.id.mSwitchButton2));
        phone.tap("用户协议");
        assertEquals("file:///android_asset/user_protocol.html", phone.top().getIntent().getStringExtra("url"));
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        phone.back();
        // the user signs in to Taobao (as goods pages ask), and settings then show it authorised
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int code, String openId, String nick) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
        // The login callbacks above are empty because only the stored Taobao login state matters;
        // this tap completes that sign-in.
        phone.tap("登录");
        phone.back();
        ((CommonTitleBar) phone.find("titleBar")).getRightImageButton().performClick();
        // Settings are opened again so the first switch reads the new Taobao login state.
        phone.settle();
        assertTrue(switched(R.id.mSwitchButton1));
    }

    @Test
    public void closingTheAccountTakesTheSmsCodeAndAConfirmationAndEndsAtTheLoginHub() {
        phone.tap("注销账户");
        assertEquals(WriteOffActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("验证码将发送至手机13800000001"));
        phone.tap("btnSubmit");
        // Submitting with no code entered is refused with this toast.
        assertEquals("请输入验证码！", phone.toast());
        phone.tap("btnVerificationCode");
        assertEquals("发送成功", phone.toast());
        phone.type("etVerificationCode", "$sms");
        phone.tap("btnSubmit");
        phone.tap("确认");
        // After the confirmation the app lands on the login hub and the stored token is empty.
        assertEquals(AppIndexActivity.class, phone.top().getClass());
        assertEquals("", SPUtils.get("token", ""));
    }

    @Test
    public void screensNothingStartsOpenWhenStarted() {
        phone.open(new Intent(phone.top(), UserBalanceDetailsActivity.class));
        assertEquals(UserBalanceDetailsActivity.class, phone.top().getClass());
        phone.open(new Intent(phone.top(), WaitReturnMoneyActivity.class));
        assertEquals(WaitReturnMoneyActivity.class, phone.top().getClass());
        // MainActivity of the my module opens through its ARouter path /moduleMy/aty/my.
        ARouter.getInstance().build("/moduleMy/aty/my").navigation();
        phone.settle();
        assertEquals(MainActivity.class, phone.top().getClass());
    }
}
