/*
 * Tests of the profile screen, reached in setUp by signing in and tapping the avatar on the My
 * tab. user is the server's record for the signed-in number, and the tests assert on it after each
 * change. Edits go through dialogs and screens opened by tapping row labels. Results are checked
 * on the server record, in the app's SPUtils and on the My tab after returning.
 */
package com.dorvevex.module_my.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.dorvevex.communal.activity.other.ChangePhoneNumberActivity;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.R;
import com.dorvevex.tk.activity.AppIndexActivity;
import com.dorvevex.tk.frame.ActivityMain;
import com.google.gson.JsonObject;
import com.prinelio.netlibrary.net.ApiClient;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** The profile: avatar, nickname, WeChat id, phone, password, and logging out. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    private Phone phone;
    /**
     * Fetched once in setUp; later assertions read it after actions, and the avatar test waits on
     * it to change, so it is the same object the server updates.
     */
    private JsonObject user;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        user = phone.server.findUser("13800000001");
        phone.signIn("13800000001").home();
        phone.tap("我的");
        phone.tap("ivHeadImage");
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void aPickedPictureIsUploadedAndBecomesTheAvatar() throws Exception {
        // The resource ad.png is written to the cache dir to serve as the picked picture; its
        // bytes are kept for comparison with the upload.
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        byte[] png;
        try (InputStream in = getClass().getResourceAsStream("/files/ad.png")) {
            png = in.readAllBytes();
        }
        Files.write(picked.toPath(), png);
        phone.tap("头像");
        phone.tap("从手机相册选择");
        // Picking from the album sends a GET_CONTENT intent out of the app; answerOutside returns
        // the picked file's Uri as its result.
        assertTrue(phone.outside().get(0).contains("android.intent.action.GET_CONTENT"));
        phone.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits up to 20000 ms for the upload to reach the server, seen when the avatar URL takes
        // the image host prefix.
        Phone.idleUntil(() -> user.get("userHeadimgurl").getAsString().startsWith("http://imagepub.example/ad_xiaowang_"), 20000);
        phone.settle();
        String url = user.get("userHeadimgurl").getAsString();
        // The same URL is stored locally under userHeadImgUrl, and downloading it returns exactly
        // the picked bytes.
        assertEquals(url, SPUtils.get("userHeadImgUrl", ""));
        try (InputStream in = new URL(ApiClient.serverUrl(url)).openStream()) {
            assertArrayEquals(png, in.readAllBytes());
        }
        phone.back();
        assertEquals(ActivityMain.class, phone.top().getClass());
        assertEquals(url, phone.server.findUser("13800000001").get("userHeadimgurl").getAsString());
    }

    @Test
    public void nicknameAndWeChatIdAreSavedAndTheMyTabShowsThemOnReturn() {
        phone.tap("昵称");
        // The dialog field is found by its current text, 小王; an empty nickname is refused with the
        // toast below.
        phone.type("小王", "");
        phone.tap("确认");
        assertEquals("参数nickName不能为空", phone.toast());
        phone.tap("昵称");
        phone.type("小王", "老王");
        phone.tap("确认");
        phone.tap("微信号");
        phone.type("wx_xiaowang", "wx_laowang");
        phone.tap("确认");
        assertEquals("wx_laowang", user.get("wxAccount").getAsString());
        // Back on the My tab the new nickname shows, and reopening the profile shows the new
        // WeChat id.
        phone.back();
        assertTrue(phone.texts().contains("老王"));
        phone.tap("ivHeadImage");
        assertTrue(phone.texts().contains("wx_laowang"));
    }

    @Test
    public void theBoundPhoneChangesWithTheSmsCodeSentToTheNewOne() {
        phone.tap("手机号");
        assertEquals(ChangePhoneNumberActivity.class, phone.top().getClass());
        phone.type("etPhoneNumber", "13800000009");
        phone.tap("btnVerificationCode");
        // Types a code that cannot be the one just sent: 111111 when the last SMS was 000000,
        // otherwise 000000.
        phone.type("etVerificationCode", "000000".equals(phone.server.lastSms()) ? "111111" : "000000");
        phone.tap("btnSubmit");
        assertEquals("验证码错误", phone.toast());
        phone.type("etVerificationCode", "$sms");
        phone.tap("btnSubmit");
        assertEquals(UserInfoActivity.class, phone.top().getClass());
        assertTrue(phone.texts().contains("13800000009"));
        assertEquals("13800000009", user.get("userPhone").getAsString());
        phone.back();
        // The pull reloads the user on the My tab, and only after it is the stored phone checked
        // for the new number.
        phone.pull("mSmartRefreshLayout");
        assertEquals("13800000009", SPUtils.get("phone", ""));
    }

    @Test
    public void thePasswordChangesOnceTheOldOneIsRightAndBothNewOnesMatch() {
        phone.tap("修改密码");
        // Mismatched new passwords are refused first; then, with both matching, a wrong old
        // password is refused.
        phone.type("etOldPwd", "123456");
        phone.type("etNewPwd", "654321");
        phone.type("etAffirmPwd", "654320");
        phone.tap("btnSubmit");
        assertEquals("两次密码不一致", phone.toast());
        phone.type("etOldPwd", "111111");
        phone.type("etAffirmPwd", "654321");
        phone.tap("btnSubmit");
        assertEquals("原密码错误", phone.toast());
        phone.type("etOldPwd", "123456");
        phone.tap("btnSubmit");
        assertEquals(UserInfoActivity.class, phone.top().getClass());
        assertEquals("654321", user.get("userPassword").getAsString());
        // the old password no longer passes
        phone.tap("修改密码");
        phone.type("etOldPwd", "123456");
        phone.type("etNewPwd", "123456");
        phone.type("etAffirmPwd", "123456");
        phone.tap("btnSubmit");
        assertEquals("原密码错误", phone.toast());
    }

    @Test
    public void loggingOutClearsTheLoginAndLeavesTheMainScreenLoggedOut() {
        // Logout goes to ActivityMain on its first page with an empty token, and tapping 我的 then
        // opens the login hub.
        phone.tap("退出登录");
        assertEquals(ActivityMain.class, phone.top().getClass());
        assertEquals("", SPUtils.get("token", ""));
        assertEquals(0, ((ViewPager) phone.top().findViewById(R.id.container_pager)).getCurrentItem());
        phone.tap("我的");
        assertEquals(AppIndexActivity.class, phone.top().getClass());
    }
}
