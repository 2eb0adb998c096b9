/*
 * Static Gson helpers that test whether a field is absent or JSON null, and copy one object's
 * members into another.
 */
package com.common.object.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.Map;

public class JsonUtils {
    public static boolean isNullJsonObjectTag(JsonObject json, String tag) {
        boolean isPass = false;
        if (json == null) {
            return false;
        }
        // A missing tag and an explicit JSON null both count as null, but a null object gives
        // false.
        isPass = json.get(tag) == null || json.get(tag).isJsonNull();
        return isPass;
    }

    public static void combine(JsonObject source, JsonObject target) {
        Iterator<Map.Entry<String, JsonElement>> it = source.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, JsonElement> entry = it.next();
            // A key already in target is overwritten by the source value.
            target.add(entry.getKey(), entry.getValue());
        }
    }
}
