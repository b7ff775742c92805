/*
 * Opens TestActivity with the extras the JPush SDK puts on a notification intent and checks the
 * text shown, then checks that PushService is declared in the package.
 */
package com.dorvevex.tk.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.content.pm.ServiceInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.device.Phone;

/** The screen a push message opens, with the extras the push SDK hands it, and the push service. */
@RunWith(RobolectricTestRunner.class)
public class TestActivityTest {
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
    public void aPushMessageShowsItsTitleTextAndExtra() throws Exception {
        // The title, alert and JSON extra use JPush's intent keys, and the screen shows insureId
        // taken from inside the extra's JSON.
        phone.open(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class)
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "到账提醒")
                .putExtra("cn.jpush.android.ALERT", "您有一笔佣金到账")
                .putExtra("cn.jpush.android.EXTRA", "{\"insureId\":\"A1001\"}"));
        // All texts joined with single spaces must match exactly, so the labels, their spacing and
        // their order are all part of the check.
        assertEquals("Title : 到账提醒 Content : 您有一笔佣金到账 Extra_data : A1001", String.join(" ", phone.texts()));

        // getServiceInfo finds PushService only when the manifest declares it, and throws
        // NameNotFoundException otherwise.
        ServiceInfo service = RuntimeEnvironment.getApplication().getPackageManager()
                .getServiceInfo(new android.content.ComponentName(RuntimeEnvironment.getApplication(), PushService.class), 0);
        assertNotNull(service);
    }
}
