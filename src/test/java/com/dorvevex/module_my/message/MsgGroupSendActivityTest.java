/*
 * Tests the group SMS screen, which setUp opens by intent, together with its recipient, template,
 * time and filter pickers, the birthday task setting and the credit purchase screen. The helpers
 * pick recipients by row and pick the first marketing template. account() reads user u1's SMS
 * counters on the server, and the tests compare these with the sent and remaining counts shown.
 * Sending checks recipients, then the template, before a task is made. A send beyond the remaining
 * credit leaves the task waiting and spends nothing.
 */
package com.dorvevex.module_my.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Switch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.device.Phone;

/** Group SMS: the send screen (a route nothing in the app calls: started as `am start`), its pickers and credit. */
@RunWith(RobolectricTestRunner.class)
public class MsgGroupSendActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
        phone.open(Phone.intentFor("MsgGroupSendActivity", List.of()));
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private void shows(String... texts) {
        assertTrue(phone.describe(), phone.texts().containsAll(List.of(texts)));
    }

    /**
     * Tests use this record both to seed restNum and to read it back after a send or a payment.
     */
    private JsonObject account() {
        return phone.server.db.getAsJsonObject("smsAccounts").getAsJsonObject("u1");
    }

    /** The members picker, from the send screen: rows newest first (钱七 赵六 王五 李四 张三). */
    private void pickRecipients(int... rows) {
        phone.tap("发送对象");
        for (int row : rows) {
            // Each listed row is tapped once and toggles that member. The commit closes the
            // picker, and the send screen then shows the count.
            phone.item("recyclerView", row);
        }
        phone.tap("commit");
    }

    private void pickSaleTemplate() {
        phone.tap("select_text");
        phone.tap("营销短信");
        // Row 0 is the first template the marketing tab lists. Only approved templates are listed,
        // as pickAnApprovedTemplate shows.
        phone.item("recyclerView2", 0);
        phone.tap("commit");
    }

    @Test
    public void createATaskAndSendItNowAndTheCountersShowIt() {
        // Starting counters are 24 sent and 10 remaining. Sending to two recipients moves them to
        // 26 and 8.
        shows("24", "已发送(条)", "10", "剩余(条)");
        phone.tap("创建任务");
        assertEquals("请选择发送用户", phone.toast());
        pickRecipients(0, 1);
        shows("已选择2人");
        phone.tap("创建任务");
        assertEquals("请选择短信模板", phone.toast());
        pickSaleTemplate();
        phone.scrollTo("total_num");
        shows("模板已选择", "共计:2条", "花费短信:2条");
        // A long press on the time field switches to manual sending, so creating the task sends it
        // at once.
        phone.longTap("select_time");
        shows("手动发送");
        phone.tap("创建任务");
        assertEquals("发送成功", phone.toast());
        assertEquals(MsgGroupSendActivity.class, phone.top().getClass());
        shows("26", "8");
        assertEquals(2, phone.server.array("smsSent").size()); // one record a recipient
        JsonObject sent = phone.server.array("smsSent").get(0).getAsJsonObject();
        // The first sent record goes to the member on row 0, the newest.
        assertEquals("13900000005", sent.get("phone").getAsString());
        assertEquals("【好店】本周末全场八折，会员再享积分翻倍，欢迎光临！", sent.get("text").getAsString());
    }

    @Test
    public void aSendBeyondTheBalanceIsRefusedAndLeavesTheTaskWaiting() {
        // Only 1 message is left for 2 recipients, so the server refuses the send. restNum stays
        // 1, nothing is sent, and the task just made stays at status 0.
        account().addProperty("restNum", 1);
        pickRecipients(0, 1);
        pickSaleTemplate();
        phone.longTap("select_time");
        phone.tap("创建任务");
        assertEquals("短信余额不足，请先充值", phone.toast());
        assertEquals(1, account().get("restNum").getAsInt());
        assertTrue(phone.server.array("smsSent").isEmpty());
        JsonObject task = phone.server.array("smsTasks").get(11).getAsJsonObject();
        assertEquals(0, task.get("status").getAsInt());
    }

    @Test
    public void birthdaySettingIsSavedAndShownAgain() {
        phone.tap("切换生日任务");
        shows("每天发送生日短信", "保存配置");
        // Saving without a template is refused. The switch, a birthday template and the 09:00 time
        // are then set and saved.
        phone.tap("保存配置");
        assertEquals("请选择短信模板", phone.toast());
        phone.tap("everydayChoosed");
        phone.tap("choose_model");
        phone.tap("生日短信");
        phone.item("recyclerView", 0);
        phone.tap("commit");
        phone.tap("choose_time");
        phone.tap("09:00");
        phone.tap("保存配置");
        assertEquals("操作成功", phone.toast());

        // A fresh screen shows the saved choices, so the setting is loaded again rather than kept
        // in the old screen's fields.
        phone.open(Phone.intentFor("MsgGroupSendActivity", List.of()));
        phone.tap("切换生日任务");
        shows("模板已选择", "09:00");
        assertTrue(((Switch) phone.find("everydayChoosed")).isChecked());
    }

    @Test
    public void buyCreditMakesAnOrderAndPaymentAnswersUnpaid() {
        phone.tap("购买短信");
        shows("10", "(100条)", "赠10条短信", "500", "(5000条)");
        phone.tap("立即支付");
        // Paying with no package chosen is refused.
        assertEquals("请选择充值短信数量", phone.toast());
        // Alipay's real SDK: the phone has no way to Alipay's servers, so it cannot pay
        phone.tap("button_1");
        phone.scrollTo("pay_zhifubao");
        phone.tap("支付宝支付");
        phone.tap("立即支付");
        // Waits up to 20000 ms for the failure toast, since the payment answer arrives later.
        Phone.idleUntil(() -> "支付失败".equals(phone.toast()), 20000);
        assertEquals(MsgRechargeActivity.class, phone.top().getClass());
        // WeChat's real SDK: WeChat is not installed
        phone.scrollTo("button_2");
        phone.tap("button_2");
        phone.scrollTo("pay_weixin");
        phone.tap("微信支付");
        phone.tap("立即支付");
        // the SDK finds no WeChat to hand the order to; the screen closes and the counters are read again
        assertEquals(MsgGroupSendActivity.class, phone.top().getClass());
        // No intent left the app, as the SDK found no client to hand the order to.
        assertTrue(phone.outside().isEmpty());
        shows("24", "10");
        // Each attempt left one order, two in all, both at status "0". Credit stays at 10, so an
        // unpaid order adds no messages.
        for (JsonElement order : phone.server.array("smsOrders")) {
            assertEquals("0", order.getAsJsonObject().get("status").getAsString());
        }
        assertEquals(2, phone.server.array("smsOrders").size());
        assertEquals(10, account().get("restNum").getAsInt());
    }

    @Test
    public void pickRecipientsByTagChipsAndSelectAllThenBySearch() {
        phone.tap("发送对象");
        phone.tap("筛选");
        phone.waitSeconds(0.5);
        phone.tap("高消费");
        // Ticking the chip and searching narrows the list to that tag's two members, and
        // select-all then picks both.
        phone.tap("tv_search");
        phone.waitSeconds(0.5);
        shows("钱七", "张三");
        assertFalse(phone.texts().contains("王五"));
        phone.tap("quanxuan");
        phone.tap("commit");
        shows("已选择2人");

        phone.tap("发送对象");
        phone.type("search", "王");
        phone.imeAction("search");
        // The second visit keeps the earlier picks. A name search adds one more, making 3.
        shows("王五");
        assertFalse(phone.texts().contains("钱七"));
        phone.item("recyclerView", 0);
        phone.tap("commit");
        shows("已选择3人");
    }

    @Test
    public void aMemberUntickedAfterSelectAllIsLeftOut() {
        phone.tap("发送对象");
        phone.item("recyclerView", 0);
        phone.tap("quanxuan");
        // Ticking row 0, then selecting all, then tapping row 0 again leaves it out. Select-all
        // does not lock rows, so 4 of 5 remain.
        phone.item("recyclerView", 0);
        phone.tap("commit");
        shows("已选择4人");
    }

    @Test
    public void pickAnApprovedTemplate() {
        phone.tap("select_text");
        phone.tap("营销短信");
        shows("【好店】本周末全场八折，会员再享积分翻倍，欢迎光临！");
        assertFalse(phone.texts().contains("【好店】新品上架，到店即送小礼品。"));
        phone.tap("commit");
        // A commit before any row is tapped is refused.
        assertEquals("请先选择模板", phone.toast());
        phone.tap("生日短信");
        phone.item("recyclerView", 0);
        shows("【好店】亲爱的会员，祝您生日快乐！本店送您一张生日优惠券，欢迎到店使用。");
        phone.tap("commit");
        assertEquals(MsgGroupSendActivity.class, phone.top().getClass());
        shows("模板已选择");
    }

    @Test
    public void filterMembersByTypeAndDateRange() {
        // Opened alone, the filter screen returns its choice as an activity result. The mall-user
        // option becomes memberType "3", and both dates are formatted yyyy-MM-dd.
        Activity filter = phone.open(Phone.intentFor("ShaixuanActivity", List.of()));
        phone.tap("商城用户");
        phone.tap("开始时间");
        // DatePickerDialog months count from 0, so 0 is January and 2 is March.
        pickDate(2026, 0, 1);
        phone.tap("结束时间");
        pickDate(2026, 2, 31);
        shows("2026-01-01", "2026-03-31");
        phone.tap("确定");
        Intent result = shadowOf(filter).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        assertEquals("3", result.getStringExtra("memberType"));
        assertEquals("2026-01-01", result.getStringExtra("beginTime"));
        assertEquals("2026-03-31", result.getStringExtra("endTime"));
    }

    /**
     * Takes the latest dialog and sets the date, then clicks the positive button. It settles
     * afterwards so the date reaches the screen before the next assertion.
     */
    private void pickDate(int year, int month, int day) {
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(year, month, day);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        phone.settle();
    }
}
