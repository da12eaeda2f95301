/*
 * Callbacks for starting, updating and ending a split drag.
 */
package com.vivo.rxui.view.splitview.api;

public interface OnSplitDragListener {
    void onEnterDrag();
    int onDragingProportion(float offset, float proportion);
    void onExitDrag();

}
