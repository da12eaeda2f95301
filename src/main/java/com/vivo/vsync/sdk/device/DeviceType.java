/*
 * Kind of a linked device: phone, pad, or UNKNOWN otherwise.
 */
package com.vivo.vsync.sdk.device;

public enum DeviceType {
    UNKNOWN,
    PHONE,
    PAD
}
