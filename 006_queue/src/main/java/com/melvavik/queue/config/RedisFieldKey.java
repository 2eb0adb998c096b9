/*
 * Maps three constants to the strings handling, sent and fail, which getKey returns.
 */
package com.melvavik.queue.config;

public enum RedisFieldKey {
    EMAIL_HANDLING("handling"),
    EMAIL_SENT("sent"),
    EMAIL_FAIL("fail");

    private String key;


    RedisFieldKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
