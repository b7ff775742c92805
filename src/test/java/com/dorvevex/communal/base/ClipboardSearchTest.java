/*
 * Checks the clipboard lookup that runs when the user leaves the app and comes back. Copied goods,
 * either a Taobao command, a PDD link or a plain title, bring up the found overlay, whose buy
 * button opens that platform's detail or the login hub. Other text offers a search on each
 * platform and is not offered twice; an unknown goods link offers a similar search. The lookup
 * runs in the background, so the checks wait through eventually.
 */
package com.dorvevex.communal.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.module_home.activity.other.JdGoodsInfoActivity;
import com.dorvevex.module_home.activity.other.PddGoodsInfoActivity;
import com.dorvevex.module_home.activity.other.SearchActivity;
import com.dorvevex.tk.activity.AppIndexActivity;

import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;
import standin.server.StandInServer;

/** Clipboard search: on return to the app, copied text is looked up and offered. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardSearchTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void copiedGoodsShowTheFoundOverlayAndBuyOpensTheirDetail() {
        phone.signIn("13800000001").home();
        phone.copy("【淘宝】新款智能手表 心率血氧监测 ￥Ab12Cd￥ 打开手机淘宝");
        // Leaving and coming back is what triggers the lookup of the copied text.
        phone.away();
        eventually(true, () -> phone.texts().contains("为您找到以下商品"));
        // The overlay shows the item's title, its price after the coupon and the estimated
        // earning.
        assertTrue(phone.texts().containsAll(List.of("新款智能手表 心率血氧监测", "券后价￥249.0", "预估赚￥15.8")));
        phone.tap("立即购买");
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("610000000003", phone.top().getIntent().getStringExtra("itemId"));
        phone.back();
        // The overlay is gone after the detail closes; the copied text is not looked up again on
        // that return.
        assertFalse(phone.texts().contains("为您找到以下商品"));

        // a link naming the goods' id; PDD and JD details open through their routes
        phone.copy("https://mobile.yangkeduo.com/goods.html?goods_id=3200000006");
        phone.away();
        eventually(true, () -> phone.texts().contains("新款迷你充电宝 10000毫安"));
        phone.tap("立即购买");
        assertEquals(PddGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("3200000006", phone.top().getIntent().getStringExtra("goodsId"));
        // A PDD detail opened from the overlay gets an empty searcherId along with its goodsId.
        assertEquals("", phone.top().getIntent().getStringExtra("searcherId"));
        phone.back();
        // A plain title with no link or command is matched to a JD item and opens its detail with
        // skuId.
        phone.copy("新款无线机械键盘 三模");
        phone.away();
        eventually(true, () -> phone.texts().contains("为您找到以下商品"));
        phone.tap("立即购买");
        assertEquals(JdGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("100030000011", phone.top().getIntent().getStringExtra("skuId"));
    }

    @Test
    public void buyingWhileLoggedOutGoesToTheLoginHub() {
        phone.home();
        phone.copy("新款智能手表 心率血氧监测");
        phone.away();
        eventually(true, () -> phone.texts().contains("为您找到以下商品"));
        phone.tap("立即购买");
        // Logged out, the buy button goes straight to the login hub; no wait is needed.
        assertEquals(AppIndexActivity.class, phone.top().getClass());
    }

    @Test
    public void otherTextOffersThePlatformsAndIsNotOfferedAgain() {
        phone.home();
        phone.copy("连衣裙");
        phone.away();
        eventually(true, () -> phone.texts().containsAll(List.of("您是否要搜索", "连衣裙")));
        phone.tap("ivJd");
        assertEquals(SearchActivity.class, phone.top().getClass());
        // The copied text arrives as the search query, the first text on the search screen, and
        // the results load in the background.
        assertEquals("连衣裙", phone.texts().get(0));
        eventually(true, () -> phone.texts().contains("新款真丝连衣裙 通勤"));
        phone.back();
        // back on the home screen (a return too): the same text is not offered again
        assertFalse(phone.texts().contains("您是否要搜索"));
        phone.away();
        assertFalse(phone.texts().contains("您是否要搜索"));
        phone.copy("充电宝");
        phone.away();
        eventually(true, () -> phone.texts().contains("您是否要搜索"));
        // iv_close dismisses the offer.
        phone.tap("iv_close");
        assertFalse(phone.texts().contains("您是否要搜索"));
    }

    @Test
    public void aFailedLookupOffersTheNewTextNotTheLastOne() {
        phone.home();
        phone.copy("连衣裙");
        phone.away();
        eventually(true, () -> phone.texts().containsAll(List.of("您是否要搜索", "连衣裙")));
        phone.tap("iv_close");
        // From here every keyword lookup fails with 500. The offer must still carry the newly
        // copied text, not the one from before.
        phone.server.on("search/keywords.service", call -> {
            throw new StandInServer.Reply(500, "系统繁忙");
        });
        phone.copy("充电宝");
        phone.away();
        eventually(true, () -> phone.texts().contains("您是否要搜索"));
        assertTrue(phone.texts().contains("充电宝"));
        assertFalse(phone.texts().contains("连衣裙"));
    }

    @Test
    public void aGoodsLinkNotOnOfferSaysSoAndOffersItsPlatformsSearch() {
        phone.home();
        phone.copy("https://item.jd.com/99999.html");
        phone.away();
        // A JD link whose id the server does not know brings up a not-found message with a
        // similar-search button. That button opens the search screen with searchType 2.
        eventually(true, () -> phone.texts().contains("未找到相关商品"));
        phone.tap("搜索相似");
        assertEquals(SearchActivity.class, phone.top().getClass());
        assertEquals(2, phone.top().getIntent().getIntExtra("searchType", 0));
        eventually(true, () -> phone.texts().contains("热门搜索"));
    }

    /** Waits (the app's background work) until actual gives expected, then checks it. */
    private static <T> void eventually(T expected, Supplier<T> actual) {
        // Polls with a limit of 10000. If idleUntil gives up with an AssertionError, the final
        // assertEquals fails again, but with the expected and actual values in its message.
        try {
            Phone.idleUntil(() -> expected.equals(actual.get()), 10000);
        } catch (AssertionError timedOut) {
            assertEquals(expected, actual.get());
        }
    }
}
