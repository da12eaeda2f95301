package com.vivo.upgradelibrary.common.net;

import android.net.Uri;
import android.os.Build;

import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One request to the update server: the parameters it sends, the query string they make, and the parsing of its
 * answer. The flags of the check in progress are kept per thread (flags and threadFlags are the same slot).
 */
public abstract class RequestHandler<T> {
    public static final ThreadLocal<Integer> flags = new ThreadLocal<>();
    public static final ThreadLocal<Integer> threadFlags = flags;

    /** What every request says about the app and the phone. */
    public Map<String, String> buildParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("verCode", Long.toString(PackageInfoManager.getInstance().getVersionCode()));
        params.put("verName", PackageInfoManager.getInstance().getVersionName());
        params.put("model", Build.MODEL);
        params.put("av", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /** buildParams with the extra ones added, as a URL-encoded query string. */
    public String buildQuery(Map<String, String> extra) {
        Map<String, String> params = buildParams();
        if (extra != null) {
            params.putAll(extra);
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return query.toString();
    }

    /** The answer read into info, or null when it cannot be read. */
    protected abstract Object parseResponse(String response, Object info);

    public abstract Object execute(Object info);

    @SuppressWarnings("unchecked")
    public T query(T info) {
        return (T) execute(info);
    }
}
