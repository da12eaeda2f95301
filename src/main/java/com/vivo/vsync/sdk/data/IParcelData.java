package com.vivo.vsync.sdk.data;

/** Data sent to another device field by field (its PackField fields); the receiver rebuilds it by this class name. */
public interface IParcelData {
    String getObjectName();
}
