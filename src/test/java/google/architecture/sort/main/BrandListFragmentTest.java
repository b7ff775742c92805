/*
 * Robolectric tests of the brands tab. Each test gets a fresh Phone, signed in as a returning user
 * and on the brands tab, and closes it afterwards so its server and screens end with the test. The
 * tests check visible texts, which pager page is current, and the extras a brand's tap hands the
 * web activity.
 */
package google.architecture.sort.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The brands tab: two category strips over brand grids; a brand opens its store page. */
@RunWith(RobolectricTestRunner.class)
public class BrandListFragmentTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // This must come before home() launches the app, so the server already holds the edited
        // advertisement record at start-up.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
        phone.tap("品牌");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void aCategoryTabShowsItsBrandsAndABrandOpensItsStore() {
        assertTrue(phone.texts().containsAll(java.util.Arrays.asList("美妆个护", "母婴童装", "食品生鲜", "花漾", "清研", "国货彩妆")));
        phone.tap("母婴童装");
        phone.waitSeconds(1); // the pager scrolls over
        assertTrue(phone.texts().contains("小树苗"));
        assertEquals(1, ((ViewPager) phone.find("mViewpager1")).getCurrentItem());
        phone.tap("小树苗");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/brand/3", phone.top().getIntent().getStringExtra("url"));
        assertEquals("小树苗", phone.top().getIntent().getStringExtra("title"));
    }

    @Test
    public void theChainTabsShowTheSecondArraysCategories() {
        // texts() only collects views on screen, so the lower pager is scrolled into view before
        // its brands are read.
        scrollDownTo("mViewpager2");
        assertTrue(phone.texts().contains("和风铺"));
        phone.tap("欧美连锁");
        // Each wait step draws a frame, which moves the pager's scroll along.
        phone.waitSeconds(1);
        scrollDownTo("mViewpager2");
        assertTrue(phone.texts().contains("北欧家"));
        assertEquals(1, ((ViewPager) phone.find("mViewpager2")).getCurrentItem());
    }

    /** The user swipes the page up until the view is on screen. */
    private void scrollDownTo(String id) {
        View view = phone.find(id);
        // Asking for the view's whole bounds makes its scrolling parents bring it fully into
        // sight.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        phone.settle();
    }
}
