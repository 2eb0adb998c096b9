/*
 * Logs a QueueEmailMarketingStatus as JSON at info level through this class's own logger, so these
 * entries are kept apart from FailLog's.
 */
package com.melvavik.queue.log;

import com.melvavik.mailbox.bean.api.request.consumer.QueueEmailMarketingStatus;
import com.google.gson.Gson;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class MailRefreshFailLog {
    private static final Gson gson = new Gson();
    private MailRefreshFailLog() {}
    /**
     * The instance is created only when getInstance first loads this holder.
     */
    private static class LazyHolder {
        public static final MailRefreshFailLog INSTANCE = new MailRefreshFailLog();
    }

    public static MailRefreshFailLog getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Static, so it can be called without getInstance.
     */
    public static void error(QueueEmailMarketingStatus request) {
        log.info("{}", gson.toJson(request));
    }
}
