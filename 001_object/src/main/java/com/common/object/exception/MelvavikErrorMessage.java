/*
 * Keeps one shared table of error codes, keyed by locale string and then by number, and resolves a
 * locale and code to an ErrorCode. Callers fill the table with put before calling find. find falls
 * back to the Locale.US key when the given locale is absent. Instead of throwing, it turns each
 * lookup failure into an ErrorCode 9999 that carries the failure message.
 */
package com.common.object.exception;

import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MelvavikErrorMessage {

    /**
     * The outer key is a locale string such as "en_US"; the inner map goes from code number to
     * ErrorCode.
     */
    private final Map<String, Map<Integer, ErrorCode>> synchronizedMap;

    private MelvavikErrorMessage() {
        this.synchronizedMap = Collections.synchronizedMap(new HashMap<>());
    }

    // lazy holder singleton
    private static class LazyHolder {

        public static final MelvavikErrorMessage INSTANCE = new MelvavikErrorMessage();
    }

    public static MelvavikErrorMessage getInstance() {
        return LazyHolder.INSTANCE;
    }

    /**
     * Replaces any map already held for the locale, storing the given map reference as is.
     */
    public void put(String locale, Map<Integer, ErrorCode> codeMap) {
        this.synchronizedMap.put(locale, codeMap);
    }

    public ErrorCode find(String locale, int code) {
        String _locale = locale;
        try {
            // check code table in a data
            if (this.synchronizedMap.isEmpty()) {
                throw new IllegalAccessException("Error Data is not initialized ");
            }
            // unknown locale falls back to en_US
            if (!this.synchronizedMap.containsKey(_locale)) {
                _locale = Locale.US.toString();
            }
            // check the locale data is not empty
            if (this.synchronizedMap.getOrDefault(_locale, Collections.emptyMap()).isEmpty()) {
                throw new IllegalAccessException("Error codes: " + code + " are not initialized in the locale : " + _locale);
            }
            // check if the code in the locale data
            if (!this.synchronizedMap.get(_locale).containsKey(code)) {
                throw new IllegalAccessException("Error code is not exist in the locale : " + code);
            }

            return this.synchronizedMap.get(_locale).get(code);
        } catch (Exception ex) {
            // Each failure above ends here. For example, find("fr_FR", 5) against a table holding
            // only en_US without code 5 returns 9999 with "Error code is not exist in the locale :
            // 5".
            return new ErrorCode(9999, ex.getMessage());
        }
    }

    public boolean existCode() {
        return !this.synchronizedMap.isEmpty();
    }
}
