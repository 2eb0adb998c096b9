/*
 * One status record nested in QueueEmailMarketingStatus: receiver, marketing and config ids, a
 * long expense, an integer status and a memo. The primitive expense and status are 0 when the
 * builder leaves them unset.
 */
package com.melvavik.mailbox.bean.api.request.mail;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingStatus implements Serializable {

    private static final long serialVersionUID = 7356688933111757554L;
    private String marketingReceiverId;
    private String emailMarketingId;
    private String emailConfigId;
    private long expense;
    private int status;
    private String memo;
}
