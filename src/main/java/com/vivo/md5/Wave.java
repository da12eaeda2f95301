/*
 * Builds a URL-encoded signature string from a set of values by joining them with colons and
 * hashing the text in a native library loaded when the class initializes. signList sorts a list
 * and hands it to encodeSignature. That method stringifies each element, builds the joined text,
 * gets a long from computeWaveHash and returns it prefixed with "2|" and URL-encoded. A failed
 * library load shows up as a hash of -1, and a caught exception during encoding as an empty
 * string.
 */
package com.vivo.md5;

import android.content.Context;

import com.evmerel.account.base.utils.AccountLog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;

public class Wave {

    /**
     * Written only by the static initializer; computeWaveHash checks it so the native method is
     * not called when loading failed, which would throw UnsatisfiedLinkError.
     */
    public static boolean loaded = false;
    static {
        // Throwable is caught because a missing library raises UnsatisfiedLinkError, an Error that
        // a catch of Exception would miss; class initialization still completes.
        try {
            System.loadLibrary("vivo_account_wave");
            loaded = true;
            AccountLog.logInfo("loadvivo_account_wave", "load success");
        } catch (Throwable throwable) {
            AccountLog.logErrorWithThrowable("loadvivo_account_wave", "", throwable);
            loaded = false;
        }
    }

    /**
     * Sorts the caller's list in place, so the signature does not depend on insertion order: ["b",
     * "a"] is signed as ":a:b". An empty list returns "" without reaching the native code.
     */
    public static String signList(Context ctx, ArrayList<String> plainTextList) {
        if (plainTextList.size() > 0) {
            Collections.sort(plainTextList);
            String[] textArray = new String[plainTextList.size()];
            for (int i = 0; i < plainTextList.size(); i++) {
                textArray[i] = plainTextList.get(i);
            }
            return encodeSignature(ctx, textArray);
        } else {
            return "";
        }
    }

    public static String encodeSignature(Context ctx, Object signItem[]) {
        if (signItem != null) {
            try {
                String str[] = stringifyArray(signItem);
                StringBuffer sb = new StringBuffer();
                if (str != null) {
                    for (String item : str) {
                        if (item == null) {
                            item = "";
                        }
                        sb.append(":");
                        sb.append(item.toString());
                    }
                }
                // Example: items ["x", null] build ":x:", and a hash of 42 becomes "2|42", which
                // URL-encodes to "2%7C42". With the library unloaded the result is "2%7C-1", not
                // "".
                return URLEncoder.encode("2|" + computeWaveHash(ctx, sb.toString()), "utf-8");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Converts each element to its string form, null elements becoming "".
     */
    public static String[] stringifyArray(Object[] item) {
        String[] str = new String[item.length];
        for (int i = 0; i < item.length; i++) {
            String value = "";
            Object value1 = item[i];
            if (value1 != null) {
                value = item[i].toString();
            }
            str[i] = value;
        }
        return str;
    }

    /**
     * Returns -1 when the native library could not be loaded.
     */
    public static long computeWaveHash(Context ctx, String input) {
        if (!loaded) {
            return -1;
        }
        return waveStringNet(ctx, input);
    }

    public static native long waveStringNet(Context ctx, String input);
}
