/*
 * Turns each text message from a queue into a schedule registration request. The body is logged,
 * parsed as JSON with Gson into the request type, and passed to the injected schedule logic.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.melvavik.queue.handler.logical.EmailScheduleLogical;
import com.melvavik.schedule.bean.api.request.schedule.ScheduleRegisterRequest;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Slf4j
@Component
public class EmailScheduleHandler implements MessageHandler {

    @Autowired
    private EmailScheduleLogical messageLogical;

    @Override
    public void handle(QueueInfo queueInfo, Message message) throws Exception {
        // The cast throws ClassCastException for any message that is not a TextMessage, so only
        // text messages can be handled here.
        final TextMessage textMessage = (TextMessage)message;
        log.debug(queueInfo + "."+Thread.currentThread().getName() + " received " + textMessage.getText());
        ScheduleRegisterRequest scheduleRequest = new Gson().fromJson(textMessage.getText(), ScheduleRegisterRequest.class);
        messageLogical.execute(scheduleRequest);
    }

}
