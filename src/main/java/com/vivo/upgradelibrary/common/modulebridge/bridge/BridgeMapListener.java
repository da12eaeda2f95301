package com.vivo.upgradelibrary.common.modulebridge.bridge;

import java.util.Map;

/** Receives the configuration the update server sends with its answer. */
public interface BridgeMapListener {
    void onConfigUpdated(Map<String, String> map);
}
