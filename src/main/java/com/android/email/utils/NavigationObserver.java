/*
 * Process-wide ContentObserver for the secure navigation_gesture_on setting that passes navigation
 * mode changes to SpaceSystemHelper and to registered listeners. getInstance builds it once with
 * the first caller's context and a null handler, and register then subscribes that instance. On a
 * change, the new mode is read immediately and then posted through MainDispatcher. There the value
 * is stored in SpaceSystemHelper, the navigation bar height is recomputed, and each listener is
 * told the mode.
 */
package com.android.email.utils;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;

import com.android.mail.utils.EmailLog;
import com.vivo.library.coroutinex.jvm.MainDispatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:导航模式ContentObserver
 */
public class NavigationObserver extends ContentObserver {
    /**
     * Held from the first getInstance call; contexts passed in later calls are ignored.
     */
    private Context context;
    private static volatile NavigationObserver instance;
    /**
     * Plain ArrayList that allows duplicates, so a listener added twice is called twice.
     */
    private List<OnNavigationGestureChangeListener> listeners;

    private NavigationObserver(Context context, Handler handler) {
        super(handler);
        listeners = new ArrayList<>();
        this.context = context;
    }

    public static NavigationObserver getInstance(Context context) {
        if (instance == null) {
            synchronized (NavigationObserver.class) {
                if (instance == null) {
                    // With a null handler, onChange runs on whichever thread delivers the
                    // notification, which is why onChange posts its work.
                    instance = new NavigationObserver(context, null);
                }
            }
        }
        return instance;
    }

    private void notifyNavigationChanged(int type) {
        SpaceSystemHelper.instance.setNavigationObserverValue(type);
        SpaceSystemHelper.instance.updateNavigationBarHeight();
        for (OnNavigationGestureChangeListener listener : listeners) {
            if (listener != null) {
                listener.onNavigationGestureChange(type);
            }
        }
    }

    public void addListener(OnNavigationGestureChangeListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public int getNavigationGestureMode() {
        // 0 is returned both when the setting is 0 and when it is missing or cannot be read.
        int type = 0;
        try {
            type = Settings.Secure.getInt(context.getContentResolver(),
                    "navigation_gesture_on");
        } catch (Exception e) {
            EmailLog.e("NavigationObserver", "fail to get NavigationMode");
        }

        return type;
    }

    public void register() {
        // true also reports changes to URIs below this setting's URI.
        context.getContentResolver().registerContentObserver(Settings.Secure.getUriFor("navigation_gesture_on"), true, instance);
    }

    public void removeListener(OnNavigationGestureChangeListener listener) {
        if (listener != null) {
            // Removes only the first matching entry and leaves any duplicate in place.
            listeners.remove(listener);
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        int type = getNavigationGestureMode();
        EmailLog.e("NavigationObserver", "Navigation mode ："+type +",update NavigationBarHeight");
        // type is read on the delivering thread and captured by value, so the posted task uses the
        // mode seen at change time.
        MainDispatcher.post(() -> notifyNavigationChanged(type));
    }

    public interface OnNavigationGestureChangeListener {
        void onNavigationGestureChange(int type);
    }
}
