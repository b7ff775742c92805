/*
 * Checks the first-run guide overlay on the home tab: a new user reaches it from the last page of
 * the welcome pager, taps through it, leaves it with back, and does not see it again when the home
 * tab reloads. Home ads are switched off in setUp so that only the overlay can cover the home
 * screen.
 */
package com.dorvevex.communal.activity.other;

import static org.junit.Assert.assertEquals;

import com.dorvevex.communal.util.SPUtils;
import com.dorvevex.tk.frame.ActivityMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** The home tab's first-run guide overlay. */
@RunWith(RobolectricTestRunner.class)
public class TipsActivityTest {
    private Phone phone;

    @Before
    public void setUp() throws Exception {
        phone = new Phone();
        // Sets isShow to 0 in the server's homeAd record, so no home ad appears over the overlay.
        phone.server.db.getAsJsonObject("homeAd").addProperty("isShow", 0);
    }

    @After
    public void tearDown() {
        phone.close();
    }

    @Test
    public void aNewUserStepsThroughTheOverlayByTapsAndBackAndSeesItOnce() {
        // Stores false under theProtocolIsFirstOpen before launch, so the first start goes
        // straight to the welcome pager.
        SPUtils.put(RuntimeEnvironment.getApplication(), "theProtocolIsFirstOpen", false);
        phone.launch();
        // Index 2 is the third pager page, the one with the 立即体验 button.
        phone.item("viewpager", 2);
        phone.tap("立即体验");
        assertEquals(TipsActivity.class, phone.top().getClass());
        phone.tap("tips_rootview");
        phone.tap("tips_rootview");
        // Two taps on the root view step through the overlay but do not close it; only back does.
        assertEquals(TipsActivity.class, phone.top().getClass());
        phone.back();
        assertEquals(ActivityMain.class, phone.top().getClass());
        // the home tab loads again: no overlay this time
        phone.pull("rvContentRecyclerView", 600);
        assertEquals(ActivityMain.class, phone.top().getClass());
    }
}
