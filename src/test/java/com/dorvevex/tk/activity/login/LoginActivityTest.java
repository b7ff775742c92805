/*
 * Covers LoginActivity, which setUp reaches from the 我的 tab while logged out and the hub's
 * phone-login entry. The same two fields serve both modes: etCardNumber takes the password, or the
 * SMS code after switching to 验证码登录, and btnRegister submits either one. loggedInAs waits for a
 * token and then checks the main screen, the saved phone and the push alias. toast waits for a
 * message that comes from the server. Further tests cover the field checks, the SMS countdown and
 * a failed code request, a number with no member sent on to activation, and the password reset
 * through ForgetPasswordActivity.
 */
package com.dorvevex.tk.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.R;
import com.dorvevex.tk.activity.ActivateActivity;
import com.dorvevex.tk.activity.ForgetPasswordActivity;
import com.dorvevex.tk.frame.ActivityMain;

import cn.jpush.android.api.JPushInterface;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** Phone login with password or SMS code, and the forgotten password, from the login hub. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // Every test starts on LoginActivity, reached through the 我的 tab and the hub's phone-login
        // button.
        phone.home();
        phone.tap("我的");
        phone.tap("llPhoneLogin");
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private void loggedInAs(String userPhone) {
        // A non-empty token marks a finished login, so the screen, saved phone and JPush alias are
        // checked only after it appears.
        Phone.idleUntil(() -> !String.valueOf(SPUtils.get("token", "")).isEmpty(), 10000);
        phone.settle();
        assertEquals(ActivityMain.class, phone.top().getClass());
        assertEquals(userPhone, SPUtils.get("phone", ""));
        assertEquals(userPhone, JPushInterface.keptAlias());
    }

    private void toast(String text) {
        // Server replies arrive later, so a toast that depends on one is waited for instead of
        // read at once.
        Phone.idleUntil(() -> text.equals(phone.toast()), 10000);
    }

    @Test
    public void theRightPasswordLogsInAndTheTabsOpen() {
        phone.type("etPhone", "13800000001");
        phone.type("etCardNumber", "123456");
        // In password mode etCardNumber holds the password, and 123456 is the one that logs this
        // user in.
        phone.tap("btnRegister");
        loggedInAs("13800000001");
        assertEquals("小王", SPUtils.get("userName", ""));
        phone.tap("会员");
        // After login the tabs work, and 会员 switches the pager to page 2.
        assertEquals(2, ((ViewPager) phone.top().findViewById(R.id.container_pager)).getCurrentItem());
    }

    @Test
    public void emptyFieldsAreCaughtAndAWrongPasswordGetsTheServersMessage() {
        // The phone number is checked first and the password second; both are caught without any
        // request.
        phone.tap("btnRegister");
        assertEquals("请填写手机号码", phone.toast());
        phone.type("etPhone", "13800000001");
        phone.tap("btnRegister");
        assertEquals("请填写用户密码", phone.toast());
        phone.type("etCardNumber", "654321");
        phone.tap("btnRegister");
        // 654321 does reach the server, which answers with its error, and the screen stays on
        // LoginActivity.
        toast("手机号或密码错误");
        phone.settle();
        assertEquals(LoginActivity.class, phone.top().getClass());
    }

    @Test
    public void anSmsCodeCountsDownAndLogsIn() {
        phone.tap("验证码登录");
        phone.type("etPhone", "1380000");
        phone.tap("tvVerificationCode");
        // A 7-digit number is rejected on the device, and no code is requested.
        assertEquals("该手机号码是错误的！", phone.toast());
        phone.waitSeconds(1); // the button takes one tap a second
        phone.type("etPhone", "13800000001");
        phone.tap("tvVerificationCode");
        TextView button = phone.top().findViewById(R.id.tvVerificationCode);
        // A valid number starts the countdown, whose first shown value is 剩余 59 秒, and the button
        // stays disabled while it runs.
        Phone.idleUntil(() -> button.getText().toString().equals("剩余 59 秒"), 10000);
        assertFalse(button.isEnabled());
        phone.tap("btnRegister");
        // In SMS mode an empty code field has its own message.
        assertEquals("请填写验证码", phone.toast());
        phone.type("etCardNumber", "$sms");
        phone.tap("btnRegister");
        loggedInAs("13800000001");
    }

    @Test
    public void aFailedSmsCodeRequestLeavesTheButtonWorking() {
        AtomicBoolean failOnce = new AtomicBoolean(true);
        // The hook answers the first getKey.service request with a 500 and no body; returning
        // false lets every other request go through as usual.
        phone.server.onRaw((exchange, body) -> {
            // getAndSet(false) makes the failure happen exactly once.
            if (exchange.getRequestURI().getPath().endsWith("user/sms/getKey.service") && failOnce.getAndSet(false)) {
                exchange.sendResponseHeaders(500, -1);
                exchange.close();
                return true;
            }
            return false;
        });
        phone.tap("验证码登录");
        phone.type("etPhone", "13800000001");
        phone.tap("tvVerificationCode");
        // After the failure the button still works: a second tap one second later starts the
        // countdown.
        toast("连接服务器失败");
        phone.waitSeconds(1);
        phone.tap("tvVerificationCode");
        TextView button = phone.top().findViewById(R.id.tvVerificationCode);
        Phone.idleUntil(() -> button.getText().toString().equals("剩余 59 秒"), 10000);
    }

    @Test
    public void aPhoneThatIsNoMemberIsOfferedActivation() {
        phone.tap("验证码登录");
        // This number has no member account, so the server offers activation instead of sending a
        // code, and lastSms stays null.
        phone.type("etPhone", "13900000009");
        phone.tap("tvVerificationCode");
        Phone.idleUntil(() -> phone.texts().contains("前去激活"), 10000);
        assertNull(phone.server.lastSms());
        phone.tap("前去激活");
        assertEquals(ActivateActivity.class, phone.top().getClass());
    }

    @Test
    public void aForgottenPasswordIsResetWithAnSmsCode() {
        phone.tap("忘记密码？");
        assertEquals(ForgetPasswordActivity.class, phone.top().getClass());
        phone.type("etPhoneNumber", "13800000001");
        phone.tap("btnVerificationCode");
        Phone.idleUntil(() -> phone.server.lastSms() != null, 10000);
        // 000000 is a wrong code, but the mismatched confirmation abc124 is reported first, before
        // the code reaches the server.
        phone.type("etVerificationCode", "000000");
        phone.type("etNewPassword", "abc123");
        phone.type("etAffirmPwd", "abc124");
        phone.tap("btnSubmit");
        assertEquals("两次密码不一致", phone.toast());
        phone.type("etAffirmPwd", "abc123");
        phone.tap("btnSubmit");
        toast("验证码错误");
        // $sms is typed where the code that was actually sent is needed, and with it the reset
        // succeeds.
        phone.type("etVerificationCode", "$sms");
        phone.tap("btnSubmit");
        toast("修改成功");
        phone.settle();
        // After 修改成功 the reset screen returns to LoginActivity, where the new password abc123 logs
        // in.
        assertEquals(LoginActivity.class, phone.top().getClass());
        phone.type("etPhone", "13800000001");
        phone.type("etCardNumber", "abc123");
        phone.tap("btnRegister");
        loggedInAs("13800000001");
    }
}
