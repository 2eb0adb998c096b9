/*
 * Lombok @Data bean holding one action-log record (action, error code, message, info, duration,
 * address, email, uuid); serializable for transport or storage.
 */
package com.common.object.slf4j.log;

import java.io.Serializable;

import lombok.Data;

/**
 * {@link ActionLog} 寫出的紀錄
 */
@Data
public class ActionLogBean implements Serializable {

    private static final long serialVersionUID = -2871637446107392870L;
    private String action;
    private int errorCode;
    private String message;
    private String info;
    private long duration;
    private String address;
    private String email;
    private String uuid;
}
