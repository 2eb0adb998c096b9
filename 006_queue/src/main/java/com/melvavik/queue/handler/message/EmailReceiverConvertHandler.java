/*
 * Receives a JMS text message, turns its JSON body into an EmailMarketingReceiverConvert and
 * passes it to EmailReceiverConvertLogical.execute. Processing runs on the calling thread, whose
 * name appears in the debug log, and exceptions are not caught here, so they reach whoever invoked
 * handle.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.queue.handler.logical.EmailReceiverConvertLogical;
import com.melvavik.mailbox.bean.api.request.mail.receiver.EmailMarketingReceiverConvert;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EmailReceiverConvertHandler implements MessageHandler {

    @Autowired
    private EmailReceiverConvertLogical messageLogical;

    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {
        // A non-text Message subtype fails with ClassCastException here.
        final TextMessage textMessage = (TextMessage)message;
        // The log string is built by concatenation even when debug logging is disabled.
        log.debug(queueInfo + "."+Thread.currentThread().getName() + " received " + textMessage.getText());
        EmailMarketingReceiverConvert receiverConvert = new Gson().fromJson(textMessage.getText(), EmailMarketingReceiverConvert.class);
        messageLogical.execute(receiverConvert);
    }

}
