/*
 * Checks ActivityMain's tab bar, floating button, kept platform info and double-back exit through
 * Phone, with the server's start-up ad turned off in setUp.
 */
package com.dorvevex.tk.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.tk.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;

/** The main screen: its tabs, the floating button, the platform info and the exit. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // isPlayAd 0 keeps the ad screen out of these starts.
        phone.server.db.getAsJsonObject("advertisement").addProperty("isPlayAd", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void loggedInTabsSwitchPagesAndTheMemberTabShowsTheFloatingButton() {
        // When signed in, tab taps switch the pager instead of opening the hub: 品牌 is page 1, 会员
        // page 2 and 我的 page 4.
        phone.signIn("13800000001").home();
        ActivityMain main = (ActivityMain) phone.top();
        ViewPager pager = main.findViewById(R.id.container_pager);
        View fab = main.findViewById(R.id.mFloatingActionButton);
        phone.tap("品牌");
        assertEquals(1, pager.getCurrentItem());
        phone.tap("会员");
        assertEquals(2, pager.getCurrentItem());
        // The floating button shows on the member page and is set to INVISIBLE, not GONE, on 我的.
        assertEquals(View.VISIBLE, fab.getVisibility());
        phone.tap("我的");
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.INVISIBLE, fab.getVisibility());
    }

    @Test
    public void platformInfoIsFetchedOnceAndKept() {
        phone.home();
        // The platform info kept on BaseApplication holds the server's tutor WeChat id after the
        // start.
        assertEquals("tk_teacher01", BaseApplication.getInstance().getInfoBean().getTeacherWx());
    }

    @Test
    public void twoBacksInARowCloseTheApp() {
        phone.home();
        phone.back();
        // The first back only warns with a toast; a second one straight after closes the app,
        // leaving no activity on top.
        assertEquals("再按一次退出程序", phone.toast());
        phone.back();
        assertNull(phone.top());
    }
}
