/*
 * Forwards the host Activity's create, start and stop events to registered LifecycleListener
 * objects, letting non-UI code follow that lifecycle by adding this fragment under a tag.
 * Listeners are kept without duplicates and are called in set order each time an event arrives.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Fragment;
import android.os.Bundle;
import android.util.ArraySet;

import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleListener;
import com.vivo.rxui.util.LogUtils;

public class LifecycleFragment extends Fragment {

    private ArraySet<LifecycleListener> listeners = new ArraySet<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The framework requires the super call first; listeners then see onCreate after the
        // fragment itself is created.
        super.onCreate(savedInstanceState);
        notifyCreate();
    }

    @Override
    public void onStart() {
        super.onStart();
        notifyStart();
    }

    @Override
    public void onStop() {
        // Each onStop is forwarded, giving listeners a call to undo what they set up in the
        // matching onStart.
        super.onStop();
        notifyStop();
    }

    /**
     * Adding a listener after onCreate has passed does not replay that event; the caller has to
     * invoke onCreate itself, as addLifecycleFragment does.
     */
    public void addLifecycleListener(LifecycleListener lifecycleListener) {
        if (!listeners.contains(lifecycleListener)) {
            listeners.add(lifecycleListener);
            LogUtils.i("LifecycleFragment",
                    "addLifecycleListener listener : " + lifecycleListener + " , size : " + listeners.size());
        }
    }

    public void notifyCreate() {
        int size = listeners.size();
        LogUtils.i("LifecycleFragment", "notifyCreate size : " + size);
        if (size > 0) {
            for (LifecycleListener listener : listeners) {
                listener.onCreate();
            }
        }
    }

    public void notifyStart() {
        int size = listeners.size();
        LogUtils.i("LifecycleFragment", "notifyStart size : " + size);
        if (size > 0) {
            for (LifecycleListener listener : listeners) {
                listener.onStart();
            }
        }
    }

    public void notifyStop() {
        int size = listeners.size();
        LogUtils.i("LifecycleFragment", "notifyStop size : " + size);
        if (size > 0) {
            for (LifecycleListener listener : listeners) {
                listener.onStop();
            }
        }
    }
}
