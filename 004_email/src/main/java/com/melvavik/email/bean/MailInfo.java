package com.melvavik.email.bean;

import java.io.Serializable;
import java.util.List;

import lombok.Builder;
import lombok.Data;

@Builder
@Data
public class MailInfo implements Serializable {

    private static final long serialVersionUID = -7218734676197592870L;

    /** The subject of email */
    private String subject;

    /** The content of email */
    private String content;

    /** The flag of email notification */
    private boolean isNotification;

    /** The list of recipientor */
    private List<String> recipientors;

    /** The list of cc */
    private List<String> cc;

    /** The list of bcc */
    private List<String> bcc;

    /** The list of attachment */
    private List<MailAttachment> attachments;

}
