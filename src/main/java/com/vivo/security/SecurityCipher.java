/*
 * Offers string-level crypto over the native SecurityCryptor: decryptString turns a Base64
 * ciphertext string into UTF-8 text, and encryptParams packs a key-value map into one encrypted
 * "param" entry plus a "jvq" version entry. The constructor starts SDK initialization if the
 * manager is not yet initialized and ignores its failure, so each method checks initialization
 * again. a and b delegate unchanged.
 */
package com.vivo.security;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.security.jni.SecurityCryptor;
import com.vivo.security.utils.CommonUtils;
import com.vivo.security.utils.VLog;
import com.vivo.security.utils.VersionComparator;

import java.util.HashMap;
import java.util.Map;

public class SecurityCipher {

    private Context appContext;

    public final int protocolVersion = 11;


    /**
     * Security cipher set val.
     *
     * @param appContext the app context
     */
    public SecurityCipher(Context appContext) {
        // A null context skips both storing it and initialization; the methods then depend only on
        // the manager's existing state.
        if (null != appContext) {
            this.appContext = appContext.getApplicationContext();
            if (!MobileAgentManager.getInstance().isInitialized()) {
                try {
                    VLog.e(MobileAgentManager.TAG, "SecurityCipher SecurityInit.initialize");
                    SecurityInit.initialize(appContext);
                } catch (JVQException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Decrypt string.
     *
     * @param encryptStr the encrypt str
     * @return the string
     * @throws JVQException the JVQ exception
     */
    public String decryptString(String encryptStr) throws JVQException {
        String resultStr = "";
        if (TextUtils.isEmpty(encryptStr)) {
            throw new JVQException("invalid input params!", 501);
        }
        // 检查SDK初始化
        if (!MobileAgentManager.getInstance().isInitialized()) {
            throw new JVQException("not inited or init failed!", 503);
        }
        try {
            // The input is turned into bytes with the platform default charset and the result is
            // read as UTF-8; any failure here, including a null result from the native call,
            // becomes code 520.
            byte[] decData = SecurityCryptor.nativeBase64Decrypt(encryptStr.getBytes());
            resultStr = new String(decData, "utf-8");
        } catch (Exception e) {
            VLog.logException(MobileAgentManager.TAG, "decodeString", e);
            throw new JVQException(520);
        }

        return resultStr;
    }

    /**
     * Encrypt params.
     *
     * @param keyValues the key values
     * @return the map
     * @throws JVQException the JVQ exception
     */
    public Map<String, String> encryptParams(Map<String, String> keyValues) throws JVQException {

        if (keyValues == null || keyValues.size() == 0) {
            throw new JVQException("invalid input params!", 501);
        }
        // Unlike decryptString, an uninitialized SDK does not throw: the original map comes back
        // unencrypted, so callers cannot assume the output is encrypted.
        if (!MobileAgentManager.getInstance().isInitialized()) {
            return keyValues;
        }
        try {
            // The checksum flag passed to buildParamString comes from comparing the fixed "1.0.9",
            // which is also sent as "jvq", with "1.1.0".
            boolean hasChecksum = VersionComparator.compare("1.0.9", "1.1.0") >= 0;
            String paramDataStr = CommonUtils.buildParamString(keyValues, false, hasChecksum);
            Map<String, String> resultMap = new HashMap<String, String>();
            // If buildParamString yields "a=1", the string encrypted is "a=1&jvq_type=0".
            paramDataStr = paramDataStr + String.format("&jvq_type=%s", "0");

            byte[] encryptData = SecurityCryptor.nativeBase64Encrypt(paramDataStr.getBytes("utf-8"));
            resultMap.put("param", new String(encryptData));
            resultMap.put("jvq", "1.0.9");

            return resultMap;
        } catch (Exception e) {
            VLog.logException(MobileAgentManager.TAG, "encodeUrlParams", e);
            // Any encryption failure also falls back to returning the caller's original map.
            return keyValues;
        }

    }


    /** Short name of decryptString, as the upgrade library calls it. */
    public String a(String encryptStr) throws JVQException {
        return decryptString(encryptStr);
    }

    /** Short name of encryptParams, as the upgrade library calls it. */
    public Map<String, String> b(Map<String, String> keyValues) throws JVQException {
        return encryptParams(keyValues);
    }
}
