/*
 * Singleton created on the first getInstance call through the holder class's thread-safe
 * initialization; localMillion returns the current wall-clock time in epoch milliseconds.
 */
package com.common.object.util;

/**
 * <h1>時間工具</h1>
 */
public class TimeUtils {

    private TimeUtils() {
    }

    private static class LazyHolder {
        public static final TimeUtils INSTANCE = new TimeUtils();
    }

    public static TimeUtils getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * 現在時間（epoch 毫秒）
     */
    public long localMillion() {
        return System.currentTimeMillis();
    }
}
