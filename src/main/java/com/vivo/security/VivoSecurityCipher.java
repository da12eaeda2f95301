/*
 * Wraps native AES in a framed binary format from CryptoEntryFactory: encryptBinary encrypts the
 * bytes natively and stores them in a new entry with encrypt type 5, key version 2 and a key token
 * of "jnisgmain@" plus the package name, while decryptBinary parses such a frame, checks its
 * header and natively decrypts the payload. As in SecurityCipher, the constructor tries SDK
 * initialization and ignores failure, so both methods recheck it and report problems as
 * JVQException codes. aesDecryptBinary and aesEncryptBinary delegate unchanged.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.protocol.CryptoEntry;
import com.vivo.security.protocol.CryptoEntryFactory;
import com.vivo.security.protocol.CryptoHeader;
import com.vivo.security.utils.VLog;

public class VivoSecurityCipher {

    private Context appContext;

    public final int protocolVersion = 11;

    /**
     * Instantiates a new aes cipher.
     *
     * @param appContext the app context
     */
    public VivoSecurityCipher(Context appContext) {
        // With a null context appContext stays null; encryptBinary then fails on getPackageName
        // inside its try, surfacing as code 520 if the SDK was initialized elsewhere.
        if (null != appContext) {
            this.appContext = appContext.getApplicationContext();
            if (!MobileAgentManager.getInstance().isInitialized()) {
                try {
                    VLog.e(MobileAgentManager.TAG, "VivoSecurityCipher SecurityInit.initialize");
                    SecurityInit.initialize(appContext);
                } catch (JVQException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Aes decrypt binary.
     *
     * @param cryptedBytes the crypted bytes
     * @return the byte[]
     * @throws JVQException the JVQ exception
     */
    public byte[] decryptBinary(byte[] cryptedBytes) throws JVQException {
        long beforeEnc = System.currentTimeMillis();
        if (cryptedBytes == null) {
            throw new JVQException("invalid input params!", 501);
        }
        if (!MobileAgentManager.getInstance().isInitialized()) {
            throw new JVQException("not inited or init failed!", 503);
        }

        // A failed parse is reported as a header problem; then the header and payload are checked.
        CryptoEntry data;
        CryptoHeader header;
        try {
            data = CryptoEntryFactory.parse(cryptedBytes, false);
            header = data.getHeader();
        } catch (RuntimeException e) {
            VLog.logException(MobileAgentManager.TAG, "aesDecryptBinary", e);
            throw new JVQException("crypto header problem", 505);
        }
        // A parse failure, a missing header and an empty key token all share code 505, so the code
        // alone cannot tell them apart; a missing payload gets 506.
        if (header == null) {
            VLog.e(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader is null!");
            throw new JVQException("crypto header problem", 505);
        }
        String pkgName = header.getKeyToken();
        if (TextUtils.isEmpty(pkgName)) {
            VLog.e(MobileAgentManager.TAG, "aesDecryptBinary CryptoHeader packageName is empty!");
            throw new JVQException("crypto header problem", 505);
        }

        byte[] encryptData = data.getPayload();
        if (encryptData == null) {
            VLog.e(MobileAgentManager.TAG, "aesDecryptBinary CryptoEntry body is null!");
            throw new JVQException("crypto body problem", 506);
        }

        // Checks run in order, encrypt type (509), payload length (508), then key token and
        // version (510), and the first one that fails decides the code.
        try {
            // 检查密钥版本或密钥名称
            int keyVer = header.getKeyVersion();
            if (5 != header.getEncryptType()) {
                VLog.e(MobileAgentManager.TAG, "encrypt type error!");
                throw new JVQException("encrypt type error!", 509);
            }
            // 检查长度
            if (encryptData.length > 10485776) {
                throw new JVQException("input length > 10M + 16", 508);
            }

            // A frame is rejected only when its token lacks "jnisgmain@" and its version is not 2;
            // for example token "other" with version 2 passes, as does a "jnisgmain@app" token
            // with version 3.
            if (!pkgName.contains("jnisgmain@") && 2 != keyVer) {
                VLog.e(MobileAgentManager.TAG, "keyToken or keyVersion error!");
                throw new JVQException("keyToken or keyVersion error!",
                        510);
            }


            byte[] decryptData = SecurityCryptor.nativeAesDecrypt(encryptData, 128);

            return decryptData;

        } catch (Exception ex) {
            VLog.logException(MobileAgentManager.TAG, "aesDecryptBinary", ex);

            // The JVQExceptions thrown by the checks above are caught here too and rethrown as new
            // exceptions with the same message and code; any other failure becomes code 520 with
            // no message or cause.
            if (ex instanceof JVQException) {
                JVQException cryptEx = (JVQException) ex;
                throw new JVQException(cryptEx.getMessage(), cryptEx.getErrorCode());
            } else {
                throw new JVQException(520);
            }
        }
    }

    /**
     * Aes encrypt binary.
     *
     * @param plainBytes the plain bytes
     * @return the byte[]
     * @throws JVQException the JVQ exception
     */
    public byte[] encryptBinary(byte[] plainBytes) throws JVQException {

        long beforeEnc = System.currentTimeMillis();
        if (plainBytes == null) {
            throw new JVQException("invalid input params!", 501);
        }
        // 10485760 bytes is 10 × 1024 × 1024; a plaintext of exactly that size is accepted.
        if (plainBytes.length > 10485760) {
            throw new JVQException("input length > 10M", 507);
        }
        if (!MobileAgentManager.getInstance().isInitialized()) {
            throw new JVQException("not inited or init failed!", 503);
        }
        // The entry is created before the try because its bytes are read after it.
        CryptoEntry data = CryptoEntryFactory.create(1, false);
        try {
            String packageName = appContext.getPackageName();
            // aes加密
            byte[] encryptData = SecurityCryptor.nativeAesEncrypt(plainBytes,
                    128);
            // These header values are the ones decryptBinary checks: key version 2, encrypt type 5
            // and a token containing "jnisgmain@".
            String keyToken = "jnisgmain@" + packageName;
            data.setKeyVersion(2);
            data.setRawBytes(encryptData);
            data.setEncryptType(5);
            data.setKeyToken(keyToken);
            data.toBytes();
        } catch (Exception ex) {
            VLog.logException(MobileAgentManager.TAG, "aesEncryptBinary", ex);
            // As in decryptBinary, a JVQException keeps its message and code, and anything else
            // becomes code 520.
            if (ex instanceof JVQException) {
                JVQException cryptEx = (JVQException) ex;
                throw new JVQException(cryptEx.getMessage(), cryptEx.getErrorCode());
            } else {
                throw new JVQException(520);
            }
        }
        return data.getRawBytes();
    }

    /** The name the app's callers use for decryptBinary. */
    public byte[] aesDecryptBinary(byte[] cryptedBytes) throws JVQException {
        return decryptBinary(cryptedBytes);
    }

    /** The name the app's callers use for encryptBinary. */
    public byte[] aesEncryptBinary(byte[] plainBytes) throws JVQException {
        return encryptBinary(plainBytes);
    }
}
