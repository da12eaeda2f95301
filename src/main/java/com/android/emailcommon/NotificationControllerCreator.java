/*
 * Factory that builds a NotificationController for a given Context.
 */
package com.android.emailcommon;

import android.content.Context;

public interface NotificationControllerCreator {
    NotificationController createController(Context context);
}
