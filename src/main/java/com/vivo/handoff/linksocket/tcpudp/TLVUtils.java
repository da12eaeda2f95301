package com.vivo.handoff.linksocket.tcpudp;

/** Reads the 8-byte header (type, then value length, 4 bytes little endian each) before a value. */
public class TLVUtils {

    public static class TLVSection {
        public int type;
        public int length;
        public byte[] valueBytes;
    }

    /** Null when the data is shorter than its header says. */
    public static TLVSection getTVLSection(byte[] data) {
        if (data == null || data.length < 8) {
            return null;
        }
        TLVSection section = new TLVSection();
        section.type = readInt(data, 0);
        section.length = readInt(data, 4);
        if (section.length < 0 || section.length > data.length - 8) {
            return null;
        }
        section.valueBytes = new byte[section.length];
        System.arraycopy(data, 8, section.valueBytes, 0, section.length);
        return section;
    }

    private static int readInt(byte[] data, int offset) {
        return (data[offset] & 0xff) | (data[offset + 1] & 0xff) << 8 | (data[offset + 2] & 0xff) << 16
                | (data[offset + 3] & 0xff) << 24;
    }
}
