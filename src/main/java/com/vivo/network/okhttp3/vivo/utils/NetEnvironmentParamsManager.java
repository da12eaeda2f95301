/*
 * Singleton that tracks the current network type and the device's public IP, location and ISP.
 * init registers it once with NetworkChangeReceiver; connectivity broadcasts then call
 * onNetworkChanged, which stores the type, clears the cached Wi-Fi hash and, when the client's
 * isEnabled is true, fires an asynchronous GET to locationUrl. The JSON reply is written into the
 * static fields by parseResponse on the callback thread, and a failed request clears them, so
 * readers see the result of the latest completed request.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.vivo.network.okhttp3.Call;
import com.vivo.network.okhttp3.Callback;
import com.vivo.network.okhttp3.OkHttpClient;
import com.vivo.network.okhttp3.Request;
import com.vivo.network.okhttp3.Response;
import com.vivo.network.okhttp3.vivo.impl.OkhttpClientExtensionImpl;

import java.io.IOException;

import org.json.JSONObject;

public class NetEnvironmentParamsManager implements NetworkChangeObserver {
    /**
     * Static and volatile because the request callback writes them on another thread while getters
     * read them.
     */
    private static volatile String clientIp = "";
    private static volatile String isp = "";
    private static volatile String location = "";
    private OkHttpClient client;
    private Context context;
    /**
     * Stays -1 until the first change notification; later values come from
     * NetworkUtils.getNetworkType, where 2 means Wi-Fi.
     */
    private int networkType = -1;
    private boolean registered = false;
    /**
     * -1 means not yet computed; an SSID whose hash happens to be -1 is recomputed on each call.
     */
    private int cachedNetworkHash = -1;
    private String locationUrl = "https://conf.example/kernel/location.do?coreVersionCode=23200&hostAppID=0&countrycode=N";

    private static class SingletonHolder {
        private static final NetEnvironmentParamsManager instance = new NetEnvironmentParamsManager();
    }

    public static NetEnvironmentParamsManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Values change only when retcode is exactly 0 and a data object exists; a key missing from
     * data sets that field to null, and a non-JSON body or read error is swallowed, leaving the
     * old values.
     */
    private void parseResponse(Response response) {
        try {
            if (response != null && response.body() != null) {
                String body = response.body().string();
                JSONObject jSONObject = new JSONObject(body);
                if (JsonParserUtils.getInt("retcode", jSONObject) != 0) {
                    return;
                }
                JSONObject jsonObject = JsonParserUtils.getJsonObject("data", jSONObject);
                if (jsonObject != null) {
                    clientIp = JsonParserUtils.getString("clientIP", jsonObject);
                    location = JsonParserUtils.getString("location", jsonObject);
                    isp = JsonParserUtils.getString("isp", jsonObject);
                }
            }
        } catch (Exception unused) {
        }
    }

    @Override
    public void onNetworkLost() {
        // Loss only drops the Wi-Fi hash; networkType keeps its last value until the next change.
        this.cachedNetworkHash = -1;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getLocation() {
        return location;
    }

    public int getNetworkType() {
        // On Wi-Fi, the network is identified by the hash of its SSID when the extension is enabled
        if (this.networkType == 2) {
            OkhttpClientExtensionImpl okhttpClientExtensionImpl = this.client;
            if (okhttpClientExtensionImpl != null && okhttpClientExtensionImpl.isEnabled() && this.context != null) {
                // The SSID hash is computed once per network and reused until a change or loss
                // resets it; without the Wi-Fi state permission getWifiSsid returns
                // "unknown-wifi", so all such networks share one hash.
                if (this.cachedNetworkHash == -1) {
                    this.cachedNetworkHash = NetworkUtils.getWifiSsid(this.context).hashCode();
                }
                return this.cachedNetworkHash;
            }
        }
        return this.networkType;
    }

    /**
     * The fetch is asynchronous, so a call that finds isp empty still returns the empty or null
     * value, and each such call starts another request.
     */
    public String getIsp() {
        if (TextUtils.isEmpty(isp)) {
            fetchEnvironmentParams();
        }
        return isp;
    }

    /**
     * Observer registration happens once, but client and context are replaced on every call; both
     * are needed before getNetworkType can return the Wi-Fi hash.
     */
    public void init(Context appContext, OkHttpClient client) {
        if (!this.registered) {
            NetworkChangeReceiver.getInstance().init(appContext);
            NetworkChangeReceiver.getInstance().addObserver(this);
            this.registered = true;
        }
        this.client = client;
        this.context = appContext;
    }

    public void fetchEnvironmentParams() {
        Request.Builder builder = new Request.Builder().url(this.locationUrl).get();
        // Each fetch uses a fresh OkHttpClient rather than the stored client.
        new OkHttpClient().newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                NetEnvironmentParamsManager.this.parseResponse(response);
            }

            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request clears all three values, so readers never mix data from two
                // networks.
                NetEnvironmentParamsManager.clientIp = "";
                NetEnvironmentParamsManager.location = "";
                NetEnvironmentParamsManager.isp = "";
            }
        });
    }

    @Override
    public void onNetworkChanged(int networkType) {
        this.networkType = networkType;
        // Reset so the next getNetworkType rehashes the SSID of the new network.
        this.cachedNetworkHash = -1;
        OkhttpClientExtensionImpl okhttpClientExtensionImpl = this.client;
        if (okhttpClientExtensionImpl != null && okhttpClientExtensionImpl.isEnabled()) {
            fetchEnvironmentParams();
        }
    }
}
