/*
 * Runs a request under one of four cache modes chosen by the CacheConfig type and turns string
 * payloads into T through IStringToBean. Network data arrives as ResponeBean with state 1, and
 * cached data as state 2 from an observable that reads ACache under the MD5 of the url. Each mode
 * concatenates its sources, keeps the first element, and hands that element's data to toBean with
 * the downstream observer, writing state-1 data back to the cache where the mode allows. Work is
 * subscribed on the io scheduler and delivered on the main thread.
 */
package com.prinelio.netlibrary.net;

import android.util.Log;

import com.prinelio.netlibrary.AppApplication;
import com.prinelio.netlibrary.cache.CacheConfig;
import com.prinelio.netlibrary.cache.IStringToBean;
import com.prinelio.netlibrary.util.NetworkUtils;
import com.prinelio.netlibrary.util.SecretUtil;

import io.reactivex.MaybeObserver;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class SubscriberManager<T> {
        /**
         * toCacheSubscribe sets this field, and the inner sources read it only when they run to
         * get the cache lifetime, so a later call on the same manager replaces it for chains that
         * are still pending.
         */
        private  CacheConfig cacheConfig;

        /**
         * Builds the cache source and dispatches on the config type; a type outside 1 to 4 matches
         * no branch, so nothing subscribes and s never receives a callback.
         */
        public void toCacheSubscribe(final String url, Observable<ResponeBean> o, MaybeObserver<T> s, IStringToBean<T> iStringToBean, final CacheConfig cacheConfig) {
        this.cacheConfig = cacheConfig;
        // Emits at most one state-2 bean; a null or empty cached string emits nothing and only
        // completes, which lets concat move on to the next source.
        Observable<ResponeBean> cacheObservable = new Observable<ResponeBean>() {
            @Override
            protected void subscribeActual(Observer<? super ResponeBean> observer) {
                /**
                 * 以 url 的 MD5 为 key 读取本地缓存
                 */
                String d = ACache.get(AppApplication.applicationContext).getAsString(SecretUtil.getMD5Result(url));
                if (d != null && d.length() > 0) {
                    observer.onNext(new ResponeBean(2, d));
                }
                observer.onComplete();
            }
        };

        // ONLY_NET passes iscache as false, so network results on this path are never written to
        // the cache.
        if (cacheConfig.getType() == CacheConfig.CACHTTYPE_ONLY_NET) {
            onlyNetwork(o, s, iStringToBean, url,false);
        } else if (cacheConfig.getType() == CacheConfig.CACHTTYPE_CACHE_AFTER_NET) {
            cacheAfterNetwork(cacheObservable, o, s, iStringToBean, url);
        } else if (cacheConfig.getType() == CacheConfig.CACHTTYPE_NET_AFTER_CACHE) {
            networkAfterCache(cacheObservable, o, s, iStringToBean, url);
        } else if (cacheConfig.getType() == CacheConfig.CACHTTYPE_ONLY_CAHCE) {
            onlyCache(cacheObservable, s, iStringToBean, url);
        }

    }
        /**
         * Wraps a raw response string as a state-1 bean, the marker the branches below use to tell
         * network data from cached data.
         */
        public class ResponeFunc implements Function<String, ResponeBean> {

        private ResponeFunc() {}

        @Override
        public ResponeBean apply(String s) throws Exception {
            ResponeBean bean = new ResponeBean(1, s);
            return bean;
        }
    }
    /**
     * Shared mapper for turning a String network observable into the Observable<ResponeBean> that
     * toCacheSubscribe expects.
     */
    public ResponeFunc responeFunc = new ResponeFunc();
    /**
     * 强制访问网络的方法，当网络请求成功后刷新缓存
     *
     * @param o
     * @param s
     * @param iStringToBean
     */
    private void onlyNetwork(Observable<ResponeBean> o, final MaybeObserver<T> s, final IStringToBean<T> iStringToBean, final String url, final Boolean iscache) {
        Observable<ResponeBean> netObservable = o;
        // Concatenating the source with itself and taking firstElement means a source that
        // completes without an item is subscribed a second time; if that pass is also empty, the
        // Maybe completes with no value.
        Observable.concat(netObservable, netObservable)
                .firstElement()
                .concatMap(new Function<ResponeBean, MaybeSource<T>>() {
                    @Override
                    public MaybeSource<T> apply(final ResponeBean responeBean) throws Exception {
                        return new  MaybeSource<T>(){

                            @Override
                            public void subscribe(MaybeObserver<? super T> observer) {
                                // Conversion runs before the cache write; with a null converter
                                // the observer gets no value, yet the write below still happens.
                                if (iStringToBean != null) {
                                    iStringToBean.toBean(responeBean.data,observer);
                                }
                                // Only state-1 data is stored, and only when caching is on, keyed
                                // by the MD5 of url with state_time as its lifetime.
                                if (responeBean.state == 1&&iscache) {
                                    ACache.get(AppApplication.applicationContext).put(SecretUtil.getMD5Result(url), responeBean.data,cacheConfig.getState_time());
                                }
                            }
                        };
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 仅仅只访问缓存的方法
     *
     * @param cacheO
     * @param s
     * @param iStringToBean
     */
    private void onlyCache(Observable<ResponeBean> cacheO, final MaybeObserver<T> s, final IStringToBean<T> iStringToBean, final String url) {
        Observable<ResponeBean> cacheObservable = cacheO;
        // Uses the same double concat over the cache source; a missing or empty entry completes
        // both passes, so s gets onComplete and toBean never runs.
        Observable.concat(cacheObservable, cacheObservable)
                .firstElement()
                .concatMap(new Function<ResponeBean, MaybeSource<T>>() {
                    @Override
                    public MaybeSource<T> apply( final ResponeBean responeBean) throws Exception {
                        return new MaybeSource<T>(){

                            @Override
                            public void subscribe(MaybeObserver<? super T> observer) {
                                // A state-1 bean is written to the cache before conversion, while
                                // state-2 cached data is only logged and then converted.
                                if (responeBean.state == 1) {
                                    // 请求成功才会到达这里  responeBean.data。
                                    Log.e("TAG", "访问网络数据,加入缓存");
                                    ACache.get(AppApplication.applicationContext).put(SecretUtil.getMD5Result(url), responeBean.data,cacheConfig.getState_time());
                                } else {

                                    Log.e("TAG", "访问缓存数据");
                                }
                                if (iStringToBean != null) {
                                    iStringToBean.toBean(responeBean.data,observer);
                                }
                            }
                        };

                    }

                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);
    }

    /**
     * 有网络时访问网络，否则访问缓存
     *
     * @param cacheObservable
     * @param o
     * @param s
     * @param iStringToBean
     */
    private void networkAfterCache(Observable<ResponeBean> cacheObservable, Observable<ResponeBean> o, final MaybeObserver<T> s, final IStringToBean<T> iStringToBean, final String url) {
        Observable<ResponeBean> cacheO =  cacheObservable;
        Observable<ResponeBean> netO = o;

        // Connectivity is checked once, when this method runs: if connected, the network path runs
        // with caching on; otherwise only the cache is read, and a cache miss ends in onComplete.
        if (NetworkUtils.isConnected()) {

            onlyNetwork(netO, s, iStringToBean, url, true);
        } else {
            //网络不可用
            onlyCache(cacheO, s, iStringToBean, url);
        }
    }

    /**
     * 先访问缓存，再访问网络，将网络返回的进行缓存
     *
     * @param cacheObservable
     * @param netObservable
     * @param s
     * @param iStringToBean
     */
    private void cacheAfterNetwork(Observable<ResponeBean> cacheObservable, final Observable<ResponeBean> netObservable, final MaybeObserver<T> s, final IStringToBean<T> iStringToBean, final String url) {

        // 缓存默认一小时->3600,->有数据的话不会到后一半

        Observable.concat(cacheObservable, netObservable)
                .firstElement()
                .concatMap(new Function<ResponeBean, MaybeSource<T>>() {
                    // The cache source comes first, so a non-empty entry becomes the first element
                    // and this chain never subscribes netObservable; an empty entry completes at
                    // once and concat subscribes the network instead.
                    @Override
                    public MaybeSource<T> apply(final ResponeBean responeBean) throws Exception {

                        //如果第一次检查后没有数据，就会再从netObservable里面取数据。
                        return new MaybeSource<T>(){

                            @Override
                            public void subscribe(MaybeObserver<? super T> observer) {
                                // The cached or network data is converted before either the cache
                                // write or the follow-up request starts.
                                if (iStringToBean != null) {
                                    iStringToBean.toBean(responeBean.data,observer);
                                }
                                // A state-1 bean here means the cache was empty and the network
                                // answered, so that response is stored for state_time.
                                if (responeBean.state == 1) {
                                    Log.e("TAG", "访问网络数据,加入缓存");
                                    ACache.get(AppApplication.applicationContext).put(SecretUtil.getMD5Result(url), responeBean.data,cacheConfig.getState_time());
                                } else {

                                    // Because the follow-up request builds a new chain subscribed
                                    // to the same s, s receives a second onSubscribe from it.
                                    Log.e("TAG", "访问缓存数据");
                                    // After a cached item, a network request runs with caching on;
                                    // its item is also delivered to s.
                                    onlyNetwork(netObservable, s, iStringToBean, url,true);
                                }
                            }
                        };
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(s);

    }
}
