/*
 * Logs each received text message with its queue and thread name and does nothing else; the class
 * has no Spring component annotation, so component scanning does not register it.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

@Slf4j
public class TestMessageHandler implements MessageHandler {

    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {
        final TextMessage textMessage = (TextMessage)message;
        log.debug("TestMessageHandler: " + queueInfo + "."+Thread.currentThread().getName() + " received " + textMessage.getText());
    }

}
