/*
 * Identifies a queue by user id, queue name and a group key and value pair; it is nested in
 * EmailSentEndRequest, QueueEmailMarketingStatus, MailSenderMessage and MessageSender.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueueInfo implements Serializable {

    private static final long serialVersionUID = 454924362345113587L;
    private String userId;
    private String queueName;
    private String groupKey;
    private String groupValue;
}
