/*
 * Tests of one category tab on the home screen. setUp opens home with both ads off and taps 美食, so
 * every test starts on that tab's goods list. goods reads the list adapter's data directly, which
 * lets tests check order and count and not only the visible text. scrollTo makes the list page by
 * moving to the last row.
 */
package com.dorvevex.module_home.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.bean.SearchGoodsItemBean;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.module_home.activity.other.CommonTitleGoodsActivity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The home tab's category tabs: sub-categories, goods sorted, paged, in one or two columns. */
@RunWith(RobolectricTestRunner.class)
public class HomeItemFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.server.db.getAsJsonObject("homeAd").addProperty("isShow", 0);
        phone.home();
        phone.tap("美食");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @SuppressWarnings("unchecked")
    private List<SearchGoodsItemBean> goods() {
        RecyclerView list = (RecyclerView) phone.find("mGoodsRecyclerView");
        // The adapter's own data list, so size and order read here reflect whatever the last load
        // or sort left there.
        return ((BaseQuickAdapter<SearchGoodsItemBean, ?>) list.getAdapter()).getData();
    }

    /** Scrolls the goods list to a row; -1 for the last. */
    private void scrollTo(int row) {
        RecyclerView list = (RecyclerView) phone.find("mGoodsRecyclerView");
        // A negative row means the last adapter position; reaching it loads the next page.
        list.scrollToPosition(row < 0 ? list.getAdapter().getItemCount() - 1 : row);
        phone.settle();
    }

    @Test
    public void aTabShowsItsSubCategoriesAndGoodsSortedByPriceOrSalesAndLoadsMore() {
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("零食", "新款坚果礼盒 每日坚果750g")));
        // The first page holds 10 goods; scrolling to the end adds 4 more, 14 in all.
        assertEquals(10, goods().size());
        scrollTo(-1);
        assertEquals(14, goods().size());
        scrollTo(0);
        // Two taps on tvMoney put different goods first, so the price sort changes direction on
        // each tap.
        phone.tap("tvMoney");
        assertEquals("新款坚果礼盒 每日坚果750g", goods().get(0).getGoodsTitle());
        phone.tap("tvMoney");
        assertEquals("麻辣辣条 零食", goods().get(0).getGoodsTitle());
        phone.tap("tvSaleNum");
        assertEquals("手撕面包 整箱营养早餐", goods().get(0).getGoodsTitle());
        // Under the sales sort the second goods has 20000 monthly sales; the value is a float,
        // compared with a 0 delta.
        assertEquals(20000f, goods().get(1).getGoodsSaleMonth(), 0);
        phone.tap("tvSynthesize");
        assertEquals("新款坚果礼盒 每日坚果750g", goods().get(0).getGoodsTitle());
    }

    @Test
    public void aTabThatTheSystemRecreatesAsksForItsOwnCategory() {
        List<String> asked = new CopyOnWriteArrayList<>();
        // Records the query of each level2.service request and returns false in every case,
        // leaving the answer to the server.
        phone.server.onRaw((exchange, body) -> {
            if (exchange.getRequestURI().getPath().endsWith("jxtj/level2.service")) {
                asked.add(exchange.getRequestURI().getQuery());
            }
            return false;
        });
        // Recreating the activity rebuilds its fragments; the one-second wait gives both tab
        // requests time to arrive.
        phone.recreate();
        phone.waitSeconds(1);
        // the tab that the system restored and the one that the rebuilt pager adds both ask for 美食
        assertEquals(java.util.Arrays.asList("category_id=2", "category_id=2"), asked);
    }

    @Test
    public void twoColumnsAreKeptAndTapsOpenTheGoodsOrTheSubCategory() {
        // Switching to two columns sets the grid span to 2 and stores isShowType as 2 (the default
        // read here is 1).
        phone.tap("ivChangeShowType");
        RecyclerView list = (RecyclerView) phone.find("mGoodsRecyclerView");
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(2, SPUtils.get("isShowType", 1));
        phone.item("mGoodsRecyclerView", 2);
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("610000000012", phone.top().getIntent().getStringExtra("itemId"));
        phone.back();
        scrollTo(0);
        phone.tap("零食");
        assertEquals(CommonTitleGoodsActivity.class, phone.top().getClass());
        assertEquals("零食", phone.top().getIntent().getStringExtra("searchType"));
        // The categoryId extra is the same 2 that the tab sent as category_id.
        assertEquals("2", phone.top().getIntent().getStringExtra("categoryId"));
    }
}
