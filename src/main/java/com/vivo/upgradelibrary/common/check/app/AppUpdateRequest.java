/*
 * Performs the app update check over HTTP. buildParams adds package, flag, locale, time, network
 * and build fields to the base request parameters, and execute runs requestUpdate on the calling
 * thread. requestUpdate reports a start event and posts the built query in up to three attempts,
 * falling back to HTTP DNS addresses when the host cannot be resolved. It then parses the body
 * with parseResponse and reports a failure event if anything went wrong. fillPatchProperties turns
 * the response's patch string into a PatchProperty.
 */
package com.vivo.upgradelibrary.common.check.app;

import android.content.ContentResolver;
import android.os.SystemClock;
import android.text.TextUtils;

import com.vivo.upgradelibrary.common.log.Logger;
import com.vivo.upgradelibrary.common.net.HttpClient;
import com.vivo.upgradelibrary.common.net.HttpDnsClient;
import com.vivo.upgradelibrary.common.net.RequestHandler;
import com.vivo.upgradelibrary.common.modulebridge.FlagsManager;
import com.vivo.upgradelibrary.common.modulebridge.ModuleBridge;
import com.vivo.upgradelibrary.common.modulebridge.PackageInfoManager;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ParamProvider;
import com.vivo.upgradelibrary.common.utils.DeviceUtils;
import com.vivo.upgradelibrary.common.utils.NetworkUtils2;
import com.vivo.upgradelibrary.common.utils.ScreenUtils;
import com.vivo.upgradelibrary.common.utils.SettingsUtils;
import com.vivo.upgradelibrary.common.utils.UpgradeUtils;
import com.vivo.upgradelibrary.upmode.appdialog.AppUpdateInfo;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 应用升级检测请求
 */
public abstract class AppUpdateRequest extends RequestHandler<AppUpdateInfo> {

    @Override
    public Map<String, String> buildParams() {
        Map<String, String> buildParams = super.buildParams();

        ContentResolver contentResolver = ModuleBridge.getInstance()
                .getContext().getContentResolver();
        String sn1 = SettingsUtils.getSetting(contentResolver, "sn1");
        String sn2 = SettingsUtils.getSetting(contentResolver, "sn2");
        // The serial number is refreshed only when neither setting exists.
        if (null == sn1 && null == sn2) {
            ScreenUtils.updateSerialNumber(ModuleBridge.getInstance().getContext());
        }

        buildParams.put("pkgName",
                PackageInfoManager.getInstance().getPackageName());
        buildParams.put("origin", Integer
                .toString(1));
        // flags is the per-thread value that QueryTask.run copied from FlagsManager, so these
        // fields follow the configure of this query.
        buildParams.put("supPatch",
                FlagsManager.hasFlags(flags.get(), Integer.valueOf(2))
                        ? "2" : "0");
        // Uses the same flag that AppRequestManager treats as a user check, so those queries send
        // manual=1.
        buildParams.put("manual",
                FlagsManager.hasFlags(flags.get(), Integer.valueOf(67108864))
                        ? "1" : "0");
        buildParams.put("locale", Locale.getDefault()
                .getLanguage());
        buildParams.put("country", Locale.getDefault()
                .getCountry());
        buildParams.put("elapsedtime", Long.toString(SystemClock
                .elapsedRealtime()));
        buildParams.put("nt", String.valueOf(DeviceUtils
                .getNetworkType(ModuleBridge.getInstance().getContext())));
        buildParams.put("build_number",
                NetworkUtils2.getBuildNumber());

        return buildParams;
    }

    private AppUpdateInfo requestUpdate(AppUpdateInfo info) {
        // responseCode stays -1 when no connection ever returned a status, and that value goes
        // into the failure report.
        int responseCode = -1;
        String response = null;
        String errorCasuse = "";

        Map<String, String> params = new HashMap<>();
        params.put("d_param1", ModuleBridge.getInstance().getDeviceParam());
        params.put("d_param4", FlagsManager.hasFlags(flags.get(), Integer.valueOf(2))
                ? "2" : "0");
        UpgradeUtils.reportEvent("00021|165", "", "", "", "", params);

        String postParam = buildQuery(null);
        boolean retry = true;
        int timeout = 0;
        HttpURLConnection conn = null;
        // The loop ends when a body has been read, after a 4xx or 5xx status, or after three
        // attempts. For example, a 503 on the first try clears retry and stops at once, while an
        // exception or a 302 leaves retry true and tries again, up to three times in all.
        while (retry && timeout < 3 && response == null) {
            timeout++;
            try {
                try {
                    String url = ModuleBridge.getInstance().getDeviceParam();
                    conn = HttpClient.openConnection(new URL(url), postParam,
                            10000,
                            10000, "");
                } catch (UnknownHostException e) {
                    Logger.info("RequestApp", "unknown host and try request http dns!");
                    ParamProvider provider = ModuleBridge.getInstance().getParamProvider();
                    if (provider == null) {
                        throw e;
                    }
                    List<String> ips = provider.getHttpDnsIps();
                    if (ips == null || ips.isEmpty()) {
                        throw e;
                    }

                    if (conn != null) {
                        conn.disconnect();
                    }
                    conn = HttpDnsClient.openConnection(ips,
                            ModuleBridge.getInstance().getDeviceParam(), postParam);
                    if (conn == null) {
                        throw e;
                    }
                }

                if (conn != null) {
                    responseCode = conn.getResponseCode();

                    Logger.warn("RequestApp", "doHttpGetRequest responseCode = " + responseCode + " thread id:" + Thread.currentThread().getId());

                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        response = HttpClient.readResponse(conn);
                    } else {
                        retry = !((responseCode >= 400 && responseCode <= 499)
                                || (responseCode >= 500 && responseCode <= 599));

                        Logger.warn("RequestApp",
                                "doHttpGetRequest response code not ok, return null");
                        response = null;
                        errorCasuse = String.valueOf(responseCode);
                    }
                }
            } catch (Exception e) {
                Logger.error("RequestApp", "request error " + e);
                // Exceptions leave retry unchanged, so the next attempt runs if any remain.
                errorCasuse = e.getMessage();
            } finally {
                // The connection is disconnected after each attempt, so the body must be read
                // inside the loop.
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        AppUpdateInfo result = null;
        if (response != null) {
            result = (AppUpdateInfo) parseResponse(response, info);
            // A stat of 300 or 303 is recorded as a failure cause, but the parsed result is still
            // returned.
            if (result == null) {
                errorCasuse = "parse error " + response;
            } else if (result.stat == 300) {
                errorCasuse = "SERVER_FAILED " + response;
            } else if (result.stat == 303) {
                errorCasuse = "QUERY_FAILED " + response;
            }
        }

        // The failure event is sent whenever a cause was recorded, and carries the status code,
        // the cause and the posted parameters.
        if (!TextUtils.isEmpty(errorCasuse)) {
            params = new HashMap<>();
            params.put("d_param1", Integer.toString(responseCode));
            params.put("d_param2", errorCasuse);
            params.put("d_param3",
                    ModuleBridge.getInstance().getDeviceParam() + " " + postParam);
            params.put("d_param4", FlagsManager.hasFlags(flags.get(), Integer.valueOf(2))
                    ? "2" : "0");
            UpgradeUtils.reportEvent("00001|165", "", "", "", "", params);
        }
        return result;
    }

    @Override
    public final Object execute(Object info) {

        return requestUpdate((AppUpdateInfo) info);
    }

    /**
     * Leaves patchProperties null when info has no patch string or the string does not parse;
     * otherwise it sets a new PatchProperty.
     */
    protected static void fillPatchProperties(AppUpdateInfo info) {
        if (info == null) {
            return;
        }

        if (TextUtils.isEmpty(info.patch)) {
            info.patchProperties = null;
            return;
        }

        long[] parsedValues = parsePatchVersions(info.patch);
        if (parsedValues == null) {
            info.patchProperties = null;
            return;
        }

        AppUpdateInfo.PatchProperty property = new AppUpdateInfo.PatchProperty();
        info.patchProperties = property;
        property.newVersionCode = (int) parsedValues[0];
        property.oldVersionCode = (int) parsedValues[1];
        property.patchSize = parsedValues[2];
        property.patchSha256 = parsedValues[3];
        property.oldSha256 = parsedValues[4];
    }

    /**
     * Accepts only "v2_" followed by five digit groups separated by '_', ':', ':', ':', and
     * returns them in order. For "v2_120_110:5000:7:9" the prefix is removed, the loop cuts off
     * 120, 110, 5000 and 7 at each separator, and the remaining 9 fills the fifth slot. A group
     * too long for a long throws NumberFormatException, and the method then returns null.
     */
    private static long[] parsePatchVersions(String patchVersions) {
        String start = "v2_";
        if ((patchVersions == null) || (!patchVersions.matches(start + "[0-9]+_[0-9]+:[0-9]+:[0-9]+:[0-9]+"))) {
            return null;
        }

        patchVersions = patchVersions.replaceAll(start, "");
        final char[] seps = {'_', ':', ':', ':'};
        long[] values = new long[5];
        try {
            int firstIndex = 0;
            int index = 0;
            while (patchVersions.length() > 0 && index < seps.length) {
                firstIndex = patchVersions.indexOf(seps[index]);
                values[index] = Long.parseLong(patchVersions.substring(0, firstIndex));
                patchVersions = patchVersions.substring(firstIndex + 1);
                index++;
            }

            if (patchVersions.length() > 0) {
                values[4] = Long.parseLong(patchVersions);
            }
            return values;
        } catch (Exception e) {
            return null;
        }
    }

}
