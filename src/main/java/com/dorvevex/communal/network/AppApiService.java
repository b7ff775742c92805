/*
 * Retrofit service whose methods each take the full request address through @Url, so no path is
 * fixed here. The get, put, delete and post methods take a ready-made Authorization value from the
 * caller and declare an Observable of String, which AppDataRepository maps into ResponeBean.
 * downloadImg sends neither the auth header nor the JSON content type, and returns the raw
 * ResponseBody unprocessed.
 */
package com.dorvevex.communal.network;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 *   网络请求接口
 *
 */
public interface AppApiService {

    @GET
    @Headers({ "Content-Type: application/json;charset=UTF-8"})
    Observable<String> get(@Url String url, @Header("Authorization") String authorization, @QueryMap Map<String, String> maps);

    @PUT
    @Headers({ "Content-Type: application/json;charset=UTF-8"})
    Observable<String> put(@Url String url, @Header("Authorization") String authorization, @Body RequestBody fileBody);

    @DELETE
    @Headers({ "Content-Type: application/json;charset=UTF-8"})
    Observable<String> delete(@Url String url, @Header("Authorization") String authorization, @QueryMap Map<String, String> maps);

    @POST
    @Headers({ "Content-Type: application/json;charset=UTF-8"})
    Observable<String> post(@Url String url, @Header("Authorization") String authorization, @Body RequestBody body);

    @GET
    @Streaming //注解的作用是，返回response数据不做处理
    Observable<ResponseBody> downloadImg(@Url String url);
}
