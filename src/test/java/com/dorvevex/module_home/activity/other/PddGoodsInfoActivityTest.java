/*
 * Opens PddGoodsInfoActivity with a goodsId and the fixed searcherId "s1" and checks the detail
 * fields for two goods, the coupon's login requirement and its web link, and the share screen's
 * extras. USER, text and waitFor are shared from TbGoodsInfoActivityTest. The coupon test runs
 * signed out first and then signed in within one test, so the order of those steps matters.
 */
package com.dorvevex.module_home.activity.other;

import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.USER;
import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.text;
import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dorvevex.communal.activity.goods.ShareGoodsActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.tk.R;
import com.dorvevex.tk.activity.AppIndexActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** PDD goods detail: prices in fen, the shop's service labels, the coupon without the PDD app, sharing. */
@RunWith(RobolectricTestRunner.class)
public class PddGoodsInfoActivityTest {
    /**
     * Common prefix of the expected poster image URLs.
     */
    private static final String F = "https://img.example/files/";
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

    private Activity openGoods(String goodsId) {
        return phone.open(new Intent(RuntimeEnvironment.getApplication(), PddGoodsInfoActivity.class)
                .putExtra("goodsId", goodsId).putExtra("searcherId", "s1"));
    }

    @Test
    public void theDetailShowsPricesCouponAndTheShopsOwnServiceLabels() {
        phone.home();
        Activity page = openGoods("900001");
        // The 5.5-yuan coupon off the 29.9 original gives 24.4.
        assertEquals("24.4", text(page, R.id.tv_money));
        assertEquals("原价￥29.9", text(page, R.id.tv_money_tm));
        // The three service labels come from the shop's own grades, shown as 高, 中 and 低.
        assertEquals("宝贝描述 高", text(page, R.id.tvTxt1));
        assertEquals("卖家服务 中", text(page, R.id.tvTxt2));
        assertEquals("物流服务 低", text(page, R.id.tvTxt3));
        assertEquals("5.5元券", text(page, R.id.tv_money_quan));
        assertEquals("5.5", text(page, R.id.tv_money_quan2));
        assertEquals("￥6.72", text(page, R.id.tvZG));
        // The second goods id has the longer form; its coupon period runs from December into
        // March, across the year end.
        page = openGoods("3200000001");
        assertEquals("宝贝描述 高", text(page, R.id.tvTxt1));
        assertEquals("卖家服务 中", text(page, R.id.tvTxt2));
        assertEquals("使用期限：12月16日-03月16日", text(page, R.id.tvTime));
    }

    @Test
    public void theCouponNeedsALoginAndThenOpensAsAWebPageWithoutThePddApp() {
        phone.home();
        openGoods("900001");
        phone.tap("领券购买");
        // Signed out, the coupon tap leads to AppIndexActivity, and waitFor lets that launch
        // complete; back then returns to the detail before signing in.
        waitFor(phone, AppIndexActivity.class);
        phone.back();
        phone.signIn(USER);
        // The detail is opened again after signIn so the new page sees the signed-in user.
        openGoods("900001");
        phone.tap("领券购买");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        // The signed-in coupon link carries u=u1 and opens in DSBridgeWebActivity.
        assertEquals("https://p.pinduoduo.example/900001?u=u1", phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void sharingDrawsThePosterForTheShareScreen() {
        phone.signIn(USER).home();
        openGoods("900001");
        phone.tap("分享赚");
        waitFor(phone, ShareGoodsActivity.class);
        Intent extras = phone.top().getIntent();
        assertTrue(new File(extras.getStringExtra("image")).isFile());
        assertArrayEquals(new String[]{F + "pdd1.png", F + "pdd2.png"}, extras.getStringArrayExtra("images"));
        // The share text starts with the title, then the original price and then the after-coupon
        // price, one per line.
        assertTrue(extras.getStringExtra("content").startsWith("新鲜脐橙 5斤装 当季水果\n【原价】29.9元\n【券后价】24.4元"));
        assertEquals(1.22, extras.getDoubleExtra("money", 0), 0);
        assertTrue(phone.texts().contains("仅复制链接"));
    }
}
