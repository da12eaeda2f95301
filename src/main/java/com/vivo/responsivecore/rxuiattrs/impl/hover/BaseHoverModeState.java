/*
 * Shared base for hover-state sources: it picks a concrete source, keeps the listeners, fans hover
 * readings out to them, and ties a source to its Activity's lifecycle. Subclasses pass a
 * LifecycleListener to addLifecycleFragment to start and stop their input. Readings then go to
 * notifyHoverState for a change of the hover flag and to notifyHoverStateAngle for a change of the
 * angle.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.util.ArraySet;

import com.vivo.responsivecore.DisplayManager;
import com.vivo.responsivecore.rxuiattrs.api.hover.HoverStateListener;
import com.vivo.responsivecore.rxuiattrs.api.hover.IHoverModeState;
import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleListener;
import com.vivo.rxui.util.LogUtils;

public abstract class BaseHoverModeState implements IHoverModeState {

    public Context context;
    public ArraySet<HoverStateListener> hoverStateListeners = new ArraySet<>();

    public BaseHoverModeState() {

    }

    /**
     * Returns JetpackHoverModeState only when the feature type equals "flip"; any other value,
     * null included since TextUtils.equals handles null, gets VivoHoverModeState.
     */
    public static IHoverModeState create(Context context) {
        String type = DisplayManager.getInstance().getFeatureType();
        if (TextUtils.equals("flip", type)) {
            return new JetpackHoverModeState(context);
        }
        return new VivoHoverModeState(context);
    }

    public void initHoverMode() {
        LogUtils.i("BaseHoverModeState","initHoverMode");
    }

    @Override
    public void addHoverStateListener(HoverStateListener hoverStateListener) {
        // Duplicates are skipped, so a listener registered twice is still called once per change.
        if (!hoverStateListeners.contains(hoverStateListener)) {
            hoverStateListeners.add(hoverStateListener);
            LogUtils.i("BaseHoverModeState",
                    "addHoverStateListener hoverStateListener : " + hoverStateListener + " , size : " + hoverStateListeners.size());
        }
    }

    public void notifyHoverState(HoverState hoverState) {
        int size = hoverStateListeners.size();
        LogUtils.d("BaseHoverModeState", "notifyHoverState ---- " + hoverState);
        if (size > 0) {
            for (HoverStateListener hoverStateListener : hoverStateListeners) {
                hoverStateListener.onHoverStateChange(hoverState);
            }
        }
    }

    public void notifyHoverStateAngle(HoverState hoverState) {
        int size = hoverStateListeners.size();
        LogUtils.d("BaseHoverModeState", "notifyHoverStateAngle : " + hoverState);
        if (size > 0) {
            for (HoverStateListener hoverStateListener : hoverStateListeners) {
                hoverStateListener.onHoverStateUpdate(hoverState);
            }
        }
    }

    public void addLifecycleFragment(Context context, LifecycleListener lifecycleListener) {
        Activity activity = getActivity(context);
        if (activity == null) {
            LogUtils.e("BaseHoverModeState", "addLifecycleFragment activity is null");
            return;
        }
        FragmentManager fragmentManager = activity.getFragmentManager();
        // Looking up the tag lets several sources on one Activity share a single fragment.
        LifecycleFragment lifecycleFragment = (LifecycleFragment) fragmentManager.findFragmentByTag("rxui_lifecycle_fragment");
        if (lifecycleFragment == null) {
            LogUtils.i("BaseHoverModeState", "addLifecycleFragment current is null");
            lifecycleFragment = new LifecycleFragment();
            lifecycleFragment.addLifecycleListener(lifecycleListener);
            // The fragment's own onCreate calls the listener's onCreate once the transaction runs;
            // commitAllowingStateLoss lets the add go through even after the Activity has saved
            // its state.
            fragmentManager.beginTransaction().add(lifecycleFragment, "rxui_lifecycle_fragment").commitAllowingStateLoss();
        } else {
            lifecycleFragment.addLifecycleListener(lifecycleListener);
            // An existing fragment is already past onCreate, so the listener's onCreate is called
            // here directly so it can build its resources.
            lifecycleListener.onCreate();
        }
    }

    /**
     * Walks down ContextWrapper base contexts until it finds an Activity; an Application context,
     * for example, unwraps to a non-wrapper base and yields null.
     */
    public Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        }if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }
}
