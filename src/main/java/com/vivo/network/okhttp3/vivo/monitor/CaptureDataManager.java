/*
 * Assembles one JSON report describing a request. createBaseJson first fills every key with a
 * placeholder (-1, an empty string or ReportConstants.DEFAULT_FLAG), and the Builder's setters
 * then overwrite single keys. Setters skip null strings and out-of-range numbers, so an unknown
 * value keeps its placeholder instead of being written. Per-attempt entries come from a
 * CaptureRequestInfoManager.Builder: addRequestInfo appends the current entry,
 * resetRequestInfoBuilder starts a new one, and attachRequestsInfo puts the collected array into
 * the report. build wraps the builder's own JSONObject, so setters called after build still change
 * the data the built object returns.
 */
package com.vivo.network.okhttp3.vivo.monitor;

import android.content.Context;

import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.internal.Version;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.NetEnvironmentParamsManager;
import com.vivo.network.okhttp3.vivo.utils.NetworkUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CaptureDataManager {

    private static final String TAG = "CaptureDataManager";

    /**
     * The same object the Builder fills; getData hands it out as is.
     */
    private JSONObject data;

    CaptureDataManager(Builder builder) {
        this.data = builder.data;
    }

    public JSONObject getData() {
        return data;
    }

    /**
     * A JSONException while filling is logged, and the partly filled object is returned. client_ip
     * and location appear only when requireClientIpAndLocation is true, and uid and dns_strategy
     * are absent until their setters write them. network_sdk_version starts as the number -1,
     * while setNetworkSdkVersion stores a string.
     */
    static JSONObject createBaseJson(boolean requireClientIpAndLocation) {
        JSONObject json = new JSONObject();
        try {
            json.put("request_id", "");
            json.put("use_cronet", ReportConstants.DEFAULT_FLAG);
            json.put("cancel_flag", ReportConstants.DEFAULT_FLAG);
            json.put("request_start_time", -1L);
            json.put("request_end_time", -1L);
            json.put("download_size", -1L);
            json.put("download_time", -1L);
            json.put("download_read_time", -1L);
            json.put("download_exception", "");
            json.put("network_type", "");
            json.put("network_available", -1);
            json.put("local_dns_address", "");
            json.put("operator_name", "");
            if (requireClientIpAndLocation) {
                json.put("location", "");
                json.put("client_ip", "");
            }
            json.put("proxy_type", "");
            json.put("read_complete_time_stamp", -1L);
            json.put("requests_info", new JSONArray());
            json.put("exception_info", "");
            json.put("app_package_name", "");
            json.put("app_package_version", -1);
            json.put("model_name", "");
            json.put("bbk_model_name", "");
            json.put("network_sdk_version", -1);
        } catch (JSONException e) {
            LogUtils.info(TAG, e.toString());
        }
        return json;
    }

    public static class Builder {
        private JSONObject data;
        private JSONArray requestsInfo;
        private CaptureRequestInfoManager.Builder requestInfoBuilder;
        private OkHttpClient client;

        /**
         * client must be non-null, since isEnabled is called on it to decide whether the base
         * report carries client_ip and location.
         */
        public Builder(OkHttpClient client) {
            this.client = client;
            this.data = CaptureDataManager.createBaseJson(client.isEnabled());
            this.requestsInfo = new JSONArray();
            this.requestInfoBuilder = new CaptureRequestInfoManager.Builder();
        }

        /**
         * The report takes the array only once it holds at least one entry; otherwise the empty
         * array from createBaseJson stays.
         */
        public void attachRequestsInfo() {
            if (requestsInfo.length() > 0) {
                try {
                    data.put("requests_info", requestsInfo);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setBbkModelName(String value) {
            if (value != null) {
                try {
                    data.put("bbk_model_name", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public CaptureDataManager build() {
            return new CaptureDataManager(this);
        }

        /**
         * Replaces the DEFAULT_FLAG placeholder with a real boolean, with no check on the value.
         */
        public void setCancelFlag(boolean success) {
            try {
                data.put("cancel_flag", success);
            } catch (JSONException e) {
                LogUtils.error(TAG, e.toString());
            }
        }

        /**
         * Skipped when the current entry builder or its result is null. resetRequestInfoBuilder
         * swaps in a fresh builder, so the next call records a separate attempt.
         */
        public void addRequestInfo() {
            if (requestInfoBuilder != null && requestInfoBuilder.getRequestInfo() != null) {
                requestsInfo.put(requestInfoBuilder.getRequestInfo());
            }
        }

        public void setClientIp(String value) {
            if (value != null) {
                try {
                    data.put("client_ip", value);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        /**
         * ISP, client IP and location are read only for an enabled client, which matches the keys
         * createBaseJson adds in that case. The DNS server list is recorded whatever the client
         * setting.
         */
        public void fillNetworkInfo(Context context) {
            if (client != null && client.isEnabled()) {
                setOperatorName(NetEnvironmentParamsManager.getInstance().getIsp());
                setClientIp(NetEnvironmentParamsManager.getInstance().getClientIp());
                setLocation(NetEnvironmentParamsManager.getInstance().getLocation());
            }
            setLocalDnsAddress(NetworkUtils.getDnsServers(context));
        }


        /**
         * Each call draws a new random UUID, so calling it twice changes request_id. A null
         * context skips network type, package name and version, which keep their placeholders.
         */
        public void fillCommonInfo(Context context) {
            setRequestId(UUID.randomUUID().toString());
            setUid(HttpDnsConfig.getInstance().getUid());
            if (context != null) {
                setNetworkType(NetworkUtils.getNetworkName(context));
                setAppPackageName(context.getPackageName());
                setAppPackageVersion(ProductInfo.getVersionCode(context));
            }
            setModelName(ProductInfo.getInternetName());
            setBbkModelName(ProductInfo.getProductVersion());
            setNetworkSdkVersion(Version.userAgent());
        }

        /**
         * Negative values are skipped, and since the base has no dns_strategy key, the report then
         * has none.
         */
        public void setDnsStrategy(int value) {
            if (value >= 0) {
                try {
                    data.put("dns_strategy", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setExceptionInfo(String value) {
            if (value != null) {
                try {
                    data.put("exception_info", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }


        public CaptureRequestInfoManager.Builder getRequestInfoBuilder() {
            return this.requestInfoBuilder;
        }

        public void setLocalDnsAddress(String value) {
            if (value != null) {
                try {
                    data.put("local_dns_address", value);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        public void setLocation(String location) {
            if (location != null) {
                try {
                    data.put("location", location);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        public void setModelName(String value) {
            if (value != null) {
                try {
                    data.put("model_name", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setNetworkType(String value) {
            if (value != null) {
                try {
                    data.put("network_type", value);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        public void setOperatorName(String value) {
            if (value != null) {
                try {
                    data.put("operator_name", value);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        public void setAppPackageName(String value) {
            if (value != null) {
                try {
                    data.put("app_package_name", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Zero is accepted; a negative version keeps the -1 placeholder.
         */
        public void setAppPackageVersion(int value) {
            if (value >= 0) {
                try {
                    data.put("app_package_version", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        public void setProxyType(String value) {
            if (value != null) {
                try {
                    data.put("proxy_type", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Only positive timestamps are written, so zero or a negative value keeps -1.
         */
        public void setReadCompleteTimeStamp(long value) {
            if (value > 0) {
                try {
                    data.put("read_complete_time_stamp", value);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        public void setRequestId(String value) {
            if (value != null) {
                try {
                    data.put("request_id", value);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        /**
         * Zero or a negative start time keeps the -1 placeholder.
         */
        public void setRequestStartTime(long value) {
            if (value > 0) {
                try {
                    data.put("request_start_time", value);
                } catch (JSONException e) {
                    LogUtils.info(TAG, e.toString());
                }
            }
        }

        /**
         * Discards the current entry builder, so anything not yet passed to addRequestInfo is left
         * out of the report.
         */
        public void resetRequestInfoBuilder() {
            this.requestInfoBuilder = new CaptureRequestInfoManager.Builder();
        }

        public void setNetworkSdkVersion(String value) {
            if (value != null) {
                try {
                    data.put("network_sdk_version", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }

        /**
         * Adds uid, which createBaseJson does not seed; a null value leaves the key absent.
         */
        public void setUid(String value) {
            if (value != null) {
                try {
                    data.put("uid", value);
                } catch (JSONException e) {
                    LogUtils.error(TAG, e.toString());
                }
            }
        }
    }
}
