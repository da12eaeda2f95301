package com.vivo.email.ai;

import android.view.MotionEvent;
import android.view.View;

/** Lets an AI panel see the editor's touches first, e.g. to close on a tap outside. */
public interface AIOnTouchEventIntercept {
    /** True takes the gesture from the editor. */
    boolean onInterceptTouchEvent(MotionEvent event);

    void onTouchEvent(View view, MotionEvent event);
}
