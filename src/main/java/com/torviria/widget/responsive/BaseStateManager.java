/*
 * Keeps the responsive state of one bound activity and tells its callback when the configuration
 * changes. bindResponsive must run first. It stores the callback, whose activity feeds every state
 * build, and seeds previousState from the first state so the first comparison matches. Each
 * configuration change then copies the current state into previousState, rebuilds it, and reports
 * whether the compared fields changed.
 */
package com.torviria.widget.responsive;

import android.app.Activity;
import android.content.res.Configuration;

public class BaseStateManager {
    private IResponsive responsiveCallback;
    protected final ResponsiveState previousState = new ResponsiveState();
    protected ResponsiveState currentState;

    public BaseStateManager() {

    }

    public void onConfigurationChanged(Configuration newConfig) {
        // The copy must happen before the rebuild; otherwise both sides of the comparison would
        // hold the new values.
        previousState.copyFrom(currentState);
        currentState = ResponsiveCalculate.buildActivityState(getActivity());
        dispatchResponsiveLayout(newConfig, currentState);
    }

    public void bindResponsive(IResponsive subject) {
        this.responsiveCallback = subject;
        currentState = ResponsiveCalculate.buildActivityState(getActivity());
        previousState.copyFrom(currentState);
        if (this.responsiveCallback != null) {
            this.responsiveCallback.onBindResponsive(currentState);
        }
    }

    public Activity getActivity() {
        return responsiveCallback != null ? responsiveCallback.getResponsiveSubject() : null;
    }


    protected boolean isSameState(ResponsiveState state1, ResponsiveState state2) {
        return state1 != null && state2 != null && state1.getWindow() == state2.getWindow()
                && state1.getDevice() == state2.getDevice() && state1.getRom() == state2.getRom()
                && state1.getCategory() == state2.getCategory() && state1.getModel() == state2.getModel();
    }

    public void dispatchResponsiveLayout(Configuration newConfig, ResponsiveState state) {
        if (this.responsiveCallback != null) {
            // sameState compares the currentState and previousState fields, not the state
            // argument; if either is null, the result is false.
            boolean sameState = isSameState(currentState, previousState);
            this.responsiveCallback.onResponsiveLayout(newConfig, state, sameState);
        }
    }

}
