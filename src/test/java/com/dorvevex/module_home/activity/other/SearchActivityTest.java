/*
 * Drives SearchActivity from the home tvSearch button: hot words loaded from phone.server's
 * hotKeywords, typed suggestions, and keyboard searches whose results sit in SearchResultFragment,
 * one per platform tab. Because results arrive from background work, the tests read them through
 * eventually, which idles the phone until a supplier returns the expected value. The helpers
 * results, goods and titles read the visible fragment's adapter data, so they need SearchActivity
 * on top. hot returns the server's live keyword record, so tests can both change the data before a
 * search and read the counts after it.
 */
package com.dorvevex.module_home.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.module_home.R;
import com.dorvevex.module_home.bean.CommonGoodsInfo;
import com.dorvevex.module_home.fragment.search.SearchResultFragment;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The search screen: hot words, suggestions, and the results of the three platforms. */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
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
    public void hotWordsComeFromTheServerAndATapSearchesIt() {
        // the most searched word comes first; a search that finds goods counts
        hot("坚果").addProperty("count", 500);
        phone.home();
        phone.tap("tvSearch");
        eventually(true, () -> phone.texts().contains("蓝牙耳机"));
        List<String> texts = phone.texts();
        assertTrue(texts.indexOf("坚果") < texts.indexOf("蓝牙耳机"));
        phone.tap("蓝牙耳机");
        // The tapped word becomes the first text on screen, in the search box.
        assertEquals("蓝牙耳机", phone.texts().get(0));
        eventually(List.of("新款蓝牙耳机 无线运动降噪 超长续航"), this::titles);
        phone.settle();
        // The successful search raises the word's server count by one, to 121; settle lets that
        // report reach the server first.
        assertEquals(121, hot("蓝牙耳机").get("count").getAsInt());
    }

    @Test
    public void suggestionsFollowTheTypingAndEmptyTextBringsBackTheHotWords() {
        phone.home();
        phone.tap("tvSearch");
        phone.type("et_search", "充电");
        eventually(true, () -> phone.texts().containsAll(List.of("充电宝", "新款充电宝", "新款迷你充电宝")));
        // While suggestions show, the hot-word section is hidden.
        assertFalse(phone.texts().contains("热门搜索"));
        phone.type("et_search", "");
        // Clearing the box brings the hot words back at once, with no wait.
        assertTrue(phone.texts().contains("热门搜索"));
        phone.type("et_search", "键盘");
        eventually(true, () -> phone.texts().contains("新款机械键盘"));
        phone.tap("新款机械键盘");
        eventually(List.of("新款机械键盘 青轴游戏办公"), this::titles);
    }

    @Test
    public void eachPlatformTabSearchesItsOwnGoodsAndATapOpensItsDetail() {
        phone.home();
        phone.tap("tvSearch");
        phone.type("et_search", "保温杯");
        // The keyboard's action key starts the search, and the default tab searches Taobao.
        phone.imeAction("et_search");
        eventually(List.of("不锈钢保温杯 500ml", "新款保温杯 316不锈钢大容量"), this::titles);
        phone.item("mRecyclerView", 1);
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("610000000004", phone.top().getIntent().getStringExtra("itemId"));
        phone.back();

        phone.tap("拼多多");
        eventually(List.of("新款便携保温杯 学生水杯"), this::titles);
        phone.item("mRecyclerView", 0);
        Intent pdd = phone.top().getIntent();
        assertEquals(PddGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("3200000004", pdd.getStringExtra("goodsId"));
        // The PDD detail needs a searcherId; it comes from the search results, so only its
        // presence is checked.
        assertNotNull(pdd.getStringExtra("searcherId"));
        phone.back();

        phone.tap("京东");
        eventually(List.of("新款焖烧保温杯 大容量"), this::titles);
        phone.item("mRecyclerView", 0);
        assertEquals(JdGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("100030000004", phone.top().getIntent().getStringExtra("skuId"));
    }

    @Test
    public void sortCouponOnlyAndColumnsReloadTheList() {
        phone.home();
        phone.tap("tvSearch");
        phone.type("et_search", "新款");
        phone.imeAction("et_search");
        // The first page of results holds 10 goods.
        eventually(10, () -> goods().size());
        phone.tap("券后价");
        // Each tap on 券后价 reverses the order, so the top row changes between the two taps.
        eventually("新款纯棉短袖T恤 男女同款宽松", () -> titles().get(0));
        phone.tap("券后价");
        eventually("新款智能手表 心率血氧监测", () -> titles().get(0));
        phone.tap("销量");
        eventually("新款机械键盘 青轴游戏办公", () -> titles().get(0));
        phone.tap("mSwitchButton");
        // The coupon-only switch reloads the list to the 9 goods that carry a coupon, each with
        // couponMoney above zero.
        eventually(9, () -> goods().size());
        assertTrue(goods().stream().allMatch(g -> g.getCouponMoney() > 0));

        phone.tap("ivChangeShowType");
        // ivChangeShowType switches the list to a two-column grid.
        assertEquals(2, ((GridLayoutManager) results().getLayoutManager()).getSpanCount());
        // the choice is kept for the next search screen
        phone.back();
        phone.tap("tvSearch");
        // The hot word starts a new search on the new screen, which still uses two columns.
        phone.tap("坚果");
        assertEquals(2, ((GridLayoutManager) results().getLayoutManager()).getSpanCount());
    }

    @Test
    public void theEndOfAFullPageLoadsTheNextOne() {
        phone.home();
        phone.tap("tvSearch");
        phone.type("et_search", "新款");
        phone.imeAction("et_search");
        eventually(10, () -> goods().size());
        RecyclerView list = results();
        // The last adapter position is the end of the full page of 10, and reaching it loads the
        // next page, bringing the count to 11.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        eventually(11, () -> goods().size());
        // The eleventh goods, at index 10, is the keyboard.
        assertEquals("新款机械键盘 青轴游戏办公", titles().get(10));
    }

    @Test
    public void anEmptyResultShowsTheNoDataHeaderAndGuessesFromTheMiddleOfTheQuery() {
        phone.home();
        phone.tap("tvSearch");
        // This query matches no goods, so the screen shows the no-data header and guesses from
        // part of the query.
        phone.type("et_search", "好的耳机推荐");
        phone.imeAction("et_search");
        // "耳机" from the middle of the query, from its first page
        eventually(List.of("新款蓝牙耳机 无线运动降噪 超长续航"), this::titles);
        assertTrue(phone.texts().contains("没有找到相关商品"));
        assertTrue(phone.texts().contains("—— 猜你喜欢 ——"));
        // Row 0 is the no-data header, so the single guessed goods is at row 1.
        phone.item("mRecyclerView", 1);
        assertEquals("610000000001", phone.top().getIntent().getStringExtra("itemId"));
    }

    /** Waits (the app's background work) until actual gives expected, then checks it. */
    private static <T> void eventually(T expected, Supplier<T> actual) {
        try {
            // Idles the phone until the supplier equals expected, with a limit of 10000;
            // expected.equals is used, so expected must not be null.
            Phone.idleUntil(() -> expected.equals(actual.get()), 10000);
        } catch (AssertionError timedOut) {
            // When the wait times out, actual is called once more so the failure message shows
            // both values.
            assertEquals(expected, actual.get());
        }
    }

    private com.google.gson.JsonObject hot(String word) {
        for (JsonElement e : phone.server.array("hotKeywords")) {
            // Returns the server's own JsonObject, so changes to it, such as a count, go into the
            // data that phone.server serves.
            if (e.getAsJsonObject().get("keyword").getAsString().equals(word)) {
                return e.getAsJsonObject();
            }
        }
        // A missing keyword fails the test with the word as the message.
        throw new AssertionError(word);
    }

    private RecyclerView results() {
        // Each platform tab has its own SearchResultFragment, and only the visible one counts; the
        // cast fails unless SearchActivity is on top.
        for (Fragment f : ((SearchActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof SearchResultFragment && f.isVisible()) {
                return f.getView().findViewById(R.id.mRecyclerView);
            }
        }
        throw new AssertionError("no results shown");
    }

    @SuppressWarnings("unchecked")
    private List<CommonGoodsInfo> goods() {
        // Returns the adapter's data list, so it reflects each reload.
        return ((BaseQuickAdapter<CommonGoodsInfo, ?>) results().getAdapter()).getData();
    }

    private List<String> titles() {
        // Titles are kept in list order, so index 0 is the top row.
        List<String> titles = new ArrayList<>();
        for (CommonGoodsInfo g : goods()) {
            titles.add(g.getGoodsTitle());
        }
        return titles;
    }
}
