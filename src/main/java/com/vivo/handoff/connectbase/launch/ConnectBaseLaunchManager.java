/*
 * Keeps one process-wide list of launch callbacks and, when itself launched, runs each of them
 * with the application context. Callers register callbacks through the singleton, and scan code
 * later calls onLaunch, so a callback runs only if it was registered before that launch.
 */
package com.vivo.handoff.connectbase.launch;

import android.content.Context;

import com.vivo.easy.logger.L;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConnectBaseLaunchManager implements IConnectBaseLaunch{
    private final AtomicBoolean mAtomicBoolean = new AtomicBoolean(false);

    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully built
     * instance.
     */
    public static volatile ConnectBaseLaunchManager instance;
    public final ArrayList<IConnectBaseLaunch> launches = new ArrayList<>();

    public static ConnectBaseLaunchManager getInstance() {
        if (instance == null) {
            synchronized (ConnectBaseLaunchManager.class) {
                if (instance == null) {
                    instance = new ConnectBaseLaunchManager();
                }
            }
        }
        return instance;
    }

    public void addLaunch(IConnectBaseLaunch connectBaseLaunch) {
        if (connectBaseLaunch != null) {
            // Duplicates are skipped by equals, so a callback registered twice still runs once per
            // launch.
            if (!launches.contains(connectBaseLaunch)) {
                launches.add(connectBaseLaunch);
            }
        }
    }

    public void removeLaunch(IConnectBaseLaunch connectBaseLaunch) {
        if (connectBaseLaunch != null) {
            launches.remove(connectBaseLaunch);
        }
    }

    @Override
    public void onLaunch(Context context) {
            L.debug("ConnectBaseLaunchManager", String.format("onLaunch---->"));
            for (IConnectBaseLaunch launch : launches) {
                Context applicationContext = context.getApplicationContext();
                if (applicationContext != null && launch != null) {
                    // Each callback's exception is caught here, so one failing callback does not
                    // stop the rest.
                    try {
                        launch.onLaunch(applicationContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
    }
}
