package com.vivo.httpdns;

/**
 * Stand-in for the maker's HTTP DNS cloud service. It knows no hosts, so callers fall back to the
 * system resolver.
 */
public class HttpDnsService {

    public static String[] getIpsByHostSync(String host) {
        return new String[0];
    }
}
