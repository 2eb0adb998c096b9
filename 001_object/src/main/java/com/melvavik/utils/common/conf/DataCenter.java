/*
 * Process-wide singleton key-value store, created lazily through its holder class, which any
 * thread can read and write through one shared ConcurrentHashMap.
 */
package com.melvavik.utils.common.conf;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 系統共用的資料
 */
public class DataCenter {

    private final Map<String, Object> data = new ConcurrentHashMap<>();

    private DataCenter() {
    }

    private static class LazyHolder {
        public static final DataCenter INSTANCE = new DataCenter();
    }

    public static DataCenter getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * ConcurrentHashMap throws NullPointerException for a null key or value, and a repeated key
     * replaces the earlier value.
     */
    public void put(String key, Object value) {
        data.put(key, value);
    }

    public Object get(String key) {
        return data.get(key);
    }
}
