/*
 * Request body for SenderReportFeign.findPreparingEmailMarketing, naming an email marketing id and
 * an email config id.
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
public class EmailMarketingRequest implements Serializable {

    private static final long serialVersionUID = 2693752275212982449L;
    private String emailMarketingId;
    private String emailConfigId;
}
