/*
 * Decodes each text message as a user email message and passes it, together with the queue it came
 * from, to the dashboard logic. The first debug line also logs the standard JMSXGroupID property,
 * which names the message group a broker uses to keep related messages on one consumer.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.mailbox.bean.api.request.user.email.UserEmailMessage;
import com.melvavik.queue.bean.message.QueueInfoMessage;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.queue.handler.logical.UserEmailDashboardLogical;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class UserEmailReportHandler implements MessageHandler {

    @Autowired
    private UserEmailDashboardLogical messageLogical;

    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {
        final TextMessage textMessage = (TextMessage)message;
        log.debug("User Email: " + queueInfo + "."+Thread.currentThread().getName() + " received " + textMessage.getText() +" Groups:"+message.getStringProperty("JMSXGroupID"));
        log.debug("start sending message: {} --> {}",Thread.currentThread().getName(),  textMessage.getText());
        UserEmailMessage userEmailMessage = new Gson().fromJson(textMessage.getText(), UserEmailMessage.class);
        // The queue info travels with the payload so the logic knows which queue delivered it.
        messageLogical.execute(QueueInfoMessage.builder().userEmailMessage(userEmailMessage).queueInfo(queueInfo).build());
    }

}
