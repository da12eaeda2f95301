/*
 * Keeps a process-wide map from host name to a list of IP strings, filled by parseStrategy from a
 * JSON array and read back by getIps. The singleton is created lazily with double-checked locking
 * on a volatile field. The map is a ConcurrentHashMap, so lookups can run alongside updates.
 */
package com.vivo.network.okhttp3.vivo.ipdirectstrategy;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class IpDirectStrategyManager {

    private static volatile IpDirectStrategyManager instance;

    private ConcurrentHashMap<String, ArrayList<String>> ipStrategies = new ConcurrentHashMap<>();

    public static IpDirectStrategyManager getInstance() {
        if (instance == null) {
            synchronized (IpDirectStrategyManager.class) {
                if (instance == null) {
                    instance = new IpDirectStrategyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the stored list itself, or null when the host has no entry.
     */
    public ArrayList<String> getIps(String host) {
        return ipStrategies.get(host);
    }

    /**
     * Each element needs domain and ips keys. ips is split on commas without trimming, and empty
     * pieces and repeats are dropped while order is kept, so x,,x,y becomes [x, y]. A
     * JSONException stops parsing at that element and keeps the earlier ones. A null strategy
     * throws.
     */
    public void parseStrategy(String strategy) {
        if (strategy.isEmpty()) {
            return;
        }
        LogUtils.info("IpDirectStrategyManager", "parseIpDirectStrategy = " + strategy);
        try {
            JSONArray array = new JSONArray(strategy);
            for (int i = 0; i < array.length(); i++) {
                ArrayList<String> ips = new ArrayList<>();
                JSONObject object = array.getJSONObject(i);
                String domain = object.getString("domain");
                String addresses = object.getString("ips");
                if (!TextUtils.isEmpty(addresses)) {
                    String[] ipsSplit = addresses.split(",");
                    for (String ip : ipsSplit) {
                        if (!ip.isEmpty() && !ips.contains(ip)) {
                            ips.add(ip);
                        }
                    }
                }
                putIps(domain, ips);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty list or empty host is ignored, so it never removes or clears a previous entry;
     * otherwise the host's list is replaced.
     */
    public void putIps(String host, ArrayList<String> ips) {
        if (!TextUtils.isEmpty(host) && !ips.isEmpty()) {
            ipStrategies.put(host, ips);
        }
    }
}
