package standin.device;

import android.content.Context;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The host's part: Robolectric's app has no native library folder, so Fresco's SoLoader cannot
 * set up its library sources; there are no native libraries to load here (named in
 * robolectric.properties).
 */
@Implements(className = "com.facebook.soloader.SoLoader", isInAndroidSdk = false)
public class ShadowSoLoader {
    @Implementation
    protected static void init(Context context, int flags) {
    }
}
