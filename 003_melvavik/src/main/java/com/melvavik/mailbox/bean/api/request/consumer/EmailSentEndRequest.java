/*
 * Request body for SenderReportFeign's endEmailMarketing and endEmailSent calls; it names the
 * email config and marketing ids plus the QueueInfo of the queue involved.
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
public class EmailSentEndRequest implements Serializable {

    private static final long serialVersionUID = 768763478231614544L;
    private String emailConfigId;
    private String emailMarketingId;
    private QueueInfo queueInfo;
}
