package com.vivo.aisdk;

import android.content.Context;

/**
 * Stand-in for the phone's on-device AI SDK. It can be built and initialised, and remembers the one
 * instance; there is no local model behind it.
 */
public class AISdkManager {
    private static volatile AISdkManager sInstance;
    private final Context mContext;

    private AISdkManager(Context context) {
        mContext = context;
    }

    /** Throws until Builder.init has run, as the SDK does. */
    public static AISdkManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("AISdkManager not initialised");
        }
        return sInstance;
    }

    public static class Builder {
        private Context mContext;

        public Builder context(Context context) {
            mContext = context;
            return this;
        }

        public AISdkManager init() {
            sInstance = new AISdkManager(mContext);
            return sInstance;
        }
    }
}
