/*
 * Every lookup, whatever its name, goes through getStringForName, which resolves the name in the
 * host package's resources.
 */
package com.vivo.upgradelibrary.normal;

import android.content.Context;

import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.bridge.BridgeStringApi;

/**
 * The library's texts, looked up by name among the host's string resources; "" when missing.
 */
public class NormalUpgradeRegistrar implements BridgeStringApi {
    @Override
    public String getStringForName(String name) {
        Context context = ModuleBridge.getInstance().getContext();
        // Without a context the id stays 0, so the result is "" rather than an exception.
        int id = context == null ? 0 : context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }

    @Override
    public String getStringForKey(String key) {
        return getStringForName(key);
    }

    @Override
    public String getStringForTag(String tag) {
        return getStringForName(tag);
    }

    @Override
    public String getStringsForKeys(String... keys) {
        StringBuilder sb = new StringBuilder();
        // The texts are joined with no separator, and a missing name adds nothing. For keys "a"
        // and "b" with only "b" defined, the result is b's text alone.
        for (String key : keys) {
            sb.append(getStringForName(key));
        }
        return sb.toString();
    }
}
