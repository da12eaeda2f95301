/*
 * The fallback identifier that ModuleBridge.setIdentifier installs when given null. Every id
 * getter returns the empty string and getGaidLimited returns true.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

final class NoopIdentifier implements IIdentifierInter {
    final ModuleBridge moduleBridge;

    NoopIdentifier(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override
    public final String getSn() {
        return "";
    }

    @Override
    public final String getImei() {
        return "";
    }

    @Override
    public final String getVaid() {
        return "";
    }

    @Override
    public final String getGuid() {
        return "";
    }

    @Override
    public final String getGaid() {
        return "";
    }

    @Override
    public final boolean getGaidLimited() {
        return true;
    }

}
