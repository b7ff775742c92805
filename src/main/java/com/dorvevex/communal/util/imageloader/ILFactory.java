/*
 * Hands out one lazily created GlideLoader; synchronization stops concurrent first calls from
 * creating two.
 */
package com.dorvevex.communal.util.imageloader;

public class ILFactory {
    private static ILoader loader;

    public static synchronized ILoader getLoader() {
        if (loader == null) {
            loader = new GlideLoader();
        }
        return loader;
    }
}
