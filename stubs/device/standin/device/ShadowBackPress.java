package standin.device;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * The host's part: Robolectric's own back press marks the activity finished without calling its
 * finish(), so an activity that sets its result in finish() (as Android calls it) would return none.
 * Here a back press finishes the activity through its own finish() (named in robolectric.properties).
 */
@Implements(Activity.class)
public class ShadowBackPress extends ShadowActivity {
    @Implementation
    @Override
    protected void onBackPressed() {
        realActivity.finish();
    }
}
