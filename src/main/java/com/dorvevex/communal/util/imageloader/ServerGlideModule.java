/*
 * Glide module that replaces Glide's GlideUrl-to-stream loader with one that first passes each URL
 * through ApiClient.serverUrl and then hands the fetch to the standard HttpGlideUrlLoader. Glide
 * turns http and https string URLs into GlideUrl models, so both ILoader calls and direct Glide
 * calls go through this rewrite.
 */
package com.dorvevex.communal.util.imageloader;

import android.content.Context;
import android.support.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.stream.HttpGlideUrlLoader;
import com.bumptech.glide.module.GlideModule;
import com.prinelio.netlibrary.net.ApiClient;

import java.io.InputStream;

/**
 * 用 Glide 加载的网络图片（ILoader 和直接调用 Glide 的）都遵守 tk.server 设置；在清单里以 meta-data 注册
 */
public class ServerGlideModule implements GlideModule {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // replace drops the loaders already registered for GlideUrl to InputStream, which makes
        // this the only path for those models.
        registry.replace(GlideUrl.class, InputStream.class, new ModelLoaderFactory<GlideUrl, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<GlideUrl, InputStream> build(@NonNull MultiModelLoaderFactory multiFactory) {
                return new ServerUrlLoader();
            }

            @Override
            public void teardown() {
            }
        });
    }

    private static class ServerUrlLoader implements ModelLoader<GlideUrl, InputStream> {
        /**
         * Connection behaviour stays that of HttpGlideUrlLoader's default constructor.
         */
        private final HttpGlideUrlLoader http = new HttpGlideUrlLoader();

        @Override
        public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height, @NonNull Options options) {
            // Each load builds a new GlideUrl from the rewritten string; width, height and options
            // pass through unchanged.
            return http.buildLoadData(new GlideUrl(ApiClient.serverUrl(model.toStringUrl())), width, height, options);
        }

        @Override
        public boolean handles(@NonNull GlideUrl model) {
            // Accepts every GlideUrl, so no model falls through to another loader.
            return true;
        }
    }
}
