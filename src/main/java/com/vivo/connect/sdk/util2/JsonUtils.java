/*
 * Converts the SDK's option, info and result types to and from JSON through one shared Gson
 * instance. Each parse method maps a JSON string onto one fixed class, and each toJson overload
 * serializes its argument. The Object overload covers any other type.
 */
package com.vivo.connect.sdk.util2;

import com.google.gson.Gson;
import com.vivo.connect.CheckSessionResult;
import com.vivo.connect.ConnectOptions;
import com.vivo.connect.ConnectionInfo;
import com.vivo.connect.ConnectionResult;
import com.vivo.connect.SwitchLayerResult;
import com.vivo.connect.discovery.AdvertiseOptions;
import com.vivo.connect.discovery.ScanInfo;
import com.vivo.connect.discovery.ScanOptions;
import com.vivo.connect.parames.CommonOptions;
import com.vivo.connect.transfer.Payload;
import com.vivo.connect.transfer.PayloadTransferUpdate;

public class JsonUtils {

    /**
     * A Gson instance can be reused across threads, so one static instance serves every call; it
     * is public and non-final, so replacing it changes every method here.
     */
    public static Gson gson = new Gson();

    public static AdvertiseOptions parseAdvertiseOptions(String json) {
        // Gson's fromJson returns null for null or empty input and throws JsonSyntaxException on
        // malformed JSON; every parse method here behaves the same way.
        return gson.fromJson(json, AdvertiseOptions.class);
    }

    public static CheckSessionResult parseCheckSessionResult(String json) {
        return gson.fromJson(json, CheckSessionResult.class);
    }

    public static CommonOptions parseCommonOptions(String json) {
        return gson.fromJson(json, CommonOptions.class);
    }

    public static ConnectOptions parseConnectOptions(String json) {
        return gson.fromJson(json, ConnectOptions.class);
    }

    public static ConnectionInfo parseConnectionInfo(String json) {
        return gson.fromJson(json, ConnectionInfo.class);
    }

    public static ConnectionResult parseConnectionResult(String json) {
        return gson.fromJson(json, ConnectionResult.class);
    }

    public static Payload parsePayload(String json) {
        return gson.fromJson(json, Payload.class);
    }

    public static PayloadTransferUpdate parsePayloadTransferUpdate(String json) {
        return gson.fromJson(json, PayloadTransferUpdate.class);
    }

    public static ScanInfo parseScanInfo(String json) {
        return gson.fromJson(json, ScanInfo.class);
    }

    public static ScanOptions parseScanOptions(String json) {
        return gson.fromJson(json, ScanOptions.class);
    }

    public static SwitchLayerResult parseSwitchLayerResult(String json) {
        return gson.fromJson(json, SwitchLayerResult.class);
    }

    /**
     * Overloads are picked at compile time by static type, but Gson serializes by the runtime
     * class, so a value passed through toJson(Object) gives the same output.
     */
    public static String toJson(CheckSessionResult checkSessionResult) {
        return gson.toJson(checkSessionResult);
    }

    public static String toJson(ConnectOptions connectOptions) {
        return gson.toJson(connectOptions);
    }

    public static String toJson(ConnectionInfo connectionInfo) {
        return gson.toJson(connectionInfo);
    }

    public static String toJson(ConnectionResult connectionResult) {
        return gson.toJson(connectionResult);
    }

    public static String toJson(SwitchLayerResult switchLayerResult) {
        return gson.toJson(switchLayerResult);
    }

    public static String toJson(AdvertiseOptions advertiseOptions) {
        return gson.toJson(advertiseOptions);
    }

    public static String toJson(ScanInfo scanInfo) {
        return gson.toJson(scanInfo);
    }

    public static String toJson(ScanOptions scanOptions) {
        return gson.toJson(scanOptions);
    }

    public static String toJson(CommonOptions commonOptions) {
        return gson.toJson(commonOptions);
    }

    public static String toJson(Payload payload) {
        return gson.toJson(payload);
    }

    public static String toJson(PayloadTransferUpdate payloadTransferUpdate) {
        return gson.toJson(payloadTransferUpdate);
    }

    /**
     * A null argument yields the four-character string "null", not a null reference; the same
     * holds for every overload here.
     */
    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
