/*
 * Per-logger record of one request's uuid, action, info, client IP and email, with starttime
 * stamped from TimeUtils at construction; Lombok @Data supplies accessors, equals, hashCode and
 * toString.
 */
package com.common.object.slf4j.log;

import com.common.object.util.TimeUtils;

import lombok.Data;

import org.slf4j.Logger;

/**
 * {@link ActionLog} 每個執行緒的狀態
 */
@Data
public class LoggerBean {

    private Logger log;
    private String uuid;
    private long starttime;
    private String action;
    private String info;
    private String clientIP;
    private String email;

    public LoggerBean(Logger log, String uuid) {
        this.log = log;
        this.uuid = uuid;
        this.starttime = TimeUtils.getInstance().localMillion();
    }
}
