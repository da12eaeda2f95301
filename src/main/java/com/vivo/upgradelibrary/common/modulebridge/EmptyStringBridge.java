/*
 * A fallback string provider that holds a ModuleBridge reference and answers every lookup with an
 * empty string, never null. That applies to lookups by name, key or tag and to several keys at
 * once.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeStringApi;

final class EmptyStringBridge implements BridgeStringApi {
    final ModuleBridge host;

    EmptyStringBridge(ModuleBridge bridge) {
        host = bridge;
    }

    @Override
    public final String getStringForName(String name) {
        return "";
    }

    @Override
    public final String getStringForKey(String key) {
        return "";
    }

    @Override
    public final String getStringForTag(String tag) {
        return "";
    }

    @Override
    public final String getStringsForKeys(String... keys) {
        return "";
    }
}
