/*
 * Process-wide registry mapping each queue's info to its consumer pool, held in a
 * ConcurrentHashMap behind a lazily created single instance.
 */
package com.melvavik.queue.worker;

import com.melvavik.queue.config.QueueInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Collectors;

public class QueuePoolMap {
    private Map<QueueInfo, QueueConsumerPool> data = new ConcurrentHashMap<>();
    private QueuePoolMap() {}
    private static class LazyHolder {
        public static final QueuePoolMap INSTANCE = new QueuePoolMap();
    }

    public static QueuePoolMap getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void put(QueueInfo key, QueueConsumerPool value) {
        synchronized (data) {
            data.put(key, value);
        }
    }

    public List<QueueInfo> list() {
        // A copy of the keys, so callers can remove pools while looping over it.
        return data.keySet().stream().collect(Collectors.toCollection(ArrayList::new));
    }

    public QueueConsumerPool get(QueueInfo key) {
        // Returns null both for an empty map and for an unknown key, so callers must check for
        // null.
        if(data==null || data.isEmpty()) return null;
        if(data.containsKey(key)) {
            return data.get(key);
        }
        return null;
    }

    public void remove(QueueInfo key) {
        data.remove(key);
    }

    public void clear() {
        data.clear();
    }
}
