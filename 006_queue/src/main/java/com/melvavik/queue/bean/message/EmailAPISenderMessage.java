/*
 * Serializable message carrying an identifier, the mail content and the sender configuration in
 * one object, built through the Lombok builder or setters.
 */
package com.melvavik.queue.bean.message;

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
public class EmailAPISenderMessage implements Serializable {

    /**
     * Fixed so that serialized messages still deserialize after the class changes; altering it
     * makes already stored messages unreadable.
     */
    private static final long serialVersionUID = -1109290618802846581L;

    /**
     * id号
     */
    private String id;

    /**
     * 邮件通信内容
     */
    private MailInfo mailInfo;

    /**
     * 发送器信息
     */
    private MailConfiguration sender;

}
