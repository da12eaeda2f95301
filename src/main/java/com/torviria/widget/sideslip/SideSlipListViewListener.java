/*
 * Turns touches on a RecyclerView into sideways slides of rows that have slip buttons. onTouch
 * picks the row under ACTION_DOWN. It starts a drag once the finger moves sideways past the touch
 * slop and more sideways than vertically, and writes the clamped offset straight to the row. On
 * release, settle animates the row fully open or shut. At most one row is kept in openedItem:
 * touching another row shuts it, and a tap on it reports the button under the finger and then
 * shuts it.
 */
package com.torviria.widget.sideslip;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Slides a SlipCheckableListItem of the RecyclerView open with a sideways drag to show its slip
 * buttons, settles it open or shut on release, and reports taps on the buttons.
 * Status: 0 nothing open, 1 dragging, 2 an item is open, 3 settling.
 */
public class SideSlipListViewListener implements View.OnTouchListener {

    public interface OnIconClickCallback {
        void onClick(int viewId, int position);
    }

    private static final int STATUS_IDLE = 0;
    private static final int STATUS_DRAGGING = 1;
    private static final int STATUS_OPENED = 2;
    private static final int STATUS_SETTLING = 3;

    private final RecyclerView recyclerView;
    private final int touchSlop;
    private int layoutDirection = View.LAYOUT_DIRECTION_LTR;
    private boolean slideOutEnabled = true;
    private OnIconClickCallback iconClickCallback;
    private int status = STATUS_IDLE;
    /**
     * Row under the current gesture's ACTION_DOWN, or null when that row has no slip buttons;
     * cleared on every up or cancel.
     */
    private SlipCheckableListItem touchedItem;
    private SlipCheckableListItem openedItem;
    private float downX;
    private float downY;
    /**
     * Offset the touched row had at ACTION_DOWN, so dragging an open row continues from where it
     * already is.
     */
    private float startOffset;
    private ValueAnimator settleAnimator;

    public SideSlipListViewListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.touchSlop = ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop();
    }

    public void setLayoutDirection(int layoutDirection) {
        this.layoutDirection = layoutDirection;
    }

    public void setSlideOutEnabled(boolean enabled) {
        slideOutEnabled = enabled;
    }

    public void setOnIconClickCallback(OnIconClickCallback callback) {
        iconClickCallback = callback;
    }

    public int getStatus() {
        return status;
    }

    /**
     * With animate false the offset and status change at once instead of over the settle
     * animation.
     */
    public void resetOpenedItem(boolean animate) {
        if (openedItem != null) {
            settle(openedItem, 0, animate);
            openedItem = null;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                View child = recyclerView.findChildViewUnder(x, y);
                touchedItem = child instanceof SlipCheckableListItem && ((SlipCheckableListItem) child).hasSlipButtons()
                        ? (SlipCheckableListItem) child : null;
                // Touching anywhere but the open row shuts it before a new drag can begin.
                if (openedItem != null && openedItem != touchedItem) {
                    resetOpenedItem(true);
                }
                startOffset = touchedItem != null ? touchedItem.getSlipOffset() : 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!slideOutEnabled || touchedItem == null) {
                    break;
                }
                float dx = x - downX;
                // Example: touch slop 8, moved 20 sideways and 5 down starts a drag; 20 sideways
                // and 30 down is left to vertical scrolling. Once dragging, this test is skipped
                // for the rest of the gesture.
                if (status != STATUS_DRAGGING && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(y - downY)) {
                    if (settleAnimator != null) {
                        settleAnimator.end();
                    }
                    cancelSettle();
                    status = STATUS_DRAGGING;
                    // Keeps the RecyclerView's parents from taking the gesture over while the row
                    // slides.
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                }
                if (status == STATUS_DRAGGING) {
                    // In LTR a leftward move grows the offset, in RTL a rightward one. Example
                    // LTR: start 0, dx -60, buttons 200 wide gives 60, kept within 0..200.
                    float offset = startOffset + (layoutDirection == View.LAYOUT_DIRECTION_RTL ? dx : -dx);
                    touchedItem.setSlipOffset(Math.max(0, Math.min(offset, touchedItem.getSlipWidth())));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (status == STATUS_DRAGGING && touchedItem != null) {
                    // Past half of the buttons' width the row opens, else it shuts.
                    boolean open = touchedItem.getSlipOffset() > touchedItem.getSlipWidth() / 2f;
                    // Example: 60 of 200 shuts the row, 120 opens it to the full 200.
                    settle(touchedItem, open ? touchedItem.getSlipWidth() : 0, true);
                    openedItem = open ? touchedItem : null;
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP && touchedItem != null && touchedItem == openedItem) {
                    int id = touchedItem.findSlipButtonId(x - touchedItem.getLeft(), y - touchedItem.getTop());
                    if (id != View.NO_ID && iconClickCallback != null) {
                        iconClickCallback.onClick(id, recyclerView.getChildAdapterPosition(touchedItem));
                    }
                    resetOpenedItem(true);
                }
                touchedItem = null;
                break;
            default:
                break;
        }
        // Never consumes the event, so the RecyclerView's own touch handling still runs.
        return false;
    }

    private void cancelSettle() {
        if (settleAnimator != null) {
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /**
     * Animates the offset to target over 250 ms, replacing any running settle; status stays
     * SETTLING until the last frame, then OPENED for a positive target or IDLE for zero.
     */
    private void settle(final SlipCheckableListItem item, final float target, boolean animate) {
        cancelSettle();
        if (!animate) {
            item.setSlipOffset(target);
            status = target > 0 ? STATUS_OPENED : STATUS_IDLE;
            return;
        }
        status = STATUS_SETTLING;
        settleAnimator = ValueAnimator.ofFloat(item.getSlipOffset(), target);
        settleAnimator.setDuration(250);
        settleAnimator.addUpdateListener(animation -> {
            item.setSlipOffset((float) animation.getAnimatedValue());
            if (animation.getAnimatedFraction() >= 1f) {
                status = target > 0 ? STATUS_OPENED : STATUS_IDLE;
            }
        });
        settleAnimator.start();
    }
}
