/*
 * Fills the ActivityCallbacks slot with methods that ignore their arguments. The lifecycle hooks
 * record nothing, so getCurrentActivity always returns null and isBackground always returns false;
 * callers that need an activity must handle null.
 */
package com.vivo.upgradelibrary.common.modulebridge;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityCallbacks;

/** Used while the host registered no activity callbacks: follows nothing and knows no current activity. */
final class NoopActivityCallbacks implements ActivityCallbacks {
    final ModuleBridge moduleBridge;

    NoopActivityCallbacks(ModuleBridge moduleBridge) {
        this.moduleBridge = moduleBridge;
    }

    @Override public Activity getCurrentActivity() { return null; }
    /**
     * The state is dropped, so setting it does not change what isBackground returns.
     */
    @Override public void setAppBackGroundState(AppBackGroundState state) { }
    /** Nothing followed: the host counts as in front. */
    @Override public boolean isBackground() { return false; }
    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) { }
}
