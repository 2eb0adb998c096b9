/*
 * Mail content to send: a subject, the content and a list of MailAttachment files;
 * EmailMarketingSendInfo pairs it with the protocol settings.
 */
package com.melvavik.mailbox.bean.api.response.email;

import java.io.Serializable;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailMarketingInfo implements Serializable {

    private static final long serialVersionUID = 6783925802237066159L;
    private String subject;
    private String content;
    private List<MailAttachment> attachments;
}
