/*
 * Serializable message for an outgoing email that carries target addresses, configuration and
 * marketing identifiers, queue settings and a content map keyed by string. It refers to the mail
 * configuration by identifier, whereas EmailAPISenderMessage embeds the configuration object.
 */
package com.melvavik.queue.bean.message;

import com.melvavik.queue.config.QueueInfo;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 简单的邮件消息对象
 * 负责发送外部邮件
 */
@Data
@Builder
@NoArgsConstructor
@AllArgsConstructor
public class EmailSenderMessage implements Serializable {

    /**
     * Keeps Java serialization stable when fields are added; the list and map must hold
     * serializable elements, or serializing the message fails.
     */
    private static final long serialVersionUID = 2616971531356465060L;

    /**
     * id号
     */
    private String id;

    /**
     * 目标邮箱
     */
    private List<String> email;

    /**
     * 配置ID
     */
    private String emailConfigId;

    /**
     * 邮件营销Id
     */
    private String emailMarketingId;

    /**
     * 队列配置
     */
    private QueueInfo queueInfo;

    /**
     * 邮件内容
     */
    private Map<String, Object> param;

}
