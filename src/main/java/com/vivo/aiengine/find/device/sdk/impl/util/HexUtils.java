package com.vivo.aiengine.find.device.sdk.impl.util;

/** Lower-case hex text of bytes, as the scan service reads manufacturer data; null stays null. */
public final class HexUtils {
    private HexUtils() {
    }

    public static String encode2Hex(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        StringBuilder out = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            out.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return out.toString();
    }
}
