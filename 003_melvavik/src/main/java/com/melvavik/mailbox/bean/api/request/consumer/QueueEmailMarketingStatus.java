/*
 * Request body for SenderReportFeign.refreshEmailSentHistory; it pairs one EmailMarketingStatus
 * with the QueueInfo of its queue, and both are sent as nested JSON objects.
 */
package com.melvavik.mailbox.bean.api.request.consumer;

import com.melvavik.mailbox.bean.api.request.mail.EmailMarketingStatus;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueueEmailMarketingStatus implements Serializable {

    private static final long serialVersionUID = 4305011249125596624L;
    private EmailMarketingStatus emailMarketingStatus;
    private QueueInfo queueInfo;
}
