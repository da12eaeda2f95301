/*
 * Holds the intent actions, Bundle keys and numeric type codes that the find-device SDK and its
 * host services exchange. Both sides must use identical values; a changed string would no longer
 * match a peer still using the old one. Several keys from different families share the same
 * string.
 */
package com.vivo.aiengine.find.device.sdk.impl;

public class FindDeviceConstants {

    /**
     * Same package names that SdkInfo checks when choosing the scan-service host.
     */
    public static final String CONNBASE_PACKAGE = "com.vivo.connbase";

    public static final String AIE_PACKAGE = "com.vivo.aiengine";

    public static final String SERVICE_ACTION_TRIGGER_SCAN = "com.vivo.aiengine.finddevice.sdk.TRIGGER_SCAN_SERVICE";

    public static final String SERVICE_ACTION_SCAN_RESULT = "com.vivo.find.device.sdk.SCAN_RESULT_SERVICE";

    /**
     * The value string differs from K_CLIENT_STUB's, although the names are alike.
     */
    public static final String ACTION_CLIENT_REQUEST_STUB = "server_request_stub";

    public static final String ACTION_REGISTER_BLE_TRIGGER = "ACTION_REGISTER_BLE_TRIGGER";

    public static final String ACTION_UNREGISTER_BLE_TRIGGER = "ACTION_UNREGISTER_BLE_TRIGGER";

    public static final String K_BLE_DEVICE = "device";

    public static final String K_BLE_TIMESTAMP = "timestamp";

    public static final String K_BLE_SCAN_RESULT = "scan_result";

    public static final String K_BLE_CONFIG_JSON = "config_json";

    public static final String K_BLE_CONFIG_CHANGE = "k_ble_config_change";

    public static final String ACTION_REGISTER_WIFI_TRIGGER = "ACTION_REGISTER_WIFI_TRIGGER";

    public static final String ACTION_UNREGISTER_WIFI_TRIGGER = "ACTION_UNREGISTER_WIFI_TRIGGER";

    /**
     * Wi-Fi keys reuse the BLE key strings ("timestamp", "scan_result", "config_json"), so one
     * Bundle cannot hold both a BLE value and a Wi-Fi value under these names.
     */
    public static final String K_WIFI_TIMESTAMP = "timestamp";

    public static final String K_WIFI_SCAN_RESULT = "scan_result";

    public static final String K_WIFI_CONFIG_JSON = "config_json";

    public static final String K_WIFI_CONFIG_CHANGE = "k_wifi_config_change";

    public static final String K_RESULT_BOOL = "K_RESULT_BOOL";

    public static final String K_BLE_NAME = "ble_name";

    public static final String K_MAC = "k_mac";

    /**
     * Paired with the TYPE_ codes below, which run from 1 to 8 without repeats.
     */
    public static final String K_TYPE = "type";

    public static final int TYPE_BLE = 1;

    public static final int TYPE_WIFI = 2;

    public static final int TYPE_SERVICE = 3;

    /**
     * Codes 4 through 7 each name one stage of a service connection.
     */
    public static final int TYPE_SERVICE_CONN_INITIATED = 4;

    public static final int TYPE_SERVICE_CONN_RESULT = 5;

    public static final int TYPE_SERVICE_CONN_SWITCH_TRANSFER_LAYER = 6;

    public static final int TYPE_SERVICE_CONN_DISCONNECT = 7;

    public static final int TYPE_NFC_SERVICE = 8;

    public static final String K_CLIENT_STUB = "k_client_request";

    /**
     * Again the same strings as the BLE and Wi-Fi config and timestamp keys.
     */
    public static final String K_SERVICE_CONFIG_JSON = "config_json";

    public static final String K_SERIVCE_TIMESTAMP = "timestamp";

    public static final String K_SERVICE_DEVICE_ID = "device_id";

    public static final String K_BLE_MAC_ADDRESS = "mac_address";

    public static final String K_SERVICE_SWITCH_RESULT = "switch_result";

    public static final String K_SERVICE_DATA_AMOUNT = "data_amount";

    public static final String K_SERVICE_ERROR_CODE = "error_code";

    public static final String K_SERIVCE_BLUETOOTH_CONNECT_SECOND_CALLBACK =
        "bluetooth_connect_state_second_callback";

    public static final String K_SERIVCE_BLUETOOTH_CONNECT_STATE = "bluetooth_connect_state";


    /**
     * Only static constants live here, so instantiation is blocked.
     */
    private FindDeviceConstants() {}

}
