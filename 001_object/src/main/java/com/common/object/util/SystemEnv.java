/*
 * Holds one shared Gson instance that reads Date values through JsonDateDeserializer and writes
 * dates as yyyy-MM-dd HH:mm:ss.SSS.
 */
package com.common.object.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Date;

/**
 * <h1>系統環境設定</h1>
 */
public interface SystemEnv {

    public static final Gson GSON = new GsonBuilder()
        .registerTypeAdapter(Date.class, new JsonDateDeserializer())
        .setDateFormat("yyyy-MM-dd HH:mm:ss.SSS").create();
}
