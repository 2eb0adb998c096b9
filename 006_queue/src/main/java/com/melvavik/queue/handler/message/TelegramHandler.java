/*
 * Forwards queued chat messages to Telegram. The JSON body becomes a TelegramChatMessage, and for
 * type 1 its token, chat id and text are sent through the TelegramManager singleton. Messages of
 * other types are parsed and logged but otherwise dropped, with no error raised.
 */
package com.melvavik.queue.handler.message;

import com.melvavik.amandago.telegram.TelegramManager;
import com.melvavik.amandago.telegram.bean.TelegrameSendMessage;
import com.melvavik.queue.bean.message.TelegramChatMessage;
import com.melvavik.queue.config.QueueInfo;
import com.melvavik.queue.handler.MessageHandler;
import com.google.gson.Gson;

import jakarta.jms.Message;
import jakarta.jms.TextMessage;

import lombok.extern.slf4j.Slf4j;

import org.springframework.stereotype.Component;

@Slf4j
@Component(value = "telegramHandler")
public class TelegramHandler implements MessageHandler {

    @Override
    public void handle(QueueInfo name, Message message) throws Exception {
        final TextMessage textMessage = (TextMessage)message;
        log.debug(name + "."+Thread.currentThread().getName() + " received " + textMessage.getText());
        TelegramChatMessage msg = new Gson().fromJson(textMessage.getText(), TelegramChatMessage.class);
        // Only type 1 triggers a send; for example, a type 2 message returns normally and
        // TelegramManager is never called.
        if(msg.getType()==1) {
            TelegramManager.getInstance().sendMessage(msg.getToken(), TelegrameSendMessage.builder().chatId(msg.getChatId()).message(msg.getMessage()).build());
        }
    }
}
