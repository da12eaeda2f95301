/*
 * Converts JSON text to and from string maps and HandoffDevice objects through one shared Gson
 * instance, created when the class loads.
 */
package com.vivo.handoff.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.vivo.handoff.service.aidl.HandoffDevice;

import java.util.HashMap;
import java.util.List;

public class GsonUtil {

    public static Gson gson;

    static {
        gson = new Gson();
    }

    public static HashMap<String, String> acceptDockMessage(String msg) {
        // The anonymous TypeToken subclass keeps the generic key and value types at runtime, which
        // erasure would otherwise drop.
        java.lang.reflect.Type type = new TypeToken<HashMap<String, String>>(){}.getType();
        return gson.fromJson(msg, type);
    }

    public static String appDockMessage(HashMap<String, String> msg) {
        return gson.toJson(msg);
    }

    public static HandoffDevice getHandoffDevice(String msg) {
        return gson.fromJson(msg, HandoffDevice.class);
    }

    public static List<HandoffDevice> getHandoffDeviceList(String msg) {
        java.lang.reflect.Type type = new TypeToken<List<HandoffDevice>>(){}.getType();
        return gson.fromJson(msg, type);
    }

}
