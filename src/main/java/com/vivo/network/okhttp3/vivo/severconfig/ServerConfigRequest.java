/*
 * Fetches remote configuration for three feature codes (BC1010, BC1012, BC1013) and applies it to
 * a shared Config. requestServerConfig reads the stored per-code data versions and builds a JSON
 * body from them plus device and app parameters. Between 02:00 and 05:00 it posts the request
 * after a random delay on a main-looper Handler; otherwise it sends it at once through a lazily
 * created OkHttpClient. The asynchronous response goes to parseResponse, which hands each code's
 * section to its apply method. Each apply method updates Config fields, pushes them to a manager
 * and persists them with the new data version in config.localPreference.
 */
package com.vivo.network.okhttp3.vivo.severconfig;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.MediaType;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.RequestBody;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.ResponseBody;
import com.vivo.network.okhttp3.internal.Version;
import com.vivo.network.okhttp3.vivo.backupdomain.BackupDomainManager;
import com.vivo.network.okhttp3.vivo.httpdns.Config;
import com.vivo.network.okhttp3.vivo.httpdns.HttpDnsConfig;
import com.vivo.network.okhttp3.vivo.utils.JsonParserUtils;
import com.vivo.network.okhttp3.vivo.utils.LogUtils;
import com.vivo.network.okhttp3.vivo.utils.ProductInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerConfigRequest {
    private static final String TAG = "ServerConfigRequest";
    private static final String quickAPPKey = "BC1012";

    /**
     * Copied from the "uid" preference at the start of each requestServerConfig, so
     * buildCommonParams sends the value of the most recent request; it is an empty string until
     * the first request.
     */
    private static String uid = "";
    /**
     * Created on the first night-window request from the Context's main looper and reused after
     * that.
     */
    private static Handler handler;
    /**
     * Created on the first send and shared by every later request.
     */
    private static OkHttpClient httpClient;


    /**
     * Expects an envelope whose "retcode" is 0 and whose "data" is an object; any other retcode or
     * a missing "data" is only logged, and malformed JSON is printed and ignored, leaving Config
     * and the stored versions unchanged.
     */
    public static void parseResponse(Config config, String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            int retCode = JsonParserUtils.getInt("retcode", responseJson);
            if (retCode == 0) {
                JSONObject jsonObject = JsonParserUtils.getJsonObject("data", responseJson);
                if (jsonObject != null) {
                    applyConfigData(config, jsonObject);
                } else {
                    logNullData(retCode);
                }
            } else {
                logNullData(retCode);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端将要请求的 code 放在一个 list 中请求，
     * 各有各自的版本号控制
     */
    public static JSONObject buildRequestJson(List<String> codeList, List<String> versionCodeList, Context context) {
        JSONObject request = new JSONObject();
        try {
            if (codeList != null) {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < codeList.size(); i++) {//{"code":"BC1010,BC1012","dataVersion":"-1,-1"}
                    code.append(codeList.get(i));
                    if (i < codeList.size() - 1) {
                        code.append(",");
                    }
                }
                request.put("code", code.toString());
            }

            if (versionCodeList != null) {
                StringBuilder code = new StringBuilder();
                for (int i = 0; i < versionCodeList.size(); i++) {
                    code.append(versionCodeList.get(i));
                    if (i < versionCodeList.size() - 1) {
                        code.append(",");
                    }
                }
                request.put("dataVersion", code.toString());
            }

            // Common parameters are merged as top-level keys beside "code" and "dataVersion";
            // entries with a null key or value are skipped.
            Map<String, String> params = buildCommonParams(context);
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        request.put(entry.getKey(), entry.getValue());
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.errorException(TAG, e);
        }
        return request;
    }

    /**
     * Every value is URL-encoded before it is stored. With a null Context the package name and app
     * version are left out and only the device-level fields and uid are sent.
     */
    public static HashMap<String, String> buildCommonParams(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("nAndroidSdkInt", encodeValue(Build.VERSION.SDK_INT));
        params.put("strCountryCode", encodeValue(ProductInfo.getRegion()));
        params.put("strVivoVersion", encodeValue(ProductInfo.getProductVersion()));
        params.put("strVivoModel", encodeValue(ProductInfo.getNetModel()));
        params.put("strMarketName", encodeValue(ProductInfo.getInternetName()));
        params.put("nNetworkSdkVersion", encodeValue(Version.a()));
        params.put("uid", encodeValue(uid));
        if (context != null) {
            int version = ProductInfo.getVersionCode(context);
            params.put("strAppPackage", encodeValue(context.getPackageName()));
            params.put("nAppVersion", encodeValue(version));
            params.put("strCountryCode", encodeValue(ProductInfo.getRegion()));
        }
        return params;
    }

    /**
     * Null becomes an empty string; anything else goes through String.valueOf and UTF-8 URL
     * encoding, so "a b" becomes "a+b". If encoding throws, the unencoded string is returned.
     */
    private static String encodeValue(Object value) {
        if (value == null) {
            return "";
        }
        String strValue = String.valueOf(value);
        try {
            return URLEncoder.encode(strValue, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return strValue;
    }

    /**
     * Builds the preference key for a code's stored data version, e.g. "BC1012" gives
     * "BC1012_version".
     */
    public static String versionKey(String code) {
        return code + "_version";
    }

    /**
     * Both times are reduced to an "HH:mm" value on the same base date, so only the time of day is
     * compared. after and before are strict: 02:00 and 05:00 give false, while 02:01 and 04:59
     * give true.
     */
    public static boolean isWithinNightWindow() {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
        Date currentTime = null;
        Date nightStartTime = null;
        Date nightEndTime = null;
        try {
            currentTime = format.parse(format.format(new Date()));
            nightStartTime = format.parse("02:00");
            nightEndTime = format.parse("05:00");
        } catch (Exception e) {
            e.printStackTrace();
        }
        Calendar date = Calendar.getInstance();
        date.setTime(currentTime);

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(nightStartTime);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(nightEndTime);

        return date.after(startTime) && date.before(endTime);
    }

    private static void logNullData(int retcode) {
        LogUtils.info(TAG, "server config data is null");
    }

    /**
     * getJSONObject throws if any of the three codes is missing or not an object; the exception is
     * caught here, so then none of the three sections is applied. The class-level lock stops two
     * responses from updating Config at the same time.
     */
    private synchronized static void applyConfigData(Config config, JSONObject data) {
        try {
            JSONObject HttpDnsJsonData = data.getJSONObject("BC1010");
            JSONObject quickAPPJsonData = data.getJSONObject("BC1012");
            JSONObject securityJsonData = data.getJSONObject("BC1013");
            // The three sections are applied one after another. An exception inside one apply
            // method is caught there, so it does not stop the sections after it.
            applyHttpDnsConfig(config, HttpDnsJsonData);
            applyQuickAppConfig(config, quickAPPJsonData);
            applySecurityConfig(config, securityJsonData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first element of "data" is read. The keys read with getInt, getString or
     * getJSONArray are required: if one is missing, the JSONException skips the rest, including
     * the version write, so the next request sends the old version again. The four keys checked
     * with has() are optional and fall back to false, "" or 0.
     */
    private synchronized static void applyHttpDnsConfig(Config config, JSONObject object) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", object);
            if (retCode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJsonArray("data", object);
                String version = JsonParserUtils.getString("dataVersion", object);
                // An empty "data" array still stores the new version without changing Config, so
                // the server can move the version forward without sending values.
                if (version != null && jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        JSONObject configObject = jsonArray.getJSONObject(0);
                        config.maxRetry = configObject.getInt("provider");
                        config.serverHost = configObject.getString("accountId");
                        config.region = configObject.getString("secret");
                        config.endpoint = configObject.getString("token");
                        config.strategy = configObject.getInt("firstEnable");
                        config.enableCache = configObject.getInt("scheme") == 2;
                        config.enableLocalDns = configObject.getInt("alternateDomainEnable") == 1;
                        config.appKey = configObject.getString("httpServerIps");
                        config.secret = configObject.getString("httpsServerIps");
                        config.retryCount = configObject.getInt("cacheTime");
                        config.backupServer = configObject.getString("httpDnsBlackList");
                        config.token = configObject.getJSONArray("backDomains").toString();
                        if (configObject.has("ipDirectGuaranteedEnable")) {
                            config.debugEnabled = configObject.getInt("ipDirectGuaranteedEnable") == 1;
                        } else {
                            config.debugEnabled = false;
                        }
                        if (configObject.has("ipDirectFirstEnable")) {
                            config.upgradeEnabled = configObject.getInt("ipDirectFirstEnable") == 1;
                        } else {
                            config.upgradeEnabled = false;
                        }
                        if (configObject.has("ipDirectStrategy")) {
                            config.userAgent = configObject.getJSONArray("ipDirectStrategy").toString();
                        } else {
                            config.userAgent = "";
                        }
                        if (configObject.has("ipRetryThreshold")) {
                            config.sampleRate = configObject.getInt("ipRetryThreshold");
                        } else {
                            config.sampleRate = 0;
                        }
                        // The backup domains and HttpDnsConfig receive the new values before
                        // anything is persisted, so the in-memory state changes even if a later
                        // write fails.
                        BackupDomainManager.getInstance().updateBackDomains(config.token);
                        //设置到config
                        HttpDnsConfig.getInstance().applyConfig(config);
                        config.localPreference.putInt("key_http_dns_provider", config.maxRetry);
                        config.localPreference.putString("key_http_dns_account", config.serverHost);
                        config.localPreference.putString("key_http_dns_secret", config.region);
                        config.localPreference.putString("key_tecent_http_dns_token", config.endpoint);
                        config.localPreference.putInt("key_http_dns_enable", config.strategy);
                        config.localPreference.putBoolean("key_https_request_enable", config.enableCache);
                        config.localPreference.putBoolean("key_alternate_domain_enable", config.enableLocalDns);
                        config.localPreference.putString("key_http_dns_server_list", config.appKey);
                        config.localPreference.putString("key_https_dns_server_list", config.secret);
                        config.localPreference.putInt("key_dns_cache_time", config.retryCount);
                        config.localPreference.putInt("key_http_dns_enable", config.strategy);
                        config.localPreference.putString("key_http_dns_black_list", config.backupServer); //黑名单
                        config.localPreference.putString("key_back_domain_string", config.token);
                        config.localPreference.putBoolean("key_ip_direct_guaranteed_enable", config.debugEnabled); //使用ip直连兜底的功能开关
                        config.localPreference.putBoolean("key_ip_direct_first_enable", config.upgradeEnabled); //优先使用 ipDirect地址
                        config.localPreference.putString("key_ip_direct_string", config.userAgent);
                        config.localPreference.putInt("key_ip_retry_threshold", config.sampleRate);
                    }
                    // The version is written last, after every field of the section has been
                    // stored.
                    config.localPreference.putString(versionKey("BC1010"), version);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other two sections, an empty "data" array clears the quick app values to "" and
     * false and pushes that cleared state to QuickAppConfigManager. "quick_app_intercept_enable"
     * is read with getBoolean, so it must be a JSON boolean or a string that parses as one.
     */
    private synchronized static void applyQuickAppConfig(Config config, JSONObject object) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", object);
            if (retCode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJsonArray("data", object);
                String version = JsonParserUtils.getString("dataVersion", object);
                if (version != null && jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        JSONObject dataObject = jsonArray.getJSONObject(0);
                        config.deviceId = dataObject.getString("quick_app_ip_list");
                        config.serverUrl = dataObject.getString("quick_app_domain_list");
                        config.httpsEnabled = dataObject.getBoolean("quick_app_intercept_enable");
                        QuickAppConfigManager.getInstance().applyConfig(config);
                        config.localPreference.putString("key_quick_app_ip_list", config.deviceId);
                        config.localPreference.putString("key_quick_app_domain_list", config.serverUrl);
                        config.localPreference.putBoolean("key_quick_app_intercept_enable", config.httpsEnabled);
                    } else {
                        config.deviceId = "";
                        config.serverUrl = "";
                        config.httpsEnabled = false;
                        QuickAppConfigManager.getInstance().applyConfig(config);
                        config.localPreference.putString("key_quick_app_ip_list", "");
                        config.localPreference.putString("key_quick_app_domain_list", "");
                        config.localPreference.putBoolean("key_quick_app_intercept_enable", false);
                    }
                    config.localPreference.putString(versionKey(quickAPPKey), version);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * "key_http_header_domain_white_list" is required, while "check_ping_status_time" is optional
     * and defaults to 0. An empty "data" array only advances the stored version.
     */
    private synchronized static void applySecurityConfig(Config config, JSONObject object) {
        try {
            int retCode = JsonParserUtils.getInt("retcode", object);
            if (retCode == 0) {
                JSONArray jsonArray = JsonParserUtils.getJsonArray("data", object);
                String version = JsonParserUtils.getString("dataVersion", object);
                if (version != null && jsonArray != null) {
                    if (jsonArray.length() > 0) {
                        JSONObject dataObject = jsonArray.getJSONObject(0);
                        config.configVersion =
                                dataObject.getString("key_http_header_domain_white_list");
                        if (dataObject.has("check_ping_status_time")) {
                            config.port = dataObject.getInt("check_ping_status_time");
                        } else {
                            config.port = 0;
                        }
                        SecurityConfigManager.getInstance().applyConfig(config);
                        config.localPreference.putString("key_http_header_domain_white_list", config.configVersion);
                        config.localPreference.putInt("key_check_ping_status_time", config.port);
                    }
                    config.localPreference.putString(versionKey("BC1013"), version);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * uid must be loaded before buildRequestJson, because buildCommonParams reads the static
     * field. A code with no stored version sends "-1", so a first run sends code
     * "BC1010,BC1012,BC1013" and dataVersion "-1,-1,-1".
     */
    public static void requestServerConfig(final Config config, Context context) {
        uid = config.localPreference.getString("uid", "");
        ArrayList<String> codes = new ArrayList<>();
        codes.add("BC1010");
        codes.add(quickAPPKey);
        codes.add("BC1013");

        ArrayList<String> versions = new ArrayList<>();
        for (String code : codes) {
            String version = config.localPreference.getString(versionKey(code), "-1");
            versions.add(version);
        }

        // The body is built now, so a delayed request still carries the versions and parameters
        // read at this point.
        final JSONObject queryJson = buildRequestJson(codes, versions, context);
        final String productionURL = "https://config.example/v1/multiget.do";
        if (ServerConfigRequest.isWithinNightWindow()) {
            // 夜间时段内随机延迟至多一小时再请求
            Random random = new Random();
            // nextInt gives 0 to 3,599,999 milliseconds, which spreads the requests over up to one
            // hour after the call.
            int randomTime = random.nextInt(1 * 60 * 60 * 1000);
            if (handler == null) {
                // context is used here without a null check, so a night-window call needs a
                // non-null Context.
                handler = new Handler(context.getMainLooper());
            }
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    sendServerRequest(config, productionURL, queryJson);
                }
            }, randomTime);
        } else {
            sendServerRequest(config, productionURL, queryJson);
        }
    }

    /**
     * The call is enqueued asynchronously and this method returns at once. The status code is not
     * checked, so any response body, whatever its status, is passed to parseResponse.
     */
    private static void sendServerRequest(final Config config, String url, JSONObject queryJson) {
        if (TextUtils.isEmpty(url) || queryJson == null) {
            LogUtils.info(TAG, "sendServerRequest null operation config request url!");
            return;
        }
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, queryJson.toString());
        try {
            Request request = new Request.Builder().url(url).post(requestBody).build();
            // Callbacks run on the client's dispatcher thread, not on the caller's thread, so
            // parseResponse and the apply methods update Config from there.
            httpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        if (response.body() != null) {
                            String result = response.body().string();
                            parseResponse(config, result);
                        }
                    } finally {
                        ResponseBody responseBody = response.body();
                        if (responseBody != null) {
                            responseBody.close();
                        }
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    LogUtils.debug(TAG, e.toString());
                }
            });
        } catch (Exception e) {
            LogUtils.debug(TAG, e.toString());
        }
    }

}
