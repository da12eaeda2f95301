package com.vivo.security.protocol;

/** Protocol 1: the layout of protocol 2 under version number 1. */
public class CryptoEntryV1 extends CryptoEntryV2 {
    public CryptoEntryV1(boolean strictMode) {
        super(strictMode);
    }

    public CryptoEntryV1(byte[] rawBytes, boolean strictMode) {
        super(rawBytes, strictMode);
    }

    @Override
    public int getProtocolVersion() {
        return 1;
    }
}
