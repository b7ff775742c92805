/*
 * Static helpers that send authenticated GET, POST, PUT and DELETE calls through AppApiService and
 * deliver the results to a BaseMaybeObserver. Each call reads the saved token, sends it as a
 * Bearer header, maps the reply with SubscriberManager.responeFunc and passes the stream to
 * toCacheSubscribe with either a new CacheConfig or the caller's. Each method also registers a
 * token-error listener that stores the token it is given and calls the same method again with the
 * same arguments.
 */
package com.dorvevex.communal.network;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.util.SPUtils;
import com.prinelio.netlibrary.cache.CacheConfig;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.net.ApiClient;
import com.prinelio.netlibrary.net.BaseMaybeObserver;
import com.prinelio.netlibrary.net.ResponeBean;
import com.prinelio.netlibrary.net.SimpleObserverOnTokenErrorListener;
import com.prinelio.netlibrary.net.SubscriberManager;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class AppDataRepository {

    /**
     * Default passed to SPUtils.get when no "token" preference is saved; it is public and
     * non-final, so any code can change the default that every request uses.
     */
    public static String mToken = "";

    /**
     * get请求
     *
     * @param url url
     * @param maps 请求参数
     * @param iStringToBean  转换接口
     * @param s  回调
     * @param <T>  请求的数据类型
     */
    public static <T>  void get(final String url,  final Map<String, String> maps, final IStringToBean<T> iStringToBean, final BaseMaybeObserver<T> s){
        // A new SubscriberManager per request: its responeFunc turns the String body into a
        // ResponeBean, and the same manager performs the subscription at the end.
        SubscriberManager<T> manager = new SubscriberManager<>();
        // The token is read on every call rather than kept, so a retry started from onTokenError
        // sees the token that listener just saved; the cast expects the preference to hold a
        // String.
        String token = (String) SPUtils.get("token", mToken);
        // The header is "Bearer " followed by the token, so token abc123 gives "Bearer abc123";
        // the service proxy is created anew on each call.
        Observable<ResponeBean> observable = ApiClient.create(AppApiService.class).get(url, "Bearer " + token, maps)
                .map(manager.responeFunc);
        //错误回调监听
        s.setTokenErrorListener(new SimpleObserverOnTokenErrorListener() {
            // The parameter named token shadows the local token above; it is the new value, saved
            // to SPUtils before the same get repeats with the original url, maps, converter and
            // observer.
            @Override
            public void onTokenError(String token) {
                Log.e("onTokenError: ","token重置----");
                //重置token
                SPUtils.put(BaseApplication.getInstance(),"token",token);
                //成功后重复订阅
                get( url,  maps,  iStringToBean,  s);
            }
        });
        //开始回调
        manager.toCacheSubscribe(url,observable,s,iStringToBean,new CacheConfig());
    }

    /**
     * get请求
     *
     * @param url url
     * @param maps 请求参数
     * @param iStringToBean  接口
     * @param s  观察者
     * @param <T>  数据类型
     */
    public static <T>  void get(final String url,  final Map<String, String> maps, final CacheConfig cacheConfig,final IStringToBean<T> iStringToBean, final BaseMaybeObserver<T> s){
        SubscriberManager<T> manager = new SubscriberManager<>();
        String token = (String) SPUtils.get("token", mToken);
        // Here the listener is attached before the Observable is built, the reverse of the first
        // get; the order has no effect because no request is sent until the Observable is
        // subscribed.
        s.setTokenErrorListener(new SimpleObserverOnTokenErrorListener() {
            @Override
            public void onTokenError(String token) {
                //重置token
                SPUtils.put(BaseApplication.getInstance(),"token",token);
                //成功后重复订阅
                get( url,  maps,  cacheConfig,  iStringToBean,  s);
            }
        });
        Observable<ResponeBean> observable = ApiClient.create(AppApiService.class).get(url, "Bearer " + token, maps)
                .map(manager.responeFunc);
        // Uses the caller's cacheConfig, and the retry above passes the same instance, so the
        // repeated request keeps the same cache settings.
        manager.toCacheSubscribe(url,observable,s,iStringToBean,cacheConfig);
    }

    /**
     * post请求
     *
     * @param url  url
     * @param jsonobject 请求数据
     * @param iStringToBean 转换接口
     * @param s 观察者
     * @param <T> 返回数据类型
     */
    public static <T>  void post(final String url, final JSONObject jsonobject, final IStringToBean<T> iStringToBean,final  BaseMaybeObserver<T> s){
        // The JSONObject is serialised with toString into a body labelled charset=utf-8; a null
        // jsonobject throws here before any request is built.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , jsonobject.toString());
        SubscriberManager<T> manager = new SubscriberManager<>();
        String token = (String) SPUtils.get("token", mToken);
        Observable<ResponeBean> observable = ApiClient.create(AppApiService.class).post(url, "Bearer " + token, requestBody)
                .map(manager.responeFunc);
        //错误回调监听
        s.setTokenErrorListener(new SimpleObserverOnTokenErrorListener() {
            // The retry serialises the same JSONObject reference again, so any change made to it
            // after the first call is what gets sent.
            @Override
            public void onTokenError(String token) {
                //重置token
                SPUtils.put(BaseApplication.getInstance(),"token",token);
                //成功后重复订阅
                post( url,  jsonobject,  iStringToBean,  s);
            }
        });
        //开始回调
        manager.toCacheSubscribe(url,observable,s,iStringToBean,new CacheConfig());
    }


    /**
     * post请求
     *
     * @param url  url
     * @param jsonobject 请求数据
     * @param iStringToBean 转换接口
     * @param s 观察者
     * @param <T> 返回数据类型
     */
    public static <T>  void post(final String url, final JSONObject jsonobject, final CacheConfig cacheConfig, final IStringToBean<T> iStringToBean,final  BaseMaybeObserver<T> s){

        // Unlike the other post, this body's media type is plain application/json with no charset
        // parameter.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json")
                , jsonobject.toString());
        SubscriberManager<T> manager = new SubscriberManager<>();
        String token = (String) SPUtils.get("token", mToken);
        Observable<ResponeBean> observable = ApiClient.create(AppApiService.class).post(url, "Bearer " + token, requestBody)
                .map(manager.responeFunc);
        //错误回调监听
        s.setTokenErrorListener(new SimpleObserverOnTokenErrorListener() {
            // The retry keeps the caller's cacheConfig instead of falling back to a new one.
            @Override
            public void onTokenError(String token) {
                //重置token
                SPUtils.put(BaseApplication.getInstance(),"token",token);
                //成功后重复订阅
                post( url,  jsonobject,  cacheConfig,  iStringToBean,  s);
            }
        });
        //开始回调
        manager.toCacheSubscribe(url,observable,s,iStringToBean,cacheConfig);
    }

    /**
     * put请求
     *
     * @param url  url
     * @param jsonobject 请求数据
     * @param iStringToBean 转换接口
     * @param s 观察者
     * @param <T> 返回数据类型
     */
    public static <T>  void put(final String url, final JSONObject jsonobject, final IStringToBean<T> iStringToBean,final  BaseMaybeObserver<T> s){
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json;charset=utf-8")
                , jsonobject.toString());
        SubscriberManager<T> manager = new SubscriberManager<>();
        String token = (String) SPUtils.get("token", mToken);
        // Same flow as the first post, sent through AppApiService.put, with a new default
        // CacheConfig passed at the end.
        Observable<ResponeBean> observable = ApiClient.create(AppApiService.class).put(url, "Bearer " + token, requestBody)
                .map(manager.responeFunc);
        //错误回调监听
        s.setTokenErrorListener(new SimpleObserverOnTokenErrorListener() {
            @Override
            public void onTokenError(String token) {
                //重置token
                SPUtils.put(BaseApplication.getInstance(),"token",token);
                //成功后重复订阅
                put( url,  jsonobject,  iStringToBean,  s);
            }
        });
        //开始回调
        manager.toCacheSubscribe(url,observable,s,iStringToBean,new CacheConfig());
    }


    /**
     * delete请求
     *
     * @param url url
     * @param maps 请求参数
     * @param iStringToBean  转换接口
     * @param s  回调
     * @param <T>  请求的数据类型
     */
    public static <T>  void delete(final String url, final Map<String, String> maps, final IStringToBean<T> iStringToBean, final BaseMaybeObserver<T> s){
        SubscriberManager<T> manager = new SubscriberManager<>();
        String token = (String) SPUtils.get("token", mToken);
        // Like get, DELETE sends its parameters as a query map rather than a body, and subscribes
        // with a new default CacheConfig.
        Observable<ResponeBean> observable = ApiClient.create(AppApiService.class).delete(url, "Bearer " + token, maps)
                .map(manager.responeFunc);
        //错误回调监听
        s.setTokenErrorListener(new SimpleObserverOnTokenErrorListener() {
            @Override
            public void onTokenError(String token) {
                //重置token
                SPUtils.put(BaseApplication.getInstance(),"token",token);
                //成功后重复订阅
                delete( url,  maps,  iStringToBean,  s);
            }
        });
        //开始回调
        manager.toCacheSubscribe(url,observable,s,iStringToBean,new CacheConfig());
    }


}
