/*
 * Carries the cache mode and cache lifetime that SubscriberManager reads to choose between network
 * and cache paths and to set how long written entries last.
 */
package com.prinelio.netlibrary.cache;

/**
 * 缓存策略配置
 * <p>
 * 决定缓存的模式（CACHTTYPE_*）
 */
public class CacheConfig {

    /**
     * The mode codes are public, static and not final, so any code can reassign them;
     * SubscriberManager compares getType against their current values each time it is called.
     */
    public static int CACHTTYPE_ONLY_NET = 1;

    public static int CACHTTYPE_NET_AFTER_CACHE = 2;

    public static int CACHTTYPE_CACHE_AFTER_NET = 3;

    public static int CACHTTYPE_ONLY_CAHCE = 4;

    //模式（默认为仅请求网络）
    private int type = CacheConfig.CACHTTYPE_ONLY_NET;
    //缓存时间（默认3600秒）
    private int state_time = 3600;

    public CacheConfig() {

    }

    public CacheConfig(int type) {
        this.type = type;
    }

    /**
     * Both values are stored exactly as given, with no range check, and state_time is passed
     * unchanged to the cache write.
     */
    public CacheConfig(int type, int state_time) {
        this.type = type;
        this.state_time = state_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState_time() {
        return state_time;
    }

    public void setState_time(int state_time) {
        this.state_time = state_time;
    }
}
