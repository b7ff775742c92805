package com.dorvevex.module_home.activity.other;

import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.USER;
import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.text;
import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.dorvevex.communal.activity.goods.ShareGoodsActivity;
import com.dorvevex.communal.activity.other.MFragmentActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.tk.R;
import com.dorvevex.tk.member_upgrade.MemberUpgradeFragment;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;
import standin.server.StandInServer;

/** JD goods detail: price, coupon, rebate; the coupon link without the JD app; sharing; the upgrade strip. */
@RunWith(RobolectricTestRunner.class)
public class JdGoodsInfoActivityTest {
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

    private Activity openSku(String skuId) {
        // Returns the activity that was opened, so tests can read its views by id even after other
        // screens open.
        return phone.open(new Intent(RuntimeEnvironment.getApplication(), JdGoodsInfoActivity.class).putExtra("skuId", skuId));
    }

    @Test
    public void theDetailShowsPriceCouponAndRebateAndTheCouponOpensAsAWebPageWithoutTheJdApp() {
        phone.home();
        Activity page = openSku("100001");
        assertEquals("149.0", text(page, R.id.tv_money));
        // The 50-yuan coupon off the 199.0 original gives the 149.0 price shown in tv_money.
        assertEquals("原价￥199.0", text(page, R.id.tv_money_tm));
        assertEquals("月销 2300", text(page, R.id.tv_sales_num));
        assertEquals("50元券", text(page, R.id.tv_money_quan));
        assertEquals("使用期限：01月01日-12月31日", text(page, R.id.tvTime));
        assertEquals("￥57.45", text(page, R.id.tvZG));
        // The upgrade strip stays hidden while no one is signed in.
        assertEquals(View.GONE, page.findViewById(R.id.llUpgrade).getVisibility());
        phone.tap("领券购买");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        // With no JD app on the phone, the coupon link opens in DSBridgeWebActivity through the
        // url extra.
        assertEquals("https://u.jd.example/100001?coupon=1", phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void aDeepLinkedSkuWithoutCouponHidesTheCouponBar() {
        phone.home();
        Activity page = phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("native://goods/jd?skuId=100002")));
        assertEquals("抽纸 3层120抽 24包", text(page, R.id.tv_title));
        // A goods without a coupon hides the whole coupon bar.
        assertEquals(View.GONE, page.findViewById(R.id.llGetCoupon).getVisibility());
        assertEquals("￥1.38", text(page, R.id.tvZG));
    }

    @Test
    public void sharingDrawsThePosterAndTheShareScreenOffersTheLink() {
        phone.signIn(USER).home();
        openSku("100001");
        phone.tap("分享赚");
        waitFor(phone, ShareGoodsActivity.class);
        Intent extras = phone.top().getIntent();
        // The poster is drawn to a local file, and only its path travels in the "image" extra; the
        // goods' own images travel as URLs.
        assertTrue(new File(extras.getStringExtra("image")).isFile());
        assertArrayEquals(new String[]{F + "jd1.png", F + "jd1-2.png"}, extras.getStringArrayExtra("images"));
        // The share link carries the signed-in user's u=u1.
        assertEquals("https://u.jd.example/100001?u=u1", extras.getStringExtra("tklContent"));
        assertTrue(phone.texts().contains("仅复制链接"));
    }

    @Test
    public void aShareTapBeforeTheDetailHasLoadedIsIgnored() {
        phone.server.on("jd/goods/detail.service", call -> {
            // Every call to the detail service fails with a 500, so the page never gets its data.
            throw new StandInServer.Reply(500, "系统繁忙");
        });
        phone.signIn(USER).home();
        Activity page = openSku("100001");
        phone.tap("分享赚");
        // The wait gives any launch time to happen; the detail must still be on top.
        phone.waitSeconds(1);
        assertEquals(page, phone.top());
    }

    @Test
    public void aUserLevelMemberSeesTheUpgradeStripWhichOpensTheMemberPage() {
        phone.signIn(USER).home();
        Activity page = openSku("100001");
        assertEquals("升级赚￥11.18", text(page, R.id.tvHintUp));
        // The strip is scrolled into view before it is tapped.
        phone.scrollTo("tvToUpgrade");
        phone.tap("tvToUpgrade");
        Activity host = phone.top();
        assertEquals(MFragmentActivity.class, host.getClass());
        // The member page is MemberUpgradeFragment hosted in MFragmentActivity's mFrameLayout.
        assertTrue(((MFragmentActivity) host).getSupportFragmentManager().findFragmentById(R.id.mFrameLayout) instanceof MemberUpgradeFragment);
        phone.tap("ivClose");
        // Closing returns to the same detail activity instance.
        assertEquals(page, phone.top());
    }
}
