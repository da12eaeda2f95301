package com.vivo.security.utils;

import android.net.Uri;

import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;

/** Helpers of the security SDK. */
public final class CommonUtils {
    private CommonUtils() {
    }

    /**
     * The params as "k=v&k=v", sorted by key, values URL-encoded when asked; with a checksum the CRC32 of that string
     * is appended as "&jvq_checksum=...".
     */
    public static String buildParamString(Map<String, String> params, boolean encode, boolean withChecksum) {
        StringBuilder out = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (out.length() > 0) {
                out.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            out.append(entry.getKey()).append('=').append(encode ? Uri.encode(value) : value);
        }
        if (withChecksum) {
            CRC32 crc = new CRC32();
            crc.update(out.toString().getBytes());
            out.append("&jvq_checksum=").append(crc.getValue());
        }
        return out.toString();
    }
}
