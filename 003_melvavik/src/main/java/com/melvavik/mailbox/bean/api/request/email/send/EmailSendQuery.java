/*
 * Request body for SenderReportFeign.emailReceiverNumber, carrying an email marketing id and a
 * free-form string param.
 */
package com.melvavik.mailbox.bean.api.request.email.send;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailSendQuery implements Serializable {

    private static final long serialVersionUID = 2223121669718481314L;
    private String emailMarketingId;
    private String param;
}
