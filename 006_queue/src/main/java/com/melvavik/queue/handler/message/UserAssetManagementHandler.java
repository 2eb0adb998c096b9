/*
 * Parses each text message body as JSON into a user email asset with Gson and hands it to the
 * injected asset management logic, logging thread, queue and body first.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.mailbox.bean.api.request.user.UserEmailAsset;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.queue.handler.logical.UserAssetManagementLogical;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class UserAssetManagementHandler implements MessageHandler {

    @Autowired
    private UserAssetManagementLogical messageLogical;

    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {
        final TextMessage textMessage = (TextMessage)message;
        log.debug("User Assets [{}]: {}, received {}", Thread.currentThread().getName(),  queueInfo, textMessage.getText());
        // A new Gson instance is built per message; a body that does not parse as this type makes
        // Gson throw, and the exception propagates out of handle.
        UserEmailAsset userAsset = new Gson().fromJson(textMessage.getText(), UserEmailAsset.class);
        messageLogical.execute(userAsset);
    }

}
