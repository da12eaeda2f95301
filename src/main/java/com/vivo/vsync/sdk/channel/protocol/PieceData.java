/*
 * Frames a byte payload as a 5-byte header, made of one version byte and a 4-byte little-endian
 * length, followed by the payload. It splits the framed bytes into chunks for sending and rebuilds
 * a payload from received chunks. On the receiving side, readData must be fed chunks in order: the
 * first call parses the header, later calls append, and it returns true once the declared length
 * has arrived. reset clears the buffer and counters so that the next chunk is parsed as a header.
 */
package com.vivo.vsync.sdk.channel.protocol;

import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.LinkLogger;
import com.vivo.vsync.sdk.util.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PieceData {
    private static final String TAG = "PieceData";
    /**
     * 0      1           5
     * version  length    data
     */
    public static final int HEADER_SIZE = 5;
    public static final int LENGTH_SIZE = 4;
    private static final int VERSION = 0;
    public int version;
    public int length;
    public byte[] data;

    /**
     * Count of payload bytes stored in data so far; stays between 0 and length.
     */
    private int index;


    public PieceData() {
        version = VERSION;
    }

    /**
     * Also sets length from data; version is cast to a byte, so only its low 8 bits are written.
     */
    private byte[] pack() {
        byte[] result = new byte[data.length + HEADER_SIZE];
        result[0] = (byte) version;
        length = data.length;
        LinkLogger.d(TAG, TextBuilder.newBuilder("pack length:").append(length).toString());
        byte[] lengthBytes = Util.intToBytesLittle(length);
        System.arraycopy(lengthBytes, 0, result, 1, LENGTH_SIZE);
        LinkLogger.d(TAG, "pack length:" + Util.toHexString(lengthBytes));
        System.arraycopy(data, 0, result, HEADER_SIZE, data.length);
        return result;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    /**
     * Example: 10 payload bytes pack to 15, and a maximum of 4 yields chunks of 4, 4, 4 and 3;
     * expects a positive maximum.
     */
    public List<byte[]> getByteList(int srcDataMaxLength) {
        byte[] allData = pack();
        List<byte[]> byteList = new ArrayList<>();
        int start = 0;
        while (start < allData.length) {
            int remainLength = allData.length - start;
            byte[] result;
            if (remainLength > srcDataMaxLength) {
                result = new byte[srcDataMaxLength];
            } else {
                result = new byte[remainLength];
            }
            System.arraycopy(allData, start, result, 0, result.length);
            start += result.length;
            byteList.add(result);
        }
        return byteList;
    }

    public boolean readData(byte[] eachData) {
        if (data == null) {
            if (eachData.length < HEADER_SIZE) {
                throw new IllegalArgumentException("readData header too short:" + eachData.length);
            }
            // Read as a signed byte, so values above 127 become negative.
            version = eachData[0];
            byte[] lengthData = new byte[LENGTH_SIZE];
            System.arraycopy(eachData, 1, lengthData, 0, LENGTH_SIZE);
            length = Util.bytesToIntLittle(lengthData);
            LinkLogger.d(TAG, TextBuilder.newBuilder("readData length:").append(length).toString());
            if (length < 0) {
                throw new IllegalArgumentException("readData invalid length:" + length);
            }
            int copyLength = eachData.length - HEADER_SIZE;
            // The buffer starts at the number of bytes actually received, not at the declared
            // length. Example: length 100 and a 20-byte first chunk give a 15-byte buffer with
            // index 15.
            data = new byte[Math.min(length, copyLength)];
            if (copyLength > 0) {
                appendData(eachData, HEADER_SIZE, copyLength);
                LinkLogger.d(TAG, "readData add length:" + copyLength + ",index:" + index);
            }

        } else {
            appendData(eachData, 0, eachData.length);
            LinkLogger.d(TAG, TextBuilder.newBuilder("readData add length:")
                    .append(eachData.length)
                    .append(",index:")
                    .append(index)
                    .toString());
        }
        LinkLogger.d(TAG, TextBuilder.newBuilder("readData now index:")
                .append(index)
                .append(",length:")
                .append(length)
                .toString());
        // A header declaring length 0 completes on the first call, even with no payload bytes.
        if (index == length) {
            LinkLogger.d(TAG, "readData index == length");
            return true;
        }
        return false;

    }

    private void appendData(byte[] src, int offset, int count) {
        if (count > length - index) {
            throw new IllegalArgumentException("readData data exceeds length:" + length);
        }
        int required = index + count;
        // Grows to the larger of the needed size and double the current size, capped at length.
        // Because count never exceeds length - index, data is exactly length bytes long when
        // complete. Continuing the example, a 20-byte chunk needs 35 and doubling gives 30, so the
        // buffer becomes 35.
        if (required > data.length) {
            long doubled = Math.min((long) data.length * 2, (long) length);
            data = Arrays.copyOf(data, (int) Math.max(required, doubled));
        }
        System.arraycopy(src, offset, data, index, count);
        index += count;
    }

    public void reset() {
        index = 0;
        length = 0;
        data = null;
    }
}
