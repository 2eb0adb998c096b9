/*
 * Pairs each mail protocol constant with a fixed string key, returned by getKey.
 */
package com.melvavik.email.bean;

public enum EmailEnum {

    SMTP("smtp"),
    POP3("POP3");

    private String key;


    EmailEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
