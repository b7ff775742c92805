/*
 * Update-check and download transport built on the app's shared OkHttp client. asyncGet and
 * download both reject an unparseable URL at once through the callback, before any network call.
 * Otherwise they queue the request. Results reach the callbacks from OkHttp's worker thread rather
 * than the thread that called, so UI code in the callbacks must switch threads itself. Every
 * failure path, whether a bad URL, a network error, a non-2xx status or an I/O error, ends in
 * exactly one onError call.
 */
package com.dorvevex.tk.update;

import android.support.annotation.NonNull;

import com.prinelio.netlibrary.net.ApiClient;
import com.vector.update_app.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 版本更新的网络请求工具：检查更新和下载安装包都走应用自己的 OkHttp 客户端
 */
public class OkGoUpdateHttpUtil implements HttpManager {

    /**
     * 异步get
     *
     * @param url      get请求地址
     * @param params   get参数
     * @param callBack 回调
     */
    @Override
    public void asyncGet(@NonNull String url, @NonNull Map<String, String> params, @NonNull final Callback callBack) {
        // HttpUrl.parse gives null for malformed or non-http(s) addresses; the error is then
        // reported synchronously and nothing is sent.
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            callBack.onError("请求地址错误：" + url);
            return;
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        // Query parameters are appended after any the URL already has, and their values are
        // encoded by the builder; an empty map leaves the URL unchanged.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        enqueue(new Request.Builder().url(builder.build()).get().build(), callBack);
    }

    /**
     * ApiClient.client() builds a fresh client on every call, so each request also goes through
     * its server-redirect interceptor.
     */
    private void enqueue(Request request, final Callback callBack) {
        ApiClient.client().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                // String.valueOf turns a null exception message into the text "null", so the
                // callback never receives null.
                callBack.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                // The try-with-resources closes the body on every path. The body is read in full
                // before the status is checked, even when only the status line is reported.
                try (ResponseBody body = response.body()) {
                    // A missing body is treated as empty text rather than as an error.
                    String text = body == null ? "" : body.string();
                    if (response.isSuccessful()) {
                        callBack.onResponse(text);
                    } else {
                        // For example, a 404 reply becomes "HTTP 404 Not Found", and its body text
                        // is dropped.
                        callBack.onError("HTTP " + response.code() + " " + response.message());
                    }
                } catch (IOException e) {
                    callBack.onError(String.valueOf(e.getMessage()));
                }
            }
        });
    }

    /**
     * 下载
     *
     * @param url      下载地址
     * @param path     文件保存路径
     * @param fileName 文件名称
     * @param callback 回调
     */
    @Override
    public void download(@NonNull String url, @NonNull String path, @NonNull String fileName, @NonNull final FileCallback callback) {
        // Bad addresses are rejected before onBefore, so a caller then sees onError without a
        // preceding onBefore.
        if (HttpUrl.parse(url) == null) {
            callback.onError("下载地址错误：" + url);
            return;
        }
        final File file = new File(path, fileName);
        // Fires on the calling thread before the request is queued; every later callback comes
        // from the network thread.
        callback.onBefore();
        ApiClient.client().newCall(new Request.Builder().url(url).get().build()).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(@NonNull Call call, @NonNull IOException e) {
                callback.onError(String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(@NonNull Call call, @NonNull Response response) {
                try (ResponseBody body = response.body()) {
                    // A failed status or a missing body reports an error before any directory or
                    // file is created.
                    if (!response.isSuccessful() || body == null) {
                        callback.onError("HTTP " + response.code() + " " + response.message());
                        return;
                    }
                    File dir = file.getParentFile();
                    // A failed mkdirs is not checked here; opening the output stream then throws,
                    // and that ends in onError.
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    // contentLength is -1 when the server sends no length, and then no progress is
                    // reported at all.
                    long total = body.contentLength();
                    long current = 0;
                    int lastPercent = -1;
                    byte[] buffer = new byte[8192];
                    try (InputStream inputStream = body.byteStream();
                         OutputStream outputStream = new FileOutputStream(file)) {
                        int read;
                        while ((read = inputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, read);
                            current += read;
                            if (total > 0) {
                                // 只在整数百分比变化时回调，避免频繁刷新界面
                                int percent = (int) (current * 100 / total);
                                if (percent != lastPercent) {
                                    lastPercent = percent;
                                    callback.onProgress((float) current / total, total);
                                }
                            }
                        }
                        outputStream.flush();
                    }
                    // Runs only after the inner try has closed both streams, so the file is
                    // complete and flushed when the caller gets it.
                    callback.onResponse(file);
                } catch (IOException e) {
                    // Covers errors while reading, writing or creating the file, and failures of
                    // the body itself.
                    callback.onError(String.valueOf(e.getMessage()));
                }
            }
        });
    }
}
