/*
 * Drives a signed-in user's member tab through Phone and checks it against the server's records:
 * level, perks, upgrade tasks with their progress, the tutor's WeChat id, and pull-to-refresh. An
 * upgrade is checked both in the server's user record and in SPUtils. The tutor copy is checked
 * through the clipboard and the intent handed to WeChat.
 */
package com.dorvevex.tk.member_upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ProgressBar;

import com.dorvevex.communal.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The member tab: level, perks, upgrade tasks, tutor and reward; the upgrade; the tutor's WeChat id. */
@RunWith(RobolectricTestRunner.class)
public class MemberUpgradeFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // The start-up ad is turned off so that home() reaches the tabs.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void theTabShowsLevelPerksTasksTutorAndRewardAndRefreshes() {
        phone.signIn("13800000001").home();
        phone.tap("会员");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("小王", "用户", "升级为经理·享有经理全部权益", "自购省钱", "分享商品得佣金")));
        phone.scrollTo("llTask");
        // 11/1(人) shows 11 invites against a goal of 1, and the bar stands at 100 even though the
        // count is past the goal.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("申请升级为经理", "邀请好友注册", "11/1(人)", "去邀请")));
        assertEquals(100, ((ProgressBar) phone.find("pbInviteNumber")).getProgress());
        phone.scrollTo("ivImage");
        assertTrue(phone.texts().contains("导师微信：tk_teacher01"));

        // another friend signs up; a pull on the page brings the new count
        JsonObject friend = phone.server.findUser("13800000002").deepCopy();
        friend.addProperty("userPhone", "13800000003");
        friend.addProperty("inviterId", "u1");
        phone.server.array("users").add(friend);
        phone.pull("mSmartRefreshLayout");
        phone.scrollTo("llTask");
        assertTrue(phone.texts().contains("12/1(人)"));
    }

    @Test
    public void anUpgradeRaisesTheLevelAndTheNextOneNeedsItsTasksDone() {
        phone.signIn("13800000001").home();
        phone.tap("会员");
        phone.scrollTo("btnSubmit");
        // The upgrade to 经理 goes through, and the new level is written both on the server and in
        // SPUtils.
        phone.tap("申请升级为经理");
        assertEquals("经理", phone.server.findUser("13800000001").get("supremeLevel").getAsString());
        assertEquals("经理", SPUtils.get("supremeLevel", ""));
        phone.scrollTo("llTask");
        // At 经理 the goals rise to 20 invites and 0.0/5.0(次) for a second task, and the page now
        // offers 合伙人.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("申请升级为合伙人", "11/20(人)", "0.0/5.0(次)")));
        phone.scrollTo("tvLevel");
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("经理", "升级为合伙人·享有合伙人全部权益", "团队奖励")));

        phone.scrollTo("btnSubmit");
        phone.tap("申请升级为合伙人");
        // With 11 of 20 invites, the upgrade is refused with a toast naming the invite task, and
        // the server's level stays 经理.
        assertEquals("升级任务未完成：邀请好友注册", phone.toast());
        assertEquals("经理", phone.server.findUser("13800000001").get("supremeLevel").getAsString());
    }

    @Test
    public void theTutorsWechatIdIsCopiedWithTheGoToWechatPrompt() {
        phone.signIn("13800000001").home();
        phone.tap("会员");
        phone.scrollTo("复制微信号");
        phone.tap("复制微信号");
        // Only the id itself is copied, without the 导师微信： label.
        assertEquals("tk_teacher01", phone.clipboard());
        assertTrue(phone.texts().contains("微信号已经复制成功，是否需要帮您跳转到微信?"));
        phone.tap("去微信");
        // 去微信 hands off to WeChat's LauncherUI, which is the last outside intent.
        assertTrue(phone.outside().get(phone.outside().size() - 1).contains("component=com.tencent.mm/.ui.LauncherUI"));
    }
}
