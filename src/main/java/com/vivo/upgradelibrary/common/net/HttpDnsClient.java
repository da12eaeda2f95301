package com.vivo.upgradelibrary.common.net;

import com.vivo.upgradelibrary.common.log.Logger;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

/** Sends an update request to the server's addresses directly when its name does not resolve. */
public final class HttpDnsClient {
    private HttpDnsClient() {
    }

    /** The first address that answers, with the server's name as Host; null when none does. */
    public static HttpURLConnection openConnection(List<String> ips, String url, String postParam) {
        for (String ip : ips) {
            try {
                URL original = new URL(url);
                URL direct = new URL(original.getProtocol(), ip, original.getPort(), original.getFile());
                HttpURLConnection conn = HttpClient.openConnection(direct, postParam, 10000, 10000, original.getHost());
                conn.getResponseCode();
                return conn;
            } catch (Exception e) {
                Logger.warn("HttpDnsClient", "ip " + ip + " failed: " + e);
            }
        }
        return null;
    }
}
