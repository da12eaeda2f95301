/*
 * Static helpers that read the device's connectivity state through ConnectivityManager and
 * WifiManager: a compact network-type code, a 2G/3G/4G/Wi-Fi label, the DNS server list and the
 * Wi-Fi SSID. Most failures fall back to a value instead of throwing: 0, "UNKNOWN" or "", an empty
 * list, or "unknown-wifi". getWifiSsid also stores each SSID it reads in the static wifiSsid.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.net.InetAddress;
import java.util.LinkedList;

public class NetworkUtils {
    private static String wifiSsid = "";

    /**
     * Maps ConnectivityManager types to this code: TYPE_WIFI (1) to 2, TYPE_MOBILE (0) to 1,
     * TYPE_BLUETOOTH (7) to 3, TYPE_ETHERNET (9) to 4, TYPE_MOBILE_DUN (4) to 5. Any other type,
     * such as TYPE_MOBILE_MMS (2), returns 0, the same as no connection, which observers receive
     * as a network loss.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo networkInfo;
        if (context == null) {
            return 0;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        try {
            networkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        } catch (Exception e) {
            LogUtils.error("NetworkUtils", e.getMessage());
            networkInfo = null;
        }
        // A network still connecting or already disconnecting counts as none.
        if (networkInfo == null || networkInfo.getState() != NetworkInfo.State.CONNECTED) {
            return 0;
        }
        int type = networkInfo.getType();
        if (type == 1) {
            return 2;
        }
        if (type == 0) {
            return 1;
        }
        if (type == 7) {
            return 3;
        }
        if (type == 9) {
            return 4;
        }
        if (type != 4) {
            return 0;
        }
        return 5;
    }

    /**
     * The property scan is preferred and the ConnectivityManager query is used only when it finds
     * nothing. Every address is followed by " / ", the last included, so servers A and B give "A /
     * B / ", and finding none gives "".
     */
    public static String getDnsServers(Context context) {
        String[] dnsFromProp = getDnsFromProp();
        if (dnsFromProp == null || dnsFromProp.length == 0) {
            dnsFromProp = getDnsFromConnectivity(context);
        }
        StringBuffer stringBuffer = new StringBuffer();
        if (dnsFromProp != null) {
            for (int i = 0; i < dnsFromProp.length; i++) {
                stringBuffer.append(dnsFromProp[i]);
                stringBuffer.append(" / ");
            }
        }
        return stringBuffer.toString();
    }

    // Reads the DNS servers from the system properties listed by "getprop"
    private static String[] getDnsFromProp() {
        LinkedList linkedList = new LinkedList();
        Process process = null;
        LineNumberReader lineNumberReader = null;
        try {
            process = Runtime.getRuntime().exec("getprop");
            InputStream inputStream = process.getInputStream();
            lineNumberReader = new LineNumberReader(new InputStreamReader(inputStream));
            while (true) {
                String readLine = lineNumberReader.readLine();
                if (readLine == null) {
                    break;
                }
                // getprop lines look like "[key]: [value]": the key runs from the second character
                // up to the separator, and the value from four characters past the separator to
                // the character before the last. For example, "[net.dns1]: [x]" gives key
                // "net.dns1" and value "x".
                int indexOf = readLine.indexOf("]: [");
                if (indexOf == -1) {
                    continue;
                }
                String substring = readLine.substring(1, indexOf);
                String substring2 = readLine.substring(indexOf + 4, readLine.length() - 1);
                // Accepts any key ending in .dns or .dns1 to .dns4, whatever its prefix.
                if (substring.endsWith(".dns") || substring.endsWith(".dns1") || substring.endsWith(".dns2") || substring.endsWith(".dns3") || substring.endsWith(".dns4")) {
                    // A literal address is parsed without a lookup, while a host name would be
                    // resolved; a value that cannot be resolved throws and ends the whole scan,
                    // keeping the addresses already collected.
                    InetAddress byName = InetAddress.getByName(substring2);
                    if (byName != null) {
                        String hostAddress = byName.getHostAddress();
                        if (hostAddress != null && hostAddress.length() != 0) {
                            linkedList.add(hostAddress);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (lineNumberReader != null) {
                try {
                    lineNumberReader.close();
                } catch (Exception ignored) {
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        if (linkedList.isEmpty()) {
            return new String[0];
        }
        return (String[]) linkedList.toArray(new String[linkedList.size()]);
    }

    /**
     * Collects DNS servers from every network whose transport type matches the active network's;
     * any exception ends the scan but keeps the addresses already gathered, and a null context or
     * no active network gives an empty array.
     */
    private static String[] getDnsFromConnectivity(Context context) {
        LinkedList linkedList = new LinkedList();
        if (context != null) {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
                if (connectivityManager == null) {
                    return new String[0];
                }
                NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
                if (activeNetworkInfo == null) {
                    return new String[0];
                }
                for (Network network : connectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    if (networkInfo != null && networkInfo.getType() == activeNetworkInfo.getType()) {
                        for (InetAddress inetAddress : connectivityManager.getLinkProperties(network).getDnsServers()) {
                            linkedList.add(inetAddress.getHostAddress());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (linkedList.isEmpty()) {
            return new String[0];
        }
        return (String[]) linkedList.toArray(new String[linkedList.size()]);
    }

    /**
     * Returns "Wi-Fi" for TYPE_WIFI and a generation label for TYPE_MOBILE. It returns "" when
     * there is no available network, and "UNKNOWN" for other types, a null context or a failed
     * lookup, including a null ConnectivityManager.
     */
    public static String getNetworkName(Context context) {
        String str = "UNKNOWN";
        if (context == null) {
            return "UNKNOWN";
        }
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getActiveNetworkInfo();
        } catch (Exception unused) {
            return str;
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
            if (activeNetworkInfo.getType() == 1) {
                str = "Wi-Fi";
            } else if (activeNetworkInfo.getType() == 0) {
                switch (activeNetworkInfo.getSubtype()) {
                    // TelephonyManager subtypes GPRS, EDGE, CDMA, 1xRTT, IDEN and GSM count as 2G.
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                    case 16:
                        return "2G";
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                    case 17:
                        // Subtypes UMTS, EVDO_0, EVDO_A, HSDPA, HSUPA, HSPA, EVDO_B, EHRPD, HSPAP
                        // and TD_SCDMA leave the switch and reach the "3G" assignment below.
                        break;
                    // LTE (13) and IWLAN (18) count as 4G.
                    case 13:
                    case 18:
                        return "4G";
                    default:
                        // An unlisted subtype is still 3G if its name is TD-SCDMA, WCDMA or
                        // CDMA2000, ignoring case; otherwise the result stays "UNKNOWN".
                        String subtypeName = activeNetworkInfo.getSubtypeName();
                        if (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                            return str;
                        }
                        break;
                }
                str = "3G";
            }
        } else {
            // No active or available network is reported as "", distinct from "UNKNOWN".
            str = "";
        }
        return str;
    }

    /**
     * Requires a non-null context, because the permission check dereferences it. Without
     * ACCESS_WIFI_STATE, or with no WifiManager or connection info, this returns "unknown-wifi";
     * getConnectionInfo is tried a second time if the first call throws.
     */
    public static String getWifiSsid(Context context) {
        WifiInfo connectionInfo;
        if (hasPermission("android.permission.ACCESS_WIFI_STATE", context)) {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            if (wifiManager == null) {
                return "unknown-wifi";
            }
            try {
                connectionInfo = wifiManager.getConnectionInfo();
            } catch (Exception unused) {
                try {
                    connectionInfo = wifiManager.getConnectionInfo();
                } catch (Exception unused2) {
                    return "unknown-wifi";
                }
            }
            if (connectionInfo != null) {
                String trim = connectionInfo.getSSID().trim();
                String stripQuotes = stripQuotes(trim);
                wifiSsid = stripQuotes;
                return stripQuotes;
            }
            return "unknown-wifi";
        }
        return "unknown-wifi";
    }

    private static boolean hasPermission(String permission, Context context) {
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
    }

    /**
     * Removes enclosing quotes only when the first and last characters are both quotes and at
     * least three characters remain, so "\"home\"" becomes "home", while "\"\"" and "ho\"me" come
     * back unchanged.
     */
    private static String stripQuotes(String original) {
        if (TextUtils.isEmpty(original)) {
            return "";
        }
        int indexOf = original.indexOf('\"');
        int lastIndexOf = original.lastIndexOf('\"');
        if (indexOf == 0 && lastIndexOf == original.length() - 1 && original.length() >= 3) {
            return original.substring(1, original.length() - 1);
        }
        return original;
    }
}
