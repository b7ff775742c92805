/*
 * Checks the my tab after sign-in. This covers the profile and earnings figures, their copy in
 * SPUtils, and the refresh on a pull. It also covers the menu entries that open screens or a web
 * page, the question marks that explain each figure, and the upgrade prompts.
 */
package com.dorvevex.module_my.mian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.R;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The my tab: profile and earnings, the server's menu and banner, the figures' explanations. */
@RunWith(RobolectricTestRunner.class)
public class FragmentMyTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
        phone.tap("我的");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void showsTheProfileAndEarningsKeepsThemAndRefreshesOnAPull() {
        // today: own orders 5 + 2, the team's 3.5 + 1 (a lapsed one not counted); settled in all 90
        assertTrue(phone.texts().containsAll(Arrays.asList("小王", "用户", "11.5", "15.5", "90", "268.5", "升级为经理，享受更高收益 >")));
        // The user record is also stored through SPUtils under "userInfo" as JSON text, so a
        // substring check finds the balance.
        assertTrue(String.valueOf(SPUtils.get("userInfo", "")).contains("\"userAwardBalance\":268.5"));
        phone.server.findUser("13800000001").addProperty("userNickname", "老王");
        phone.server.findUser("13800000001").addProperty("userAwardBalance", 300);
        // Values changed on the server appear only after the pull, and the pull also rewrites the
        // stored userName.
        phone.pull("mSmartRefreshLayout");
        assertTrue(phone.texts().containsAll(Arrays.asList("老王", "300")));
        assertEquals("老王", SPUtils.get("userName", ""));
        assertTrue(phone.find("banner").isShown());
    }

    @Test
    public void menuEntriesOpenTheirScreensAndLinksTheirPages() {
        String[][] entries = {{"推广收益", "GeneralizeEarningsActivity"}, {"推广订单", "OrderListActivity"},
                {"推广报表", "GeneralizeReportActivity"}, {"我的团队", "TeamActivity"}, {"邀请好友", "InviteFriendsActivity"}};
        for (String[] entry : entries) {
            phone.tap(entry[0]);
            // Each entry opens the screen with that simple name and passes its own label as the
            // title extra. Back returns to the tab for the next entry.
            assertEquals(entry[1], phone.top().getClass().getSimpleName());
            assertEquals(entry[0], phone.top().getIntent().getStringExtra("title"));
            phone.back();
        }
        phone.tap("新手教程");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/tutorials", phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void questionMarksExplainTheFiguresAndUpgradePromptsLeadOn() {
        String[][] marks = {{"ivQuestion1", "今日预估说明"}, {"ivQuestion2", "累计预估说明"}, {"ivQuestion3", "待结算说明"}};
        for (String[] mark : marks) {
            phone.tap(mark[0]);
            assertTrue(phone.texts().contains(mark[1]));
            phone.tap("tvKnow");
            // tvKnow closes the explanation, so its text is gone before the next mark is tapped.
            assertFalse(phone.texts().contains(mark[1]));
        }
        phone.tap("升级会员");
        assertTrue(phone.texts().contains("升级经理，佣金翻倍"));
        phone.tap("iv_close");
        phone.tap("升级为经理，享受更高收益 >");
        // The prompt switches the main activity's pager to page 2 instead of opening a screen.
        assertEquals(2, ((ViewPager) phone.top().findViewById(R.id.container_pager)).getCurrentItem());
    }
}
