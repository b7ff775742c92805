/*
 * Tests of the promotion screens, each opened directly with a title extra on top of a signed-in
 * home screen. rows reads a list's data after scrolling to its end, tab clicks a tab by its text
 * inside a tab layout, and shows checks that several texts are visible at once. Without WeChat
 * installed, every share action ends in the same toast, which the tests check for.
 */
package com.dorvevex.module_my.activity;

import static com.dorvevex.communal.activity.goods.ShareGoodsActivityTest.qrText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinelio.netlibrary.net.ApiClient;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** Promotion: earnings and ranking, the report, the team, the orders, inviting friends. */
@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.signIn("13800000001").home();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private void open(Class<?> screen) {
        // Each screen gets 标题 as its title extra, which the report test then finds among the shown
        // texts.
        phone.open(new Intent(phone.top(), screen).putExtra("title", "标题"));
    }

    /** The rows of the list shown, after scrolling to its end (which loads more). */
    private List<?> rows(String listId) {
        RecyclerView list = (RecyclerView) phone.find(listId);
        // Scrolling to the last position before reading means the count includes the page that
        // this scroll loads.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        phone.settle();
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    private void tab(String tabs, String title) {
        ArrayList<View> found = new ArrayList<>();
        // Collects the views under the tab layout whose text contains title, ignoring case, and
        // clicks the first; a title found nowhere throws IndexOutOfBoundsException.
        phone.find(tabs).findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        phone.settle();
    }

    private boolean shows(String... texts) {
        return phone.texts().containsAll(Arrays.asList(texts));
    }

    @Test
    public void earningsShowTheTeamsIncomeMaskedRankedWithRulesAndShareAPosterOrALink() {
        open(GeneralizeEarningsActivity.class);
        // 11 invited; their orders, lapsed ones left out, brought 78.5
        assertTrue(shows("11", "78.5", "张*丰(139****0001)", "+1.00元"));
        // 12 earnings rows once the list has loaded to its end.
        assertEquals(12, rows("mRecyclerView").size());
        phone.tap("收益排行");
        assertTrue(shows("小王", "11.50元"));
        assertEquals(2, rows("mRecyclerView").size());
        phone.tap("推广规则");
        // The texts are joined into one string so a rule line inside a longer text view still
        // matches; contains on the list would need an exact element.
        assertTrue(String.join("|", phone.texts()).contains("1. 邀请好友注册并开通会员卡"));
        phone.tap("立即分享赚钱");
        phone.tap("分享链接");
        assertEquals("您的设备未安装微信客户端", phone.toast());
        phone.tap("立即分享赚钱");
        phone.tap("生成海报");
        assertEquals(InviteFriendsActivity.class, phone.top().getClass());
    }

    @Test
    public void theReportShowsOneRowPerPlatformForEachPeriod() {
        open(GeneralizeReportActivity.class);
        assertTrue(shows("27.00", "78.50", "标题", "淘宝", "3", "9.5", "京东", "0", "0.0"));
        phone.tap("全部");
        assertTrue(shows("淘宝", "12", "69.5", "拼多多", "2", "4.0", "京东", "32.0"));
    }

    @Test
    public void theTeamCountsItsMembersListsThemAndFindsOne() {
        open(TeamActivity.class);
        assertTrue(shows("2", "11", "张三丰", "手机号：13900000001", "订单数量:2"));
        // Searching by name: 李 finds one member, a name that matches nothing gives a toast, and an
        // empty search brings back all 11.
        phone.type("et_search", "李");
        phone.tap("搜索");
        assertEquals(1, rows("mRecyclerView").size());
        assertTrue(shows("李四", "经理"));
        phone.type("et_search", "没有这个人");
        phone.tap("搜索");
        assertEquals("没有找到会员", phone.toast());
        phone.type("et_search", "");
        phone.tap("搜索");
        assertEquals(11, rows("mRecyclerView").size());
    }

    @Test
    public void ordersListByStatusAndPlatformAndSearch() {
        open(OrderListActivity.class);
        assertEquals(13, rows("mRecyclerView").size());
        // Status and platform tabs combine: 已返佣 leaves 8 orders, then 京东 narrows them to 2.
        tab("tl_8", "已返佣");
        assertEquals(8, rows("mRecyclerView").size());
        tab("tl_4", "京东");
        assertTrue(shows("J3001", "蓝牙耳机", "￥199", "￥12", "已返佣"));
        assertEquals(2, rows("mRecyclerView").size());
        // Status goes back to 全部 and platform to 淘宝, then the search runs through the field's IME
        // search action and leaves one order.
        tab("tl_8", "全部");
        tab("tl_4", "淘宝");
        phone.type("et_search", "洗发水");
        ((EditText) phone.find("et_search")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.settle();
        assertEquals(1, rows("mRecyclerView").size());
        assertTrue(shows("T1005", "洗发水", "￥88", "￥6"));
    }

    @Test
    public void invitingSwipesPostersAndSharesTheServersRenderingOrTheLink() throws Exception {
        open(InviteFriendsActivity.class);
        assertTrue(shows("邀请好友注册，好友下单你也有收益"));
        // Position 2 is the third poster, which matches the _3 in the image name fetched below.
        phone.item("mViewPager", 2);
        phone.tap("分享海报");
        assertEquals("您的设备未安装微信客户端", phone.toast());
        // The server's rendering for that poster is downloaded, and its QR code must hold the
        // invite link with this user's inviter code.
        try (InputStream in = new URL(ApiClient.serverUrl("https://img.example/posters/TK0001_3.png")).openStream()) {
            assertEquals("https://h5.app.example/invite?inviterCode=TK0001", qrText(ImageIO.read(in)));
        }
        phone.tap("分享邀请链接");
        assertEquals("您的设备未安装微信客户端", phone.toast());
    }
}
