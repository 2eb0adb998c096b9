/*
 * Turns a JSON value into a Date: an all-digit string, optionally negative, is read as epoch
 * milliseconds, and other text is tried against each pattern in FORMATS in order, with
 * JsonParseException thrown if none fits.
 */
package com.common.object.util;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * <h1>Json 日期解析</h1>
 * <p>
 * 接受 epoch 毫秒，或 {@link TimerSetting} 的格式
 */
public class JsonDateDeserializer implements JsonDeserializer<Date> {

    /**
     * Order matters, because the first pattern that parses wins and SimpleDateFormat.parse may
     * succeed without consuming the whole text.
     */
    private static final String[] FORMATS = {TimerSetting.STANDARD_API_TIMESTAMP, TimerSetting.STANDARD_TIMESTAMP,
            TimerSetting.DATE, TimerSetting.MONTH};

    @Override
    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        String text = json.getAsString();
        if (text.matches("-?\\d+")) {
            return new Date(Long.parseLong(text));
        }
        for (String format : FORMATS) {
            SimpleDateFormat parser = new SimpleDateFormat(format);
            // Strict mode rejects values such as month 13 instead of rolling them into the next
            // year.
            parser.setLenient(false);
            try {
                return parser.parse(text);
            } catch (ParseException ex) {
                // try the next format
            }
        }
        throw new JsonParseException("Unparseable date: " + text);
    }
}
