/*
 * Covers the SMS templates and tasks reached from the group send screen. This includes the
 * template list by review state, deleting and submitting templates, the paged task list, one
 * task's recipients, and sending or editing a waiting task. task() looks up a task on the server
 * by id. It returns null when none matches, which the delete test relies on. Tests check toasts
 * and screens, then the server's smsTemplates, smsTasks and smsSent arrays.
 */
package com.dorvevex.module_my.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** SMS tasks and templates, reached from the group-send screen (started as `am start`). */
@RunWith(RobolectricTestRunner.class)
public class MsgTaskListActivityTest {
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
     * Returns null instead of failing, so a deleted task can be asserted absent.
     */
    private JsonObject task(String id) {
        for (JsonElement e : phone.server.array("smsTasks")) {
            if (e.getAsJsonObject().get("taskId").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    @Test
    public void browseTemplatesWithTheirReviewStateAndDeleteOne() {
        phone.tap("select_text");
        phone.tap("模板列表");
        shows("亲爱的会员，祝您生日快乐！本店送您一张生日优惠券，欢迎到店使用。", "已通过");
        // Page 1 of the pager holds the marketing templates with their approved, pending and
        // rejected states. The rejection reason sits lower down and needs a scroll.
        phone.item("store_popularize_viewpager", 1);
        phone.waitSeconds(0.5); // the page slides in
        shows("本周末全场八折，会员再享积分翻倍，欢迎光临！", "已通过", "新品上架，到店即送小礼品。", "待审核",
                "全城最低价，错过再等一年！", "驳回");
        phone.scrollTo("含有无法核实的宣传用语");
        shows("含有无法核实的宣传用语");
        phone.longTap("新品上架，到店即送小礼品。");
        shows("您确定要删除吗");
        phone.tap("确定");
        assertEquals("删除成功", phone.toast());
        // The four templates drop to three on the server.
        assertEquals(3, phone.server.array("smsTemplates").size());
        // The list drops the row after the toast shows, so this waits up to 10000 ms.
        Phone.idleUntil(() -> !phone.texts().contains("新品上架，到店即送小礼品。"), 10000);
    }

    @Test
    public void submitANewTemplateForReview() {
        phone.tap("select_text");
        phone.tap("+ 新建模板");
        phone.tap("提交审核");
        assertEquals("请输入短信内容", phone.toast());
        // 126 characters exceed the 125 shown in the counter, and the submit is refused. The type
        // is only checked once the content passes.
        phone.type("msg_contents", "好".repeat(126));
        shows("字数：126/125");
        phone.tap("提交审核");
        assertEquals("字数超过限制", phone.toast());
        phone.type("msg_contents", "会员日到店消费满100元送20积分。");
        phone.tap("提交审核");
        assertEquals("请选择短信类型", phone.toast());
        phone.tap("模板类型");
        phone.tap("营销短信");
        phone.tap("提交审核");
        assertEquals("提交成功", phone.toast());
        assertEquals(MsgSelectModelActivity.class, phone.top().getClass());
        // The new template is added at index 4, after the four others. It has review status "0"
        // and a message count of 1 for its short text.
        JsonObject added = phone.server.array("smsTemplates").get(4).getAsJsonObject();
        assertEquals("会员日到店消费满100元送20积分。", added.get("content").getAsString());
        assertEquals("营销短信", added.get("contentType").getAsString());
        assertEquals("0", added.get("authenStatus").getAsString());
        assertEquals(1, added.get("msgNum").getAsInt());
    }

    @Test
    public void taskListPagesAndDeletesATask() {
        phone.tap("任务列表");
        shows("11", "发送短信", "10", "发送成功");
        // Two scrolls to the end load the later pages, until the oldest task, id 1, shows.
        phone.scrollToEnd("recyclerView");
        phone.scrollToEnd("recyclerView");
        shows("1", "2026-01-15 10:00:00");
        phone.longTap("2026-01-15 10:00:00");
        shows("您确定要删除吗");
        phone.tap("确定");
        assertEquals("删除成功", phone.toast());
        assertEquals(null, task("1"));
    }

    @Test
    public void oneTaskShowsItsRecipientsAndAWaitingOneIsSent() {
        phone.tap("任务列表");
        phone.item("recyclerView", 1);
        assertEquals(MsgListActivity.class, phone.top().getClass());
        shows("10", "本周末全场八折，会员再享积分翻倍，欢迎光临！", "2026-03-19 10:00:00", "已发送", "张三", "13900000001", "发送状态:发送成功");
        // A task already sent offers no send button. The waiting task 11 does, and sending it sets
        // status 2 and leaves two sent records on the server.
        assertFalse(phone.texts().contains("发送"));
        phone.back();
        phone.item("recyclerView", 0);
        shows("11", "手动发送", "待发送", "张三");
        phone.tap("发送");
        assertEquals("发送成功", phone.toast());
        assertEquals(MsgTaskListActivity.class, phone.top().getClass());
        assertEquals(2, task("11").get("status").getAsInt());
        assertEquals(2, phone.server.array("smsSent").size());
    }

    @Test
    public void editAWaitingTaskAndSendItAgain() {
        phone.tap("任务列表");
        phone.tap("edit_send");
        // The edit screen is opened with the type extra usualEdit.
        assertEquals("usualEdit", phone.top().getIntent().getStringExtra("type"));
        phone.tap("接收会员");
        phone.item("recyclerView", 1); // 赵六
        phone.tap("commit");
        // The picked member replaces the task's earlier recipient instead of joining it.
        shows("赵六", "13900000004");
        assertFalse(phone.texts().contains("王五"));
        phone.tap("select_model");
        phone.tap("生日短信");
        phone.item("recyclerView", 0);
        phone.tap("commit");
        shows("亲爱的会员，祝您生日快乐！本店送您一张生日优惠券，欢迎到店使用。");
        phone.tap("发送");
        assertEquals("修改成功", phone.toast());
        // After the edit, task 11 is sent (status 2) to the one new number with template id 1, and
        // the first sent record goes to that number.
        JsonObject task = task("11");
        assertEquals(2, task.get("status").getAsInt());
        assertEquals("13900000004", task.get("sendUsers").getAsString());
        assertEquals("1", task.getAsJsonObject("smsTemplate").get("templateId").getAsString());
        assertEquals("13900000004", phone.server.array("smsSent").get(0).getAsJsonObject().get("phone").getAsString());
    }
}
