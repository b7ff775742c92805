package standin.device;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: on a phone, Back closes a screen through the screen's own finish() (which may
 * set a result first); Robolectric's activity shadow closes it behind that method's back. Named in
 * robolectric.properties.
 */
@Implements(Activity.class)
public class ShadowActivityBack extends ShadowActivity {
    @Implementation
    protected void onBackPressed() {
        realActivity.finish();
    }
}
