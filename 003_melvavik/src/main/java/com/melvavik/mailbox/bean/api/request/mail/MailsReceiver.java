/*
 * Request body for SenderReportFeign.startMails, holding only the email marketing id.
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
public class MailsReceiver implements Serializable {

    private static final long serialVersionUID = 8580283938155285849L;
    private String emailMarketingId;
}
