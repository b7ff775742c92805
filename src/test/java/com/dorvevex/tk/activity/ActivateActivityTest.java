/*
 * Drives the membership card activation through a Phone, checking both the screens and the
 * server's user records. The route goes from the main screen's 品牌 tab to the hub's 登录 dialog and
 * then to 激活会员卡. fillIn does the shared part: it fills card, activation code, phone and password,
 * requests an SMS code, waits until the server has sent one, submits, and answers the WeChat
 * authorisation dialog with 授权. Each test then decides whether WeChat is present and whether
 * WeChat's answer comes back, and asserts the toast, the top activity and the stored token.
 */
package com.dorvevex.tk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.frame.ActivityMain;

import java.time.LocalDate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** Membership card activation, from the login hub's dialog, with its SMS code and WeChat step. */
@RunWith(RobolectricTestRunner.class)
public class ActivateActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        // Each test gets its own Phone, which tearDown closes.
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** Opens the screen from the hub and fills it in with an SMS code, up to the WeChat dialog. */
    private void fillIn(String cardNo, String code) {
        phone.home();
        phone.tap("品牌");
        phone.tap("登录");
        phone.tap("激活会员卡");
        assertEquals(ActivateActivity.class, phone.top().getClass());
        phone.type("etCardNumber", cardNo);
        phone.type("etActivateCode", code);
        phone.type("etPhone", "13900000099");
        phone.type("etPassword", "pw9999");
        phone.tap("btnVerificationCode");
        // The code typed next exists only once the server has sent it, so this polls lastSms, with
        // a limit of 10000, before going on.
        Phone.idleUntil(() -> phone.server.lastSms() != null, 10000);
        phone.type("etVerificationCode", "$sms");
        phone.tap("立即激活");
        // The authorisation prompt must be showing before 授权 is tapped, so a missing dialog fails
        // here rather than at a later step.
        assertTrue(phone.texts().contains("需要授权您的微信，方便为您提供更好的服务！"));
        phone.tap("授权");
    }

    @Test
    public void aCardIsActivatedAfterWeChatAuthorisesAndTheMainScreenOpens() {
        phone.withWeChat();
        fillIn("TK20001", "AC2222");
        // With WeChat present, 授权 hands off to the com.tencent.mm package, and that hand-off is
        // the first outside intent recorded.
        assertTrue(phone.outside().get(0).contains("component=com.tencent.mm/"));
        // WeChat's answer carries a code the server ties to wxu-13900000099, and the activation
        // goes through only after it arrives.
        phone.weChatAuthorizes(phone.server.wxCode("wxu-13900000099"));
        // The token is written only once the server has accepted the activation, so a non-empty
        // token is the sign that the request finished, before the toast and screen are checked.
        Phone.idleUntil(() -> !String.valueOf(SPUtils.get("token", "")).isEmpty(), 10000);
        phone.settle();
        assertEquals("激活成功", phone.toast());
        assertEquals(ActivityMain.class, phone.top().getClass());
        // The server's record for the new phone holds the card number and the password as typed,
        // and its createdTime begins with today's date in LocalDate's yyyy-MM-dd form.
        assertEquals("TK20001", phone.server.findUser("13900000099").get("cardCode").getAsString());
        assertEquals("pw9999", phone.server.findUser("13900000099").get("userPassword").getAsString());
        assertTrue(phone.server.findUser("13900000099").get("createdTime").getAsString().startsWith(LocalDate.now().toString()));
    }

    @Test
    public void withoutWeChatTheActivationStopsAtTheWeChatStep() {
        fillIn("TK20001", "AC2222");
        // Without withWeChat the flow ends at this toast, and the activation screen stays on top.
        assertEquals("您的设备未安装微信客户端", phone.toast());
        assertEquals(ActivateActivity.class, phone.top().getClass());
        // The second entry of the server's cards array must still be marked unused after the
        // stopped activation.
        assertFalse(phone.server.array("cards").get(1).getAsJsonObject().get("used").getAsBoolean());
    }

    @Test
    public void aWrongActivationCodeGetsTheServersMessage() {
        phone.withWeChat();
        // AC0000 takes the place of the AC2222 that succeeds, so the server rejects the pair after
        // the WeChat step, the screen stays and no token is stored.
        fillIn("TK20001", "AC0000");
        phone.weChatAuthorizes(phone.server.wxCode("wxu-13900000099"));
        Phone.idleUntil(() -> "卡号或激活码错误".equals(phone.toast()), 10000);
        phone.settle();
        assertEquals(ActivateActivity.class, phone.top().getClass());
        assertEquals("", SPUtils.get("token", ""));
    }

    @Test
    public void emptyFieldsAreCaughtInScreenOrder() {
        phone.home();
        phone.tap("品牌");
        phone.tap("登录");
        phone.tap("激活会员卡");
        // With every field empty the card number is reported first; once it is filled the
        // complaint moves on to the activation code, so the checks run in screen order.
        phone.tap("立即激活");
        assertEquals("请填写卡号", phone.toast());
        phone.type("etCardNumber", "TK20001");
        phone.tap("立即激活");
        assertEquals("请填写激活码", phone.toast());
    }
}
