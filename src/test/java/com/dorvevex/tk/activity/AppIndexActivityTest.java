/*
 * Exercises the login hub, which opens when the main screen's 品牌 tab is tapped while logged out.
 * hub() gets there and checks the top activity. The tests then open the hub's login dialog and its
 * phone-login entry, its two card web pages and its close button, and try both WeChat login
 * buttons with and without WeChat installed. A WeChat login is judged by the token and phone saved
 * in SPUtils and by the alias and tags that JPushInterface keeps.
 */
package com.dorvevex.tk.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.activity.login.LoginActivity;
import com.dorvevex.tk.frame.ActivityMain;

import cn.jpush.android.api.JPushInterface;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The login hub: reached from a tab while logged out; its login choices, card pages and WeChat login. */
@RunWith(RobolectricTestRunner.class)
public class AppIndexActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Every test starts here: a tap on 品牌 while logged out must land on AppIndexActivity instead
     * of the tab's page.
     */
    private void hub() {
        phone.home();
        phone.tap("品牌");
        assertEquals(AppIndexActivity.class, phone.top().getClass());
    }

    @Test
    public void aTabTapWithoutLoginOpensTheHubWithItsChoicesAndCardPages() {
        hub();
        phone.tap("登录");
        // The dialog opened by 登录 shows its heading with the WeChat, phone and card-activation
        // routes.
        assertTrue(phone.texts().containsAll(Arrays.asList("选择登录方式", "微信登录", "手机号登录", "激活会员卡")));
        phone.tap("btnPhoneLogin");
        assertEquals(LoginActivity.class, phone.top().getClass());
        // back returns to the hub, so each following tap starts from it again.
        phone.back();
        phone.tap("领取卡片");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        // The card pages open in DSBridgeWebActivity, with the page address passed as the url
        // extra.
        assertEquals("https://h5.app.example/card/cardChoice", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.tap("订单查询");
        assertEquals("https://h5.app.example/card/cardApplyQuery", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        // Closing the hub leaves ActivityMain on top.
        phone.tap("ivClose");
        assertEquals(ActivityMain.class, phone.top().getClass());
    }

    @Test
    public void withoutWeChatOnThePhoneBothWeChatButtonsSaySo() {
        hub();
        // llWxLogin is the hub's own WeChat button and btnWxLogin is the one inside the login
        // dialog; without WeChat, both answer with the same toast.
        phone.tap("llWxLogin");
        assertEquals("您的设备未安装微信客户端", phone.toast());
        phone.tap("登录");
        phone.tap("btnWxLogin");
        assertEquals("您的设备未安装微信客户端", phone.toast());
        // Neither tap handed an intent to another app.
        assertTrue(phone.outside().isEmpty());
    }

    @Test
    public void weChatsAnswerLogsInThroughWXEntryActivity() {
        phone.withWeChat();
        hub();
        phone.tap("llWxLogin");
        assertTrue(phone.outside().get(0).contains("component=com.tencent.mm/"));
        // The code is tied to user wxu-13800000001, and WeChat's answer reaches the app, which
        // logs that member in.
        phone.weChatAuthorizes(phone.server.wxCode("wxu-13800000001"));
        Phone.idleUntil(() -> !String.valueOf(SPUtils.get("token", "")).isEmpty(), 10000);
        phone.settle();
        assertEquals(ActivityMain.class, phone.top().getClass());
        // After login the phone number is saved and also set as the push alias, and the kept push
        // tags are exactly 用户 and 杭州.
        assertEquals("13800000001", SPUtils.get("phone", ""));
        assertEquals("13800000001", JPushInterface.keptAlias());
        assertEquals(new HashSet<>(Arrays.asList("用户", "杭州")), JPushInterface.keptTags());
    }

    @Test
    public void aWeChatUserWhoIsNoMemberGetsTheServersMessage() {
        phone.withWeChat();
        hub();
        phone.tap("llWxLogin");
        // wxu-nobody has no member bound, so the server's message is shown as a toast, the hub
        // stays and no token is saved.
        phone.weChatAuthorizes(phone.server.wxCode("wxu-nobody"));
        Phone.idleUntil(() -> "该微信未绑定会员，请先激活会员卡".equals(phone.toast()), 10000);
        phone.settle();
        assertEquals(AppIndexActivity.class, phone.top().getClass());
        assertEquals("", SPUtils.get("token", ""));
    }
}
