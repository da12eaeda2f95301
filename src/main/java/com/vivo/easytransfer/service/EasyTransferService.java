package com.vivo.easytransfer.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The service the phone's transfer app binds to. That app (the other phone's end of the transfer) is not here, so the
 * service only answers the bind with a local binder; an app declares its own subclass in the manifest.
 */
public class EasyTransferService extends Service {
    private final IBinder binder = new Binder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
}
