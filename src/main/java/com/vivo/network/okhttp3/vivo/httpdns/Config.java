/*
 * Holds configuration values as public mutable fields with no logic or checks; most start as null,
 * zero or false, while maxRetry starts at 3 and strategy, retryCount and sampleRate start at 0.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

public class Config {
    public String appKey;
    public String serverHost;
    public int port;
    public String region;
    public String configVersion;
    public String backupServer;
    public String token;
    public String serverUrl;
    public String deviceId;
    public String userAgent;
    public String secret;
    public boolean debugEnabled;
    public String endpoint;
    public boolean upgradeEnabled;
    public SpManager.LocalPreference localPreference;

    public int retryCount = 0;
    public int maxRetry = 3;
    public  int strategy = 0;
    public boolean enableCache = false;
    public boolean enableLocalDns = false;
    public int sampleRate = 0;
    public boolean httpsEnabled = false;
}
