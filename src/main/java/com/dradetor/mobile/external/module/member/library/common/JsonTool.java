package com.dradetor.mobile.external.module.member.library.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson in one place: objects to JSON text and back, by class or by generic type.
 */
public class JsonTool {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return gson.fromJson(json, classOfT);
    }

    public static <T> T fromJson(String json, Type typeOfT) {
        return gson.fromJson(json, typeOfT);
    }
}
