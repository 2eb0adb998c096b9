/*
 * Two constants whose getKey returns AMQConfig and param respectively.
 */
package com.melvavik.queue.config;

public enum SystemKey {
    AMQConfig("AMQConfig"),
    Param("param");

    private String key;


    SystemKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
