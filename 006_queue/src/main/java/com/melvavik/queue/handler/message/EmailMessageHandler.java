/*
 * Consumes text messages from a queue, parses each JSON body into an EmailSenderMessage and passes
 * it to the injected EmailMessageLogical. The cast, parse and processing steps all run on the
 * listener's thread, and any exception they raise leaves handle through its throws clause.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.queue.bean.message.EmailSenderMessage;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.queue.handler.logical.EmailMessageLogical;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component("emailMessageHandler")
public class EmailMessageHandler implements MessageHandler {

    @Autowired
    private EmailMessageLogical messageLogical;

    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {
        // Only TextMessage payloads work; any other Message subtype fails here with
        // ClassCastException before logging.
        final TextMessage textMessage = (TextMessage)message;
        log.debug("EmailMessageHandler-{}: {}, received {}", Thread.currentThread().getName(),  queueInfo, textMessage.getText());
        // A new Gson instance is created for every message.
        EmailSenderMessage emailSenderMessage = new Gson().fromJson(textMessage.getText(), EmailSenderMessage.class);
        messageLogical.execute(emailSenderMessage);
    }

}
