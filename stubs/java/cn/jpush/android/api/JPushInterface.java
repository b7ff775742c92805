/**
 * Stand-in for JPush (JPushInterface): there is no push service here; it keeps the alias and the
 * tags it is given (in this class's static state) and logs them under the tag "JPushInterface".
 */
package cn.jpush.android.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class JPushInterface {
    private static final String TAG = "JPushInterface";

    private static String alias;
    private static Set<String> tags = Collections.emptySet();

    private JPushInterface() {
    }

    /** Sets the alias ("" clears it); the result would go to a JPushMessageReceiver, which the app has none of. */
    public static void setAlias(Context context, int sequence, String alias) {
        keepAlias(alias);
    }

    /** Old API: sets the alias ("" clears it) and answers gotResult(0, alias, tags) on the main thread. */
    public static void setAlias(Context context, final String alias, final TagAliasCallback callback) {
        keepAlias(alias);
        final Set<String> current = tags;
        new Handler(Looper.getMainLooper()).post(() -> callback.gotResult(0, alias, current));
    }

    /** Replaces the tags. */
    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = Collections.unmodifiableSet(new LinkedHashSet<>(tags));
        Log.i(TAG, "tags set: " + JPushInterface.tags);
    }

    /** The alias kept (null until one is set): what the push service would address this phone by. */
    public static String keptAlias() {
        return alias;
    }

    /** The tags kept. */
    public static Set<String> keptTags() {
        return tags;
    }

    private static void keepAlias(String alias) {
        JPushInterface.alias = alias;
        Log.i(TAG, alias.isEmpty() ? "alias cleared" : "alias set: " + alias);
    }
}
