/*
 * Turns HTTP DNS answers in three shapes (a host/ips object, a semicolon-separated IP string, and
 * a msg/data envelope) into HostCacheEntry objects. Each builder stamps the entry with the network
 * type read at parse time and an expiry of now plus the configured cache time. Empty input, a
 * missing host or a missing IP list gives null instead of an entry.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DomainJsonParser implements JsonParser {
    /**
     * {
     *     "host":"xxx",
     *     "ips":[]
     * }
     */
    @Override
    public HostCacheEntry parseEntry(String json) throws JSONException {
        // Returns null when json is empty, host is missing or empty, or ips is missing or has no
        // elements. Malformed JSON throws JSONException from the JSONObject constructor.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject root = new JSONObject(json);
        String host = root.optString("host", "");
        JSONArray ipsArray = root.optJSONArray("ips");
        if ((ipsArray == null) || (ipsArray.length() <= 0) || (TextUtils.isEmpty(host))) {
            return null;
        }

        String[] ips = new String[ipsArray.length()];
        for (int i = 0; i < ipsArray.length(); i++) {
            ips[i] = ipsArray.getString(i);
        }
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
        long expireTime = System.currentTimeMillis() + HttpDnsConfig.getInstance().getCacheTimeMillis();
        return new HostCacheEntry(host, networkType, ips, expireTime);
    }

    /**
     * { "host":"xxx", "ips":[] }
     */
    @Override
    public HostCacheEntry parseEntryAlt(String json) throws JSONException {
        // Parses the same shape as parseEntry, with the same checks and the same result.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject root = new JSONObject(json);
        String host = root.optString("host", "");
        JSONArray ipsArray = root.optJSONArray("ips");
        if ((ipsArray == null) || (ipsArray.length() <= 0) || (TextUtils.isEmpty(host))) {
            return null;
        }

        String[] ips = new String[ipsArray.length()];
        for (int i = 0; i < ipsArray.length(); i++) {
            ips[i] = ipsArray.getString(i);
        }
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
        long expireTime = System.currentTimeMillis() + HttpDnsConfig.getInstance().getCacheTimeMillis();
        return new HostCacheEntry(host, networkType, ips, expireTime);
    }

    /**
     * @param ipList ip1;ip2;ip3;
     */
    @Override
    public HostCacheEntry parseEntryForHost(String host, String ipList) {
        // Takes the host separately and the IPs as one string, the same ';'-joined form
        // HostCacheEntry.toString writes.
        if ((TextUtils.isEmpty(host)) || (TextUtils.isEmpty(ipList))) {
            return null;
        }
        // String.split drops trailing empty pieces, so "a;b;" gives two IPs and ";;" gives none,
        // which returns null. An inner gap such as "a;;b" keeps an empty string, which lookupCache
        // later skips.
        String[] ips = ipList.split(";");
        if ((ips == null) || (ips.length <= 0)) {
            return null;
        }
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
        long expireTime = System.currentTimeMillis()
                + HttpDnsConfig.getInstance().getCacheTimeMillis();
        return new HostCacheEntry(host, networkType, ips, expireTime);
    }

    /**
     * Expects {"msg":"ok","data":{host:{"ip":[...]}}}. A msg other than ok returns null, but a
     * missing msg or data throws JSONException. Only the first key returned by data.keys() is
     * used, so any further hosts in data are ignored.
     */
    @Override
    public HostCacheEntry parseEntryJson(String json) throws JSONException {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        JSONObject root = new JSONObject(json);
        String msg = root.getString("msg");
        if (!"ok".equals(msg)) {
            return null;
        }
        JSONObject data = root.getJSONObject("data");
        if (data.length() <= 0) {
            return null;
        }
        String host = data.keys().next();
        if (TextUtils.isEmpty(host)) {
            return null;
        }
        JSONObject jsonobect = data.getJSONObject(host);
        JSONArray ipsArray = jsonobect.optJSONArray("ip");
        if ((ipsArray == null) || (ipsArray.length() <= 0)) {
            return null;
        }
        String[] ips = new String[ipsArray.length()];
        for (int i = 0; i < ipsArray.length(); i++) {
            ips[i] = ipsArray.getString(i);
        }
        int networkType = NetEnvironmentParamsManager.getInstance().getNetworkType();
        long expireTime = System.currentTimeMillis() + HttpDnsConfig.getInstance().getCacheTimeMillis();
        return new HostCacheEntry(host, networkType, ips, expireTime);
    }
}
