/*
 * Checks the goods detail screen for a single Taobao item against the server's data. Each test
 * builds a fresh Phone in setUp and closes it in tearDown, and it starts with no ad and no Taobao
 * session. Screens open either by intent or through a deep link. authorizeTaobao plays out the
 * Taobao OAuth redirect that buying and sharing wait on. The tests then read the visible text, the
 * intents of the screens that open, the toasts, and the AlibcTrade log lines that a purchase
 * writes.
 */
package com.dorvevex.communal.activity.goods;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.activity.web.WebActivity;
import com.dorvevex.tk.R;
import com.dorvevex.tk.activity.AppIndexActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import standin.device.Phone;

/** Taobao goods detail: its data, "guess you like", the rules and material pages, buying and sharing. */
@RunWith(RobolectricTestRunner.class)
public class TbGoodsInfoActivityTest {
    public static final String USER = "13800000001";
    /**
     * Prefix of the image addresses that the server's data gives for the item. The share test
     * compares the images extra against it.
     */
    private static final String F = "https://img.example/files/";
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // Sets isPlayAd to 0 in the server's advertisement record before any screen loads it, so
        // no ad comes between the steps the tests drive.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        // Clears the Taobao session's openId so that every test starts signed out of Taobao, and
        // buying or sharing must first pass through the Taobao sign-in.
        AlibcLogin.getInstance().getSession().openId = null;
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private Activity openItem(String itemId) {
        return phone.open(new Intent(RuntimeEnvironment.getApplication(), TbGoodsInfoActivity.class).putExtra("itemId", itemId));
    }

    /**
     * Returns the current text of the TextView with the given id on that activity. The cast fails
     * if the id names another kind of view.
     */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Polls until the top screen is an instance of the given class, advancing the phone by 0.1 s
     * on each check, with a limit of 10000. Use it where the screen change happens off the main
     * thread.
     */
    public static void waitFor(Phone phone, Class<? extends Activity> screen) {
        Phone.idleUntil(() -> {
            phone.waitSeconds(0.1);
            return screen.isInstance(phone.top());
        }, 10000);
    }

    /** Taobao's sign-in, then its OAuth page sends the WebView to the redirect: the server has bound the user. */
    static void authorizeTaobao(Phone phone) {
        phone.tap("登录");
        WebActivity web = (WebActivity) phone.top();
        // The OAuth URL carries the app's redirect_uri. Loading that address with a code and
        // state=1212 is what the WebActivity waits for: the last test in DSBridgeWebActivityTest
        // shows it answering 200 and finishing there.
        String redirect = Uri.parse(web.getIntent().getStringExtra("url")).getQueryParameter("redirect_uri");
        // Binds the user on the server before the redirect is replayed, so the app's next request
        // for the user's Taobao link finds a relation.
        phone.server.authorizeTaobao(USER);
        WebView webView = web.findViewById(R.id.webView);
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, redirect + "?code=c1&state=1212");
        // Lets the WebActivity finish and the detail screen resume its pending buy or share.
        phone.settle();
    }

    @Test
    public void theDetailShowsTheItemAndAGuessYouLikeTapReloadsThePage() {
        phone.home();
        Activity page = openItem("60010001");
        // These numbers fit one another: the Tmall price 89.0 less the 30 coupon is 59.0, the
        // price shown.
        assertEquals("59.0", text(page, R.id.tv_money));
        assertEquals("天猫价￥89.0", text(page, R.id.tv_money_tm));
        assertEquals("月销 1520", text(page, R.id.tv_sales_num));
        assertEquals("30元券", text(page, R.id.tv_money_quan));
        assertEquals("使用期限：01月01日-12月31日", text(page, R.id.tvTime));
        assertEquals("￥33.54", text(page, R.id.tvZG));
        RecyclerView images = page.findViewById(R.id.mImageRecyclerView);
        assertEquals(2, images.getAdapter().getItemCount()); // the item's detail image and the fixed tail
        // The guess-you-like list sits below the fold and must be scrolled into view before an
        // item can be tapped.
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 0);
        // Tapping a guess-you-like item reloads the same activity with the new item rather than
        // opening another screen. The title and the price label switch to that item, whose label
        // reads 淘宝价 instead of 天猫价.
        assertEquals("不锈钢保温杯 500ml", text(page, R.id.tv_title));
        assertEquals("淘宝价￥49.9", text(page, R.id.tv_money_tm));
        // A 12-digit id reaches the same screen. This item shows its shop's three ratings, and its
        // coupon period runs across a year end (12月06日 to 01月20日).
        page = openItem("610000000002");
        assertEquals("宝贝描述 4.7 卖家服务 4.8 物流服务 4.8", text(page, R.id.tvTxt1) + " " + text(page, R.id.tvTxt2) + " " + text(page, R.id.tvTxt3));
        assertEquals("使用期限：12月06日-01月20日", text(page, R.id.tvTime));
    }

    @Test
    public void aDeepLinkedItemWithoutCouponHidesTheCouponAndTheRulesAndMaterialOpenAsWebPages() {
        phone.home();
        Activity page = phone.open(new Intent(Intent.ACTION_VIEW, Uri.parse("native://goods/tb?itemId=60010003")));
        assertEquals(TbGoodsInfoActivity.class, page.getClass());
        assertEquals("纯棉儿童袜子 10双装", text(page, R.id.tv_title));
        // With no coupon on the item, both the coupon button row and the coupon amount are hidden.
        assertEquals(View.GONE, page.findViewById(R.id.llGetCoupon).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tv_money_quan).getVisibility());
        phone.scrollTo("llGz");
        phone.tap("llGz");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        // The rules page is a packaged asset opened in DSBridgeWebActivity.
        assertEquals("file:///android_asset/fanyongguize.html", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.tap("素材");
        assertEquals("https://h5.app.example/material/60010003", phone.top().getIntent().getStringExtra("url"));
        // The material page gets the item id in its path and the flag 1001 as an extra.
        assertEquals(1001, phone.top().getIntent().getIntExtra("flag", 0));
    }

    @Test
    public void aGuessYouLikeTapShowsAndBuysTheNewItemsCoupon() {
        // The server already has the user bound to Taobao, but the local Taobao session is empty,
        // so tapping the buy button still leads to the 登录 prompt.
        phone.server.authorizeTaobao(USER);
        phone.signIn(USER).home();
        Activity page = openItem("60010003");
        assertEquals(View.GONE, page.findViewById(R.id.llGetCoupon).getVisibility());
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 0);
        // The item tapped here has a coupon, so the coupon row that was hidden for 60010003
        // reappears with that item's 30元券.
        assertEquals("30元券", text(page, R.id.tv_money_quan));
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_money_quan).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.llGetCoupon).getVisibility());
        phone.tap("领券购买");
        phone.tap("登录");
        // The first trade logged names 60010001, the item tapped, not the 60010003 the screen
        // opened with. The trailing & keeps a longer id that starts with the same digits from
        // matching.
        assertTrue(ShadowLog.getLogsForTag("AlibcTrade").get(0).msg.contains("itemId=60010001&"));
    }

    @Test
    public void anItemTheServerNoLongerHasShowsItsMessage() {
        phone.home();
        openItem("60019999");
        assertEquals("商品不存在或已下架", phone.toast());
    }

    @Test
    public void loggedOutBuyingGoesToTheLoginHub() {
        phone.home();
        openItem("60010001");
        phone.tap("领券购买");
        waitFor(phone, AppIndexActivity.class); // ARouter runs its interceptors in the background first

    }

    @Test
    public void buyingFirstAuthorizesTaobaoThenOpensTheUsersCouponLinkInTaobao() {
        phone.signIn(USER).home();
        openItem("60010001");
        phone.tap("领券购买");
        // A signed-in user with no Taobao binding is first shown the 淘宝授权登录 prompt.
        assertTrue(phone.texts().contains("淘宝授权登录"));
        authorizeTaobao(phone);
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        // After authorizing, the screen stays on the detail. Because Taobao is not installed, a
        // toast says so.
        assertEquals("未安装淘宝", phone.toast());
        // The trade still goes through AlibcTrade and carries the relationId from the user's
        // binding.
        assertTrue(ShadowLog.getLogsForTag("AlibcTrade").get(0).msg.contains("itemId=60010001&relationId=2088001"));
    }

    @Test
    public void refusingTheTaobaoSignInBuysNothing() {
        phone.signIn(USER).home();
        phone.server.authorizeTaobao(USER);
        openItem("60010001");
        phone.tap("领券购买");
        // Cancelling the Taobao sign-in ends the purchase: a failure toast appears and AlibcTrade
        // logs nothing.
        phone.tap("取消");
        assertEquals("淘宝登录失败！", phone.toast());
        assertTrue(ShadowLog.getLogsForTag("AlibcTrade").isEmpty());
    }

    @Test
    public void sharingAuthorizesTaobaoThenDrawsThePosterForTheShareScreen() {
        phone.signIn(USER).home();
        openItem("60010001");
        phone.tap("分享赚");
        authorizeTaobao(phone);
        waitFor(phone, ShareGoodsActivity.class);
        Activity share = phone.top();
        Intent extras = share.getIntent();
        File poster = new File(extras.getStringExtra("image"));
        assertTrue(poster.isFile() && poster.length() > 0);
        // The poster is written under the shareImage folder and named after the item id.
        assertTrue(poster.getPath().contains("/省快报/shareImage/60010001"));
        assertArrayEquals(new String[]{F + "tb1.png", F + "tb2.png"}, extras.getStringArrayExtra("images"));
        // The Taobao command is a run of word characters between two ￥ signs.
        assertTrue(extras.getStringExtra("tklContent").matches("￥\\w+￥"));
        assertTrue(extras.getStringExtra("content").startsWith("加厚珊瑚绒毛毯 双人午睡盖毯\n【原价】89.0元\n【券后价】59.0元"));
        // money is the earning for sharing, 3.54 here, and type "tb" marks a Taobao item for the
        // share screen.
        assertEquals(3.54, extras.getDoubleExtra("money", 0), 0);
        assertEquals("tb", extras.getStringExtra("type"));
    }
}
