/*
 * Resolves a host to IP addresses through the HTTP DNS servers in HttpDnsConfig, asking each
 * server in list order until one returns a non-empty entry. resolveIps checks the configuration
 * and then calls resolve. For each server, resolve builds a URL with buildSignedUrl, fetches it
 * through the inherited request and parses the reply with DomainJsonParser. Each step writes its
 * outcome into the shared DnsMonitorDataInfoManager, so the result code left there describes the
 * last attempt.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsSign;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.SignModel;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class AliHttpDns extends HttpDnsRequest {
    /**
     * Signs the host with the configured secret. With HTTPS on, the URL holds only the account and
     * host on the /d path. Otherwise it uses /sign_d and appends the signature's timestamp and
     * value. The chosen scheme prefix is recorded as the DNS host name.
     */
    private String buildSignedUrl(String serverIp, String host, DnsMonitorDataInfoManager dataInfoManager) {
        SignModel sign = HttpDnsSign.getSign(HttpDnsConfig.getInstance().getSecret(), host);
        if (sign != null && sign.isValid()) {
            if (HttpDnsConfig.getInstance().isHttpsRequestEnable()) {
                dataInfoManager.setDnsHostName(HttpDnsConstants.HTTPS_PREFIX);
                return HttpDnsConstants.HTTPS_PREFIX + serverIp + "/" + HttpDnsConfig.getInstance().getAccount() + "/d?host=" + host;
            } else {
                dataInfoManager.setDnsHostName(HttpDnsConstants.HTTP_PREFIX);
                return HttpDnsConstants.HTTP_PREFIX + serverIp + "/" + HttpDnsConfig.getInstance().getAccount() + "/sign_d?host=" + host + "&t=" + sign.getTimestamp() + "&s=" + sign.getSign();
            }
        }
        // An invalid or missing signature yields an empty URL, which the caller passes to request
        // unchanged.
        LogUtils.warn("AliHttpDns", "sign failed");
        return "";
    }

    @Override
    protected String request(String urlStr, String host, DnsMonitorDataInfoManager dataInfoManager) throws IOException {
        return super.request(urlStr, host, dataInfoManager);
    }

    /**
     * Synchronized per instance, so lookups through one provider run one at a time. entry carries
     * over between iterations. If server A parses to an empty entry and server B then throws,
     * entry still holds A's result, and the check after the loop turns it into RESULT_EMPTY_IP and
     * null.
     */
    public synchronized HostCacheEntry resolve(String host, DnsMonitorDataInfoManager dataInfoManager) {
        HostCacheEntry entry = null;
        JsonParser parser = new DomainJsonParser();
        ArrayList<String> serverList = HttpDnsConfig.getInstance().getServerList();
        if (serverList != null && serverList.size() > 0) {
            for (String serverIp : serverList) {
                try {
                    // The check runs as the loop reaches each server. With servers [A, host], A is
                    // queried first, and null is returned only because A gave no usable entry.
                    if (TextUtils.equals(host, serverIp)) {
                        LogUtils.info("AliHttpDns",
                                "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    dataInfoManager.setDnsServerIp(serverIp);
                    // The server IP, not the looked-up host, is passed as request's host argument
                    // and becomes the Host header.
                    entry = parser.parseEntry(request(buildSignedUrl(serverIp, host, dataInfoManager), serverIp, dataInfoManager));
                    if (entry == null) {
                        dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_EMPTY_IP);
                    }
                    if (entry != null && !entry.isEmpty()) {
                        dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_SUCCESS);
                        entry.resolved = true;
                        break;
                    }
                } catch (IOException e) {
                    LogUtils.errorException("AliHttpDns", e);
                    dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_IO_ERROR);
                } catch (JSONException e2) {
                    LogUtils.errorException("AliHttpDns", e2);
                    dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_JSON_ERROR);
                }
            }
        }
        // Callers therefore get either a non-empty entry or null.
        if (entry != null && entry.isEmpty()) {
            dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_EMPTY_IP);
            LogUtils.info("AliHttpDns", "http dns result ip is empty");
            entry = null;
        }
        return entry;
    }

    /**
     * Returns null with RESULT_PARAM_ERROR when account, secret or server list is empty. Returns
     * null with the code left by resolve when no entry is found.
     */
    public String[] resolveIps(String host, DnsMonitorDataInfoManager dataInfoManager) {
        if (HttpDnsConfig.getInstance().getAccount().isEmpty() || HttpDnsConfig.getInstance().getServerList().size() == 0 || HttpDnsConfig.getInstance().getSecret().isEmpty()) {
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
