/*
 * Chooses the CryptoEntry implementation for a protocol version, either for a new entry or by
 * reading the version out of existing bytes. Only versions 1 and 2 are accepted, and any other
 * value raises UnsupportedProtocolVersion.
 */
package com.vivo.security.protocol;

import com.vivo.security.protocol.exception.UnsupportedProtocolVersion;
import com.vivo.security.protocol.utils.NumericUtils;

/**
 * 工厂模式生成协议数据
 */
public class CryptoEntryFactory {
    /**
     * 创建协议数据
     * @param protocolVersion 当前的协议版本
     * @param strictMode 严格的框架模式.
     * @return 协议模型对象
     */
    public static CryptoEntry create(int protocolVersion, boolean strictMode) {
        switch (protocolVersion) {
            case 1:
                return new CryptoEntryV1(strictMode);
            case 2:
                return new CryptoEntryV2(strictMode);
            default:
                throw new UnsupportedProtocolVersion("Unsupported protocol version for " +
                        "CryptoEntry:" + protocolVersion + ": (This data is illegal ciphertext, " +
                        "please check!)");
        }
    }

    /**
     * 解析原始数据
     * @param rawBytes 原始数据
     * @param strictMode 是否开启核查模式
     * @return 协议数据模型
     */
    public static CryptoEntry parse(byte[] rawBytes, boolean strictMode) {byte[] tempVer = new byte[2];
        // Bytes 10-11 of an entry hold the protocol version, so rawBytes must have at least 12
        // bytes or arraycopy throws IndexOutOfBoundsException.
        System.arraycopy(rawBytes, 10, tempVer, 0, 2);
        int protocolVersion = NumericUtils.bytesToInt(tempVer);
            // The version only selects the class; the chosen constructor receives the whole array
            // and the strict flag.
            switch (protocolVersion) {
                case 1:
                    return new CryptoEntryV1(rawBytes, strictMode);
                case 2:
                    return new CryptoEntryV2(rawBytes, strictMode);
                default:
                    throw new UnsupportedProtocolVersion("Unsupported protocol version for " +
                            "CryptoEntry:" + protocolVersion + ": (This data is illegal ciphertext, " +
                            "please check!)");
            }
    }
}
