/*
 * A plain holder for device identifiers. The host writes the public fields, and the
 * IIdentifierInter getters return them as they stand, with no checks.
 */
package com.vivo.upgradelibrary.common.bean;

import com.vivo.upgradelibrary.common.interfaces.IIdentifierInter;

/**
 * The device identifiers the host hands to initialize; empty until the host sets them.
 */
public class Identifier implements IIdentifierInter {
    /**
     * Empty strings by default, so the getters return empty rather than null until the host sets a
     * field.
     */
    public String sn = "";
    public String imei = "";
    public String vaid = "";
    public String guid = "";
    public String gaid = "";
    /**
     * False until the host sets it.
     */
    public boolean gaidLimited;

    @Override
    public String getSn() {
        return sn;
    }

    @Override
    public String getImei() {
        return imei;
    }

    @Override
    public String getVaid() {
        return vaid;
    }

    @Override
    public String getGuid() {
        return guid;
    }

    @Override
    public String getGaid() {
        return gaid;
    }

    @Override
    public boolean getGaidLimited() {
        return gaidLimited;
    }
}
