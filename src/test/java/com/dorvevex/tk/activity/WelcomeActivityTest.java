/*
 * Starts the real app from the launcher through Phone and covers what happens before the main
 * screen. That includes the first-run protocol dialog, the guide pages with their permission
 * request, a forced update with its download and installer hand-off, the timed ad for a signed-in
 * user, a rejected token, and the hot-patch check. Tests shape each start by presetting SPUtils
 * keys such as theProtocolIsFirstOpen and token, or by editing the server's versions and
 * advertisement objects, before launching. Some of them launch through returning().
 */
package com.dorvevex.tk.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;

import com.dorvevex.communal.activity.other.TipsActivity;
import com.dorvevex.communal.activity.web.DSBridgeWebActivity;
import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.frame.ActivityMain;
import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import standin.device.Phone;

/** The start, from the launcher, with the real App against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void firstRunAsksForTheProtocolAndRemembersYes() {
        // On a first run the protocol dialog, with its 同意 button, is the first thing shown.
        phone.launch();
        assertTrue(phone.texts().contains("同意"));
        // The protocol link opens the bundled asset page in DSBridgeWebActivity, passing its
        // address as the url extra.
        phone.tap("《用户及隐私保护协议》");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("file:///android_asset/user_protocol.html", phone.top().getIntent().getStringExtra("url"));
        phone.back();
        // back on the dialog cancels it, and it comes again
        phone.back();
        // The cancelled dialog is shown again after a short delay, so the check waits half a
        // second before looking for it.
        phone.waitSeconds(0.5);
        assertTrue(phone.texts().contains("同意"));
        phone.tap("同意");
        // Agreeing stores false; because get falls back to true here, an unset key counts as a
        // first run.
        assertFalse((Boolean) SPUtils.get("theProtocolIsFirstOpen", true));
        assertFalse(phone.texts().contains("同意"));
    }

    @Test
    public void refusingTheProtocolClosesTheApp() {
        phone.launch();
        phone.tap("不同意");
        // Refusing finishes every activity, so none is left on top.
        assertNull(phone.top());
    }

    @Test
    public void guideAsksForPermissionsThenChecksForAnUpdateAndGoesOnLoggedOut() {
        // Marking the protocol as already accepted skips its dialog, so the launch goes straight
        // to the guide pages.
        SPUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), "theProtocolIsFirstOpen", false);
        phone.launch();
        assertTrue(phone.texts().contains("在这里 不会让说走就走成为一种遗憾"));
        // Moves the viewpager to its third page, index 2, where the 立即体验 button is.
        phone.item("viewpager", 2);
        phone.tap("立即体验");
        // Leaving the guide requests permissions, and fine location is among them.
        assertTrue(phone.permissionsAsked().contains("android.permission.ACCESS_FINE_LOCATION"));
        // the main screen's home tab puts its first-run guide overlay on top
        assertEquals(TipsActivity.class, phone.top().getClass());
        // isFirstOpen is stored as false once the guide has been passed.
        assertFalse((Boolean) SPUtils.get("isFirstOpen", true));
    }

    @Test
    public void aNewerServerVersionForcesTheUpdate() throws Exception {
        // Setting currentVersion to 2 in the server's versions entry 1 makes the server's version
        // newer than the app's, which brings up the update dialog.
        phone.server.db.getAsJsonObject("versions").getAsJsonObject("1").addProperty("currentVersion", "2");
        phone.returning().launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        // The texts are joined so that one line of the release notes can be found inside a longer
        // text view.
        assertTrue(String.join("|", phone.texts()).contains("2. 优化启动速度"));
        // Back does not dismiss a forced update: the dialog still shows and WelcomeActivity stays
        // on top.
        phone.back();
        assertTrue(dialog.isShowing());
        assertEquals(WelcomeActivity.class, phone.top().getClass());
        phone.tap("升级");
        // After 升级 the download runs in the background, and the 安装 button appears only when it has
        // finished.
        Phone.idleUntil(() -> phone.texts().contains("安装"), 10000);
        assertTrue(phone.texts().contains("下载完成"));
        // The last outside intent is the installer; its URI string is parsed back into an Intent
        // so that the action, MIME type and file can be checked.
        Intent installer = Intent.parseUri(phone.outside().get(phone.outside().size() - 1), 0);
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The downloaded file must match the server's APK byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/files/tk.apk")),
                Files.readAllBytes(Paths.get(installer.getData().getPath())));
    }

    @Test
    public void anAdImageThatFailsToLoadGoesOnToTheMainScreen() {
        phone.signIn("13800000001");
        // An ad image URL that does not load must not block the start, and ActivityMain still
        // opens.
        phone.server.db.getAsJsonObject("advertisement").addProperty("adPictureUrl", "https://img.example/files/missing.png");
        phone.returning().launch();
        Phone.idleUntil(() -> phone.top() instanceof ActivityMain, 10000);
    }

    @Test
    public void loggedInFirstStartShowsTheAdWithItsCountdownThenTheProfile() {
        phone.signIn("13800000001");
        phone.server.findUser("13800000001").addProperty("userNickname", "老王");
        phone.returning().launch();
        // The countdown shows 3 at first and 2 after 1.2 seconds, and 跳过 skips the rest of it.
        Phone.idleUntil(() -> phone.texts().contains("跳过"), 10000);
        assertTrue(phone.texts().contains("3"));
        phone.waitSeconds(1.2);
        assertTrue(phone.texts().contains("2"));
        phone.tap("跳过");
        assertEquals(ActivityMain.class, phone.top().getClass());
        // The nickname set on the server just before the launch is the one saved as userName, so
        // the profile is fetched during this start.
        assertEquals("老王", SPUtils.get("userName", ""));
    }

    @Test
    public void aTapOnTheAdOpensItsPage() {
        phone.signIn("13800000001");
        phone.returning().launch();
        Phone.idleUntil(() -> phone.texts().contains("跳过"), 10000);
        // Tapping the ad image opens the ad's page in DSBridgeWebActivity.
        phone.tap("iv_advertising");
        assertEquals(DSBridgeWebActivity.class, phone.top().getClass());
        assertEquals("https://h5.app.example/activity/newyear", phone.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void aRejectedTokenLogsOutQuietly() {
        phone.signIn("13800000001");
        // A token the server does not know overwrites the real one, and isPlayAd 0 turns the ad
        // off so that the start goes straight on.
        SPUtils.put(org.robolectric.RuntimeEnvironment.getApplication(), "token", "not-a-token");
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.home();
        assertEquals(ActivityMain.class, phone.top().getClass());
        // The rejected token is cleared, and the start still ends on ActivityMain with no message
        // to the user.
        assertEquals("", SPUtils.get("token", ""));
    }

    @Test
    public void theHotPatchCheckFindsNoPatch() {
        phone.returning().launch();
        // The TinkerPatch application object exists and its log tag has a "no patch" entry, so the
        // check ran and found nothing.
        assertNotNull(TinkerPatchApplicationLike.getTinkerPatchApplicationLike());
        assertTrue(ShadowLog.getLogsForTag("TinkerPatch").stream().anyMatch(l -> l.msg.equals("no patch")));
    }
}
