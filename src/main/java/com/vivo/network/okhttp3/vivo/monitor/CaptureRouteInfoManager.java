/*
 * Builds the route part of a request record as a JSON object seeded with sentinels: an empty
 * domain and address list, and -1 for resolve time and port. The Builder overwrites entries that
 * pass its checks, and CaptureRequestInfoManager places the result under NETWORK_ROUTE_INFO.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class CaptureRouteInfoManager {
    private static final String TAG = "CaptureRouteInfoManager";

    public static class Builder {
        private JSONObject routeInfo;

        public Builder() {
            routeInfo = CaptureRouteInfoManager.createDefaultRouteInfo();
        }

        /**
         * Durations of 0 or below are ignored, leaving -1; setPort applies the same
         * greater-than-zero rule.
         */
        public void setDnsResolveTime(long dnsResolveTime) {
            if(dnsResolveTime > 0){
                try {
                    routeInfo.put(ReportConstants.DNS_RESOLVE_TIME, dnsResolveTime);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setDomain(String domain) {
            if(domain != null){
                try {
                    routeInfo.put(ReportConstants.DOMAIN, domain);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        JSONObject getRouteInfo() {
            return routeInfo;
        }

        public void setPort(int port) {
            if(port > 0){
                try {
                    routeInfo.put(ReportConstants.PORT, port);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Appends a comma after every entry, trailing one included, so the entries a and b give
         * the text "a,b,". A null or empty array keeps the previous value, and a null element is
         * appended as the text null.
         */
        public void setServerIpAddressList(String[] serverIpAddressList) {
            if(serverIpAddressList != null && serverIpAddressList.length > 0){
                StringBuilder ipAddress = new StringBuilder();
                for(String ip: serverIpAddressList){
                    ipAddress.append(ip).append(",");

                }
                try {
                    routeInfo.put(ReportConstants.SERVER_IP_ADDRESS_LIST, ipAddress.toString());
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }
    }

    /**
     * If a put throws JSONException, it is logged and the keys put before it stay in the returned
     * object.
     */
    static JSONObject createDefaultRouteInfo() {
        JSONObject routeInfo = new JSONObject();
        try {
            routeInfo.put(ReportConstants.DOMAIN, "");
            routeInfo.put(ReportConstants.DNS_RESOLVE_TIME, -1L);
            routeInfo.put(ReportConstants.SERVER_IP_ADDRESS_LIST, "");
            routeInfo.put(ReportConstants.PORT, -1);
        } catch (JSONException e) {
            LogUtils.error(TAG, e.toString());
        }

        return routeInfo;
    }

}
