/*
 * The public entry point of an analytics reporting SDK. Most instance methods forward to one
 * VivoDataReportProxy held by a lazily created singleton, while the debug and upload switches live
 * in static LogConfig fields. Events come in single, monitor and trace kinds, each with delay and
 * immediate variants and a BySDK form that takes an explicit appId; a single trace event is
 * wrapped in a one-element list. WebView registration builds a new JS manager on each call.
 * checkBasicConfiguration validates manifest permissions and the AppId meta-data.
 */
package com.vivo.analytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.vivo.analytics.core.VivoDataReportProxy;
import com.vivo.analytics.upload.UploadManager;
import com.vivo.analytics.listener.PierceParamsCallback;
import com.vivo.analytics.listener.TraceIdCallback;
import com.vivo.analytics.listener.UploadErrorListener;
import com.vivo.analytics.single.SingleEvent;
import com.vivo.analytics.trace.TraceEvent;
import com.vivo.analytics.util.LogUtil;
import com.vivo.analytics.util.LogConfig;
import com.vivo.analytics.util.ConfigurationException;
import com.vivo.analytics.util.PackageUtil;
import com.vivo.analytics.web.V5WebJSManager;
import com.vivo.analytics.web.WebJSManager;

import java.util.ArrayList;
import java.util.List;

@NoPorGuard
public final class VivoDataReport {
    private static final String TAG = "VivoDataReport";
    /**
     * The forwarding methods share this one proxy, while static proxy methods such as setAppId and
     * setOnUploadErrorListener bypass it.
     */
    private VivoDataReportProxy mVivoDataReportProxy = new VivoDataReportProxy();

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static final class Holder {
        private static final VivoDataReport instance = new VivoDataReport();

        private Holder() {
        }
    }

    private VivoDataReport() {
    }

    /**
     * Left as a no-op; setup happens in init or initBySDK.
     */
    @Deprecated
    public final void initialize() {
    }

    /**
     * Initializes the shared proxy for the host app, whereas the BySDK variant below takes its own
     * appId and hash.
     */
    public final void init(Context context) {
        this.mVivoDataReportProxy.init(context);
    }

    public final void initBySDK(Context context, String appId, String hash) {
        this.mVivoDataReportProxy.initBySDK(context, appId, hash);
    }

    /**
     * Returns the same Holder instance on every call.
     */
    public static VivoDataReport getInstance() {
        return Holder.instance;
    }

    @Deprecated
    public final void setResident(boolean resident) {
    }

    /**
     * A static switch stored in LogConfig, so it applies to all callers.
     */
    public static void setDebug(boolean isDebug) {
        LogConfig.debug = isDebug;
    }

    public static void setAppId(String appId) {
        VivoDataReportProxy.setAppId(appId);
    }

    public final void registerWebview(WebView webView) {
        LogUtil.i(TAG, "registerWebview() enter");
        // A new WebJSManager is built on each call, so registering and unregistering do not share
        // one manager object.
        new WebJSManager().setWebview(webView);
    }

    public final void unRegisterWebview(WebView webView) {
        LogUtil.i(TAG, "unRegisterWebview() enter");
        new WebJSManager().remove(webView);
    }

    public final void registerV5Webview(com.vivo.v5.webkit.WebView webView) {
        LogUtil.i(TAG, "registerWebview() enter");
        new V5WebJSManager().setWebview(webView);
    }

    public final void unRegisterV5Webview(com.vivo.v5.webkit.WebView webView) {
        LogUtil.i(TAG, "unRegisterV5Webview() enter");
        new V5WebJSManager().remove(webView);
    }

    public final void onSingleDelayEvent(SingleEvent event) {
        this.mVivoDataReportProxy.onSingleDelayEvent(event);
    }

    public final void onSingleDelayEventBySDK(String appId, SingleEvent event) {
        this.mVivoDataReportProxy.onSingleDelayEventBySDK(appId, event);
    }

    public final void onSingleImmediateEvent(SingleEvent event) {
        this.mVivoDataReportProxy.onSingleImmediateEvent(event);
    }

    public final void onSingleImemediateEventBySDK(String appId, SingleEvent event) {
        this.mVivoDataReportProxy.onSingleImmediateEventBySDK(appId, event);
    }

    public final void onMonitorDelayEvent(SingleEvent event) {
        this.mVivoDataReportProxy.onMonitorDelayEvent(event);
    }

    public final void onMonitorDelayEventBySDK(String appId, SingleEvent event) {
        this.mVivoDataReportProxy.onMonitorDelayEventBySDK(appId, event);
    }

    public final void onMonitorImmediateEvent(SingleEvent event) {
        this.mVivoDataReportProxy.onMonitorImmediateEvent(event);
    }

    public final void onMonitorImmediateEventBySDK(String appId, SingleEvent event) {
        this.mVivoDataReportProxy.onMonitorImmediateEventBySDK(appId, event);
    }

    /**
     * Wraps the single event in a one-element list and delegates to the list overload, so both
     * overloads reach the same proxy call.
     */
    public final void onTraceDelayEvent(TraceEvent traceEvent) {
        List<TraceEvent> list = new ArrayList<>(1);
        list.add(traceEvent);
        onTraceDelayEvent(list);
    }

    public final void onTraceDelayEventBySDK(String appId, TraceEvent traceEvent) {
        List<TraceEvent> list = new ArrayList<>(1);
        list.add(traceEvent);
        onTraceDelayEventBySDK(appId, list);
    }

    public final void onTraceDelayEvent(List<TraceEvent> traceEvents) {
        this.mVivoDataReportProxy.onTraceDelayEvent(traceEvents);
    }

    public final void onTraceDelayEventBySDK(String appId, List<TraceEvent> traceEvents) {
        this.mVivoDataReportProxy.onTraceDelayEventBySDK(appId, traceEvents);
    }

    /**
     * Uses the same one-element wrapping as the delay variant and ends in the proxy's immediate
     * trace call.
     */
    public final void onTraceImediateEvent(TraceEvent traceEvent) {
        List<TraceEvent> list = new ArrayList<>(1);
        list.add(traceEvent);
        onTraceImediateEvent(list);
    }

    public final void onTraceImediateEventBySDK(String appId, TraceEvent traceEvent) {
        List<TraceEvent> list = new ArrayList<>(1);
        list.add(traceEvent);
        onTraceImediateEventBySDK(appId, list);
    }

    public final void onTraceImediateEvent(List<TraceEvent> traceEvents) {
        this.mVivoDataReportProxy.onTraceImmediateEvent(traceEvents);
    }

    public final void onTraceImediateEventBySDK(String appId, List<TraceEvent> traceEvents) {
        this.mVivoDataReportProxy.onTraceImmediateEventBySDK(appId, traceEvents);
    }

    public final void setUserTag(String tag) {
        this.mVivoDataReportProxy.setUserTag(tag);
    }

    public final void manualReport() {
        this.mVivoDataReportProxy.manualReport();
    }

    public final void manualReportBySDK(String appId) {
        this.mVivoDataReportProxy.manualReportBySDK(appId);
    }

    public final void onExit() {
        this.mVivoDataReportProxy.onExit();
    }

    public final void setOnUploadErrorListener(UploadErrorListener listener) {
        // The listener is set through a static proxy method, not through this instance's proxy
        // object.
        VivoDataReportProxy.setOnUploadErrorListener(listener);
    }

    /**
     * Only flips the static LogConfig flag, which isUploadEnabled reads back.
     */
    public static void enableUpload(boolean enable) {
        LogConfig.uploadEnabled = enable;
    }

    public static boolean isUploadEnabled() {
        return LogConfig.uploadEnabled;
    }

    /**
     * The result comes back through the callback, not as a return value.
     */
    public final void getPierceParams(PierceParamsCallback callback) {
        this.mVivoDataReportProxy.getPierceParams(callback);
    }

    public final void getTraceId(TraceIdCallback traceIdCallback) {
        this.mVivoDataReportProxy.getTraceId(traceIdCallback);
    }

    public final void popTraceEvent(String appId) {
        this.mVivoDataReportProxy.popTraceEvent(appId);
    }

    public final void cacheTraceEvent(String content, String appId) {
        this.mVivoDataReportProxy.cacheTraceEvent(content, appId);
    }

    public final void setWifiReport() {
        this.mVivoDataReportProxy.setWifiReport();
    }

    /**
     * Unlike the no-argument overload, this goes through the static proxy method.
     */
    public final void setWifiReport(String str) {
        VivoDataReportProxy.setWifiReport(str);
    }

    public final void refreshImei() {
        this.mVivoDataReportProxy.refreshImei();
    }

    public final void setAppOverseas(boolean oseas) {
        VivoDataReportProxy.setAppOverseas(oseas);
    }

    /**
     * Starts an upload directly through UploadManager with argument 0, bypassing the proxy.
     */
    public final void testSelfUpload() {
        UploadManager.getInstance().upload(0);
    }

    /**
     * The checks run in order: a PackageManager and package name must be present, then INTERNET,
     * then either phone-state permission, then ACCESS_NETWORK_STATE, then the AppId meta-data. The
     * first failure throws.
     */
    public final void checkBasicConfiguration(Context context) throws ConfigurationException {
        PackageManager pm = context.getPackageManager();
        String packageName = context.getPackageName();
        if (pm == null || packageName == null) {
            throw new ConfigurationException("Can't check configuration when using a Context with null packageManager or packageName");
        } else if (pm.checkPermission("android.permission.INTERNET", packageName) != 0) {
            throw new ConfigurationException("Package does not have permission android.permission.INTERNET");
        } else if (pm.checkPermission("android.permission.READ_PHONE_STATE", packageName) == 0 || pm.checkPermission("android.permission.READ_PRIVILEGED_PHONE_STATE", packageName) == 0) {
            if (pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", packageName) != 0) {
                throw new ConfigurationException("Package does not have permission android.permission.ACCESS_NETWORK_STATE");
            }
            String v5AgentId;
            // A null meta-data bundle counts the same as a missing AppId entry.
            Bundle bundle = PackageUtil.getMetaData(context);
            if (bundle != null) {
                v5AgentId = bundle.getString("com.vivo.analytics.AppId", null);
            } else {
                v5AgentId = null;
            }
            // TextUtils.isEmpty rejects both null and an empty value, so an AppId declared as an
            // empty string also fails.
            if (TextUtils.isEmpty(v5AgentId)) {
                // Logs the manifest snippet that would supply the AppId before throwing.
                LogUtil.i("ConfigurationChecker", "You can fix this by adding the following to your AndroidManifest.xml file:\n<meta-data\n            android:name=\"com.vivo.analytics.AppId\"\n            android:value=\"@string/appId\" />");
                throw new ConfigurationException("Package does not have config com.vivo.analytics.AppId");
            }
        } else {
            throw new ConfigurationException("Package does not have permission android.permission.READ_PHONE_STATE");
        }
    }
}
