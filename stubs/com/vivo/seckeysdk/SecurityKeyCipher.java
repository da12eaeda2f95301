/*
 * Stand-in for vivo's SecKey SDK cipher (com.vivo.seckeysdk; the SDK and its keys are not here). It
 * protects the web-service traffic the same way in Java: request parameters go as one AES-encrypted,
 * Base64 field "jvq_param" (the security stand-in's SecurityCryptor), and responses are decrypted
 * from that form.
 */
package com.vivo.seckeysdk;

import android.content.Context;
import android.net.Uri;

import com.vivo.security.jni.SecurityCryptor;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class SecurityKeyCipher {
    private SecurityKeyCipher() {
    }

    public static SecurityKeyCipher getInstanceForTransmitOnly(Context context, String config) {
        return new SecurityKeyCipher();
    }

    private static String encrypt(String plain) throws Exception {
        return new String(SecurityCryptor.nativeBase64Encrypt(plain.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }

    public Map<String, String> toSecurityMapV2(Map<String, String> input, int mode) throws Exception {
        Uri.Builder query = new Uri.Builder();
        for (Map.Entry<String, String> e : input.entrySet()) {
            query.appendQueryParameter(e.getKey(), e.getValue());
        }
        Map<String, String> out = new HashMap<>();
        out.put("jvq_param", encrypt(query.build().getEncodedQuery() == null ? "" : query.build().getEncodedQuery()));
        return out;
    }

    public String toSecurityUrlV2(String url, int mode) throws Exception {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        if (query == null) {
            return url;
        }
        return uri.buildUpon().clearQuery().appendQueryParameter("jvq_param", encrypt(query)).build().toString();
    }

    public String decryptResponse(String input) throws Exception {
        return new String(SecurityCryptor.nativeBase64Decrypt(input.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    }
}
