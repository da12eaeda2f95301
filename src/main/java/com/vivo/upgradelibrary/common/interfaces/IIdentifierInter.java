package com.vivo.upgradelibrary.common.interfaces;

/** The device identifiers the update request may carry; the host supplies them. */
public interface IIdentifierInter {
    String getSn();
    String getImei();
    String getVaid();
    String getGuid();
    String getGaid();
    boolean getGaidLimited();
}
