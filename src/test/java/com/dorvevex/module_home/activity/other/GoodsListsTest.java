/*
 * Exercises the goods-list screens while signed out (setUp only goes home): all categories with
 * their sub-category lists, a 聚划算 activity list with paging and price sort, the free-shipping
 * amount tabs and the flash-sale day tabs. Screens are started by explicit intent through open,
 * and scrollToEndThen drives the load-more paging that several tests need before a second-page row
 * can be seen in phone.texts().
 */
package com.dorvevex.module_home.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;

import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** All categories, the activity and category lists, the 9.9 free-shipping zone and the flash sale. */
@RunWith(RobolectricTestRunner.class)
public class GoodsListsTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.home();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private void open(Class<?> screen) {
        // The intent has no extras, so each screen starts with its defaults.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Scrolls the shown list to its end (the load-more footer asks for the next page), then to row n. */
    private void scrollToEndThen(int n) {
        RecyclerView list = (RecyclerView) phone.find("mRecyclerView");
        // getItemCount counts the load-more footer, so the last position is the footer itself, and
        // showing it is what asks for the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Settling between the two scrolls lets the page request finish before row n is brought
        // into view; without it row n may not exist yet.
        phone.settle();
        list.scrollToPosition(n);
        phone.settle();
    }

    @Test
    public void allCategoriesShowEachTabsSubCategoriesAndASubCategoryListsItsGoods() {
        open(SortActivity.class);
        List<String> texts = phone.texts();
        assertTrue(texts.containsAll(Arrays.asList("女装", "美食", "连衣裙", "T恤", "半身裙")));
        // The first tab's sub-categories are shown; this label is checked not to appear.
        assertFalse(texts.contains("精选推荐"));
        phone.tap("美食");
        phone.waitSeconds(0.5);
        assertTrue(phone.texts().contains("零食"));
        phone.tap("零食");
        // A sub-category opens CommonTitleGoodsActivity, the same list screen used for activity
        // lists.
        assertEquals(CommonTitleGoodsActivity.class, phone.top().getClass());
        texts = phone.texts();
        assertTrue(texts.containsAll(Arrays.asList("零食", "麻辣辣条 零食")));
        // Beef jerky is a 美食 goods but not in 零食, so it must be absent from this sub-category's
        // list.
        assertFalse(texts.contains("香辣牛肉干 250g"));
    }

    @Test
    public void anActivityListPagesSortsAndOpensTheDetail() {
        // as a 聚划算 card on the home page opens it
        phone.open(new Intent(RuntimeEnvironment.getApplication(), CommonTitleGoodsActivity.class)
                .putExtra("searchType", "聚划算").putExtra("type", 1).putExtra("activityType", "聚划算"));
        assertTrue(phone.texts().contains("新款夏季连衣裙 碎花雪纺"));
        assertFalse(phone.texts().contains("新款纯棉短袖T恤 男女同款宽松"));
        // Row 10 is the first row of the second page, which exists only after the footer load.
        scrollToEndThen(10);
        assertTrue(phone.texts().contains("五香瓜子 零食"));

        phone.tap("tvMoney");
        // The first title after the "单列" label is the top row of the list; each tap on tvMoney
        // reverses the price order, so the top row changes from the 辣条 to the smart watch.
        assertEquals("麻辣辣条 零食", phone.texts().get(phone.texts().indexOf("单列") + 1));
        phone.tap("tvMoney");
        assertEquals("新款智能手表 心率血氧监测", phone.texts().get(phone.texts().indexOf("单列") + 1));
        phone.item("mRecyclerView", 0);
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        // The activity list passes itemId as a string extra to the Taobao detail.
        assertEquals("610000000003", phone.top().getIntent().getStringExtra("itemId"));
    }

    @Test
    public void freeShippingTabsListGoodsByAmount() {
        open(ExemptionFromPostageActivity.class);
        assertTrue(phone.texts().contains("香辣牛肉干 250g"));
        scrollToEndThen(12);
        assertTrue(phone.texts().contains("五香瓜子 零食"));

        phone.tap("3.9元专区");
        // The one-second wait lets the 3.9 tab load its own goods before the texts are read.
        phone.waitSeconds(1);
        List<String> texts = phone.texts();
        assertTrue(texts.containsAll(Arrays.asList("卤味鸭脖 100g", "桌面手机支架")));
        assertFalse(texts.contains("香辣牛肉干 250g"));
        // Goods of the first amount tab, such as the beef jerky and the chips, are no longer shown
        // after the switch.
        assertFalse(texts.contains("原味薯片 零食"));
    }

    @Test
    public void flashSaleTabsListTheirDaysGoods() {
        open(SecKillActivity.class);
        assertTrue(phone.texts().contains("每日坚果 7包"));
        phone.tap("今日秒杀");
        phone.waitSeconds(1);
        assertTrue(phone.texts().containsAll(Arrays.asList("香辣牛肉干 250g", "桌面手机支架")));
        phone.tap("即将开抢");
        phone.waitSeconds(1);
        assertTrue(phone.texts().contains("卤味鸭脖 100g"));
        // The 即将开抢 tab's goods replace today's, so the phone stand from 今日秒杀 disappears.
        assertFalse(phone.texts().contains("桌面手机支架"));
    }
}
