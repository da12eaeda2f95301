/*
 * Holds one cached resolution: host, network type, IP strings and the absolute expiry time in
 * milliseconds, all set through the four-argument constructor with no setters. It also renders
 * itself as a small JSON string for logging or storage.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HostCacheEntry {
    private String host;
    private int networkType;
    private String[] ips;
    public boolean resolved;
    private long expireTime;

    public HostCacheEntry(String host, int networkType, String[] ips, long expireTime) {
        this.host = host;
        this.networkType = networkType;
        this.ips = ips;
        this.expireTime = expireTime;
    }

    public int getNetworkType() {
        return networkType;
    }

    public String getHost() {
        return host;
    }

    /**
     * Returns the stored array itself, so a caller that changes it changes this entry.
     */
    public String[] getIps() {
        return ips;
    }

    public long getExpireTime() {
        return expireTime;
    }

    public boolean isEmpty() {
        return (ips == null) || (ips.length == 0);
    }

    /**
     * Serializes to JSON with the IPs joined by ';' and a trailing ';' (for example {"a","b"}
     * gives resolveIp "a;b;") and puts the expiry under timeStamp.
     */
    @Override
    public String toString() {
        Map<String, String> entryMap = new HashMap<String, String>();
        entryMap.put("host", host);
        entryMap.put("networkType", String.valueOf(networkType));
        StringBuffer stringBuffer = new StringBuffer();
        if ((ips != null) && (ips.length > 0)) {
            for (String ipAddr : ips) {
                stringBuffer.append(ipAddr + ";");
            }
        }
        entryMap.put("resolveIp", stringBuffer.toString());
        entryMap.put("timeStamp", String.valueOf(expireTime));
        JSONObject obj = new JSONObject(entryMap);
        return obj.toString();
    }

    /**
     * Leaves every field unset, so isEmpty is true and getHost returns null.
     */
    public HostCacheEntry() {
    }
}
