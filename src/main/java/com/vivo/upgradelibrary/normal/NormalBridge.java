package com.vivo.upgradelibrary.normal;

import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMapListener;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the latest configuration the update server sent with its answer.
 */
public class NormalBridge implements BridgeMapListener {
    public static final Map<String, String> CONFIG = new HashMap<>();

    @Override
    public void onConfigUpdated(Map<String, String> map) {
        synchronized (CONFIG) {
            CONFIG.clear();
            if (map != null) {
                CONFIG.putAll(map);
            }
        }
    }
}
