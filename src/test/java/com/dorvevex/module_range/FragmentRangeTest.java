/*
 * Drives the community tab and two screens that are only opened by intent. The tests cover daily
 * posts, with paging and per-row comment visibility, copying a post and opening its goods, and
 * Taobao authorization that turns a comment into a command. They also cover articles with search,
 * one type's articles, and sharing from the friend circle when WeChat is absent. tapInRow scrolls
 * a row into view and clicks a view inside its holder, settling before and after.
 */
package com.dorvevex.module_range;

import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dorvevex.communal.activity.goods.TbGoodsInfoActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.activity.web.WebActivity;
import com.dorvevex.module_range.bean.DailyBean;
import com.dorvevex.tk.frame.ActivityMain;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The community tab (daily posts, articles), and the screens nothing starts: one type's articles, the friend circle. */
@RunWith(RobolectricTestRunner.class)
public class FragmentRangeTest {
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

    @Test
    public void dailyPostsLoadMoreAtTheEndAndEachRowShowsItsOwnComment() {
        phone.tap("社区");
        assertTrue(phone.texts().contains("冬天脚不冷，5双只要一杯奶茶钱"));
        RecyclerView list = (RecyclerView) phone.find("mRecyclerView");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertEquals(10, adapter.getData().size());
        // getItemCount() is read on every pass, so rows added by load-more are visited too.
        // Positions at or past the data size (the load-more row) and rows with no holder are
        // skipped.
        for (int n = 0; n < adapter.getItemCount(); n++) {
            list.scrollToPosition(n);
            phone.settle();
            RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(n);
            if (n < adapter.getData().size() && row != null) {
                boolean commented = !((DailyBean) adapter.getData().get(n)).getComment().isEmpty();
                // llComment shows only for posts whose comment is not empty.
                assertEquals("row " + n, commented, row.itemView.findViewById(R.id.llComment).getVisibility() == View.VISIBLE);
            }
        }
        // Reaching the end loaded one more post, so the count grows from 10 to 11.
        assertEquals(11, adapter.getData().size());
        assertEquals("洗脸巾 加厚100抽", ((DailyBean) adapter.getData().get(10)).getItemName());
    }

    @Test
    public void aPostsTextIsCopiedAndItsGoodsOpen() {
        phone.tap("社区");
        phone.tap("复制文案");
        assertEquals("复制成功", phone.toast());
        assertEquals("冬天脚不冷，5双只要一杯奶茶钱", phone.clipboard());
        phone.scrollTo("ivLq");
        phone.tap("ivLq");
        assertEquals(TbGoodsInfoActivity.class, phone.top().getClass());
        // The goods screen gets the post's item id and shows the title loaded for it.
        assertEquals("620000000004", phone.top().getIntent().getStringExtra("itemId"));
        assertEquals("加厚保暖羊毛袜 5双装", text(phone.top(), R.id.tv_title));
    }

    @Test
    public void aCommentBecomesATaobaoCommandOnceTheUserAuthorizesTaobao() {
        phone.tap("社区");
        phone.scrollTo("复制评论");
        phone.tap("复制评论");
        // Without authorization, copying a comment first asks the user to log in, and cancel stays
        // on the main activity.
        assertTrue(phone.texts().contains("淘宝授权登录"));
        phone.tap("取消");
        assertEquals(ActivityMain.class, phone.top().getClass());

        phone.tap("复制评论");
        phone.tap("登录");
        assertEquals(WebActivity.class, phone.top().getClass());
        assertTrue(phone.top().getIntent().getStringExtra("url").startsWith("https://oauth.taobao.com/authorize?"));
        phone.server.authorizeTaobao("13800000001");
        WebView page = phone.top().findViewById(R.id.webView);
        // The server marks the user as authorized. The web view client is then handed the callback
        // URL as if the page had redirected, which closes the web screen and copies the command.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://callback.example/tk?code=x");
        phone.settle();
        assertEquals(ActivityMain.class, phone.top().getClass());
        assertEquals("复制成功", phone.toast());
        // The command wraps a word token between ￥ signs, and the server counts one copy for the
        // user.
        assertTrue(phone.clipboard().matches("领10元券，到手价19.9元 復制这段描述￥\\w+￥后到👉淘宝👈"));
        assertEquals(1, phone.server.findUser("13800000001").get("tklCopies").getAsInt());
    }

    @Test
    public void articlesPageSearchAndOpen() {
        phone.tap("社区");
        phone.tap("省快报");
        phone.waitSeconds(1);
        RecyclerView list = (RecyclerView) phone.find("mRecyclerView");
        BaseQuickAdapter<?, ?> adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        assertTrue(phone.texts().containsAll(Arrays.asList("从经理到合伙人的成长之路", "220人阅读")));
        // Scrolling to the last row loads the next page, making 12 articles.
        list.scrollToPosition(adapter.getItemCount() - 1);
        phone.settle();
        assertEquals(12, adapter.getData().size());

        phone.type("etSearch", "淘口令");
        ((EditText) phone.find("etSearch")).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        phone.settle();
        assertEquals(2, adapter.getData().size());
        phone.item("mRecyclerView", 0);
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/article/9", phone.top().getIntent().getStringExtra("url"));
        assertEquals("用淘口令做社群推广", phone.top().getIntent().getStringExtra("shareTitle"));
        // The article opens with sharing turned on and the article title as the share title.
        assertTrue(phone.top().getIntent().getBooleanExtra("withShare", false));
    }

    @Test
    public void oneTypesArticlesOpenInTheirOwnScreen() {
        phone.open(Phone.intentFor("StudyModuleActivity", Arrays.asList("type=1", "title=新手教程")));
        assertTrue(phone.texts().containsAll(Arrays.asList("新手教程", "提现到账时间说明", "160人阅读")));
        // Type 1 lists 6 articles, while type 9 has none and shows the empty text. Two backs clear
        // the article and the list before the second open.
        assertEquals(6, ((BaseQuickAdapter<?, ?>) ((RecyclerView) phone.find("mRecyclerView")).getAdapter()).getData().size());
        phone.item("mRecyclerView", 0);
        assertEquals("https://h5.app.example/article/6", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.back();
        phone.open(Phone.intentFor("StudyModuleActivity", Arrays.asList("type=9", "title=其他")));
        assertTrue(phone.texts().contains("当前没有文章呦！"));
    }

    @Test
    public void theFriendCircleSharesTextAndImagesToWechatWhichIsNotInstalled() {
        // A generic fragment host is opened by fragment path with type pyq, and it lists three
        // posts.
        phone.open(Phone.intentFor("MFragmentActivity", Arrays.asList("url=/AtyRange/aty/FriendCircleFgt", "type=pyq")));
        RecyclerView list = (RecyclerView) phone.find("mRecyclerView");
        assertEquals(3, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());

        tapInRow(list, 0, R.id.tvShareNum); // no image: the text to WeChat
        assertEquals("您的设备未安装微信客户端", phone.toast());
        tapInRow(list, 1, R.id.tvShareNum); // one image: the text is copied, the image goes to WeChat
        assertEquals("晒单：这款空气炸锅真的好用", phone.clipboard());
        tapInRow(list, 2, R.id.tvShareNum); // three images: saved to the gallery first
        // Three images are saved before the share dialog appears, so this waits up to 10000 ms.
        Phone.idleUntil(() -> phone.texts().contains("微信好友"), 10000);
        phone.tap("去微信");
        // The last intent to leave the app targets WeChat's launcher component.
        assertTrue(phone.outside().get(phone.outside().size() - 1).contains("component=com.tencent.mm/.ui.LauncherUI"));
    }

    /**
     * findViewHolderForAdapterPosition gives null for a row that is not laid out, so the scroll
     * and settle must come first.
     */
    private void tapInRow(RecyclerView list, int n, int id) {
        list.scrollToPosition(n);
        phone.settle();
        list.findViewHolderForAdapterPosition(n).itemView.findViewById(id).performClick();
        phone.settle();
    }

}
