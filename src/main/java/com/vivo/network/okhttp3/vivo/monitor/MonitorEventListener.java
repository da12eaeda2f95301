/*
 * Collects monitoring data for a call by relaying lifecycle callbacks and setter calls into a
 * CaptureDataManager.Builder, either directly or through its request-info, route and DNS
 * sub-builders. Most relays act only when enabled is true and then dereference dataBuilder without
 * a check, so setDataBuilder must come before setEnabled(true). Timing stores a wall-clock start
 * in one callback and writes end minus start in the matching end callback. The listener also keeps
 * the current RealConnection, Http2Codec, route index and route list for its getters, whether or
 * not monitoring is enabled.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.content.Context;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Connection;
import com.vivo.network.okhttp3.EventListener;
import com.vivo.network.okhttp3.Handshake;
import com.vivo.network.okhttp3.Protocol;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.Route;
import com.vivo.network.okhttp3.internal.connection.RealConnection;
import com.vivo.network.okhttp3.internal.http2.Http2Codec;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;

public class MonitorEventListener extends EventListener {
    private RealConnection connection = null;
    private boolean enabled;
    private long dnsStartTime;
    private long dnsEndTime;
    private long tcpStartTime;
    private long tcpEndTime;
    private long secureStartTime;
    private long secureEndTime;
    private Http2Codec http2Codec = null;
    private CaptureDataManager.Builder dataBuilder;
    /**
     * Starts at -2 until setRouteIndex overwrites it; negative values never reach the record's DNS
     * type.
     */
    private int routeIndex = -2;
    /**
     * getRoutes returns this list itself, so callers that add to it change this listener's state.
     */
    private List<Route> routes = new ArrayList<>();
    //默认未开启监控的共享实例
    public static final MonitorEventListener NOOP = new MonitorEventListener(){};

    public static Factory createFactory(MonitorEventListener monitorEventListener){
        return new Factory() {};
    }

    public interface Factory {
    }

    @Override
    public CaptureDataManager.Builder getDataBuilder(){
        return dataBuilder;
    }

    @Override
    public int getRouteIndex(){
        return routeIndex;
    }

    @Override
    public List<Route> getRoutes(){
        return routes;
    }

    @Override
    public void addRequestInfo() {
        if(enabled){
            dataBuilder.addRequestInfo();
        }
    }

    public void setHttpResponseCode(int httpResponseCode) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setHttpResponseCode(httpResponseCode);
        }
    }

    /**
     * Writes into the current DNS builder, so it must run before resetDnsBuilder replaces that
     * builder, or the value lands in the next attempt's entry. The other setHttpDns, setDns,
     * setMainDomain and setErrorInfo relays share this rule.
     */
    @Override
    public void setHttpDnsResponseCode(int responseCode) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setHttpDnsResponseCode(responseCode);
        }
    }

    /**
     * Relayed without a range check, so even 0 or -1 overwrites the record's content length.
     */
    public void setContentLength(long contentLength) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setContentLength(contentLength);
        }
    }

    @Override
    public void setHttpDnsScheme(String dnsScheme) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setHttpDnsScheme(dnsScheme);
        }
    }

    @Override
    public void setHttpDnsServerIp(String httpDnsServerIp) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setHttpDnsServerIp(httpDnsServerIp);
        }
    }

    @Override
    public void setHttpDnsStatusCode(int httpDnsStatusCode) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setHttpDnsStatusCode(httpDnsStatusCode);
        }
    }

    @Override
    public void setRequestUrl(String requestUrl) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setRequestUrl(requestUrl);
        }
    }

    /**
     * With no DNS attempt added yet, the record keeps its empty default array.
     */
    @Override
    public void attachDnsInfo() {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().attachDnsInfo();
        }
    }

    @Override
    public void addDnsInfo() {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().addDnsInfo();
        }
    }

    @Override
    public void setServerIp(String serverIp) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setServerIp(serverIp);
        }
    }

    @Override
    public void attachRouteInfo() {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().attachRouteInfo();
        }
    }

    @Override
    public void setRequestConsumeTime(long requestConsumeTime) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setRequestConsumeTime(requestConsumeTime);
        }
    }

    public void setReceiveResponseTime(long receiveResponseTime) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setReceiveResponseTime(receiveResponseTime);
        }
    }
    @Override
    public void setReadCompleteTimeStamp(long readCompleteTimeStamp){
        if(enabled){
            dataBuilder.setReadCompleteTimeStamp(readCompleteTimeStamp);
        }
    }

    @Override
    public void setProxyType(String proxyType) {
        if(enabled){
            dataBuilder.setProxyType(proxyType);
        }
    }

    /**
     * Ignores both call and enabled and dereferences dataBuilder directly, so dataBuilder must be
     * set even on a disabled listener. It uses the same wall-clock milliseconds as the timing
     * callbacks.
     */
    public void markCallStart(Call call) {
        dataBuilder.setCallStartTime(System.currentTimeMillis());
    }

    /**
     * Stored even when monitoring is disabled, like setConnection, so the getters return the last
     * value set.
     */
    @Override
    public void setHttp2Codec(Http2Codec http2Codec) {
        this.http2Codec = http2Codec;
    }

    public Http2Codec getHttp2Codec(){
        return http2Codec;
    }

    @Override
    public void setConnection(RealConnection connection) {
        this.connection = connection;
    }

    public RealConnection getConnection(){
        return connection;
    }

    /**
     * Always keeps the index for getRouteIndex, but forwards it as the DNS type only when enabled;
     * setDnsType ignores negatives, so the initial -2 never reaches the record.
     */
    @Override
    public void setRouteIndex(int routeIndex) {
        this.routeIndex = routeIndex;
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setDnsType(routeIndex);
        }
    }
    public void setRangeRequestHeader(String rangeRequestHeader) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setRangeRequestHeader(rangeRequestHeader);
        }
    }
    public void setConnectionReused(boolean connectionReused){
        if(enabled){
            dataBuilder.setConnectionReused(connectionReused);
        }
    }
    @Override
    public void setProtocolName(String protocolName){
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setProtocolName(protocolName);
        }
    }

    @Override
    public void setConnectionId(int connectionId) {
        if (enabled) {
            dataBuilder.getRequestInfoBuilder().setConnectionId(connectionId);
        }
    }

    @Override
    public void setConnectionCreateTime(long connectionCreateTime) {
        if (enabled) {
            dataBuilder.getRequestInfoBuilder().setConnectionCreateTime(connectionCreateTime);
        }
    }

    @Override
    public void setConnectionIdleTime(long connectionIdleTime) {
        if (enabled) {
            dataBuilder.getRequestInfoBuilder().setConnectionIdleTime(connectionIdleTime);
        }
    }

    public void setRequestId(String requestId){
        if(enabled){
            dataBuilder.setRequestId(requestId);
        }
    }

    @Override
    public void setExceptionInfo(String exceptionInfo) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setExceptionInfo(exceptionInfo);
        }
    }

    /**
     * Not gated by enabled. DnsMonitorDataInfoManager calls this after every attempt, so it
     * acts only when dataBuilder is set.
     */
    @Override
    public void resetDnsBuilder() {
        if(dataBuilder != null){
            dataBuilder.getRequestInfoBuilder().resetDnsBuilder();
        }
    }

    /**
     * Has neither an enabled gate nor a null check, so dataBuilder must be set before this is
     * called.
     */
    @Override
    public void resetRequestInfoBuilder(){
        dataBuilder.resetRequestInfoBuilder();
    }

    /**
     * Must be called before setEnabled(true), because every gated relay dereferences this field
     * once enabled is true.
     */
    public void setDataBuilder(CaptureDataManager.Builder dataBuilder){
        this.dataBuilder = dataBuilder;
    }

    public void setEnabled(boolean enabled){
        this.enabled = enabled;
    }

    public boolean isEnabled(){
        return enabled;
    }

    @Override
    public void setDnsStrategy(int dnsStrategy) {
        if (enabled) {
            dataBuilder.setDnsStrategy(dnsStrategy);
        }
    }

    /**
     * The route relays (address list, port, domain) write into the route builder's object, which
     * attachRouteInfo places under NETWORK_ROUTE_INFO.
     */
    @Override
    public void setServerIpAddressList(String[] serverIpAddressList) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getRouteBuilder().setServerIpAddressList(serverIpAddressList);
        }
    }

    @Override
    public void setPort(int port) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getRouteBuilder().setPort(port);
        }
    }

    @Override
    public void setMainDomain(boolean isMainDomain) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setMainDomain(isMainDomain);
        }
    }

    @Override
    public void setDnsCost(long cost) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setDnsCost(cost);
        }
    }

    @Override
    public void setDomain(String domain) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getRouteBuilder().setDomain(domain);
        }
    }

    @Override
    public void setDnsHost(String dnsHost) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setDnsHost(dnsHost);
        }
    }

    @Override
    public void setDnsPhase(String dnsPhase) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setDnsPhase(dnsPhase);
        }
    }

    @Override
    public void setErrorInfo(String errorInfo) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setErrorInfo(errorInfo);
        }
    }

    @Override
    public void setDnsStatus(boolean dnsStatus) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setDnsStatus(dnsStatus);
        }
    }

    @Override
    public void setDnsResultIp(String dnsResultIp) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().getDnsBuilder().setDnsResultIp(dnsResultIp);
        }
    }

    /**
     * Goes to the request record rather than the per-attempt DNS builder, so the record holds one
     * flag per request.
     */
    @Override
    public void setDnsFromCache(boolean dnsFromCache) {
        if(enabled){
            dataBuilder.getRequestInfoBuilder().setDnsFromCache(dnsFromCache);
        }
    }

    /**
     * Empty, as are the call, connect and release callbacks further down, so those stages record
     * nothing here; in this class the call start time comes only from markCallStart.
     */
    @Override
    public void onCallStart(Call call) {
    }

    /**
     * Recorded even when disabled, matching onDnsEnd, which is not gated either.
     */
    @Override
    public void onDnsStart(Call call, String domainName) {
        dnsStartTime = System.currentTimeMillis();
    }

    /**
     * Not gated by enabled; the time is recorded only when dataBuilder is set. A duration of 0 ms
     * is dropped by setDnsResolveTime.
     */
    @Override
    public void onDnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        dnsEndTime = System.currentTimeMillis();
        if(dataBuilder != null){
            dataBuilder.getRequestInfoBuilder().getRouteBuilder().setDnsResolveTime(dnsEndTime - dnsStartTime);
        }
    }

    @Override
    public void onConnectionAcquired(Call call, Connection connection) {
    }

    /**
     * Both TCP callbacks check enabled, so the stored duration is tcpEndTime minus tcpStartTime: a
     * start of 1000 and an end of 1030 store 30, while equal times give 0, which setTcpConnectTime
     * drops.
     */
    @Override
    public void onTcpConnectStart() {
        if(enabled){
            tcpStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onTcpConnectEnd() {
        if(enabled){
            tcpEndTime = System.currentTimeMillis();
            dataBuilder.getRequestInfoBuilder().setTcpConnectTime(tcpEndTime - tcpStartTime);
        }
    }

    /**
     * Recorded even when disabled; onSecureConnectEnd computes the SSL duration from it.
     */
    @Override
    public void onSecureConnectStart(Call call) {
        secureStartTime = System.currentTimeMillis();
    }

    /**
     * Not gated by enabled, unlike the TCP pair; the time is recorded only when dataBuilder is set.
     */
    @Override
    public void onSecureConnectEnd(Call call, Handshake handshake) {
        secureEndTime = System.currentTimeMillis();
        if(dataBuilder != null){
            dataBuilder.getRequestInfoBuilder().setSslConnectTime(secureEndTime - secureStartTime);
        }
    }

    public void onResponseReceived(Call call, Response response) {
    }

    public void onRequestStarted(Call call) {
    }

    public void onRequestPrepared(Call call, Request request) {
    }

    public void onCallPrepared(Call call) {
    }

    public void onCallExecuted(Call call) {
    }

    @Override
    public void onCallWaitStart(Call call, long startTime) {
    }

    public void onCallWaitEnd(Call call, long endTime) {
    }

    @Override
    public void onCallEnd(Call call) {
    }

    @Override
    public void onCallFailed(Call call, IOException ioe) {
    }

    @Override
    public void onConnectStart(Call call, InetSocketAddress address, Proxy proxy) {
    }

    @Override
    public void onConnectEnd(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol) {
    }

    @Override
    public void onConnectFailed(Call call, InetSocketAddress address, Proxy proxy, Protocol protocol, IOException ioe) {
    }

    @Override
    public void onConnectionReleased(Call call, Connection connection) {
    }

    /**
     * Does nothing while disabled.
     */
    public void flushData() {
        if(enabled){
            dataBuilder.flushData();
        }
    }

    /**
     * Both contexts reach dataBuilder only while enabled, so attaching them before enabling has no
     * effect.
     */
    public void attachContext(Context context){
        if(enabled){
            dataBuilder.setContext(context);
        }
    }
    public void attachAppContext(Context appContext){
        if(enabled){
            dataBuilder.setAppContext(appContext);
        }
    }
}
