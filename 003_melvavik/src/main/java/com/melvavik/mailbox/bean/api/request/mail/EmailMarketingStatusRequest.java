/*
 * Request body for SenderReportFeign.updateEmailMarketingStatus: an email marketing id, an integer
 * status that is 0 unless set, and a memo.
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
public class EmailMarketingStatusRequest implements Serializable {

    private static final long serialVersionUID = 6821563902088788617L;
    private String emailMarketingId;
    private int status;
    private String memo;
}
