/*
 * Singleton that sends a Telegram message. It puts chat_id and text into form parameters, builds
 * the sendMessage URL around the bot token, POSTs it through APIHttpClinet, and maps the returned
 * JSON onto TelegramSendMessage with one shared Gson.
 */
package com.melvavik.amandago.telegram;

import com.melvavik.amandago.telegram.bean.HttpClientRequest;
import com.melvavik.amandago.telegram.bean.TelegramSendMessage;
import com.melvavik.amandago.telegram.bean.TelegrameSendMessage;
import com.melvavik.amandago.utils.APIHttpClinet;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.jsoup.Connection;

/**
 * Telegram Bot API 的呼叫；位址取自系統參數 {@value #API_PROPERTY}
 */
public class TelegramManager {

    public static final String API_PROPERTY = "telegram.api.url";

    private static final Gson gson = new Gson();

    private TelegramManager() {
    }

    private static class LazyHolder {
        public static final TelegramManager INSTANCE = new TelegramManager();
    }

    public static TelegramManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    public TelegramSendMessage sendMessage(String token, TelegrameSendMessage message) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("chat_id", message.getChatId());
        params.put("text", message.getMessage());
        String url = System.getProperty(API_PROPERTY, "https://api.telegram.org") + "/bot" + token + "/sendMessage";
        String body = new APIHttpClinet(HttpClientRequest.builder().url(url).method(Connection.Method.POST)
                .header(new HashMap<>()).params(params).timeout(30000).userAgent("Melvavik").build()).connect();
        // Gson returns null for an empty body and throws JsonSyntaxException for malformed JSON.
        return gson.fromJson(body, TelegramSendMessage.class);
    }
}
