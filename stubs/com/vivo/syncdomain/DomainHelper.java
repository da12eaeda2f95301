/*
 * Stand-in for the vendor's domain sync SDK (com.vivo.syncdomain, not served): it would replace a
 * server host by the one its cloud pushes for the key. No cloud here, so every key keeps the
 * caller's default host.
 */
package com.vivo.syncdomain;

public class DomainHelper {
    private static final DomainHelper INSTANCE = new DomainHelper();

    public static DomainHelper getInstance() {
        return INSTANCE;
    }

    public String getDomain(String key, String defaultDomain) {
        return defaultDomain;
    }
}
