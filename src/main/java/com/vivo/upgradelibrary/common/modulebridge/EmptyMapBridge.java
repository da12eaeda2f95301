/*
 * A do-nothing map listener that keeps a ModuleBridge reference and ignores every configuration
 * update it is given.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeMapListener;

import java.util.Map;

final class EmptyMapBridge implements BridgeMapListener {
    final ModuleBridge host;

    EmptyMapBridge(ModuleBridge bridge) {
        host = bridge;
    }

    @Override
    public final void onConfigUpdated(Map<String, String> map) {
    }
}
