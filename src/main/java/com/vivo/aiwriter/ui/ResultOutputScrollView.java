/*
 * Tracks whether the scroll view is intercepting the current gesture and whether a touch is in
 * progress, and tells registered listeners about each change of either flag. onInterceptTouchEvent
 * records the interception result. dispatchTouchEvent, after the superclass has handled the event,
 * updates the down and latest points and the flags, then notifies the listeners with both Y
 * values.
 */
package com.vivo.aiwriter.ui;

import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.torviria.widget.scrollbar.VFastScrollView;

import java.util.ArrayList;
import java.util.List;

public class ResultOutputScrollView extends VFastScrollView {
    public boolean intercepting, touching;
    public List<OnTouchStateListener> listeners = new ArrayList<>();
    public PointF downPoint = new PointF();
    public PointF lastPoint = new PointF();

    public ResultOutputScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int computeVerticalScrollExtent() {
        return super.computeVerticalScrollExtent();
    }

    @Override
    public int computeVerticalScrollOffset() {
        return super.computeVerticalScrollOffset();
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The superclass handles the event first, and its result is returned unchanged.
        boolean capture = super.dispatchTouchEvent(ev);
        boolean lastIntercepting = intercepting;
        boolean lastTouching = touching;
        // downPoint changes only on a down event, while lastPoint follows every dispatched event.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.set(ev.getX(), ev.getY());
        }
        lastPoint.set(ev.getX(), ev.getY());

        // Up or cancel clears both flags, and any other action marks a touch in progress. A down,
        // moves and an up therefore notify twice: touching goes false to true on the down and true
        // to false on the up.
        if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            intercepting = false;
            touching = false;
        } else {
            touching = true;
        }

        boolean hasChanged = (lastIntercepting != intercepting || lastTouching != touching);
        if (hasChanged) {
            // Listeners are called in the order they were added, each with the old and new values
            // of both flags.
            for (OnTouchStateListener listener : listeners) {
                listener.onTouchStateChanged(lastIntercepting, intercepting, lastTouching, touching, downPoint.y, lastPoint.y);
            }
        }
        return capture;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        intercepting = super.onInterceptTouchEvent(ev);
        return intercepting;
    }

    public interface OnTouchStateListener {
        void onTouchStateChanged(boolean lastIntercepting, boolean intercepting,
                                 boolean lastTouching, boolean touching, float downY, float lastY);
    }
}
