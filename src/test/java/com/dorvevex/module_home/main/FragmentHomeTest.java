/*
 * Tests of FragmentHome, the container around the home pages, found among the top activity's
 * support fragments. One test checks that the static FragmentHome.location keeps only a successful
 * AMap fix, calling the fragment's mLocationListener by hand because the device reports no real
 * position. The other checks that login and logout events reload the feed and the unread badge,
 * read by reflection from the fragment's notReadNum field.
 */
package com.dorvevex.module_home.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.amap.api.location.AMapLocation;
import com.dorvevex.communal.base.MessageWrap;
import com.dorvevex.module_my.activity.UserInfoActivity;
import com.dorvevex.tk.activity.AppIndexActivity;
import com.dorvevex.tk.frame.ActivityMain;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import q.rorbin.badgeview.Badge;
import standin.device.Phone;

/** The home tab around its pages: the location it asks AMap for, and what logging in or out reloads. */
@RunWith(RobolectricTestRunner.class)
public class FragmentHomeTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
        phone.server.db.getAsJsonObject("homeAd").addProperty("isShow", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    /**
     * Returns the first FragmentHome attached to the top activity and fails the test when that
     * activity has none.
     */
    private FragmentHome home() {
        for (Fragment f : ((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentHome) {
                return (FragmentHome) f;
            }
        }
        throw new AssertionError("no home tab");
    }

    private int badge() {
        // notReadNum is read by reflection because the badge is not reachable by id; 0 means no
        // unread messages.
        return ((Badge) ReflectionHelpers.getField(home(), "notReadNum")).getBadgeNumber();
    }

    @Test
    public void theLocationComesFromAMapAndOnlyAFixIsKept() {
        // the user allowed location on the first start
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION");
        phone.signIn("13800000001").home();
        // this phone has no cell or Wi-Fi to locate by: AMap answers error 13 and nothing is kept
        for (int i = 0; i < 20 && ShadowLog.getLogsForTag("AmapError").isEmpty(); i++) {
            phone.waitSeconds(0.5);
        }
        assertTrue(ShadowLog.getLogsForTag("AmapError").get(0).msg.contains("ErrCode:13"));
        // location is static, so it is read from the class and not from the fragment; after the
        // error it is still null.
        assertNull(FragmentHome.location);
        phone.tap("九折加油");
        // With no location the fuel card opens nothing and shows this toast.
        assertEquals("未获取到定位信息", phone.toast());

        AMapLocation fix = new AMapLocation("lbs");
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // A built fix at latitude 30.27, longitude 120.15 is passed to the listener, and that same
        // object must be stored.
        home().mLocationListener.onLocationChanged(fix);
        assertSame(fix, FragmentHome.location);
        AMapLocation failed = new AMapLocation("lbs");
        failed.setErrorCode(13);
        // A location carrying error code 13 is ignored, so the earlier fix stays.
        home().mLocationListener.onLocationChanged(failed);
        assertSame(fix, FragmentHome.location);
    }

    @Test
    public void loggingInOrOutReloadsTheFeedAndTheMessageBadge() {
        phone.home();
        assertTrue(phone.texts().contains("去登录"));
        assertEquals(0, badge());
        // The first line of the second card, as in HomeIndexFragmentTest; it is changed before
        // login so its appearance proves that the feed reloaded.
        JsonObject notice = phone.server.array("homeCards").get(1).getAsJsonObject().getAsJsonArray("items")
                .get(0).getAsJsonObject().getAsJsonArray("value").get(0).getAsJsonObject();
        notice.addProperty("value", "登录用户专享券");
        phone.tap("去登录");
        assertEquals(AppIndexActivity.class, phone.top().getClass());
        // the login screen keeps the user as signIn does, then tells the app
        phone.signIn("13800000001");
        // The reload under test follows this event: afterwards the main screen is on top, the
        // prompt is gone and the changed notice shows.
        EventBus.getDefault().post(new MessageWrap<>("onLoginCallBack", true));
        phone.settle();
        assertEquals(ActivityMain.class, phone.top().getClass());
        assertFalse(phone.texts().contains("去登录"));
        assertTrue(phone.texts().contains("登录用户专享券"));
        // Signed in, the badge shows the server's 17 unread messages.
        assertEquals(17, badge());

        // Logging out from UserInfoActivity must reload too: the notice changes again, the login
        // prompt returns and the badge drops to 0.
        notice.addProperty("value", "新人专享券");
        phone.open(new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class));
        phone.tap("btnOutLogin");
        assertEquals(ActivityMain.class, phone.top().getClass());
        assertTrue(phone.texts().contains("去登录"));
        assertTrue(phone.texts().contains("新人专享券"));
        assertEquals(0, badge());
    }
}
