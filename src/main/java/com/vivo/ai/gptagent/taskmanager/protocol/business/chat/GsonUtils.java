package com.vivo.ai.gptagent.taskmanager.protocol.business.chat;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * One shared Gson for the protocol bodies the task manager sends and receives.
 */
public class GsonUtils {
    private static final Gson gson = new Gson();

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        return gson.fromJson(json, clazz);
    }

    public static <T> T fromJson(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
