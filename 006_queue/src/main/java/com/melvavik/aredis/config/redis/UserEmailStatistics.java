/*
 * Spring component that reads and writes Redis hashes through Redisson. Each call opens the hash
 * named by key with StringCodec, so fields and values are stored as plain strings and numbers are
 * parsed back on read.
 */
package com.melvavik.aredis.config.redis;

import org.redisson.api.RMap;
import org.redisson.api.RedissonClient;
import org.redisson.client.codec.StringCodec;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * 使用者郵件統計，存於 Redis 的 hash：key 為 hash 名稱，field 為其欄位
 */
@Component
public class UserEmailStatistics {

    @Autowired
    private RedissonClient redissonClient;

    private RMap<String, Object> map(String key) {
        return redissonClient.getMap(key, StringCodec.INSTANCE);
    }

    public void put(String key, String field, String value) {
        map(key).fastPut(field, value);
    }

    public String findMap(String key, String field) {
        Object value = map(key).get(field);
        return value == null ? null : value.toString();
    }

    /**
     * A missing field gives null; a stored value that is not a whole number makes Long.valueOf
     * throw NumberFormatException.
     */
    public Long findField(String key, String field) {
        String value = findMap(key, field);
        return value == null ? null : Long.valueOf(value);
    }

    /**
     * Redis adds delta to the field atomically, treating a missing field as 0, and the returned
     * total is parsed as a long.
     */
    public long increment(String key, String field, long delta) {
        return Long.parseLong(map(key).addAndGet(field, delta).toString());
    }

    public void removeField(String key, String field) {
        map(key).fastRemove(field);
    }

    /**
     * Deletes the whole hash at once, all of its fields together.
     */
    public void removeKey(String key, String name) {
        map(key).delete();
    }
}
