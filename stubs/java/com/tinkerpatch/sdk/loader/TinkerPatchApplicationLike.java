/** Stand-in for TinkerPatch (TinkerPatchApplicationLike): the loader's view of the app, made by TinkerPatch.init. */
package com.tinkerpatch.sdk.loader;

public final class TinkerPatchApplicationLike {
    private static TinkerPatchApplicationLike instance;

    private TinkerPatchApplicationLike() {
    }

    public static void attach() {
        instance = new TinkerPatchApplicationLike();
    }

    /** The loader's ApplicationLike; null until TinkerPatch.init has run. */
    public static TinkerPatchApplicationLike getTinkerPatchApplicationLike() {
        return instance;
    }
}
