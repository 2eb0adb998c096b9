/*
 * Turns a control message into a consumer shutdown. The JSON body is read as a QueueCloseRequest,
 * and its queue name, group key and group value become a QueueInfo passed to closeQueueConsumer on
 * the ConsumerCreator singleton. The queueInfo argument for this handler's own queue appears only
 * in the log line.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.feign.mailbox.config.QueueCloseRequest;
import com.melvavik.queue.config.GroupMessage;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.queue.worker.ConsumerCreator;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component(value = "mqConsumerManagerHandler")
public class MQConsumerManagerHandler implements MessageHandler {
    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {
        final TextMessage textMessage = (TextMessage)message;
        log.debug(queueInfo + "."+Thread.currentThread().getName() + " received " + textMessage.getText());
        QueueCloseRequest req = new Gson().fromJson(textMessage.getText(), QueueCloseRequest.class);
        // The QueueInfo built here carries only the queue name and a GroupMessage with key and
        // value, so the close call receives just these three request values; other QueueInfo
        // fields stay at builder defaults.
        ConsumerCreator.getInstance().closeQueueConsumer(QueueInfo.builder().queueName(req.getQueueName()).groupMessage(GroupMessage.builder().groupKey(req.getGroupKey()).groupValue(req.getGroupValue()).build()).build());
    }
}
