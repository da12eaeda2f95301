/*
 * Resolves a host through the HTTP DNS provider chosen by config.maxRetry and turns the returned
 * address strings into InetAddress objects. It reads the shared HttpDnsConfig, so init must have
 * run first; otherwise it throws UnknownHostException.
 */
package com.vivo.network.okhttp3.vivo.httpdns;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.httpdns.provider.AliHttpDns;
import com.vivo.network.okhttp3.vivo.httpdns.provider.BaiduHttpDns;
import com.vivo.network.okhttp3.vivo.httpdns.provider.TencentHttpDns;
import com.vivo.network.okhttp3.vivo.httpdns.provider.VivoHttpDns;
import com.vivo.network.okhttp3.vivo.monitor.DnsMonitorDataInfoManager;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class VivoHttpDnsResolverHelper {

    public List<InetAddress> resolve(String hostname, DnsMonitorDataInfoManager dataInfoManager) throws UnknownHostException {

        String[] ipList;
        Config config = HttpDnsConfig.getInstance().getConfig();
        if (config == null) {
            throw new UnknownHostException("config is null " + hostname);
        }
        List<InetAddress>  inetAddressList = null;
        // the configured provider selects the http dns service
        switch (config.maxRetry) {
            // Values 1 to 4 each pick one provider class, which fills ipList. Each case also
            // creates the result list.
            case 1:
                inetAddressList = new ArrayList<>();
                ipList = new VivoHttpDns().resolveHostIps(hostname, dataInfoManager);
                break;
            case 2:
                inetAddressList = new ArrayList<>();
                ipList = new AliHttpDns().resolveIps(hostname, dataInfoManager);
                break;
            case 3:
                inetAddressList = new ArrayList<>();
                ipList = new TencentHttpDns().resolveIps(hostname, dataInfoManager);
                break;
            case 4:
                inetAddressList = new ArrayList<>();
                ipList = new BaiduHttpDns().resolveIps(hostname, dataInfoManager);
                break;
            // Any other provider value returns null instead of throwing, so callers must handle a
            // null list as well as the exception.
            default:
                return null;
        }
        if (inetAddressList != null) {
            if (ipList != null) {
                for (int i = 0; i < ipList.length; i++) {
                    try {
                        // Blank entries are skipped. InetAddress.getByName parses an IP literal
                        // without a network lookup, and a single unparsable entry aborts the whole
                        // result with UnknownHostException. A non-null empty array yields an empty
                        // list.
                        if (!TextUtils.isEmpty(ipList[i])) {
                            inetAddressList.add(InetAddress.getByName(ipList[i]));
                        }
                    } catch (UnknownHostException e) {
                        throw new UnknownHostException("httpDns unable to reslove host " + hostname);
                    }
                }
                return inetAddressList;
            } else  {
                // A null array from the provider means no answer and is reported as a failure.
                throw new UnknownHostException("httpDns unable to resolve host " + hostname);
            }
        }

        return null;
    }
}
