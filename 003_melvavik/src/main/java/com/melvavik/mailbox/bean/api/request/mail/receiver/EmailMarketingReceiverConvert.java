/*
 * Request body for MailBoxFeign.convertEmailReceiverBackground, sent as JSON with its single
 * emailMarketingId field.
 */
package com.melvavik.mailbox.bean.api.request.mail.receiver;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingReceiverConvert implements Serializable {

    private static final long serialVersionUID = 4156855626396756643L;
    private String emailMarketingId;
}
