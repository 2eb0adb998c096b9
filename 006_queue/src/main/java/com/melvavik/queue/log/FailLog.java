/*
 * Writes a QueueEmailMarketingStatus as one JSON line at info level, behind a lazily created
 * singleton.
 */
package com.melvavik.queue.log;

import com.melvavik.mailbox.bean.api.request.consumer.QueueEmailMarketingStatus;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class FailLog {
    private static final Gson gson = new Gson();
    private FailLog() {}
    /**
     * The JVM initializes this holder once, on the first getInstance call.
     */
    private static class LazyHolder {
        public static final FailLog INSTANCE = new FailLog();
    }

    public static FailLog getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Static, so callers need no instance.
     */
    public static void error(QueueEmailMarketingStatus request) {
        log.info("{}", gson.toJson(request));
    }
}
