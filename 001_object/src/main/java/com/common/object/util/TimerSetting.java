/*
 * Shared date-time pattern strings, from millisecond API timestamps down to month, plus templates
 * for building cron expressions.
 */
package com.common.object.util;

/**
 * <h1>Time 設置</h1>
 */
public interface TimerSetting {
  public static final String STANDARD_API_TIMESTAMP = "yyyy-MM-dd HH:mm:ss.SSS";

  public static final String STANDARD_TIMESTAMP = "yyyy-MM-dd HH:mm:ss";

  public static final String DATE = "yyyy-MM-dd";

  public static final String MONTH = "yyyy-MM";

  /**
   * The day is the literal 01, so formatting any date gives the first of its month.
   */
  public static final String MONTH_FIRST = "yyyy-MM-01";
  
  public static final String CRON_DATETIME="ss mm HH dd MM ? yyyy";
  
  public static final String CRON_HOUR_TIME="ss mm HH * * ?";
}
