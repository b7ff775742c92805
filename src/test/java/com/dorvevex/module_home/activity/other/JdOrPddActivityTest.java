package com.dorvevex.module_home.activity.other;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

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
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("京东", "精选", "家电", "数码", "浓缩洗衣液 3kg")));
        RecyclerView list = (RecyclerView) phone.find("mRecyclerView");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle();
        list.scrollToPosition(10);
        phone.settle();
        assertTrue(phone.texts().contains("西湖龙井 250g"));

        phone.tap("家电");
        phone.waitSeconds(1);
        assertTrue(phone.texts().contains("智能电饭煲"));
        assertFalse(phone.texts().contains("浓缩洗衣液 3kg"));
        phone.item("mRecyclerView", 1);
        assertEquals(JdGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("jd13", phone.top().getIntent().getStringExtra("skuId"));
    }

    @Test
    public void pddChannelRefreshesOnAPullSearchesOnPddAndOpensTheDetail() {
        phone.open(new Intent(RuntimeEnvironment.getApplication(), JdOrPddActivity.class).putExtra("type", "pdd"));
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("拼多多", "百货", "食品", "透明收纳盒 6个装")));
        phone.server.array("goods").forEach(g -> {
            if (g.getAsJsonObject().get("itemId").getAsString().equals("pdd1")) {
                g.getAsJsonObject().addProperty("goodsTitle", "加厚收纳盒 6个装");
            }
        });
        phone.pull("mRecyclerView");
        assertTrue(phone.texts().contains("加厚收纳盒 6个装"));

        phone.tap("tvSearch");
        assertEquals(SearchActivity.class, phone.top().getClass());
        assertEquals(1, phone.top().getIntent().getIntExtra("searchType", 0));
        phone.back();
        phone.item("mRecyclerView", 1);
        assertEquals(PddGoodsInfoActivity.class, phone.top().getClass());
        assertEquals("pdd2", phone.top().getIntent().getStringExtra("goodsId"));
        assertEquals("s-pdd2", phone.top().getIntent().getStringExtra("searcherId"));
    }

    @Test
    public void aBannerTapFollowsItsLink() {
        phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("native://channel?type=jd")));
        ViewPager pages = (ViewPager) ((ViewGroup) phone.top().findViewById(R.id.banner)).getChildAt(0);
        pages.getChildAt(0).performClick();
        phone.settle();
        assertEquals(ExemptionFromPostageActivity.class, phone.top().getClass());
    }
}
