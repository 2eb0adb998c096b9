/*
 * Fixed table of four entries, each holding two string keys and two signed amounts for an email
 * asset change. The getters expose these values, and nothing changes them after construction.
 */
package com.melvavik.queue.bean;

import java.math.BigDecimal;

public enum UserAssetsEnum {
    /**
     * EMAIL_INCOME and EMAIL_OUTCOME_CANCEL hold the same amounts, 1 and -1, and differ only in
     * the second key, so the amounts alone cannot tell them apart.
     */
    EMAIL_INCOME("EMAIL","EMAIL_IN",new BigDecimal(1),new BigDecimal(-1)),
    EMAIL_INCOME_CANCEL("EMAIL","EMAIL_IN",new BigDecimal(0),new BigDecimal(-1)),
    EMAIL_OUTCOME("EMAIL","EMAIL_OUT",new BigDecimal(-1),new BigDecimal(1)),
    EMAIL_OUTCOME_CANCEL("EMAIL","EMAIL_OUT",new BigDecimal(1),new BigDecimal(-1));

    private String param;

    private String freeze;

    private BigDecimal assetBuffer;

    private BigDecimal freezeBuffer;


    UserAssetsEnum(String param, String freeze, BigDecimal assetBuffer, BigDecimal freezeBuffer) {
        this.param = param;
        this.freeze = freeze;
        this.assetBuffer = assetBuffer;
        this.freezeBuffer = freezeBuffer;
    }

    public String getParam() {
        return param;
    }

    public String getFreeze() {
        return freeze;
    }

    public BigDecimal getAssetBuffer() {
        return assetBuffer;
    }

    public BigDecimal getFreezeBuffer() {
        return freezeBuffer;
    }
}
