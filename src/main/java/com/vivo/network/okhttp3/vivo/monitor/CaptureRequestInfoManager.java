/*
 * Builds the per-request JSON record used for network monitoring. createDefaultInfo seeds every
 * request key with a sentinel: -1 for numbers, an empty string for text, an empty object for route
 * info and an empty array for DNS info. The nested Builder overwrites keys as values arrive. Most
 * setters accept a value only when it passes a range or null check, so a rejected value leaves the
 * sentinel or an earlier value in place. The Builder also owns a route builder and a DNS builder;
 * attachRouteInfo and attachDnsInfo place their results into the record, and addDnsInfo appends
 * each DNS attempt before resetDnsBuilder swaps in a new DNS builder.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.text.TextUtils;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRequestInfoManager {
    private static final String TAG = "CaptureRequestInfoManager";

    /**
     * If a put throws JSONException, it is logged and the keys written before it remain in the
     * returned object. DNS_FROM_CACHE is not seeded here, so that key is absent until
     * setDnsFromCache runs.
     */
    static JSONObject createDefaultInfo() {
        JSONObject requestInfo = new JSONObject();
        try {
            requestInfo.put(ReportConstants.HTTP_RESPONSE_CODE, -1);
            requestInfo.put(ReportConstants.RANGE_REQUEST_HEADER, "");
            requestInfo.put(ReportConstants.CONTENT_LENGTH, -1L);
            requestInfo.put(ReportConstants.REQUEST_URL, "");
            requestInfo.put(ReportConstants.SERVER_IP, "");
            requestInfo.put(ReportConstants.PROTOCOL_NAME, "");
            requestInfo.put(ReportConstants.TCP_CONNECT_TIME, -1L);
            requestInfo.put(ReportConstants.SSL_CONNECT_TIME, -1L);
            requestInfo.put(ReportConstants.CONNECTION_ID, -1);
            requestInfo.put(ReportConstants.CONNECTION_CREATE_TIME, -1L);
            requestInfo.put(ReportConstants.CONNECTION_IDLE_TIME, -1L);
            requestInfo.put(ReportConstants.H2_CONNECTION_CONCURRENT_STREAM_COUNT, -1);
            requestInfo.put(ReportConstants.H2_CONNECTION_UNACKNOWLEDGED_BYTES_READ, -1L);
            requestInfo.put(ReportConstants.H2_CONNECTION_BYTES_WRITE_IN_LEFT_WINDOW, -1L);
            requestInfo.put(ReportConstants.H2_STREAM_ID, "");
            requestInfo.put(ReportConstants.H2_STREAM_UNACKNOWLEDGED_BYTES_READ, -1L);
            requestInfo.put(ReportConstants.H2_STREAM_BYTES_WRITE_IN_LEFT_WINDOW, -1L);
            requestInfo.put(ReportConstants.RECEIVE_RESPONSE_TIME, -1L);
            requestInfo.put(ReportConstants.REQUEST_CONSUME_TIME, -1L);
            requestInfo.put(ReportConstants.NETWORK_ROUTE_INFO, new JSONObject());
            requestInfo.put(ReportConstants.EXCEPTION_INFO, "");
            requestInfo.put(ReportConstants.DNS_TYPE, -1);
            requestInfo.put(ReportConstants.DNS_INFO, new JSONArray());
        } catch (JSONException e) {
            LogUtils.error(TAG, e.toString());
        }

        return requestInfo;
    }

    /**
     * Accumulates one request's fields in requestInfo. dnsInfoList collects one JSON object per
     * DNS attempt, and the two sub-builders gather route and DNS data until the attach methods put
     * them into the record.
     */
    public static class Builder {
        private JSONObject requestInfo;
        private JSONArray dnsInfoList;

        private CaptureRouteInfoManager.Builder routeInfoBuilder;
        private CaptureDnsInfoManager.Builder dnsInfoBuilder;

        public Builder() {
            requestInfo = CaptureRequestInfoManager.createDefaultInfo();
            dnsInfoList = new JSONArray();
            routeInfoBuilder = new CaptureRouteInfoManager.Builder();
            dnsInfoBuilder =  new CaptureDnsInfoManager.Builder();
        }

        /**
         * Replaces the default DNS_INFO only when at least one attempt was added; with none, the
         * empty array seeded by createDefaultInfo stays.
         */
        public void attachDnsInfo(){
            if(dnsInfoList.length() > 0 ){
                try {
                    requestInfo.put(ReportConstants.DNS_INFO, dnsInfoList);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Stamps the current DNS builder's data with a 1-based DNS_ORDER and appends it: the first
         * attempt gets 1 (length 0 plus 1), the second gets 2. The stamp reaches the appended
         * entry only if getData returns the same object both times. DnsMonitorDataInfoManager
         * calls resetDnsBuilder right after this, so the next attempt writes into a new builder. A
         * null builder or null data adds nothing.
         */
        public void addDnsInfo(){
            if(dnsInfoBuilder != null && dnsInfoBuilder.getData() != null){
                try {
                    dnsInfoBuilder.getData().put(ReportConstants.DNS_ORDER, dnsInfoList.length() + 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                dnsInfoList.put(dnsInfoBuilder.getData());
            }
        }

        /**
         * Puts the route builder's object under NETWORK_ROUTE_INFO, replacing the empty default
         * object; skipped when the builder or its data is null.
         */
        public void attachRouteInfo(){
            if(routeInfoBuilder != null && routeInfoBuilder.getRouteInfo() != null) {
                try {
                    requestInfo.put(ReportConstants.NETWORK_ROUTE_INFO, routeInfoBuilder.getRouteInfo());
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Values of 0 or below are ignored and the -1 default stays. The same greater-than-zero
         * rule guards the id, idle time, consume time, receive time and TCP and SSL connect times
         * below.
         */
        public void setConnectionCreateTime(long connectionCreateTime){
            if(connectionCreateTime > 0){
                try {
                    requestInfo.put(ReportConstants.CONNECTION_CREATE_TIME, connectionCreateTime);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setConnectionId(int id) {
            if(id > 0){
                try {
                    requestInfo.put(ReportConstants.CONNECTION_ID, id);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setConnectionIdleTime(long connectionIdleTime){
            if(connectionIdleTime > 0){
                try {
                    requestInfo.put(ReportConstants.CONNECTION_IDLE_TIME, connectionIdleTime);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Unlike most setters, this stores any value, including 0 and negatives, over the -1
         * default.
         */
        public void setContentLength(long contentLength){
            try {
                requestInfo.put(ReportConstants.CONTENT_LENGTH, contentLength);
            } catch (JSONException e) {
                LogUtils.error(TAG, e.toString());
            }
        }

        public void setExceptionInfo(String exceptionInfo){
            if(exceptionInfo != null){
                try {
                    requestInfo.put(ReportConstants.EXCEPTION_INFO, exceptionInfo);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }


        public CaptureDnsInfoManager.Builder getDnsBuilder(){
            return dnsInfoBuilder;
        }

        /**
         * Returns the live record rather than a copy, so later setter calls change what the holder
         * sees.
         */
        JSONObject getRequestInfo(){
            return requestInfo;
        }

        public CaptureRouteInfoManager.Builder getRouteBuilder(){
            return routeInfoBuilder;
        }

        /**
         * Only codes above 100 are stored: 200 replaces the -1 default, while 100 or 0 is ignored.
         */
        public void setHttpResponseCode(int httpResponseCode) {
            if(httpResponseCode > 100){
                try {
                    requestInfo.put(ReportConstants.HTTP_RESPONSE_CODE, httpResponseCode);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Stored without any check; because the key has no default, the record lacks it until this
         * runs.
         */
        public void setDnsFromCache(boolean fromCache){
            try {
                requestInfo.put(ReportConstants.DNS_FROM_CACHE, fromCache);
            } catch (JSONException e) {
                LogUtils.error(TAG, e.toString());
            }
        }

        /**
         * Null keeps the empty default; any other string, even an empty one, overwrites it.
         * setRequestUrl, setServerIp and setExceptionInfo follow the same rule.
         */
        public void setProtocolName(String protocolName){
            if(protocolName != null){
                try {
                    requestInfo.put(ReportConstants.PROTOCOL_NAME, protocolName);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * TextUtils.isEmpty rejects both null and an empty header, keeping the empty-string
         * default.
         */
        public void setRangeRequestHeader(String rangeRequestHeader) {
            if(!TextUtils.isEmpty(rangeRequestHeader)){
                try {
                    requestInfo.put(ReportConstants.RANGE_REQUEST_HEADER, rangeRequestHeader);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setRequestConsumeTime(long requestConsumeTime) {
            if(requestConsumeTime > 0){
                try {
                    requestInfo.put(ReportConstants.REQUEST_CONSUME_TIME, requestConsumeTime);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setRequestUrl(String requestUrl) {
            if(requestUrl != null){
                try {
                    requestInfo.put(ReportConstants.REQUEST_URL, requestUrl);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Swaps in a new empty DNS builder; entries already appended to dnsInfoList stay.
         */
        public void resetDnsBuilder() {
            dnsInfoBuilder = new CaptureDnsInfoManager.Builder();
        }

        public void setReceiveResponseTime(long receiveResponseTime) {
            if(receiveResponseTime > 0){
                try {
                    requestInfo.put(ReportConstants.RECEIVE_RESPONSE_TIME, receiveResponseTime);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setServerIp(String serverIp) {
            if(serverIp != null){
                try {
                    requestInfo.put(ReportConstants.SERVER_IP, serverIp);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Accepts 0 and above; a negative type keeps the -1 default.
         */
        public void setDnsType(int dnsType) {
            if(dnsType >= 0){
                try {
                    requestInfo.put(ReportConstants.DNS_TYPE, dnsType);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setSslConnectTime(long sslConnectTime){
            if(sslConnectTime > 0){
                try {
                    requestInfo.put(ReportConstants.SSL_CONNECT_TIME, sslConnectTime);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setTcpConnectTime(long tcpConnectTime) {
            if(tcpConnectTime > 0){
                try {
                    requestInfo.put(ReportConstants.TCP_CONNECT_TIME, tcpConnectTime);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }
    }

}
