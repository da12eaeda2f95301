/*
 * Tracks how far the user's forced display density differs from the device's initial density and
 * scales dimension resources by the inverse of that ratio. The singleton reads both densities when
 * built and again when the forced-density or screen-resolution setting changes, through observers
 * on the main looper. On those changes it posts a DisplayDensityChangeEvent when
 * OsProperties.isOs13OrEarlier holds. Unless OS 13 or later runs on Android S or newer, nothing is
 * read and the ratio stays 1.0.
 */
package com.vivo.email.utils;

import android.content.res.Resources;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.android.email.EmailApplication;
import com.android.mail.utils.EmailLog;
import com.vivo.email.data.events.DisplayDensityChangeEvent;
import com.vivo.email.dataProxy.DataProxy;
import com.vivo.email.util.OsProperties;
import com.vivo.library.eventbus.EventBus;

import java.lang.reflect.Method;

public final class ScreenZoomManager {

    private static volatile ScreenZoomManager instance;

    private int defaultDensity;
    private int forcedDensity;
    private float zoomRatio = 1.0f;
    private int dimension;

    private ScreenZoomManager() {

        if(OsProperties.isOs13OrLater() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            defaultDensity = getDefaultDisplayDensity();

            // 0 when the setting is absent, which updateZoomRatio treats as no zoom.
            forcedDensity = Settings.Secure.getInt(EmailApplication.getINSTANCE().getContentResolver(), "display_density_forced", 0);

            updateZoomRatio();

            // Both observers run the same refresh; a registration failure is only logged, leaving
            // the ratio at its start value.
            try {
                EmailApplication.getINSTANCE().getContentResolver().registerContentObserver(
                        Settings.Secure.getUriFor("display_density_forced"), false,
                        new ContentObserver(new Handler(Looper.getMainLooper())) {
                            @Override
                            public void onChange(boolean selfChange) {
                                defaultDensity = getDefaultDisplayDensity();
                                forcedDensity = Settings.Secure.getInt(EmailApplication.getINSTANCE().getContentResolver(), "display_density_forced", 0);
                                updateZoomRatio();
                                if (OsProperties.isOs13OrEarlier()) {
                                    EventBus.INSTANCE.post(new DisplayDensityChangeEvent());
                                }
                            }
                        });

                EmailApplication.getINSTANCE().getContentResolver().registerContentObserver(
                        Settings.System.getUriFor("vivo_screen_resolution"), false,
                        new ContentObserver(new Handler(Looper.getMainLooper())) {
                            @Override
                            public void onChange(boolean selfChange) {
                                defaultDensity = getDefaultDisplayDensity();
                                forcedDensity = Settings.Secure.getInt(EmailApplication.getINSTANCE().getContentResolver(), "display_density_forced", 0);
                                updateZoomRatio();
                                if (OsProperties.isOs13OrEarlier()) {
                                    EventBus.INSTANCE.post(new DisplayDensityChangeEvent());
                                }
                            }
                        });
            } catch (Exception e) {
                EmailLog.i("ScreenZoomManager", "register observer exception " + e.getMessage());
            }
        }
    }

    private void updateZoomRatio() {
        // An unknown density, -1 from a failed lookup or 0 when unset, gives 1.0; e.g. forced 480
        // over default 440 gives about 1.09.
        if(defaultDensity > 0 && forcedDensity > 0) {
            zoomRatio = Float.valueOf(forcedDensity) / Float.valueOf(defaultDensity);
        } else {
            zoomRatio = 1.0f;
        }
    }

    /**
     * Asks the window manager, through reflection, for the initial density of display 0; any
     * failure is logged and gives -1.
     */
    private int getDefaultDisplayDensity() {
        int density = -1;
        try {
            Class<?> windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerService = windowManagerGlobal.getMethod("getWindowManagerService");
            getWindowManagerService.setAccessible(true);
            Object iWindowManager = getWindowManagerService.invoke(windowManagerGlobal);
            Method getInitialDisplayDensity = iWindowManager.getClass().getMethod("getInitialDisplayDensity", int.class);
            getInitialDisplayDensity.setAccessible(true);
            density = (int) getInitialDisplayDensity.invoke(iWindowManager, 0);
        } catch (Exception e) {
            EmailLog.i("ScreenZoomManager", "getDefaultDisplayDensity," + e);
        }
        return density;
    }

    /**
     * Double-checked locking on the volatile field builds one instance; the constructor registers
     * the observers, so the first call decides whether zooming is active.
     */
    public static ScreenZoomManager getInstance() {
        if(instance == null) {
            synchronized (ScreenZoomManager.class) {
                if(instance == null) {
                    instance = new ScreenZoomManager();
                }
            }
        }
        return instance;
    }

    public float getZoomRatio() {
        return zoomRatio;
    }

    public int getDimensionPixelSize(int id) {
        // Same as getZoomedDimensionPixelOffset, for callers sizing views.
        return getZoomedDimensionPixelOffset(id);
    }

    /**
     * Before OS 13 returns the raw pixel offset; from OS 13 it divides by zoomRatio and truncates,
     * e.g. 100 px at ratio 1.09 gives 91. An unknown id is logged and the value from the previous
     * call, 0 at first, is returned, since the result lives in the shared dimension field.
     */
    public int getZoomedDimensionPixelOffset(int id) {
        try {
            if (!OsProperties.isOs13OrLater()) {
                dimension = DataProxy.getContext().getResources().getDimensionPixelOffset(id);
            } else {
                dimension = (int) (DataProxy.getContext().getResources().getDimensionPixelOffset(id) / zoomRatio);
            }
        } catch(Resources.NotFoundException e) {
            EmailLog.i("ScreenZoomManager", "Resource ID #0x" + Integer.toHexString(id) + " is not valid");
        }
        return dimension;
    }
}
