/*
 * Walks the message flow through the app against phone.server: the home icon opens the message
 * menu, a menu row opens a paged list, and opening a list marks it read on the server. The unread
 * state is checked in three places, the menu's per-row badges, the server user's notReadNum and
 * the home fragment's badge, and all of them must agree after a list is read.
 * aMessageOpensWhatItsLinkSays follows individual messages to a web page, the JD/PDD channel, the
 * goods detail, or nowhere for an expired one, and sets the static FragmentHome.location to check
 * that the location is handed on.
 */
package com.dorvevex.module_home.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.module_home.activity.other.JdOrPddActivity;
import com.dorvevex.module_home.activity.other.MyHolder;
import com.dorvevex.module_home.main.FragmentHome;
import com.dorvevex.tk.activity.AppIndexActivity;
import com.dorvevex.tk.frame.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import q.rorbin.badgeview.Badge;
import standin.device.Phone;

/** Messages: the menu with its unread marks, the lists, marking read, and where a message goes. */
@RunWith(RobolectricTestRunner.class)
public class MessageIndexActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        // The home pop-up ad is switched off along with the launch ad, so taps on the home page
        // reach ivMsg.
        phone.server.db.getAsJsonObject("homeAd").addProperty("isShow", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /** The unread mark of menu row n: "" a dot, null none. */
    private String mark(int n) {
        // Reads from the top activity, so the message menu must be showing;
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, which
        // makes the cast and read fail.
        RecyclerView menu = phone.top().findViewById(com.dorvevex.module_home.R.id.mRecyclerView);
        // An empty string means the row shows a dot and null means it shows nothing, as the
        // assertions below rely on.
        return ((MyHolder) menu.findViewHolderForAdapterPosition(n)).badge.getBadgeText();
    }

    @Test
    public void theMessageButtonNeedsALogin() {
        phone.home();
        // Without signIn the message button leads to AppIndexActivity instead of the message menu.
        phone.tap("ivMsg");
        assertEquals(AppIndexActivity.class, phone.top().getClass());
    }

    @Test
    public void openingAListPagesItMarksItReadAndTheBadgesShowWhatIsLeft() {
        phone.signIn("13800000001").home();
        phone.tap("ivMsg");
        assertEquals(MessageIndexActivity.class, phone.top().getClass());
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("收益消息", "订单返利到账", "系统通知", "系统通知11", "每日爆款", "活动公告")));
        // Before anything is opened, each of the first four rows, 0 to 3, shows a dot.
        for (int i = 0; i < 4; i++) {
            assertEquals("", mark(i));
        }
        // Row 1 is the system-notice list.
        phone.item("mRecyclerView", 1);
        assertEquals(MessageListActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("系统通知11"));
        RecyclerView list = phone.top().findViewById(com.dorvevex.module_home.R.id.mRecyclerView);
        // The first page holds 10 messages; scrolling to position 10 reaches the end and loads the
        // next page, which adds only one, giving 11.
        assertEquals(10, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        list.scrollToPosition(10);
        phone.settle();
        assertEquals(11, ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        phone.back();
        // Only the opened list loses its mark; row 0 still has its dot.
        assertNull(mark(1));
        assertEquals("", mark(0));
        // The server's count for this user drops to 6 once the list has been read.
        assertEquals(6, phone.server.findUser("13800000001").get("notReadNum").getAsInt());
        phone.back();
        assertEquals(ActivityMain.class, phone.top().getClass());
        FragmentHome home = null;
        // Keeps the last FragmentHome among the main activity's fragments; the loop has no break,
        // so a later match replaces an earlier one.
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            home = f instanceof FragmentHome ? (FragmentHome) f : home;
        }
        // notReadNum is private, so the badge is read by reflection; it must show the same 6 as
        // the server.
        assertEquals(6, ((Badge) ReflectionHelpers.getField(home, "notReadNum")).getBadgeNumber());
        // the server keeps it: the menu opened again shows the list read
        phone.tap("ivMsg");
        assertNull(mark(1));
    }

    @Test
    public void aMessageOpensWhatItsLinkSays() {
        phone.signIn("13800000001").home();
        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(30.27);
        // FragmentHome.location is static, so setting it here before the message menu opens is
        // enough for the app to read it; it is checked at the web page by its latitude 30.27.
        FragmentHome.location = fix;
        phone.tap("ivMsg");
        phone.tap("活动公告");
        phone.tap("春季焕新节");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/activity/spring", phone.top().getIntent().getStringExtra("url"));
        assertEquals(30.27, ((AMapLocation) phone.top().getIntent().getParcelableExtra("location")).getLatitude(), 0);
        phone.back();
        // The half-second wait after back lets the message list settle before the next tap.
        phone.waitSeconds(0.5);
        phone.tap("京东好货专场");
        assertEquals(JdOrPddActivity.class, phone.top().getClass());
        phone.back();
        phone.waitSeconds(0.5);
        // an expired one goes nowhere
        phone.item("mRecyclerView", 2);
        assertEquals(MessageListActivity.class, phone.top().getClass());
        phone.back();
        phone.tap("每日爆款");
        phone.tap("今日爆款：碎花连衣裙");
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        // The Taobao detail gets the item id as a query parameter of the intent's data URI, not as
        // an extra.
        assertEquals("610000000007", phone.top().getIntent().getData().getQueryParameter("itemId"));
    }
}
