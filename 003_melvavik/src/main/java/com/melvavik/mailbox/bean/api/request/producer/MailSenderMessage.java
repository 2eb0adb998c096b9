/*
 * Describes one send: the QueueInfo it travels with, a receiver id, marketing and config ids, a
 * list of email strings, and a parameter map whose Object values may be of any type. Java
 * serialization succeeds only if the list, the map and every value are themselves serializable.
 */
package com.melvavik.mailbox.bean.api.request.producer;

import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class MailSenderMessage implements Serializable {

    private static final long serialVersionUID = 3008717110280143670L;
    private QueueInfo queueInfo;
    private String receiverId;
    private String emailMarketingId;
    private String emailConfigId;
    private List<String> email;
    private Map<String, Object> param;
}
