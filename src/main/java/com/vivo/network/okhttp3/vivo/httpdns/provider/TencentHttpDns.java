/*
 * Resolves a host to IP addresses through the configured HTTP DNS servers. The query is protected
 * by a token over HTTPS, or by DES encryption of the host over plain HTTP. resolveIps requires
 * account, secret, token and server list, then calls resolve. resolve tries the servers in order:
 * it builds the URL with buildEncryptedUrl, fetches it through the inherited request, decrypts the
 * reply in HTTP mode, and parses it with DomainJsonParser.parseEntryForHost. Results and error
 * codes go to the shared DnsMonitorDataInfoManager, and the last attempt's code is what remains.
 */
package com.vivo.network.okhttp3.vivo.httpdns.provider;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.DomainJsonParser;
import com.vivo.network.okhttp3.vivo.httpdns.HostCacheEntry;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConstants;
import com.vivo.network.okhttp3.vivo.httpdns.JsonParser;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;
import com.vivo.network.okhttp3.vivo.utils.DESUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class TencentHttpDns extends HttpDnsRequest {
    /**
     * In HTTPS mode the host is sent in clear with the account id and token. In HTTP mode the host
     * is DES-encrypted with the secret and no token is sent. The scheme prefix is recorded as the
     * DNS host name.
     */
    private String buildEncryptedUrl(String serverIp, String host, DnsMonitorDataInfoManager dataInfoManager) {
        if (HttpDnsConfig.getInstance().isHttpsRequestEnable()) {
            dataInfoManager.setDnsHostName(HttpDnsConstants.HTTPS_PREFIX);
            return HttpDnsConstants.HTTPS_PREFIX + serverIp + "/d?dn=" + host + "&id=" + HttpDnsConfig.getInstance().getAccount() + "&token=" + HttpDnsConfig.getInstance().getToken();
        }
        dataInfoManager.setDnsHostName(HttpDnsConstants.HTTP_PREFIX);
        String encrypt = DESUtils.encrypt(host, HttpDnsConfig.getInstance().getSecret());
        return HttpDnsConstants.HTTP_PREFIX + serverIp + "/d?dn=" + encrypt + "&id=" + HttpDnsConfig.getInstance().getAccount();
    }

    @Override
    protected String request(String urlStr, String host, DnsMonitorDataInfoManager dataInfoManager) throws IOException {
        return super.request(urlStr, host, dataInfoManager);
    }

    /**
     * Synchronized on the instance. Unlike the loop's exceptions, a non-empty entry ends the
     * search at once.
     */
    public synchronized HostCacheEntry resolve(String host, DnsMonitorDataInfoManager dataInfoManager) {
        HostCacheEntry entry = null;
        JsonParser parser = new DomainJsonParser();
        ArrayList<String> serverList = HttpDnsConfig.getInstance().getServerList();
        if (serverList != null && serverList.size() > 0) {
            for (String serverIp : serverList) {
                try {
                    // keeps the JSONException handler below reachable for the compiler
                    if (false) {
                        throw (JSONException) null;
                    }
                    // Tested only as the loop reaches each server, so earlier servers were already
                    // queried and gave nothing usable.
                    if (TextUtils.equals(host, serverIp)) {
                        LogUtils.info("TencentHttpDns",
                                "can not use http dns because the request domain equals to http dns server");
                        return null;
                    }
                    dataInfoManager.setDnsServerIp(serverIp);
                    // The server IP is passed as request's host argument and so becomes the Host
                    // header.
                    String request = request(buildEncryptedUrl(serverIp, host, dataInfoManager), serverIp, dataInfoManager);
                    // Must mirror buildEncryptedUrl: only an HTTP-mode reply is encrypted.
                    // Decrypting an HTTPS reply, or skipping decryption in HTTP mode, would hand
                    // the parser unreadable text.
                    if (!HttpDnsConfig.getInstance().isHttpsRequestEnable()) {
                        request = DESUtils.decrypt(request, HttpDnsConfig.getInstance().getSecret());
                    }
                    // The requested host is passed so the parser can select that host's entry from
                    // the reply.
                    entry = parser.parseEntryForHost(host, request);
                    if (entry == null) {
                        dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_EMPTY_IP);
                    }
                    if (entry != null && !entry.isEmpty()) {
                        dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_SUCCESS);
                        break;
                    }
                } catch (IOException e) {
                    LogUtils.errorException("TencentHttpDns", e);
                    dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_IO_ERROR);
                } catch (JSONException e2) {
                    LogUtils.errorException("TencentHttpDns", e2);
                    dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_JSON_ERROR);
                }
            }
        }
        // entry may be an empty result from an earlier server when later ones threw. Either way it
        // becomes RESULT_EMPTY_IP and null, so callers only get non-empty entries.
        if (entry != null && entry.isEmpty()) {
            dataInfoManager.setDnsResultCode(HttpDnsConstants.RESULT_EMPTY_IP);
            LogUtils.warn("TencentHttpDns", "http dns result ip is empty");
            entry = null;
        }
        return entry;
    }

    /**
     * The token is required even when HTTPS is off and the token would not be sent. Any empty
     * field gives RESULT_PARAM_ERROR and null.
     */
    public String[] resolveIps(String host, DnsMonitorDataInfoManager dataInfoManager) {
        if (HttpDnsConfig.getInstance().getAccount().isEmpty() || HttpDnsConfig.getInstance().getSecret().isEmpty() || HttpDnsConfig.getInstance().getServerList().size() == 0 || HttpDnsConfig.getInstance().getToken().isEmpty()) {
            LogUtils.info("TencentHttpDns", "tencent http dns request parameters is null");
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
