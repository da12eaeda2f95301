package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.content.Context;

/** Hands an install over to the app store; report tells it how a check by the user ended (34 failed, 63 no network). */
public interface InstallTrigger {
    void trigger(Context context, int levelFlag);

    void triggerWithName(Context context, String packageName, int levelFlag);

    /** Nothing to tell when the host's trigger keeps no record. */
    default void report(Context context, int code) {
    }
}
