/*
 * Lists the program's numbered outcome codes and turns any of them into an ErrorCode. Until
 * MelvavikErrorMessage reports that codes exist, getStatus returns the bare status and constant
 * name; after that it looks the status up under a locale string.
 */
package com.common.object.exception;

import java.util.Locale;

public enum MelvavikCode {

    SUCCESS(0),
    TOKEN_EXPIRED(100),
    SMTP_UNSETTING(101),
    USER_ILLEGAL(102),
    SMTP_UNPASS(104),
    MAX_SEND_NUMBER_INFFICIENT(103),
    OAUTH_PRIVIAGE_FAIL(108),
    DUPLICATE_AUTHKEY(105),
    DUPLICATE_AUTHADDRESS(106),
    USER_PRIVIAGE_FAIL(107),

    ILLEGAL_ARGUMENT(225),
    ILLEGAL_MAIL_MARKETING_ID(226),
    SENDING_MAIL_MARKETING_ID(227),
    HANDING_RECEIVER_MAIL_MARKETING_ID(228),
    EMAIL_MARKTING_FINISHED_SEND(229),
    EMAIL_MARKTING_SCHEDULING(230),
    OVER_NUM_MARKETING_ATTACHMENT(231),
    OVER_FILE_SIZE_MARKETING_ATTACHMENT(232),
    OVER_CONFIG_LIMIT(233),
    EMAIL_MARKTING_SCHEDULING_FAIL(234),
    USER_UNAVALABLE_NUMBER(235),
    USER_SENDER_UNSETTING(236),
    MAIL_SENT_ALL(208),
    ASSETS_INSUFFICIENT(237),
    USER_DUPLICIATED(238),
    PROTOCOL_NOT_DEFINED(239),
    DATA_DUPLICATE(240),
    RECEIVER_EMPTY(209),

    FILE_NOT_EXIST(650),

    FAIL_QUEUE_SEND_ERROR(997),
    SQL_ERROR(998),
    GENERAL_ERROR(999);
    /**
     * This number is what callers receive. Constants are not declared in numeric order, so
     * ordinal() does not match it.
     */
    private int status;

    MelvavikCode(int status) {
        this.status = status;
    }

    public ErrorCode getStatus(Object... args) {
        if (!MelvavikErrorMessage.getInstance().existCode()) {
            return new ErrorCode(this.status, this.name());
        } 
        // No args, or a null first arg, falls back to "en_US". Otherwise the first arg's
        // toString() is used, so Locale.CHINA gives "zh_CN".
        String locale = (null == args || args.length == 0 || null == args[0]) ? Locale.US.toString() : args[0].toString();

        return MelvavikErrorMessage.getInstance().find(locale, this.status);
    }
}
