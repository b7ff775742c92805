/*
 * Checks the upgrade overlay opened from the "my" tab: setUp signs in, goes home, taps "我的" and
 * then tvUpMember, so each test starts with the overlay already showing and then checks one of its
 * three actions.
 */
package com.dorvevex.communal.util.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The upgrade overlay (from the "my" tab): the platform's upgrade text, the teacher's WeChat id, the upgrade page. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeDialogTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // The server's advertisement record is changed before signIn and home, which are the first
        // steps that reach the app, so the app reads isPlayAd as 0 from the start.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
        phone.tap("我的");
        phone.tap("tvUpMember");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void copyingTheTeachersWeChatIdClosesTheOverlay() {
        assertTrue(phone.texts().contains("升级经理，佣金翻倍"));
        assertTrue(phone.texts().contains("导师微信：tk_teacher01"));
        // The copy button puts the id without its "导师微信：" prefix on the clipboard.
        phone.tap("复制微信");
        assertEquals("tk_teacher01", phone.clipboard());
        assertEquals("复制成功,请前往微信添加", phone.toast());
        // The teacher's line is gone from the visible texts, which is how the test sees that the
        // overlay closed.
        assertFalse(phone.texts().contains("导师微信：tk_teacher01"));
    }

    @Test
    public void upgradeOpensTheLevelUpPage() {
        phone.tap("立即升级");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/levelup", phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theTutorialsButtonOpensTheTutorialsPage() {
        // This button is found by its view id, not by a label.
        phone.tap("btnUpgrade1");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/tutorials", phone.top().getIntent().getStringExtra("url"));
    }
}
