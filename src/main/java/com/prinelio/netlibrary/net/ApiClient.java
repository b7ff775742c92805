/*
 * Builds the shared Retrofit instance and the OkHttp clients used for app requests. create lazily
 * builds one Retrofit on first use, with the scalar converters and RxJava2 call adapters, and then
 * makes a service proxy from it. Every client from client() rewrites each request's URL through
 * serverUrl before sending. Setting the tk.server property therefore sends all traffic to another
 * server, while paths and queries stay the same.
 */
package com.prinelio.netlibrary.net;

import com.prinelio.netlibrary.cache.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * 网络请求客户端：所有接口都用 @Url 传完整地址
 */
public class ApiClient {
    /**
     * Built once under the class lock and reused for every service after that.
     */
    private static Retrofit retrofit;

    public static synchronized <T> T create(Class<T> service) {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Constants.URL)
                    .client(client())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        // Each call makes a new proxy for the service, all of them sharing the same Retrofit.
        return retrofit.create(service);
    }

    /**
     * Returns a new client on every call, with a 15 s connect and a 30 s read timeout.
     */
    public static OkHttpClient client() {
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // Runs as an application interceptor, so the rewrite happens before the
                    // connection is chosen.
                    return chain.proceed(request.newBuilder().url(serverUrl(request.url().toString())).build());
                })
                .build();
    }

    /**
     * 系统属性 tk.server（如 http://127.0.0.1:8080）设置时，请求改发到该服务器，路径和参数不变
     */
    public static String serverUrl(String url) {
        // The property is read on every request, so changing it takes effect without rebuilding
        // the client.
        String server = System.getProperty("tk.server");
        HttpUrl to = server == null ? null : HttpUrl.parse(server);
        HttpUrl from = url == null ? null : HttpUrl.parse(url);
        // An unset or unparseable server, or an unparseable request URL, leaves the URL exactly as
        // given.
        if (to == null || from == null) {
            return url;
        }
        // Only the scheme, host and port are taken from the server; path, query, fragment and user
        // info stay. An https URL with the property set to an http server on port 8080 becomes
        // http on port 8080 with the same path.
        return from.newBuilder().scheme(to.scheme()).host(to.host()).port(to.port()).build().toString();
    }
}
