package com.vivo.security.protocol.utils;

/** Big-endian conversions of the crypto header's numbers. */
public final class NumericUtils {
    private NumericUtils() {
    }

    private static byte[] toBytes(long value, int size) {
        byte[] out = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            out[i] = (byte) value;
            value >>= 8;
        }
        return out;
    }

    /** The header keeps its magic number in two bytes. */
    public static byte[] intToBytes(int value) {
        return toBytes(value, 2);
    }

    public static byte[] shortToBytes(short value) {
        return toBytes(value, 2);
    }

    public static byte[] longToBytes(long value) {
        return toBytes(value, 8);
    }

    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }

    /** The unsigned value of up to four big-endian bytes. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            value = (value << 8) | (b & 0xff);
        }
        return value;
    }
}
