/*
 * Holds one channel message and converts it to and from a MessagePack byte array. packData writes
 * three ints, six strings and a binary blob in a fixed order. unpackData reads them back in that
 * same order, so the two methods must change together. The send listener is not serialized and
 * exists only on the local object. toString prints most header fields for logs but leaves out
 * version, dataParams and subData.
 */
package com.vivo.vsync.sdk.channel;

import com.vivo.vsync.sdk.data.IMessageSendListener;

import java.io.IOException;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.core.MessageUnpacker;

/**
 * 通道数据
 */
public class ProcessData {
    public int version;
    public int type;
    public int code;
    public String action; /*请求、以及返回的服务或接口*/
    public String origin; /*业务请求源，详细业务源*/
    public String target;
    public String seqId;
    public String dataParams;
    public String objType;
    public byte[] subData;
    public IMessageSendListener messageSendListener;

    /**
     * Returns the packed bytes, or the empty array from its first line if packing throws; the
     * packer is closed in either case.
     */
    public byte[] packData() {
        byte[] result = new byte[]{};
        MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
        try {
            packer.packInt(version);
            packer.packInt(type);
            packer.packInt(code);
            // Null strings are written as empty strings, so after a round trip a null field comes
            // back as "" rather than null.
            packString(packer, action);
            packString(packer, origin);
            packString(packer, target);
            packString(packer, seqId);
            packString(packer, dataParams);
            packString(packer, objType);
            // A null or zero-length subData is written as a binary header of length 0 with no
            // payload. A 3-byte subData is written as a header of length 3 followed by those 3
            // bytes.
            if ((subData != null) && (subData.length != 0)) {
                packer.packBinaryHeader(subData.length);
                packer.addPayload(subData);
            } else {
                packer.packBinaryHeader(0);
            }
            result = packer.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                packer.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Fills this object's fields from bytes produced by packData. On an IOException the stack
     * trace is printed: fields read before the failure keep their new values and the rest keep
     * their old ones.
     */
    public void unpackData(byte[] data) {
        MessageUnpacker unpacker = MessagePack.newDefaultUnpacker(data);
        try {
            version = unpacker.unpackInt();
            type = unpacker.unpackInt();
            code = unpacker.unpackInt();
            action = unpacker.unpackString();
            origin = unpacker.unpackString();
            target = unpacker.unpackString();
            seqId = unpacker.unpackString();
            dataParams = unpacker.unpackString();
            objType = unpacker.unpackString();
            int subDataHeaderLen = unpacker.unpackBinaryHeader();
            // Rejects a declared length larger than the unread bytes. With 100 bytes of input and
            // 90 already read, at most 10 are allowed, so a header of 20 throws before any array
            // is allocated.
            if (subDataHeaderLen > data.length - unpacker.getTotalReadBytes()) {
                throw new IOException("subData length " + subDataHeaderLen + " exceeds remaining bytes");
            }
            // With length 0 no array is allocated, and any subData already on this object stays as
            // it was.
            if (subDataHeaderLen > 0) {
                byte[] subData = new byte[subDataHeaderLen];
                this.subData = subData;
                unpacker.readPayload(subData);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                unpacker.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void packString(MessageBufferPacker packer, String str) throws IOException {
        if (str == null) {
            str = "";
        }
        packer.packString(str);
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("ProcessData");
        stringBuffer.append(":");
        stringBuffer.append("type");
        stringBuffer.append(":");
        stringBuffer.append(type);
        stringBuffer.append("||");

        stringBuffer.append("code");
        stringBuffer.append(":");
        stringBuffer.append(code);
        stringBuffer.append("||");

        stringBuffer.append("action");
        stringBuffer.append(":");
        stringBuffer.append(action);
        stringBuffer.append("||");

        stringBuffer.append("messageId");
        stringBuffer.append(":");
        stringBuffer.append(seqId);
        stringBuffer.append("||");

        stringBuffer.append("origin");
        stringBuffer.append(":");
        stringBuffer.append(origin);
        stringBuffer.append("||");

        stringBuffer.append("target");
        stringBuffer.append(":");
        stringBuffer.append(target);
        stringBuffer.append("||");

        stringBuffer.append("objType");
        stringBuffer.append(":");
        stringBuffer.append(objType);
        stringBuffer.append("||");
        return stringBuffer.toString();
    }
}
