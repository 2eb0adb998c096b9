/*
 * Sends a caller's message to a queue by copying the request's user id, queue name and group key
 * and value into a QueueInfo, then passing it to the shared single producer.
 */
package com.melvavik.epp.service;

import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.queue.config.GroupMessage;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.connection.MQSingleProduer;

import jakarta.jms.Message;

import org.springframework.stereotype.Service;

@Service
public class MQueueService {

    public void sendMessage(MessageSender msg) throws Exception {
        QueueInfo queueInfo = QueueInfo.builder()
                .userId(msg.getQueueInfo().getUserId())
                .queueName(msg.getQueueInfo().getQueueName())
                .groupMessage(
                        GroupMessage.builder()
                                .groupKey(msg.getQueueInfo().getGroupKey())
                                .groupValue(msg.getQueueInfo().getGroupValue())
                                .build()
                )
                .build();
        // Sent at the JMS default priority of 4; any exception from sending reaches the caller.
        MQSingleProduer.getInstance().send(queueInfo, msg.getMessage(), Message.DEFAULT_PRIORITY);
    }
}
