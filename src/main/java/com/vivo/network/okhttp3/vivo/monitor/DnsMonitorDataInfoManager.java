/*
 * Turns the outcome of one DNS attempt into an entry on the request's monitoring record. It pushes
 * fields through the EventListener's setters, then calls addDnsInfo and resetDnsBuilder, which
 * closes that attempt and starts a fresh builder. HTTP-DNS details (server IP, scheme host and two
 * codes) are held here through the setters, defaulting to empty strings and -1, and only
 * reportDnsResolved forwards them. No method clears them, so they carry over to later reports from
 * the same instance.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.EventListener;

import java.net.InetAddress;
import java.util.List;

public class DnsMonitorDataInfoManager {
    private String dnsHostName;
    private String dnsServerIp;
    private int dnsStatusCode;
    private int dnsResultCode;

    public DnsMonitorDataInfoManager() {
        dnsHostName = "";
        dnsServerIp ="";
        dnsStatusCode = -1;
        dnsResultCode = -1;
    }

    /**
     * Cost is dnsEndTime minus dnsStartTime; a null Long throws NullPointerException on unboxing,
     * as does a null call. The HTTP-DNS fields are forwarded before addDnsInfo, so they must be
     * set beforehand to appear in this attempt's entry.
     */
    public void reportDnsResolved(Call call, EventListener monitorEventListener,
                                  Long dnsStartTime, Long dnsEndTime, String phase,
                                  boolean status, String hostName,
                                  List<InetAddress> serverIpList, String errMsg) {
        monitorEventListener.setDnsPhase(phase);
        monitorEventListener.setDnsStatus(status);
        monitorEventListener.setDnsHost(hostName);
        monitorEventListener.setDnsCost(dnsEndTime - dnsStartTime);
        monitorEventListener.setErrorInfo(errMsg);
        monitorEventListener.setMainDomain(!call.isSubDomain());
        if(serverIpList != null && !serverIpList.isEmpty()){
            // When each InetAddress prints as host/address and the list prints as [x, y], removing
            // hostName plus a slash turns [h/a, h/b] for host h into [a, b]. Entries whose host
            // part differs keep their prefix.
            String serverIpString = (serverIpList.toString()).replace(hostName + "/", "");
            if(serverIpString != null){
                monitorEventListener.setDnsResultIp(serverIpString);
            }
        }

        monitorEventListener.setHttpDnsServerIp(dnsServerIp);
        monitorEventListener.setHttpDnsScheme(dnsHostName);
        monitorEventListener.setHttpDnsResponseCode(dnsStatusCode);
        monitorEventListener.setHttpDnsStatusCode(dnsResultCode);
        monitorEventListener.addDnsInfo();
        monitorEventListener.resetDnsBuilder();
    }

    /**
     * Follows the same steps as reportDnsResolved, except that neither a cost nor the HTTP-DNS
     * fields are written.
     */
    public void reportDnsError(Call call, EventListener monitorEventListener, String phase, boolean status,
                               String hostName, List<InetAddress> serverIpList, String errMsg) {
        monitorEventListener.setDnsPhase(phase);
        monitorEventListener.setDnsStatus(status);
        monitorEventListener.setDnsHost(hostName);
        monitorEventListener.setErrorInfo(errMsg);
        monitorEventListener.setMainDomain(!call.isSubDomain());
        if(serverIpList != null && !serverIpList.isEmpty()){
            String serverIpString = (serverIpList.toString()).replace(hostName + "/", "");
            if(serverIpString != null){
                monitorEventListener.setDnsResultIp(serverIpString);
            }
        }

        monitorEventListener.addDnsInfo();
        monitorEventListener.resetDnsBuilder();
    }

    /**
     * Records the cost as reportDnsResolved does, but does not forward the HTTP-DNS fields.
     */
    public void reportDnsFallback(Call call, EventListener monitorEventListener, Long dnsStartTime,
                                  Long dnsEndTime, String phase, boolean status, String hostName,
                                  List<InetAddress> serverIpList, String errMsg) {
        monitorEventListener.setDnsPhase(phase);
        monitorEventListener.setDnsStatus(status);
        monitorEventListener.setDnsHost(hostName);
        monitorEventListener.setDnsCost(dnsEndTime - dnsStartTime);
        monitorEventListener.setErrorInfo(errMsg);
        monitorEventListener.setMainDomain(!call.isSubDomain());

        if(serverIpList != null && !serverIpList.isEmpty()){
            String serverIpString = (serverIpList.toString()).replace(hostName + "/", "");
            if(serverIpString != null){
                monitorEventListener.setDnsResultIp(serverIpString);
            }
        }

        monitorEventListener.addDnsInfo();
        monitorEventListener.resetDnsBuilder();
    }
    public void setDnsStatusCode(int dnsStatusCode) {
        this.dnsStatusCode = dnsStatusCode;
    }

    public void setDnsHostName(String dnsHostName) {
        this.dnsHostName = dnsHostName;
    }

    public void setDnsServerIp(String dnsServerIp) {
        this.dnsServerIp = dnsServerIp;
    }

    public void setDnsResultCode(int dnsResultCode) {
        this.dnsResultCode = dnsResultCode;
    }
}
