/*
 * Callback that passes a view and its touch event to multi-selection handling.
 */
package com.torviria.widget.sideslip;

import android.view.MotionEvent;
import android.view.View;

public interface OnMultiSelectionTouchListener {
    boolean onMultiSelectionTouch(View view, MotionEvent ev);
}
