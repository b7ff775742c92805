package com.dorvevex.communal.activity.goods;

import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.USER;
import static com.dorvevex.communal.activity.goods.TbGoodsInfoActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import com.blankj.utilcode.util.SPUtils;
import com.dorvevex.communal.util.MyFileUtils;
import com.dorvevex.tk.R;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.device.Phone;

/** The share screen of a Taobao item: copying, ticking images, WeChat (not installed) and saving. */
@RunWith(RobolectricTestRunner.class)
public class ShareGoodsActivityTest {
    private static final String NO_WECHAT = "您的设备未安装微信客户端";
    private Phone phone;
    private Activity share;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.server.authorizeTaobao(USER);
        phone.signIn(USER).home();
        phone.open(new Intent(RuntimeEnvironment.getApplication(), TbGoodsInfoActivity.class).putExtra("itemId", "60010001"));
        phone.tap("分享赚");
        waitFor(phone, ShareGoodsActivity.class);
        share = phone.top();
        // as on a phone: starting an app that is not installed fails
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    private static File saved(String name) {
        return new File(MyFileUtils.getAddress("省快报/shareImage/" + name));
    }

    @Test
    public void theCommandAndTheTextAreCopied() {
        String command = share.getIntent().getStringExtra("tklContent");
        phone.tap("复制淘口令");
        assertEquals(command, phone.clipboard());
        assertEquals("复制成功", phone.toast());
        assertEquals(command, SPUtils.getInstance().getString("searchStr"));
        phone.tap("复制文案");
        assertEquals(share.getIntent().getStringExtra("content"), phone.clipboard());
    }

    @Test
    public void weChatFriendOrMomentsSayWeChatIsNotInstalled() {
        phone.tap("微信好友");
        assertEquals(NO_WECHAT, phone.toast());
        assertEquals(share.getIntent().getStringExtra("content"), phone.clipboard());
        phone.tap("朋友圈");
        assertEquals(NO_WECHAT, phone.toast());
        int shown = ShadowToast.shownToastCount();
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 0);
        phone.item("mRecyclerView", 1);
        phone.tap("微信好友");
        phone.waitSeconds(0.5);
        // the ticked images are saved first, then the poster and they would go to WeChat together
        assertTrue(saved("tb160010001.png").isFile() && saved("tb260010001.png").isFile());
        assertEquals(shown + 1, ShadowToast.shownToastCount());
        assertEquals(NO_WECHAT, phone.toast());
    }

    @Test
    public void momentsWithTickedImagesSavesThemThenOpensWeChatOnce() {
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 1);
        phone.tap("朋友圈");
        assertTrue(phone.texts().contains("转发至朋友圈"));
        int shown = ShadowToast.shownToastCount();
        phone.tap("继续");
        phone.waitSeconds(0.5);
        assertTrue(saved("tb260010001.png").isFile());
        assertEquals(shown + 2, ShadowToast.shownToastCount());
        assertTrue(ShadowToast.showedToast("保存成功，请手动发布朋友圈！"));
        assertEquals("检查到您手机没有安装微信，请安装后使用该功能", phone.toast());
    }

    @Test
    public void aTapTicksOrUnticksAnImageAndOnlyTickedOnesAreSaved() {
        phone.scrollTo("mRecyclerView");
        phone.item("mRecyclerView", 0);
        phone.item("mRecyclerView", 1);
        phone.item("mRecyclerView", 1);
        RecyclerView images = share.findViewById(R.id.mRecyclerView);
        assertTrue(((CheckBox) images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cbCheck)).isChecked());
        assertFalse(((CheckBox) images.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.cbCheck)).isChecked());
        phone.tap("保存图片");
        phone.waitSeconds(0.5);
        assertEquals("保存成功", phone.toast());
        assertTrue(saved("tb160010001.png").isFile());
        assertFalse(saved("tb260010001.png").exists());
    }
}
