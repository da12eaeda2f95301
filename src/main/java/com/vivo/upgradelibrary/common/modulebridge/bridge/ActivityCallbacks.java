package com.vivo.upgradelibrary.common.modulebridge.bridge;

import android.app.Activity;
import android.app.Application;

import com.vivo.upgradelibrary.common.interfaces.AppBackGroundState;

/** Follows the host's activities, so a dialog can be shown over the one in front. */
public interface ActivityCallbacks extends Application.ActivityLifecycleCallbacks {
    Activity getCurrentActivity();

    void setAppBackGroundState(AppBackGroundState state);

    /** No activity of the host is started: a dialog cannot come up now. */
    boolean isBackground();
}
