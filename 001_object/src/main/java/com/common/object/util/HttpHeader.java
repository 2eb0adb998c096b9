/*
 * Enumerates HTTP request header names, with each constant carrying the exact header string that
 * getKey returns.
 */
package com.common.object.util;

/**
 * <h1>HttpHeader</h1>
 * <p>
 *  Http 協定的標頭
 */
public enum HttpHeader {
  USER_AGENT("User-Agent"),
  X_FORWARDED_FOR("X-FORWARDED-FOR");

  private String key;

  HttpHeader(String key) {
    this.key = key;
  }

  public String getKey() {
    return key;
  }
}
