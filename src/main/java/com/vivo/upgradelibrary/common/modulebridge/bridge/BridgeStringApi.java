package com.vivo.upgradelibrary.common.modulebridge.bridge;

/** The host's texts for the upgrade screens, looked up by name, key or tag. */
public interface BridgeStringApi {
    String getStringForName(String name);

    String getStringForKey(String key);

    String getStringForTag(String tag);

    String getStringsForKeys(String... keys);
}
