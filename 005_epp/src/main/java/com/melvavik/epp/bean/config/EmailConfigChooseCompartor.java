/*
 * A serializable Lombok data holder that pairs an email configuration id with a usage counter and
 * a maximum transaction count.
 */
package com.melvavik.epp.bean.config;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicInteger;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailConfigChooseCompartor implements Serializable {

    private static final long serialVersionUID = 6025933023549223671L;
    private String            emailConfigId;
    /**
     * An AtomicInteger lets threads sharing this object update the count without extra locking.
     */
    private AtomicInteger     times;
    private int               maxTransaction;

}
