package com.vivo.upgradelibrary.common.net;

import android.net.Uri;
import android.os.Build;

import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;

import java.util.LinkedHashMap;
import java.util.Map;

/** A request to the update server that is not a query, such as a download: its parameters and their encoding. */
public abstract class BaseRequest {

    /** What every request says about the app and the phone; subclasses add their own. */
    public Map<String, String> getParams() {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("verCode", Long.toString(PackageInfoManager.getInstance().getVersionCode()));
        params.put("verName", PackageInfoManager.getInstance().getVersionName());
        params.put("model", Build.MODEL);
        params.put("av", Integer.toString(Build.VERSION.SDK_INT));
        return params;
    }

    /** getParams with the extra ones (may be null) added, URL-encoded as a form body. */
    protected final String encodeParams(Map<String, String> extra) {
        Map<String, String> params = getParams();
        if (extra != null) {
            params.putAll(extra);
        }
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(Uri.encode(entry.getKey())).append('=').append(Uri.encode(entry.getValue() == null ? "" : entry.getValue()));
        }
        return body.toString();
    }
}
