/*
 * Converts beans to and from JSON with one shared Gson; GsonToList reads the text as a JSON array
 * and converts each element to the class in turn, and parseString2List hands its work to
 * GsonToList.
 */
package com.norsavel.lib_commons.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to and from the beans, with one shared Gson.
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static <T> List<T> GsonToList(String json, Class<T> cls) {
        List<T> list = new ArrayList<>();
        // Text that is not a JSON array makes getAsJsonArray throw, so the caller gets an
        // exception rather than an empty list.
        JsonArray array = JsonParser.parseString(json).getAsJsonArray();
        for (JsonElement element : array) {
            list.add(gson.fromJson(element, cls));
        }
        return list;
    }

    public static <T> List<T> parseString2List(String json, Class<T> cls) {
        return GsonToList(json, cls);
    }
}
