/*
 * Wraps one shared Gson instance for parsing and serializing. toJsonObject turns an object into
 * Gson text and then into a fastjson JSONObject. resultToArrayList maps each element of a
 * top-level array to type, giving an empty list for null text or JSON that is not an array.
 * jsonToArrayList does exactly the same.
 */
package com.dorvevex.communal.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;

public class GsonUtil {
    /**
     * Gson instances are thread-safe, so one is shared by all callers.
     */
    private static final Gson gson = new Gson();

    public static <T> T parseJsonWithGson(String json, Class<T> type) {
        return gson.fromJson(json, type);
    }

    public static String toStringJson(Object object) {
        return gson.toJson(object);
    }

    public static JSONObject toJsonObject(Object object) {
        return JSON.parseObject(gson.toJson(object));
    }

    /**
     * JSON 数组转为列表
     */
    public static <T> ArrayList<T> resultToArrayList(String json, Class<T> type) {
        ArrayList<T> list = new ArrayList<>();
        // Malformed text makes JsonParser throw JsonSyntaxException.
        JsonElement element = json == null ? null : JsonParser.parseString(json);
        if (element != null && element.isJsonArray()) {
            for (JsonElement item : element.getAsJsonArray()) {
                list.add(gson.fromJson(item, type));
            }
        }
        return list;
    }

    public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> type) {
        return resultToArrayList(json, type);
    }
}
