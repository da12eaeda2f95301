/*
 * Derives hover state from the Jetpack WindowManager layout stream. Its lifecycle listener, hooked
 * to the Activity through addLifecycleFragment, creates the callback adapter in onCreate,
 * subscribes layoutCallback in onStart and unsubscribes in onStop, so onCreate has to run before
 * onStart. Each WindowLayoutInfo is scanned for folding features, and each is sorted into
 * tabletop, book or normal mode. updateHoverState turns that into a hover flag, which is passed to
 * listeners only when it changes.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import android.app.Activity;
import android.content.Context;

import androidx.core.util.Consumer;
import androidx.window.java.layout.WindowInfoTrackerCallbackAdapter;
import androidx.window.layout.DisplayFeature;
import androidx.window.layout.FoldingFeature;
import androidx.window.layout.WindowInfoTracker;
import androidx.window.layout.WindowLayoutInfo;

import com.vivo.responsivecore.rxuiattrs.api.hover.LifecycleListener;
import com.vivo.rxui.util.LogUtils;

import java.util.List;

public class JetpackHoverModeState extends BaseHoverModeState {

    /**
     * Null until the lifecycle listener's onCreate runs; onStart and onStop dereference it.
     */
    private WindowInfoTrackerCallbackAdapter windowInfoAdapter;
    private final LayoutStateChangeCallback layoutCallback = new LayoutStateChangeCallback();
    /**
     * Last state sent to listeners. It is null before the first folding feature seen after each
     * onStart, which makes that first one notify.
     */
    private HoverState hoverState;
    private Context context;
    private LifecycleListener lifecycleListener;

    public JetpackHoverModeState(Context context) {
        this.context = context;
        initHoverMode();
    }

    @Override
    public void initHoverMode() {
        super.initHoverMode();
        lifecycleListener = new LifecycleListener() {
            @Override
            public void onCreate() {
                LogUtils.i("JetpackHoverModeState", "onCreate");
                WindowInfoTracker windowInfoTracker = WindowInfoTracker.getOrCreate(context);
                windowInfoAdapter = new WindowInfoTrackerCallbackAdapter(windowInfoTracker);
            }

            @Override
            public void onStart() {
                LogUtils.i("JetpackHoverModeState", "onStart");
                Activity activity = getActivity(context);
                if (activity == null) {
                    LogUtils.e("JetpackHoverModeState", "addLifecycleFragment activity is null");
                    return;
                }
                // Runnable::run delivers each layout update on the thread the adapter calls back
                // on, with no hop to the main thread.
                windowInfoAdapter.addWindowLayoutInfoListener(activity, Runnable::run, layoutCallback);
            }

            @Override
            public void onStop() {
                LogUtils.i("JetpackHoverModeState", "onStop");
                windowInfoAdapter.removeWindowLayoutInfoListener(layoutCallback);
                // Clearing the state means a later start reports the current posture again even if
                // it has not changed.
                hoverState = null;
            }
        };
        addLifecycleFragment(context, lifecycleListener);
    }

    @Override
    public HoverState getHoverState() {
        return hoverState;
    }

    private boolean isVerticalHalfOpened(FoldingFeature foldingFeature) {
        // A half-opened fold with a vertical orientation is treated as book mode.
        return foldingFeature != null && foldingFeature.getState() == FoldingFeature.State.HALF_OPENED && foldingFeature.getOrientation() == FoldingFeature.Orientation.VERTICAL;
    }

    private boolean isHorizontalHalfOpened(FoldingFeature foldingFeature) {
        // A half-opened fold with a horizontal orientation is treated as tabletop mode.
        return foldingFeature != null && foldingFeature.getState() == FoldingFeature.State.HALF_OPENED && foldingFeature.getOrientation() == FoldingFeature.Orientation.HORIZONTAL;
    }

    public void enterTabletopMode(FoldingFeature foldingFeature) {
        LogUtils.i("JetpackHoverModeState", "enterTabletopMode : " + foldingFeature);
        updateHoverState(new HoverState().setHover(true).setFoldingFeature(foldingFeature));
    }

    public void enterBookMode(FoldingFeature foldingFeature) {
        LogUtils.i("JetpackHoverModeState", "enterBookMode : " + foldingFeature);
        updateHoverState(new HoverState().setHover(true).setFoldingFeature(foldingFeature));
    }

    public void enterNormalMode(FoldingFeature foldingFeature) {
        LogUtils.i("JetpackHoverModeState", "enterNormalMode : " + foldingFeature);
        updateHoverState(new HoverState().setHover(false).setFoldingFeature(foldingFeature));
    }

    /**
     * Only a change of the hover flag is stored and reported. Moving from tabletop to book keeps
     * hover true, so listeners are not called and the stored folding feature stays the old one.
     * The first call after a reset copies the new values into a fresh object instead of keeping
     * the caller's.
     */
    public void updateHoverState(HoverState newHoverState) {
        if (hoverState == null) {
            hoverState = new HoverState();
            hoverState.setHover(newHoverState.isHover()).setFoldingFeature(newHoverState.getFoldingFeature());
            notifyHoverState(hoverState);
        } else if (hoverState.isHover() != newHoverState.isHover()) {
            hoverState.setHover(newHoverState.isHover()).setFoldingFeature(newHoverState.getFoldingFeature());
            notifyHoverState(hoverState);
        }
    }

    class LayoutStateChangeCallback implements Consumer<WindowLayoutInfo> {

        @Override
        public void accept(WindowLayoutInfo windowLayoutInfo) {
            List<DisplayFeature> displayFeatures = windowLayoutInfo.getDisplayFeatures();
            // A layout with no display features leaves the stored state untouched.
            if (displayFeatures.size() == 0) {
                return;
            }

            // Each folding feature in the list updates the state in turn, so when there are
            // several, the last one decides the hover flag.
            for (DisplayFeature displayFeature : displayFeatures) {
                if (displayFeature instanceof FoldingFeature) {
                    FoldingFeature foldingFeature = (FoldingFeature) displayFeature;
                    if (isHorizontalHalfOpened(foldingFeature)) {
                        JetpackHoverModeState.this.enterTabletopMode(foldingFeature);
                    } else if (JetpackHoverModeState.this.isVerticalHalfOpened(foldingFeature)) {
                        JetpackHoverModeState.this.enterBookMode(foldingFeature);
                    } else {
                        JetpackHoverModeState.this.enterNormalMode(foldingFeature);
                    }
                }
            }
        }
    }
}
