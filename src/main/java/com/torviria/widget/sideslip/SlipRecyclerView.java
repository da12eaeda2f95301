/*
 * A list view that decides, for each touch gesture, whether it goes to a multi-selection listener,
 * a side-slip listener or the normal list handling. The choice depends on the attached
 * ListAnimatorManager. In edit mode, touches go to the multi-selection listener. Otherwise, when
 * slide-out is enabled, each event is first handed to the side-slip listener taken from that
 * manager, and a velocity tracker plus the down position then judge whether the gesture is a
 * horizontal slip. setListAnimatorManager must run before slip handling can happen, because it
 * supplies the side-slip listener.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.widget.recyclerview.VRecyclerView;

public class SlipRecyclerView extends VRecyclerView {
    /**
     * Set when the current gesture is judged horizontal, or on down when the slip listener's
     * status is nonzero. It is cleared on the next down, or 150 ms after up or cancel.
     */
    private boolean slipping = false;
    private float downX;
    private float startX;
    private float startY;
    private VelocityTracker velocityTracker;
    private ListAnimatorManager listAnimatorManager;
    private SideSlipListViewListener sideSlipListener;
    private OnMultiSelectionTouchListener multiSelectionListener;
    private int touchSlop;

    public SlipRecyclerView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlipRecyclerView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
        TorviRiaDebugUtils.setComponentVersion(this, "5.0.0.4");
    }

    /**
     * Feeds every event to the velocity tracker, then updates the gesture state by action. The
     * return value is unused by dispatchTouchEvent, which reads the field instead.
     */
    private boolean handleSlipTouch(MotionEvent motionEvent) {
        int rawX = (int) motionEvent.getX();
        int rawY = (int) motionEvent.getY();
        trackVelocity(motionEvent);
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    // The 1000 unit gives velocities in pixels per second, so the 600 threshold
                    // below is in pixels per second.
                    velocityTracker.computeCurrentVelocity(1000);
                }
                float xVelocity = velocityTracker.getXVelocity();
                float yVelocity = velocityTracker.getYVelocity();
                // A fast horizontal fling or a mostly horizontal drag past the touch slop counts as slipping
                if (!(Math.abs(xVelocity) > 600.0F && Math.abs(xVelocity) > Math.abs(yVelocity)) && !(Math.abs(rawX - startX) >= touchSlop && Math.abs(rawX - startX) > Math.abs(rawY - startY))) {
                    break;
                }
                // For example, with touchSlop 24, a down at (100,200) and a move to (130,210) give
                // dx 30 ≥ 24 and 30 > 10, so slipping becomes true even at low velocity.
                slipping = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing is delayed so that callers checking isSlipping right after the gesture
                // ends still see it as a slip.
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slipping = false;
                    }
                }, 150);
                // Releasing here means the next gesture obtains a fresh tracker in trackVelocity,
                // with no leftover movement history.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_DOWN:
                downX = rawX;
                startX = rawX;
                startY = rawY;
                slipping = false;
                break;
        }
        return slipping;
    }

    private void trackVelocity(MotionEvent motionEvent) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(motionEvent);
    }

    private void releaseVelocityTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        boolean enabled;
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN && VLogUtils.debugEnabled) {
            int status = sideSlipListener == null ? -1 : sideSlipListener.getStatus();
            boolean editModeEnabled = listAnimatorManager == null ? false : listAnimatorManager.isEditModeEnable();
            boolean multiSelectionEnabled = listAnimatorManager == null ? false : listAnimatorManager.isMultiSelectionEnabled();
            VLogUtils.debug("dispatchTouchEvent isEditModeEnable: " + editModeEnabled + " , isEnabled : " + this.isEnabled()   + " , isSlipEnabled : " + isSlipEnabled() + " , getStatus : " + status + " , isMultiSelectionEnable : " + multiSelectionEnabled);
        }
        if (listAnimatorManager != null && listAnimatorManager.isEditModeEnable()) {
            // The event counts as consumed without reaching the list only when the view is enabled
            // and the multi-selection listener returns true. Otherwise, normal dispatch runs.
            enabled = getOnMultiSelectionListener() != null && this.isEnabled() && getOnMultiSelectionListener().onMultiSelectionTouch(this, motionEvent)
                    ? true : super.dispatchTouchEvent(motionEvent);
        } else {
            if (isSlipEnabled() && sideSlipListener != null) {
                sideSlipListener.onTouch(this, motionEvent);
                // The slip listener sees the event before slip detection and before the list's own
                // dispatch.
                handleSlipTouch(motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                    // A nonzero status at down marks the gesture as slipping from its start,
                    // overriding the false set in handleSlipTouch.
                    if(sideSlipListener.getStatus() != 0) slipping = true;
                }
                enabled = super.dispatchTouchEvent(motionEvent);
                if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
                    // On up or cancel, this path reports false whatever the list's own dispatch
                    // returned.
                    enabled = false;
                }
            } else {
                enabled = super.dispatchTouchEvent(motionEvent);
            }
        }
        return enabled;
    }

    public ListAnimatorManager getListAnimatorManager() {
        return listAnimatorManager;
    }

    public OnMultiSelectionTouchListener getOnMultiSelectionListener() {
        return multiSelectionListener;
    }

    public boolean isSlipSettled() {
        // The view is settled when there is no slip listener, or when its status is 0 or 2.
        return sideSlipListener == null || sideSlipListener.getStatus() == 0 || sideSlipListener.getStatus() == 2;
    }

    public boolean isSlipping() {
        return slipping;
    }

    public boolean isSlipEnabled() {
        return listAnimatorManager != null && listAnimatorManager.isSlideOutEnabled();
    }

    /**
     * Links the manager back to this view and caches its side-slip listener. Passing null clears
     * the manager but leaves the previously cached listener in place.
     */
    public SlipRecyclerView setListAnimatorManager(ListAnimatorManager manager) {
        listAnimatorManager = manager;
        if (listAnimatorManager != null) {
            listAnimatorManager.setRecyclerView(this);
            sideSlipListener = listAnimatorManager.getSideSlipListener();
        }
        return this;
    }

    public void setOnMultiSelectionListener(OnMultiSelectionTouchListener listener) {
        multiSelectionListener = listener;
    }
}
