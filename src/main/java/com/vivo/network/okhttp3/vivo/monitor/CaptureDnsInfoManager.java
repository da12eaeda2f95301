/*
 * Builds one JSON object describing a DNS lookup. createDnsInfoJson seeds every key with a
 * placeholder, and a Builder created per lookup overwrites keys through its setters. Most string
 * setters ignore null, setDnsResultIp also ignores an empty string, and setHttpDnsResponseCode
 * ignores negatives, so skipped values keep their placeholders. getData returns the live object,
 * so later setter calls still show through a reference fetched earlier.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import com.vivo.network.okhttp3.vivo.utils.LogUtils;

import org.json.JSONException;
import org.json.JSONObject;

import vivo.util.VLog;

public class CaptureDnsInfoManager {

    private static final String TAG = "CaptureDnsInfoManager";

    /**
     * Placeholders are -1 for numbers, empty strings for text and ReportConstants.DEFAULT_FLAG for
     * the two flags. A JSONException is logged through VLog, and the partly filled object is
     * returned.
     */
    static JSONObject createDnsInfoJson() {
        JSONObject json = new JSONObject();

        try {
            json.put("dns_phase", "");
            json.put("dns_status", ReportConstants.DEFAULT_FLAG);
            json.put("dns_host", "");
            json.put("main_domain", ReportConstants.DEFAULT_FLAG);
            json.put("dns_cost", -1L);
            json.put("error_info", "");
            json.put("dns_result_ip", "");
            json.put("http_dns_scheme", "");
            json.put("http_dns_status_code", -1);
            json.put("http_dns_response_code", -1);
            json.put("http_dns_server_ip", "");
            json.put("dns_order",-1);
        } catch (JSONException e) {
            VLog.e(TAG, e.toString());
        }
        return json;
    }

    public static class Builder {
        /**
         * Initialised per Builder, so each instance writes into its own object.
         */
        JSONObject data = CaptureDnsInfoManager.createDnsInfoJson();

        /**
         * There is no range check, so any cost, negative included, replaces the -1 placeholder.
         */
        public void setDnsCost(long costTime) {
            try {
                data.put("dns_cost", costTime);
            } catch (JSONException e) {
                LogUtils.error(TAG, e.toString());
            }
        }

        public void setErrorInfo(String errorInfo) {
            if (errorInfo != null) {
                try {
                    data.put("error_info", errorInfo);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setDnsHost(String dnsHost) {
            if (dnsHost != null) {
                try {
                    data.put("dns_host", dnsHost);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setDnsPhase(String phase) {
            if (phase != null) {
                try {
                    data.put("dns_phase", phase);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }


        /**
         * Both null and an empty string leave the placeholder in place.
         */
        public void setDnsResultIp(String ipString) {
            if (ipString != null && ipString.length() > 0) {
                try {
                    data.put("dns_result_ip", ipString);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Writes the boolean in place of the DEFAULT_FLAG placeholder.
         */
        public void setDnsStatus(boolean flag) {
            try {
                data.put("dns_status", flag);
            } catch (JSONException e) {
                LogUtils.error(TAG, e.toString());
            }
        }

        public void setMainDomain(boolean flag) {
            try {
                data.put("main_domain", flag);
            } catch (JSONException e) {
                LogUtils.error(TAG, e.toString());
            }
        }

        public JSONObject getData() {
            return this.data;
        }

        /**
         * Zero is written; a negative code is skipped and keeps -1.
         */
        public void setHttpDnsResponseCode(int value) {
            if (value >= 0) {
                try {
                    data.put("http_dns_response_code", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setHttpDnsScheme(String value) {
            if (value != null) {
                try {
                    data.put("http_dns_scheme", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setHttpDnsServerIp(String value) {
            if (value != null) {
                try {
                    data.put("http_dns_server_ip", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Unlike setHttpDnsResponseCode, any value is written here, negative included.
         */
        public void setHttpDnsStatusCode(int value) {
            try {
                data.put("http_dns_status_code", value);
            } catch (JSONException e) {
                LogUtils.error(TAG, e.toString());
            }
        }
    }
}
