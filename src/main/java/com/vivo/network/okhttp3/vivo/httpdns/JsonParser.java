/*
 * Parses JSON text from an HTTP DNS service into a HostCacheEntry; one variant also takes the host
 * name.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import org.json.JSONException;

public interface JsonParser {
    HostCacheEntry parseEntry(String jsonString) throws JSONException;

    HostCacheEntry parseEntryAlt(String jsonString) throws JSONException;

    HostCacheEntry parseEntryForHost(String hostName, String jsonString);

    HostCacheEntry parseEntryJson(String jsonString) throws JSONException;
}
