/*
 * Small static helpers: hex text and short log heads of byte arrays, conversion between an int and
 * four little-endian bytes, and a lookup of this device's own address on the link that reaches a
 * given remote.
 */
package com.vivo.vsync.sdk.util;

import com.vivo.vsync.sdk.DeviceLinkManager;
import com.vivo.vsync.sdk.channel.RemoteInfo;
import com.vivo.vsync.sdk.device.IDevice;

public class Util {
    /** How many leading bytes split keeps for a log line. */
    private static final int LOG_BYTES = 32;

    public static String toHexString(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Each byte gives two lowercase hex digits, high nibble first; byte -1 (0xff) gives
            // "ff".
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The head of the data, short enough to log. */
    public static byte[] split(byte[] data) {
        if (data == null || data.length <= LOG_BYTES) {
            // Short or null input comes back as the same array, not a copy.
            return data;
        }
        byte[] head = new byte[LOG_BYTES];
        System.arraycopy(data, 0, head, 0, LOG_BYTES);
        return head;
    }

    public static byte[] intToBytesLittle(int value) {
        // Lowest byte first: 0x01020304 gives {0x04, 0x03, 0x02, 0x01}.
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static int bytesToIntLittle(byte[] bytes) {
        // Needs at least four bytes; later bytes are ignored.
        return (bytes[0] & 0xff) | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
    }

    /** This device's address on the link that reaches the given remote. */
    public static RemoteInfo getLocalRemoteInfo(RemoteInfo remoteInfo) {
        // A null remoteInfo throws here.
        IDevice device = DeviceLinkManager.getInstance().getDeviceById(remoteInfo.getDeviceId());
        if (device == null || device.getFrameType() == null) {
            // No known device, or one without a frame type, gives null.
            return null;
        }
        return DeviceLinkManager.getInstance().getOriginRemoteInfo(device.getFrameType().getCode());
    }
}
