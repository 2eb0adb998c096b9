/*
 * Named configuration keys, each carrying a lookup string; AMQConfig's string equals its name.
 */
package com.melvavik.epp.bean.config;

public enum SystemKey {
    AMQConfig("AMQConfig");

    private String key;

    private SystemKey(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
