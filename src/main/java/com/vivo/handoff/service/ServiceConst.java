/*
 * Holds shared int codes and String keys for the handoff service: app and device type values,
 * result, failure and disconnect codes, message type numbers grouped into hex ranges, and keys for
 * intent extras, bundles and metadata. The class has no state or methods. Every field is a
 * compile-time constant, so Java inlines each value into the code that uses it, and a changed
 * value only reaches callers that are recompiled.
 */
package com.vivo.handoff.service;

public class ServiceConst {

    /**
     * Several constants here share the value 0 (ALREADY_SUCCESS, APP_TYPE_SYSTEM, DEVICE_NOT_AUTH,
     * DEVICE_TYPE_PHONE, DOCK_LOGIN_ACTION, RESULT_SUCCESS, START_REQUEST), so a bare int cannot
     * tell which meaning applies; the field or call it comes from decides.
     */
    public static final int ALREADY_SUCCESS = 0;
    /**
     * App type values; HandoffApp defaults launchType to APP_TYPE_NORMAL, which is 1.
     */
    public static final int APP_TYPE_SYSTEM = 0;
    public static final int APP_TYPE_NORMAL = 1;
    public static final int APP_TYPE_DOCK = 2;

    public static final String APP_META_DATA_KEY = "vivo.phonehandoff.switch.version";
    public static final String APP_PACKAGE_KEY = "link_icon_pending_process_package";
    public static final String APP_REQUEST_HANDOFF_DEVICE_ID = "request_handoff_device_id";
    public static final String APP_PHONE_HANDOFF_PACKAGE_NAME = "com.vivo.phonehandoff";
    public static final String SOURCE_LINK_ICON = "source_link_icon";
    public static final String DOCK_LAUNCHER_PACKAGENAME = "com.evmerel.launcher2";
    public static final String DOCK_LAUNCH_HANDOFF_APP_PULL = "launch_handoff_app_by_launcher";
    public static final String APP_TELECOM_PACKAGE_NAME = "com.android.server.telecom";
    public static final String APP_DIALER_PACKAGE_NAME = "com.android.dialer";
    public static final String APP_PHONE_PACKAGE_NAME = "com.android.phone";
    /**
     * Negative codes overlap across groups: -1 is APP_NOT_LOGIN, APPID_NULL, APPINFO_NULL,
     * NOT_HANDOFFING and HANDOFFING_OTHER_DEVICE; -2 is APP_NOT_IN_WHITE_MAP and NO_DEVICE_ONLINE;
     * -3 is APP_INIT_EXCEPTION and TARGET_DEVICE_OFFLINE; -4 is BLE_MSG_OVER_3K and
     * APP_PKGNAME_NULL. A test against one of them matches all the others with the same value.
     */
    public static final int APP_NOT_LOGIN = -1;
    public static final int BLE_MSG_OVER_3K = -4;
    public static final int APPID_NULL = -1;
    public static final int APPINFO_NULL = -1;
    public static final int APP_NOT_IN_WHITE_MAP = -2;
    public static final int APP_INIT_EXCEPTION = -3;
    public static final int APP_PKGNAME_NULL = -4;

    /**
     * Failure reasons 1, 2 and 21 and disconnect reasons 3 to 6 are distinct positive values,
     * while NOT_HANDOFFING uses -1 for the case with no handoff running.
     */
    public static final int HANDOFF_FAIL_LOCAL_HANDOFFING = 1;
    public static final int HANDOFF_FAIL_REMOTE_HANDOFFING = 2;
    public static final int HANDOFF_FAIL_REMOTE_APPEXIT = 21;

    public static final int NOT_HANDOFFING = -1;
    public static final int HANDOFF_DISCONNECT_SELFCALL = 3;
    public static final int DISCONNECT_REMOTECALL = 4;
    public static final int DISCONNECT_REMOTE_DEV_OFFLINE = 5;
    public static final int DISCONNECT_REMOTE_APP_OFFLINE = 6;

    public static final int DEVICE_NOT_AUTH = 0;
    public static final int DEVICE_AUTH_SUCCESS = 1;
    public static final int DEVICE_TYPE_PHONE = 0;
    public static final int DEVICE_TYPE_PAD = 1;

    public static final int OFFLINE_SETTING_OFF = 1;

    /**
     * Results use 0 for success and negative values for failures; OTHER_EXCEPTION at -100 lies
     * well clear of the small negative codes.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int START_REQUEST = 0;
    public static final int NO_DEVICE_ONLINE = -2;
    public static final int OTHER_EXCEPTION = -100;
    public static final int TARGET_DEVICE_OFFLINE = -3;
    public static final int HANDOFFING_OTHER_DEVICE = -1;

    public static final String APP_MESSAGE_KEY = "amk";

    public static final String APP_DEVICEID_KEY = "adik";
    public static final String APP_AGREEMENT_TYPE_KEY = "agreement_type";

    public static final String DOCK_DEVICE_TYPE_KEY = "ddtk";

    public static final String DOCK_REQUEST_KEY = "link_icon_request_body";
    public static final String DOCK_JSONMSG_KEY = "djk";
    public static final String DOCK_FLAY_KEY = "dfk";
    public static final String DOCK_FLAY_VALUE = "dfv";
    public static final String APP_SUPPORT_DOCK_KEY = "support_dock";
    public static final String APP_ACTIVITY_KEY = "link_icon_pending_process_class";
    public static final String APP_ACTIVITY = "vivo.handoff.activity.id";
    public static final String APP_PACKAGE = "vivo.handoff.app.id";
    /**
     * DOCK_ID is 1001, the same number as MSG_DEVICE_OFFLINE (0x3E9), so comparing it with a
     * message type field would match by accident.
     */
    public static final int DOCK_ID = 1001;
    public static final int DOCK_DEVICETYPE = -1;
    public static final int DOCK_LOGIN_ACTION = 0;
    public static final int DOCK_LOGOUT_ACTION = 1;
    /**
     * Message types are written in hex: the login request and response are 100 and 101 in decimal.
     */
    public static final int MSG_LOGIN_REQUEST = 0x64;
    public static final int MSG_LOGIN_RESPONSE = 0x65;
    /**
     * MSG_APP and MSG_APP_MIN are both 200 (0xC8). App operations run from 200 to MSG_APP_MAX at
     * 299 (0x12B), with the Wi-Fi P2P events at 297 and 298 near the top of that span.
     */
    public static final int MSG_APP = 0xC8;
    //for APP , Operation
    public static final int MSG_APP_MIN = 0xC8;
    public static final int MSG_CANCEL_APP = 0xC9;
    public static final int MSG_APPSDK = 0xCA;
    public static final int MSG_APP_UNAUTH = 0xCB;
    public static final int MSG_APP_BYTES = 0xCC;
    public static final int MSG_APP_DOCK_FEEDBACK = 0xCD;
    public static final int MSG_APP_WIFIP2P_CONNECTED = 0x129;
    public static final int MSG_APP_WIFIP2P_DISCONNECTED = 0x12A;
    public static final int MSG_APP_MAX = 0x12B;
    //for Docker,Operation
    public static final int MSG_DOCKER = 0x12C;
    public static final int MSG_CANCEL_DOCKER = 0x12D;

    /**
     * Presence events in decimal: device 1000 to 1002, app 1010 to 1012, dock 1020 to 1022, each
     * in the order online, offline, list change. The app list and online info sends are 400 and
     * 401.
     */
    public static final int MSG_DEVICE_ONLINE = 0x3E8;
    public static final int MSG_DEVICE_OFFLINE = 0x3E9;
    public static final int MSG_DEVICELIST_CHANGE = 0x3EA;
    public static final int MSG_APP_ONLINE = 0x3F2;
    public static final int MSG_APP_OFFLINE = 0x3F3;
    public static final int MSG_APPLIST_CHANGE = 0x3F4;
    public static final int MSG_DOCK_ONLINE = 0x3FC;
    public static final int MSG_DOCK_OFFLINE = 0x3FD;
    public static final int MSG_DOCKLIST_CHANGE = 0x3FE;
    public static final int MSG_SEND_APP_LIST = 0x190;
    public static final int MSG_SEND_ONLINE_INFO = 0x191;

    //Handoff message
    public static final int MSG_HANDOFF_REQUEST = 0x2C6;
    public static final int MSG_HANDOFF_REQUEST_FAIL = 0x2C7;
    public static final int MSG_HANDOFF_RESPONSE_SUCCESS = 0x2C8;
    public static final int MSG_HANDOFF_RESPONSE_FAIL = 0x2C9;
    public static final int MSG_HANDOFF_REQUEST_DISCONNECT = 0x2CA;
    public static final int MSG_HANDOFF_REMOTE_REQUEST_DISCONNECT = 0x2CB;
    public static final int MSG_HANDOFF_RESPONSE_ALREADY_SUCCESS = 0x2CC;


    public static final String INTENT_APPID = "appid";


    public static final String EXTRA_KEY_HANDOFF_AGREEMENT_TYPE = "handoff_agreement_type";
    public static final String EXTRA_KEY_LAUNCH_TYPE = "handoff_launch_type";
    public static final String EXTRA_KEY_SUPPORT_DOCK = "handoff_support_dock";
    public static final String EXTRA_REQUEST_HANDOFF_SUPPORT_DOCK = "HANDOFF_SUPPORT_DOCK";

    /**
     * BYTES_EMPTY at -5 is the lowest error code apart from OTHER_EXCEPTION.
     */
    public static final int BYTES_EMPTY = -5;
    /**
     * Dock device type values are 0, 1 and 100, distinct from DOCK_DEVICETYPE, which is -1.
     */
    public static final int DOCK_DEVICE_TYPE_ZERO = 0;
    public static final int DOCK_DEVICE_TYPE_ONE = 1;
    public static final int DOCK_DEVICE_TYPE_HUNDRED = 100;

}
