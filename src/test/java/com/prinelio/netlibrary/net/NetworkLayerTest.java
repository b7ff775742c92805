/*
 * Tests the network library end to end. AppDataRepository.get sends a request to a local server
 * whose URL is set as the tk.server system property, and a BaseMaybeObserver passes each parsed
 * CommonBean or error to a listener. The helper get records those deliveries in order and waits
 * until the expected number has arrived, so each test asserts on what the listener received. The
 * tests cover sending the stored token, the renewal of an expired token with the request sent
 * again, and the CacheConfig modes, checked against the ACache entry keyed by the URL's MD5.
 */
package com.prinelio.netlibrary.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dorvevex.communal.base.BaseApplication;
import com.dorvevex.communal.network.AppDataRepository;
import com.dorvevex.communal.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.prinelio.netlibrary.cache.CacheConfig;
import com.prinelio.netlibrary.cache.IStringToBean;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.device.Phone;
import standin.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkLayerTest {
    private static final String USER_INFO = "https://api.example/Tk/api/service/user/info.service";
    private static final String PLATFORM_INFO = "https://api.app.example/Tk/api/service/system/platform/info.service";
    /**
     * One server is shared by every test in the class, started before the first test and stopped
     * after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
        // tk.server holds the server's URL during the class and is cleared again in stopServer.
        System.setProperty("tk.server", server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        System.clearProperty("tk.server");
    }

    /** What the listener got, in order; the request goes the way the app's screens send it. */
    private static List<Object> get(String url, CacheConfig config, int expected) {
        // The listener's callbacks add beans and errors to this list, and idleUntil polls its
        // size.
        List<Object> got = new ArrayList<>();
        // Parsing is plain Gson into CommonBean, and the tests read its result as a LinkedTreeMap
        // by key.
        IStringToBean<CommonBean> toBean = (s, observer) -> observer.onSuccess(new Gson().fromJson(s, CommonBean.class));
        BaseMaybeObserver<CommonBean> observer = new BaseMaybeObserver<>(new SimpleObserverOnNextListener<CommonBean>() {
            @Override
            public void onNext(CommonBean bean) {
                got.add(bean);
            }

            @Override
            public void onError(Throwable e) {
                got.add(e);
            }
        }, new WeakReference<>(BaseApplication.getInstance()), false, null);
        AppDataRepository.get(url, new HashMap<>(), config, toBean, observer);
        // With expected set to 0 the condition already holds, so the empty list is returned, which
        // is how the cache-only case with an empty cache shows that nothing was delivered.
        Phone.idleUntil(() -> got.size() >= expected, 10000);
        return got;
    }

    private static String phoneOf(Object bean) {
        // Reads userPhone from the result map of a delivered CommonBean.
        return String.valueOf(((LinkedTreeMap<?, ?>) ((CommonBean) bean).getResult()).get("userPhone"));
    }

    @Test
    public void getSendsTheStoredTokenAndParsesTheEnvelope() {
        // A token issued for 13800000001 is stored, and the reply's result names that phone, so
        // the stored token reached the server.
        SPUtils.put(BaseApplication.getInstance(), "token", server.issueToken("13800000001"));
        List<Object> got = get(USER_INFO, new CacheConfig(), 1);
        assertEquals(200, ((CommonBean) got.get(0)).getCode());
        assertEquals("13800000001", phoneOf(got.get(0)));

        SPUtils.remove(BaseApplication.getInstance(), "token");
        CommonBean refused = (CommonBean) get(USER_INFO, new CacheConfig(), 1).get(0);
        // With no token stored the refusal still arrives as a parsed bean through onNext, carrying
        // TOKEN_FAILED as its message.
        assertEquals(StandInServer.TOKEN_FAILED, refused.getMsg());
    }

    @Test
    public void code403StoresTheNewTokenAndSendsTheRequestAgain() {
        String old = server.issueToken("13800000001");
        SPUtils.put(BaseApplication.getInstance(), "token", old);
        // The stored token is expired on the server; the listener still sees just one delivery,
        // with code 200, and a different non-empty token is stored afterwards.
        server.expire(old);
        List<Object> got = get(USER_INFO, new CacheConfig(), 1);
        assertEquals(1, got.size());
        assertEquals(200, ((CommonBean) got.get(0)).getCode());
        String fresh = (String) SPUtils.get("token", "");
        assertTrue(!fresh.isEmpty() && !fresh.equals(old));
    }

    @Test
    public void cacheModesDeliverWhatEachPromises() throws Exception {
        Context app = BaseApplication.getInstance();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The cache key is the MD5 of the full URL, so this reads the entry that the cache modes
        // write.
        String key = com.prinelio.netlibrary.util.SecretUtil.getMD5Result(PLATFORM_INFO);

        // network only: answers from the server and writes no cache
        assertEquals(1, get(PLATFORM_INFO, new CacheConfig(CacheConfig.CACHTTYPE_ONLY_NET), 1).size());
        // ONLY_NET leaves no cache entry behind.
        assertNull(ACache.get(app).getAsString(key));
        // cache only, with nothing cached: nothing is delivered
        assertEquals(0, get(PLATFORM_INFO, new CacheConfig(CacheConfig.CACHTTYPE_ONLY_CAHCE), 0).size());

        // cache then network, with an empty cache: one request, its answer cached
        List<Object> first = get(PLATFORM_INFO, new CacheConfig(CacheConfig.CACHTTYPE_CACHE_AFTER_NET), 1);
        // The cache write can finish after the delivery, so the test waits for the entry, then
        // sleeps and drains the main looper so that any late second delivery is counted before
        // exactly one is asserted.
        Phone.idleUntil(() -> ACache.get(app).getAsString(key) != null, 5000);
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, first.size());
        // The cached string holds the answer with teacherWx tk_teacher01.
        String cached = ACache.get(app).getAsString(key);

        // what is cached now stands for the server's answer
        server.db.getAsJsonObject("platformInfo").addProperty("teacherWx", "changed_wx");
        // The same string is written back with 3600 as its save time, so the entry is there for
        // the next request.
        ACache.get(app).put(key, cached, 3600);
        // cache then network, with a cache: the cached answer, then the network's
        List<Object> both = get(PLATFORM_INFO, new CacheConfig(CacheConfig.CACHTTYPE_CACHE_AFTER_NET), 2);
        // The network refresh overwrites the entry with changed_wx, and waiting for it keeps the
        // next cache-only read from seeing the old value.
        Phone.idleUntil(() -> String.valueOf(ACache.get(app).getAsString(key)).contains("changed_wx"), 5000);
        // The first delivery comes from the cache and the second from the network.
        assertEquals("tk_teacher01", ((LinkedTreeMap<?, ?>) ((CommonBean) both.get(0)).getResult()).get("teacherWx"));
        assertEquals("changed_wx", ((LinkedTreeMap<?, ?>) ((CommonBean) both.get(1)).getResult()).get("teacherWx"));
        // cache only: the cached answer, which the network refresh wrote
        CommonBean onlyCache = (CommonBean) get(PLATFORM_INFO, new CacheConfig(CacheConfig.CACHTTYPE_ONLY_CAHCE), 1).get(0);
        assertEquals("changed_wx", ((LinkedTreeMap<?, ?>) onlyCache.getResult()).get("teacherWx"));

        // network then cache: online, the network answers and is cached; offline, the cache answers
        server.db.getAsJsonObject("platformInfo").addProperty("teacherWx", "newest_wx");
        // Online, NET_AFTER_CACHE answers with the server's newest_wx, and the wait below shows
        // that the answer is also cached.
        CommonBean online = (CommonBean) get(PLATFORM_INFO, new CacheConfig(CacheConfig.CACHTTYPE_NET_AFTER_CACHE), 1).get(0);
        assertEquals("newest_wx", ((LinkedTreeMap<?, ?>) online.getResult()).get("teacherWx"));
        Phone.idleUntil(() -> String.valueOf(ACache.get(app).getAsString(key)).contains("newest_wx"), 5000);
        // unseen_wx could appear only if the server were reached.
        server.db.getAsJsonObject("platformInfo").addProperty("teacherWx", "unseen_wx");
        // With no active network the device counts as offline, so NET_AFTER_CACHE falls back to
        // the cached newest_wx.
        shadowOf(cm).setActiveNetworkInfo(null);
        CommonBean offline = (CommonBean) get(PLATFORM_INFO, new CacheConfig(CacheConfig.CACHTTYPE_NET_AFTER_CACHE), 1).get(0);
        assertEquals("newest_wx", ((LinkedTreeMap<?, ?>) offline.getResult()).get("teacherWx"));
    }
}
