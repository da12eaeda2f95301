/*
 * Resolves a host to IP addresses by POSTing a signed JSON query to the /index path of each
 * configured HTTP DNS server in turn. Unlike the GET-based providers, it keeps its own static
 * OkHttpClient and request code. resolveIps checks the server list and secret, then calls resolve.
 * resolve builds the URL with buildIndexUrl, sends it with postSignedQuery and parses the reply
 * with DomainJsonParser.parseEntryAlt, stopping at the first non-empty entry. Scheme, server, HTTP
 * status and result codes are written to the caller's DnsMonitorDataInfoManager, and later
 * attempts overwrite earlier ones.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import android.text.TextUtils;

import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.internal.Util;
import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsSign;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.SignModel;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.BaseLib;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.json.JSONException;
import org.json.JSONObject;

public class VivoHttpDns {
    private static OkHttpClient mHttpClient;

    /**
     * Signs the host with HttpDnsSign.getHashSign and the secret. It returns an empty string
     * without any network call when the signature is invalid or BaseLib has no context, because
     * the body needs the context's package name.
     */
    private String postSignedQuery(String urlStr, String host, String hostName, DnsMonitorDataInfoManager dataInfoManager) throws IOException {
        SignModel sign = HttpDnsSign.getHashSign(HttpDnsConfig.getInstance().getSecret(), host);
        if (sign != null && sign.isValid()) {
            if (BaseLib.getContext() == null) {
                return "";
            }
            // default Host header of the HTTP DNS service
            if (Util.I(hostName)) {
                hostName = "name-service.example";
            }
            // Built lazily on the first call and shared by all instances, with 3-second connect
            // and read timeouts.
            if (mHttpClient == null) {
                // only the configured HTTP DNS servers pass hostname verification
                mHttpClient = new OkHttpClient.Builder().connectTimeout(3, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).hostnameVerifier(new HostnameVerifier() {
                    @Override
                    public boolean verify(String hostname, SSLSession session) {
                        return VivoHttpDns.this.isAllowedHost(hostname);
                    }
                }).build();
            }
            try {
                // The JSON body carries the signature's timestamp and value, the host, and the
                // calling app's package name as "from". The server checks these values, so the
                // timestamp and signature must come from the same SignModel.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("query", 4);
                jsonObject.put("host", host);
                jsonObject.put("timestamp", sign.getTimestamp());
                jsonObject.put("sign", sign.getSign());
                jsonObject.put("from", BaseLib.getContext().getPackageName());
                RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonObject.toString());
                // hostName, a server IP when called from resolve unless replaced above, is sent as
                // the Host header.
                Request request = new Request.Builder().url(urlStr).addHeader("Accept-Language", "zh-CN,zh;q=0.9").addHeader("Host", hostName).post(body).build();
                Response response = mHttpClient.newCall(request).execute();
                dataInfoManager.setDnsStatusCode(response.code());
                return response.body().string();
            } catch (Exception e) {
                throw new IOException(e);
            }
        }
        LogUtils.warn("VivoHttpDns", "sign failed");
        return "";
    }

    /**
     * Reads the server list at verification time, so an HTTPS peer passes only when its hostname
     * is one of the currently configured server entries.
     */
    private boolean isAllowedHost(String host) {
        ArrayList<String> serverList = HttpDnsConfig.getInstance().getServerList();
        if (serverList == null || serverList.size() <= 0) {
            return false;
        }
        return serverList.contains(host);
    }

    /**
     * The URL is the same for every host, since the host travels in the POST body. Only the
     * scheme, also recorded as the DNS host name, depends on configuration.
     */
    private String buildIndexUrl(String serverIp, String host, DnsMonitorDataInfoManager dataInfoManager) {
        if (HttpDnsConfig.getInstance().isHttpsRequestEnable()) {
            dataInfoManager.setDnsHostName(HttpDnsConstants.HTTPS_PREFIX);
            return HttpDnsConstants.HTTPS_PREFIX + serverIp + "/index";
        }
        dataInfoManager.setDnsHostName(HttpDnsConstants.HTTP_PREFIX);
        return HttpDnsConstants.HTTP_PREFIX + serverIp + "/index";
    }

    /**
     * Synchronized per instance. entry is kept across iterations: an empty result from one server
     * stays in entry if later servers throw, and is then discarded after the loop.
     */
    public synchronized HostCacheEntry resolve(String host, DnsMonitorDataInfoManager dataInfoManager) {
        HostCacheEntry entry = null;
        JsonParser parser = new DomainJsonParser();
        ArrayList<String> serverList = HttpDnsConfig.getInstance().getServerList();
        if (serverList != null && serverList.size() > 0) {
            for (String serverIp : serverList) {
                try {
                    // This comparison runs as each server is reached, so with servers [A, host] A
                    // is still queried first.
                    if (TextUtils.equals(host, serverIp)) {
                        LogUtils.info("VivoHttpDns",
                                "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    dataInfoManager.setDnsServerIp(serverIp);
                    String indexUrl = buildIndexUrl(serverIp, host, dataInfoManager);
                    // serverIp is passed as hostName, so the default Host name applies only when
                    // the configured entry itself fails that check.
                    entry = parser.parseEntryAlt(postSignedQuery(indexUrl, host, serverIp, dataInfoManager));
                    if (entry == null) {
                        dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_EMPTY_IP);
                    }
                    if (entry != null && !entry.isEmpty()) {
                        dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_SUCCESS);
                        break;
                    }
                } catch (IOException e) {
                    LogUtils.errorException("VivoHttpDns", e);
                    dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_IO_ERROR);
                } catch (JSONException e2) {
                    LogUtils.errorException("VivoHttpDns", e2);
                    dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_JSON_ERROR);
                }
            }
        }
        // Converts a leftover empty entry into RESULT_EMPTY_IP and null, so callers get a
        // non-empty entry or nothing.
        if (entry != null && entry.isEmpty()) {
            dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_EMPTY_IP);
            LogUtils.warn("VivoHttpDns", "http dns result ip is empty");
            entry = null;
        }
        return entry;
    }

    /**
     * No account is needed here, only servers and a secret. A missing value gives
     * RESULT_PARAM_ERROR and null.
     */
    public String[] resolveIps(String host, DnsMonitorDataInfoManager dataInfoManager) {
        if (HttpDnsConfig.getInstance().getServerList().size() == 0 || HttpDnsConfig.getInstance().getSecret().isEmpty()) {
            dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_PARAM_ERROR);
            return null;
        }
        HostCacheEntry entry = resolve(host, dataInfoManager);
        if (entry == null || entry.isEmpty()) {
            return null;
        }
        return entry.getIps();
    }
}
