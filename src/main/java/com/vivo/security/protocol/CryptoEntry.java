package com.vivo.security.protocol;

/**
 * 数据协议模型接口
 */
public interface CryptoEntry {
    /**读取密钥标记; 即密钥名字*/
    String getKeyToken();
    /**读取秘钥版本*/
    int getKeyVersion();
    /**设置秘钥标记*/
    void setKeyToken(String tokenName);
    /**设置秘钥版本*/
    void setKeyVersion(int keyVersion);
    /**返回数据头*/
    CryptoHeader getHeader();
    /**返回原始数据*/
    byte[] getRawBytes();
    /**返回数据体*/
    byte[] getPayload();
    /**转换成字节码*/
    byte[] toBytes();
    /**当前字符串标识的协议版本*/
    int getProtocolVersion();
    /**获取加密类型*/
    int getEncryptType();
    /**设置加密类型*/
    void setEncryptType(int encryptType);
    /**原始数据*/
    void setRawBytes(byte[] bytes);
}
