package com.dorvevex.module_home.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevex.module_home.bean.CommonGoodsInfo;
import com.dorvevex.tk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** The JD and PDD channels: banner, category tabs, each tab's goods (refresh, load more), search, detail. */
@RunWith(RobolectricTestRunner.class)
public class JdOrPddActivityTest {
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

    @Test
    public void jdChannelFromALinkPagesATabsGoodsSwitchesTabsAndOpensTheDetail() {
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("native://channel?type=jd")));
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("京东", "精选", "数码", "家居日用", "京东自营 电动牙刷 声波震动")));
        RecyclerView list = (RecyclerView) phone.find("mRecyclerView");
        // The last adapter position is the load-more footer, and showing it loads the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle();
        // Row 10 is on the second page, where the 四件套 appears.
        list.scrollToPosition(10);
        phone.settle();
        assertTrue(phone.texts().contains("新款长绒棉四件套 酒店风"));

        phone.tap("数码");
        phone.waitSeconds(1);
        assertTrue(phone.texts().contains("新款真无线蓝牙耳机 主动降噪"));
        // Switching to 数码 replaces the list rather than adding to it.
        assertFalse(phone.texts().contains("京东自营 电动牙刷 声波震动"));
        phone.item("mRecyclerView", 1);
        assertEquals(JdGoodsInfoActivity.class, phone.top().getClass());
        // A JD row opens the JD detail with its id in the skuId extra.
        assertEquals("100030000003", phone.top().getIntent().getStringExtra("skuId"));
    }

    @Test
    public void pddChannelRefreshesOnAPullSearchesOnPddAndOpensTheDetail() {
        phone.open(new Intent(RuntimeEnvironment.getApplication(), JdOrPddActivity.class).putExtra("type", "pdd"));
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("拼多多", "百货", "食品", "加厚垃圾袋 100只")));
        phone.server.array("goods").forEach(g -> {
            // Entries without goodsId are skipped before the comparison, so other goods records in
            // the array are left alone.
            if (g.getAsJsonObject().has("goodsId") && g.getAsJsonObject().get("goodsId").getAsString().equals("900002")) {
                g.getAsJsonObject().addProperty("goodsName", "加厚垃圾袋 200只");
            }
        });
        // The list shows the changed name only after the pull, which refetches from the server.
        phone.pull("mSmartRefreshLayout");
        assertTrue(phone.texts().contains("加厚垃圾袋 200只"));

        phone.tap("tvSearch");
        assertEquals(SearchActivity.class, phone.top().getClass());
        // The PDD channel's search opens SearchActivity with searchType 1.
        assertEquals(1, phone.top().getIntent().getIntExtra("searchType", 0));
        phone.back();
        // the detail gets the search id the list came with
        String searchId = ((CommonGoodsInfo) ((BaseQuickAdapter<?, ?>) ((RecyclerView) phone.find("mRecyclerView")).getAdapter())
                .getData().get(1)).getSearchId();
        assertFalse(searchId.isEmpty());
        phone.item("mRecyclerView", 1);
        assertEquals(PddGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("3200000004", phone.top().getIntent().getStringExtra("goodsId"));
        assertEquals(searchId, phone.top().getIntent().getStringExtra("searcherId"));
    }

    @Test
    public void aBannerTapFollowsItsLink() {
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("native://channel?type=jd")));
        // The banner view's first child is its ViewPager, and page 0 is clicked directly, with
        // settle letting the launch finish.
        ViewPager pages = (ViewPager) ((ViewGroup) phone.top().findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        phone.settle();
        assertEquals(ExemptionFromPostageActivity.class, phone.top().getClass());
    }
}
