/** Stand-in for TinkerPatch: there is no patch server here, so there is never a patch. */
package com.tinkerpatch.sdk;

import android.app.Application;
import android.util.Log;

import com.tinkerpatch.sdk.loader.TinkerPatchApplicationLike;

public final class TinkerPatch {
    private static final TinkerPatch INSTANCE = new TinkerPatch();

    private TinkerPatch() {
    }

    /** Sets up patching for the app, as the Tinker loader would when it starts the Application. */
    public static TinkerPatch init(Application application) {
        TinkerPatchApplicationLike.attach();
        return INSTANCE;
    }

    public static TinkerPatch with() {
        return INSTANCE;
    }

    /** Looks for a patch: there is none. */
    public TinkerPatch fetchPatchUpdate(boolean immediately) {
        Log.i("TinkerPatch", "no patch");
        return this;
    }
}
