/*
 * Bundles a queue configuration with a user email message in one Serializable value; Lombok
 * generates accessors, equality, a builder and both constructors.
 */
package com.melvavik.queue.bean.message;

import com.melvavik.mailbox.bean.api.request.user.email.UserEmailMessage;
import com.melvavik.queue.config.QueueInfo;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 队列消息对象
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class QueueInfoMessage implements Serializable {

    /**
     * Deserialization rejects data written under a different value, so keep it stable; both field
     * types must also be Serializable.
     */
    private static final long serialVersionUID = 1467711836720891939L;

    /**
     * 队列配置
     */
    private QueueInfo queueInfo;

    /**
     * 邮件内容
     */
    private UserEmailMessage userEmailMessage;

}
