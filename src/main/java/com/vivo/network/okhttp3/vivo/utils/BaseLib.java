/*
 * Holds the process-wide application Context passed to init, and on first request derives from it
 * the package name and a product id (ProductInfo's version code turned into a string), caching
 * each value once obtained. Until init runs, getContext and both getters return null.
 */
package com.vivo.network.okhttp3.vivo.utils;

import android.content.Context;

public class BaseLib {
    private static Context context;
    private static String packageName;
    private static String productId;

    public static Context getContext() {
        return context;
    }

    public static String getPackageName() {
        if (packageName == null && getContext() != null) {
            packageName = getContext().getPackageName();
        }
        return packageName;
    }

    public static String getProductId() {
        if (productId == null && getContext() != null) {
            productId = String.valueOf(ProductInfo.getVersionCode(getContext()));
        }
        return productId;
    }

    /**
     * Only the first call with a non-null argument stores a context, and later contexts are
     * ignored; a null argument throws even after a successful init.
     */
    public static void init(Context appContext) {
        if (appContext != null) {
            if (context == null) {
                context = appContext.getApplicationContext();
            }
        } else {
            throw new RuntimeException("BaseLib init failed because context null !!!");
        }
    }
}
