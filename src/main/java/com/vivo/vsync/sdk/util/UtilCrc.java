/*
 * Computes a 16-bit checksum bit by bit, most significant bit first; null input gives 0.
 */
package com.vivo.vsync.sdk.util;

public class UtilCrc {
    /** CRC-16/XMODEM: polynomial 0x1021, initial value 0. */
    public static long crc16ccitt_XModel(byte[] data) {
        int crc = 0;
        if (data == null) {
            return crc;
        }
        for (byte b : data) {
            crc ^= (b & 0xff) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        // Shifting lets the int grow past 16 bits, so only the low half is kept.
        return crc & 0xffff;
    }
}
