/*
 * Service with no work of its own: creation and binding are only logged, and onBind returns null,
 * so no client receives a binder.
 */
package com.vivo.email.ui.compose;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.android.mail.utils.EmailLog;

/**
 * A service that does nothing besides logging its lifecycle.
 */
public class EmptyService extends Service {
    private static final String TAG = EmptyService.class.getSimpleName();

    @Override
    public IBinder onBind(Intent intent) {
        EmailLog.d(TAG, "onBind()");
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EmailLog.e(TAG, "onCreate()");
    }
}
