package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.CryptoEntryParseException;
import com.vivo.security.protocol.utils.NumericUtils;

import java.util.Arrays;
import java.util.zip.CRC32;

/**
 * Common part of the ciphertext formats: a header (its length in bytes 0-1, a CRC32 of the rest of it in 2-9, the
 * protocol version in 10-11, then what each version keeps) followed by the encrypted payload. Built from bytes, the
 * header is parsed at once; in strict mode a header whose CRC32 does not match is refused.
 */
public abstract class AbstractCryptoEntry implements CryptoEntry {
    private final boolean strictMode;
    private byte[] rawBytes;
    private byte[] headerBytes;
    private byte[] payload;
    private String keyToken;
    private int keyVersion;
    private int encryptType;

    protected AbstractCryptoEntry(boolean strictMode) {
        this.strictMode = strictMode;
    }

    protected AbstractCryptoEntry(byte[] rawBytes, boolean strictMode) {
        this(strictMode);
        if (rawBytes == null || rawBytes.length < 12) {
            throw new CryptoEntryParseException("Entry too short for " + getClass());
        }
        int headerLength = NumericUtils.bytesToInt(Arrays.copyOfRange(rawBytes, 0, 2));
        if (headerLength < 12 || headerLength > rawBytes.length) {
            throw new CryptoEntryParseException("Invalid header length of:" + headerLength + " for " + getClass());
        }
        this.rawBytes = rawBytes;
        this.headerBytes = Arrays.copyOf(rawBytes, headerLength);
        this.payload = Arrays.copyOfRange(rawBytes, headerLength, rawBytes.length);
        if (strictMode) {
            CRC32 crc32 = new CRC32();
            crc32.update(headerBytes, 10, headerLength - 10);
            if (crc32.getValue() != NumericUtils.bytesToLong(Arrays.copyOfRange(headerBytes, 2, 10))) {
                throw new CryptoEntryParseException("Header checksum mismatch for " + getClass());
            }
        }
        parse();
    }

    protected abstract void parse();

    protected int readProtocolVersion() {
        return NumericUtils.bytesToInt(Arrays.copyOfRange(headerBytes, 10, 12));
    }

    protected byte[] getHeaderBytes() {
        return headerBytes;
    }

    protected void updateCryptoBytes(byte[] header) {
        this.headerBytes = header;
    }

    protected void updateRawBytes(byte[] bytes) {
        this.rawBytes = bytes;
    }

    public boolean isStrictMode() {
        return strictMode;
    }

    @Override
    public CryptoHeader getHeader() {
        return new SimpleCryptoHeader(this);
    }

    /** The whole entry as bytes, once built by toBytes or read. */
    @Override
    public byte[] getRawBytes() {
        return rawBytes;
    }

    /** Sets the encrypted payload the entry carries. */
    @Override
    public void setRawBytes(byte[] bytes) {
        this.payload = bytes;
        this.rawBytes = null;
    }

    @Override
    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String getKeyToken() {
        return keyToken;
    }

    @Override
    public void setKeyToken(String tokenName) {
        this.keyToken = tokenName;
    }

    @Override
    public int getKeyVersion() {
        return keyVersion;
    }

    @Override
    public void setKeyVersion(int keyVersion) {
        this.keyVersion = keyVersion;
    }

    @Override
    public int getEncryptType() {
        return encryptType;
    }

    @Override
    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }
}
