/*
 * Serializable Lombok holder pairing mail content with the mail configuration used to send it;
 * both fields stay null after the no-argument constructor.
 */
package com.melvavik.queue.bean;

import com.melvavik.email.bean.MailInfo;
import com.melvavik.email.sender.MailConfiguration;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailSenderInfo implements Serializable {


    private static final long serialVersionUID = -7554742574996496155L;

    private MailInfo mailInfo;
    private MailConfiguration emailConfig;

}
