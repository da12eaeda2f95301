/*
 * Builds one shared Gson instance with custom settings and serialises objects to JSON through it.
 */
package com.vivo.ai.gpt.kit.core.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonUtils {

    private static final Gson gson = createGson();

    public static Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        gsonBuilder.disableHtmlEscaping();
        // Applies when JSON numbers are read into Object-typed targets: they keep their text
        // instead of becoming Double.
        gsonBuilder.setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER);
        return gsonBuilder.create();
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }

}
