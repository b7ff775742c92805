/*
 * Robolectric tests that drive the home feed through a Phone whose server database each test
 * edits, then read back the visible texts, the top activity and its intent extras. Every test
 * builds a fresh Phone with the server's isPlayAd set to 0 in setUp and closes it in tearDown.
 * Tests that tap feed cells also turn off homeAd through noAd before calling home. The feed reads
 * the server when it loads, so a server edit made later, such as the notice line, only shows after
 * a reload like a pull or the Taobao sign-in redirect.
 */
package com.dorvevex.module_home.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.activity.web.WebActivity;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.activity.other.CommonTitleGoodsActivity;
import com.dorvevex.module_home.activity.other.SecKillActivity;
import com.dorvevex.module_home.widget.SimpleImgView;
import com.dorvevex.tk.activity.AppIndexActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** The home feed: cards from the server, refresh and paging, where a card's tap goes, the pop-ups after a load. */
@RunWith(RobolectricTestRunner.class)
public class HomeIndexFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // Set before any screen opens, so the first load already sees the flag; every test in this
        // class depends on it.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Looks the list up on whatever activity is on top, so call it only while the home screen is
     * topmost.
     */
    private RecyclerView feed() {
        return phone.top().findViewById(R.id.rvContentRecyclerView);
    }

    /**
     * Puts the given adapter position at the top edge of the feed (offset 0), then settles so
     * bound cells, and any next page that reaching the end loads, are in place before the next
     * assertion.
     */
    private void scrollTo(int position) {
        ((LinearLayoutManager) feed().getLayoutManager()).scrollToPositionWithOffset(position, 0);
        phone.settle();
    }

    /**
     * Turns off the server's homeAd so no pop-up covers the feed after a load; the two ad tests
     * leave it on and deal with the pop-up through its ✕.
     */
    private void noAd() {
        phone.server.db.getAsJsonObject("homeAd").addProperty("isShow", 0);
    }

    @Test
    public void theFeedShowsTheServersCardsRefreshesOnAPullAndPagesToTheEnd() {
        noAd();
        phone.home();
        // containsAll ignores order and position: these texts only need to be shown somewhere on
        // the first screen.
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("淘宝授权后下单才有返利", "聚划算", "拼多多", "九折加油")));
        // the banner turns to its second page and the page behind it takes that banner's colour
        phone.waitSeconds(2.5);
        assertEquals(0xFF3C7BE8, ((ColorDrawable) phone.top().findViewById(R.id.llContent).getBackground()).getColor());
        scrollTo(10);
        assertTrue(phone.texts().contains("今日推荐"));
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("加厚珊瑚绒毛毯 双人午睡盖毯", "天猫价￥89.0")));
        // Reaching the last cell loads the next page and so adds cells, which means the scroll is
        // repeated, at most three times, until the end-of-list line is shown.
        for (int i = 0; i < 3 && !phone.texts().contains("—我也是有底线的—"); i++) {
            scrollTo(feed().getAdapter().getItemCount() - 1);
        }
        assertTrue(phone.texts().contains("五香瓜子 零食"));
        assertTrue(phone.texts().contains("—我也是有底线的—"));
        // 37 goods, 10 in the layout and three more pages, among 13 other cells
        assertEquals(50, feed().getAdapter().getItemCount());

        // The notice is changed only after the first load, so seeing the new text after the pull
        // proves the pull fetched the cards again.
        notice().addProperty("value", "今晚八点整点抢券");
        // The pull is made from the top of the list, where a downward drag reaches the refresh
        // header.
        scrollTo(0);
        phone.pull("rvContentRecyclerView", 600);
        assertTrue(phone.texts().contains("今晚八点整点抢券"));
    }

    /** The notice card's first line, as the server holds it. */
    private JsonObject notice() {
        // Follows homeCards[1].items[0].value[0]; Gson returns the element itself, so addProperty
        // on the result changes what the server sends next.
        return phone.server.array("homeCards").get(1).getAsJsonObject().getAsJsonArray("items")
                .get(0).getAsJsonObject().getAsJsonArray("value").get(0).getAsJsonObject();
    }

    @Test
    public void aFailedLoadSaysSoAndATapTriesAgain() {
        noAd();
        // Without homeCards the cards request fails; the removed element is kept so the same cards
        // can be put back before the retry.
        com.google.gson.JsonElement cards = phone.server.db.remove("homeCards");
        phone.home();
        // Only the fixed start and end of the error line are checked; whatever the app places
        // between them is not.
        assertTrue(phone.texts().stream().anyMatch(t -> t.startsWith("服务器错误") && t.endsWith(",点击屏幕再试一次")));
        phone.server.db.add("homeCards", cards);
        // homeCards is back on the server before this tap, so 聚划算 showing proves the tap fetched
        // the cards again.
        phone.tap("tvError");
        assertTrue(phone.texts().contains("聚划算"));
    }

    @Test
    public void cardsGoWhereTheirLinksSay() {
        noAd();
        // Signed in, so cards that need a login open their own targets rather than the login hub
        // that the logged-out test sees.
        phone.signIn("13800000001").home();
        phone.tap("聚划算");
        assertEquals(CommonTitleGoodsActivity.class, phone.top().getClass());
        assertEquals("聚划算", phone.top().getIntent().getStringExtra("activityType"));
        phone.back();
        phone.tap("京东好货");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://m.jd.example/channel/hot", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.tap("拼多多");
        assertEquals("https://mobile.pdd.example/subsidy", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        // The URL asserted next is the link of the banner's first page.
        bannerPage();
        assertEquals("https://h5.app.example/activity/newuser", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        // Taobao: the app asks for a Taobao sign-in, then, with no relation id yet, the authorisation page
        phone.tap("淘宝授权后下单才有返利");
        phone.tap("登录");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(phone.top().getIntent().getStringExtra("url").startsWith("https://oauth.taobao.com/authorize"));
        // the page reaches the redirect: the home loads again
        notice().addProperty("value", "今晚八点整点抢券");
        WebView webView = phone.top().findViewById(R.id.webView);
        // Robolectric's WebView loads nothing, so the redirect URL is fed to the page's
        // WebViewClient by hand.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "http://auth.example/tk?code=c1&state=1212");
        phone.settle();
        assertTrue(phone.texts().contains("今晚八点整点抢券"));
        // the card row's second line
        scrollTo(2);
        phone.tap("整点秒杀");
        assertEquals(SecKillActivity.class, phone.top().getClass());
        phone.back();
        phone.tap("淘抢购");
        assertEquals(CommonTitleGoodsActivity.class, phone.top().getClass());
        assertEquals("淘抢购", phone.top().getIntent().getStringExtra("activityType"));
        phone.back();
        // Position 10 brings the 今日推荐 goods into view, as in the first test.
        scrollTo(10);
        phone.tap("加厚珊瑚绒毛毯 双人午睡盖毯");
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("60010001", phone.top().getIntent().getStringExtra("itemId"));
        phone.back();
        // From the last cell, the first shown SimpleImgView in the window is clicked, and the feed
        // must then start at position 0: that view takes the list back to the top.
        scrollTo(feed().getAdapter().getItemCount() - 1);
        find(phone.top().getWindow().getDecorView(), SimpleImgView.class).performClick();
        phone.settle();
        assertEquals(0, ((LinearLayoutManager) feed().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void loggedOutOnlyCardsThatNeedLoginOpenTheLoginHub() {
        noAd();
        phone.home();
        phone.tap("淘宝授权后下单才有返利");
        assertEquals(AppIndexActivity.class, phone.top().getClass());
        phone.back();
        phone.waitSeconds(0.5);
        // Logged out, the banner still opens its web page directly, while the Taobao card went to
        // AppIndexActivity, so the login check is made per card.
        bannerPage();
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
    }

    @Test
    public void afterALoadTheServersAdShowsAndATapOpensIt() {
        phone.home();
        // The pop-up is found through its ✕ text and its pager is taken as the first child of ✕'s
        // parent, so a change to the order of those children breaks this lookup.
        View close = phone.find("✕");
        ViewPager ad = (ViewPager) ((ViewGroup) close.getParent()).getChildAt(0);
        ad.getChildAt(0).performClick();
        phone.settle();
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/activity/summer", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        // After the tap and the return, ✕ must be gone: opening the ad also closes the pop-up.
        assertFalse(phone.texts().contains("✕"));
    }

    @Test
    public void afterASearchAndBackAPullShowsTheAdOnTheMainScreen() {
        phone.home();
        // The first pop-up is closed, so a ✕ seen after the pull can only come from a new load.
        phone.tap("✕");
        phone.tap("tvSearch");
        phone.type("et_search", "耳机");
        phone.imeAction("et_search");
        phone.back();
        // Back from the search must land on ActivityMain before the pull is made.
        assertEquals(com.dorvevex.tk.frame.ActivityMain.class, phone.top().getClass());
        phone.pull("rvContentRecyclerView", 600);
        assertTrue(phone.texts().contains("✕"));
    }

    @Test
    public void withNoAdTheNotificationHintShowsAtMostEveryTwoHours() {
        noAd();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow reports notifications as off, the condition for the hint to appear.
        shadowOf(nm).setNotificationsEnabled(false);
        phone.home();
        assertTrue(phone.texts().contains("开启消息通知"));
        // Closing the hint records a show time, so a pull right after must not bring it back.
        phone.tap("iv_close");
        phone.pull("rvContentRecyclerView", 600);
        assertFalse(phone.texts().contains("开启消息通知"));
        // Sets lastShowTime to two hours and one second ago (7,200,000 + 1,000 ms), just past the
        // two-hour gap, so the next pull shows the hint again; this uses the blankj SPUtils, not
        // the app's own SPUtils used in other tests.
        com.blankj.utilcode.util.SPUtils.getInstance().put("lastShowTime", System.currentTimeMillis() - 2 * 60 * 60 * 1000 - 1000);
        phone.pull("rvContentRecyclerView", 600);
        assertTrue(phone.texts().contains("开启消息通知"));
    }

    /** Taps the banner's first page. */
    private void bannerPage() {
        // Jumps to page 0 without animation, then clicks each child whose left edge equals the
        // pager's scroll x, the page in view. The pager can hold neighbour pages as children too,
        // so getChildAt(0) alone could hit the wrong one.
        ViewPager pager = find(phone.top().findViewById(R.id.banner), ViewPager.class);
        pager.setCurrentItem(0, false);
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                pager.getChildAt(i).performClick();
            }
        }
        phone.settle();
    }

    /**
     * Depth-first search that returns the first view of the type which isShown reports as shown; a
     * hidden match is skipped but its children are still searched, and null means no match.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && view.isShown()) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
