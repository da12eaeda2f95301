/*
 * Resolves host names for OkHttp by asking the HTTP DNS service for IP strings and converting them
 * into addresses. It falls back to the system resolver when the service returns none, when none
 * convert, or when one fails to convert.
 */
package com.vivo.ai.gpt.kit.websocket;

import android.content.Context;
import android.util.Log;

import com.vivo.httpdns.HttpDnsService;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Dns;

public class OkHttpDns implements Dns {

    private static final String TAG = "OkHttpDns";

    /**
     * Every caller gets the same instance, created when Holder is first loaded.
     */
    public static OkHttpDns getInstance(Context context) {
        return Holder.INSTANCE;
    }

    public static final class Holder {
        private static final OkHttpDns INSTANCE = new OkHttpDns();

        private Holder() {
        }
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        String[] ips = HttpDnsService.getIpsByHostSync(hostname);
        for (String ip : ips) {
            Log.e(TAG, "OkHttpDns UnknownHostException:" + ip);
        }
        if (ips.length > 0) {
            //创建集合保存HttpDns查询的结果
            try {
                ArrayList<InetAddress> inetAddresses = new ArrayList<>();
                for (String s : ips) {
                    // For an IP literal, getAllByName only checks its format. One bad entry
                    // throws, which discards the addresses already collected and sends the lookup
                    // to the system resolver below.
                    inetAddresses.addAll(Arrays.asList(InetAddress.getAllByName(s)));
                }
                if (!inetAddresses.isEmpty()) {
                    return inetAddresses;
                }

            } catch (UnknownHostException e) {
                Log.e(TAG, "OkHttpDns UnknownHostException:" + e.getMessage());
            }
        }
        return Dns.SYSTEM.lookup(hostname);
    }
}
