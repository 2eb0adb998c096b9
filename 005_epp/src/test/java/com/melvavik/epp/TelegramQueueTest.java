package com.melvavik.epp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.google.gson.Gson;
import com.melvavik.amandago.telegram.TelegramManager;
import com.melvavik.mailbox.bean.api.request.consumer.QueueInfo;
import com.melvavik.mailbox.bean.api.request.queue.MessageSender;
import com.melvavik.queue.bean.message.TelegramChatMessage;

import java.util.Set;

import org.junit.jupiter.api.Test;

class TelegramQueueTest extends ServiceTestBase {

    private void send(int type, String text) {
        post("sendMessage", MessageSender.builder().queueInfo(QueueInfo.builder().queueName("telegram-sender").build()).message(
                new Gson().toJson(TelegramChatMessage.builder().token("42:abc").chatId("-100").type(type).message(text).build())).build());
    }

    @Test
    void aTypeOneChatMessageReachesTheBotApi() throws Exception {
        System.setProperty(TelegramManager.API_PROPERTY, "http://localhost:" + API.getAddress().getPort());
        ANSWERS.put("/bot42:abc/sendMessage", "{\"ok\":true,\"result\":{}}");
        send(2, "ignored");
        send(1, "Sale starts now");
        await(() -> !CALLS.isEmpty());
        Thread.sleep(300);
        assertEquals(1, CALLS.size());
        assertEquals("/bot42:abc/sendMessage", CALLS.get(0)[0]);
        assertEquals(Set.of("chat_id=-100", "text=Sale+starts+now"), Set.of(CALLS.get(0)[1].split("&")));
    }
}
