/*
 * Drives the withdrawal screen end to end through a Phone that turns the ad off, signs in one
 * user, opens the my tab and taps the withdrawable balance, so each test starts on the withdrawal
 * screen. The first test has no bound account and binds one through the SMS code form, checking
 * the missing-code and wrong-code toasts before a correct code returns to withdrawal. The second
 * binds an account on the server, withdraws everything, and checks the balance, a refused extra
 * withdrawal and the history. Both compare the screens with the server's user record.
 */
package com.dorvevex.module_my.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvevex.tk.frame.ActivityMain;

import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** Withdrawing the balance to Alipay, binding the Alipay account, the withdrawal history. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawDepositActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // Setting isPlayAd to 0 on the server before sign-in keeps an ad from covering the screens
        // that the taps expect.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
        phone.tap("我的");
        phone.tap("可提现余额（去提现）");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void withNoAccountBoundTheDialogLeadsToBindingOneWithAnSmsCode() {
        phone.type("etMoney", "10");
        phone.tap("btnSubmit");
        phone.tap("确认");
        assertEquals(ChangeZfbNumberActivity.class, phone.top().getClass());
        phone.type("etZfbNumber", "xiaowang@alipay.example");
        phone.type("etZfbName", "王小明");
        phone.tap("btnSubmit");
        assertEquals("请输入验证码！", phone.toast());
        phone.tap("btnVerificationCode");
        // Types whichever of two six-digit codes differs from the last SMS the server sent, so
        // this code is always wrong whatever code the server made.
        phone.type("etVerificationCode", "000000".equals(phone.server.lastSms()) ? "111111" : "000000");
        phone.tap("btnSubmit");
        assertEquals("验证码错误", phone.toast());
        phone.type("etVerificationCode", "$sms");
        phone.tap("btnSubmit");
        assertEquals(WithdrawDepositActivity.class, phone.top().getClass());
        assertTrue(phone.texts().containsAll(Arrays.asList("xiaowang@alipay.example", "王小明")));
        assertEquals("王小明", phone.server.findUser("13800000001").get("alipayTrueName").getAsString());
    }

    @Test
    public void withdrawingAllLowersTheBalanceAndIsLoggedWithTheTotal() {
        // The account is bound on the server's user record, and the pull makes the screen reload
        // it. The shown form keeps the first three and last four digits.
        phone.server.findUser("13800000001").addProperty("alipayAccount", "13800000001");
        phone.pull("mSmartRefreshLayout");
        assertTrue(phone.texts().containsAll(Arrays.asList("138****0001", "可提现余额268.5元")));
        // Withdrawing all of 268.5 leaves 0.5, so the amount taken is the whole-yuan part, 268,
        // which the history also lists. The server's balance drops to the same 0.5.
        phone.tap("全部提现");
        phone.tap("btnSubmit");
        assertEquals("提现申请已提交", phone.toast());
        assertTrue(phone.texts().contains("可提现余额0.5元"));
        assertEquals(new BigDecimal("0.5"), phone.server.findUser("13800000001").get("userAwardBalance").getAsBigDecimal());
        // With only 0.5 left, asking for 1 is refused.
        phone.type("etMoney", "1");
        phone.tap("btnSubmit");
        assertEquals("可提现余额不足", phone.toast());
        phone.tap("查看提现记录");
        assertTrue(phone.texts().containsAll(Arrays.asList("3", "提现268元", "审核中", "提现20元")));
        phone.back();
        phone.back();
        // Two backs return to the main activity, whose my tab then shows the lowered balance.
        assertEquals(ActivityMain.class, phone.top().getClass());
        assertTrue(phone.texts().contains("0.5"));
    }
}
