/*
 * Tracks the resumed activity through a weak reference, so it never keeps an activity alive. It
 * also counts started activities to tell foreground from background.
 */
package com.vivo.upgradelibrary.normal.lifecycle;

import android.app.Activity;
import android.os.Bundle;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;
import com.vivo.upgradelibrary.common.modulebridge.bridge.ActivityCallbacks;
import com.vivo.upgradelibrary.common.upgrademode.UpgradeModeController;

import java.lang.ref.WeakReference;

/**
 * Keeps the host's activity in front, so the upgrade dialog can show over it.
 */
public class AppActivityCallbacks implements ActivityCallbacks {
    private WeakReference<Activity> current = new WeakReference<>(null);
    private AppBackGroundState backGroundState;
    private int startedActivities;

    @Override
    public Activity getCurrentActivity() {
        return current.get();
    }

    @Override
    public void setAppBackGroundState(AppBackGroundState state) {
        backGroundState = state;
    }

    @Override
    public boolean isBackground() {
        // This is also true before any activity has started.
        return startedActivities == 0;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the destruction of the current activity clears the reference. An activity destroyed
        // behind it leaves the reference as it is.
        if (current.get() == activity) {
            current = new WeakReference<>(null);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // The post-increment tests the old count, so onForeground runs only on the step from 0 to
        // 1. Example: A starts (count 1, onForeground runs), B starts (2), A stops (1), B stops
        // (0, background).
        if (startedActivities++ == 0) {
            UpgradeModeController.onForeground();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The floor at 0 keeps a stop with no counted start from making the count negative.
        if (startedActivities > 0) {
            startedActivities--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
