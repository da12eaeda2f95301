/*
 * Builds and reads the version 2 entry layout. The header holds total length (2 bytes), CRC32
 * checksum (8), protocol version (2), magic (2), key token length (1), the UTF-8 key token, key
 * version (2) and encrypt type (1), and the optional payload follows it. toBytes encodes the
 * current fields, while parse checks the version and reads token, key version and encrypt type
 * back from the header bytes.
 */
package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;
import com.vivo.security.protocol.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class CryptoEntryV2 extends AbstractCryptoEntry {
    /**
     * Stored in bytes 12-13 of each header built by toBytes.
     */
    private int magic = 0x00CA;
    public CryptoEntryV2(boolean strictMode) {
        super(strictMode);
    }

    @Override
    public int getProtocolVersion() {
        return 2;
    }

    @Override
    public byte[] toBytes() {
        byte[] headerBytes;
        // Raw bytes that are already set are returned unchanged, so later changes to token, key
        // version or type are not re-encoded here.
        if (getRawBytes() != null)
            return getRawBytes();
        else if (!StringUtils.isNotEmpty(getKeyToken()))
            throw new IllegalArgumentException("keyToken must have value");

        final byte[] magicBytes = NumericUtils.intToBytes(magic);
        final byte[] vBytes = NumericUtils.shortToBytes((short) getProtocolVersion());

        byte[] nameBytes;
        final String name = getKeyToken();
            byte[] tokenBytes = new byte[0];
            // Every Java platform must support UTF-8, so this catch is not expected to run.
            try {
                tokenBytes = name.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            nameBytes = tokenBytes;

        final byte mtByte = (byte) nameBytes.length;
        final byte[] mtByteArray = new byte[]{mtByte};
        final byte[] keyVersionBytes = NumericUtils.shortToBytes((short) getKeyVersion());
        final byte[] encryptTypeBytes = new byte[]{
                (byte) getEncryptType()
        };

        // length(2) + checksum(8) + magic(2) + token length(1), then encrypt type(1)
        final int headerLen = vBytes.length + 13 + nameBytes.length + keyVersionBytes.length;
        // Example: a two-byte token gives headerLen 2 + 13 + 2 + 2 = 19 and totalLen 20, with key
        // version at 17-18 and encrypt type at 19.
        final int totalLen = headerLen + 1;
        headerBytes = new byte[totalLen];

        // The length field counts the header only, not any payload appended later.
        final byte[] lenBytes = NumericUtils.shortToBytes((short) (totalLen));
        System.arraycopy(lenBytes, 0, headerBytes, 0, 2);
        // protocol version
        System.arraycopy(vBytes, 0, headerBytes, 10, 2);
        System.arraycopy(magicBytes, 0, headerBytes, 12, 2);

        System.arraycopy(mtByteArray, 0, headerBytes, 14, mtByteArray.length);
        System.arraycopy(nameBytes, 0, headerBytes, 15,nameBytes.length);

        System.arraycopy(keyVersionBytes, 0, headerBytes, 15 + nameBytes.length, 2);

        System.arraycopy(encryptTypeBytes, 0, headerBytes, 17 + nameBytes.length,
                encryptTypeBytes.length);

        // update checksum over everything from the protocol version on
        final byte[] sumSumBytes = new byte[headerLen - 9];
        // headerLen - 9 equals totalLen - 10, so the CRC covers byte 10 through the encrypt type;
        // in the example that is 10 bytes at offsets 10-19.
        System.arraycopy(headerBytes, 10, sumSumBytes, 0, sumSumBytes.length);
        final CRC32 crc32 = new CRC32();
        crc32.update(sumSumBytes);
        final byte[] crc32Bytes = NumericUtils.longToBytes(crc32.getValue());
        // The checksum fills bytes 2-9 and is computed only after all covered bytes are in place.
        System.arraycopy(crc32Bytes, 0, headerBytes, 2, 8);

        // update cryptoBytes
        updateCryptoBytes(headerBytes);

        // get full bytes
        byte[] payloadBytes = getPayload();
        // Any payload is appended at offset totalLen, while updateCryptoBytes above received the
        // header without it.
        if (payloadBytes != null) {
            final byte[] fullBytes = new byte[totalLen + payloadBytes.length];
            System.arraycopy(headerBytes, 0, fullBytes, 0, headerBytes.length);
            System.arraycopy(payloadBytes, 0, fullBytes, totalLen, payloadBytes.length);
            headerBytes = fullBytes;
        }
        // update RawByteBuffer
        updateRawBytes(headerBytes);

        return headerBytes;
    }

    @Override
    protected void parse() {
        // VALIDATE: protocol version must match this entry's version
        final int version = readProtocolVersion();
        // Rejects headers whose version bytes do not read as 2 before any field is parsed.
        if ((version != getProtocolVersion())) {
            throw new CryptoEntryParseException("Unsupported version of:" + version + " " +
                    "for this Header + " + getClass());
        }

        final byte[] rawBytes = getHeaderBytes();
        // Byte 14 holds the token length, so at least 15 bytes are needed before reading it.
        if (rawBytes == null || rawBytes.length < 15) {
            throw new CryptoEntryParseException("Header too short for " + getClass());
        }
        final byte[] mtByteArray = new byte[]{
                rawBytes[14]
        };
        final Integer mtByte = NumericUtils.bytesToInt(mtByteArray);

        // Read the key token
        Integer keyTokenByteCount = mtByte;
        // key token, key version(2) and encrypt type(1) must fit inside the header
        if (keyTokenByteCount < 0 || 15 + keyTokenByteCount + 3 > rawBytes.length) {
            throw new CryptoEntryParseException("Invalid key token length of:" +
                    keyTokenByteCount + " for this Header + " + getClass());
        }
        final byte[] keyTokenBytes = new byte[keyTokenByteCount];
        System.arraycopy(rawBytes, 15, keyTokenBytes, 0, keyTokenByteCount);
        try {
            setKeyToken(new String(keyTokenBytes, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // The key version sits right after the token, at offsets 15+n and 16+n.
        final byte[] keyVersionBytes = new byte[2];
        System.arraycopy(rawBytes, 15 + keyTokenByteCount, keyVersionBytes, 0, 2);
        setKeyVersion(NumericUtils.bytesToInt(keyVersionBytes));

        final byte[] encryptTypeBytes = new byte[1];
        // The encrypt type is the single byte at 17+n; with a two-byte token that is offset 19.
        System.arraycopy(rawBytes, 15 + keyTokenByteCount + 2, encryptTypeBytes, 0, 1);
        setEncryptType(NumericUtils.bytesToInt(encryptTypeBytes));
    }

    public CryptoEntryV2(byte[] rawBytes, boolean strictMode) {
        super(rawBytes, strictMode);
    }
}
