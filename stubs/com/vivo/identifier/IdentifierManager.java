package com.vivo.identifier;

import android.content.Context;

/**
 * Stand-in for the phone system's identifier service (VAID, OAID, AAID, GUID), which only vivo phones
 * carry. Here the service is absent: isSupported says false and every id is null, as on a phone
 * without it.
 */
public class IdentifierManager {

    public static boolean isSupported(Context context) {
        return false;
    }

    public static String getVAID(Context context) {
        return null;
    }

    public static String getOAID(Context context) {
        return null;
    }

    public static String getAAID(Context context) {
        return null;
    }

    public static String getGUID(Context context) {
        return null;
    }
}
