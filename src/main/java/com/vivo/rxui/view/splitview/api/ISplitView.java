/*
 * Contract for a split view. It exposes its ISplitStack and reports split layout events to a
 * listener. It shows an empty content view and has full mode, main full mode and edit mode. It
 * also handles key events and gives rects for long screenshots.
 */
package com.vivo.rxui.view.splitview.api;

import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Interpolator;

public interface ISplitView extends ISplitLongScreenShots {

    int FLAG_EDIT_DEFAULT = 0;
    int FLAG_EDIT_MAIN = 1;
    int FLAG_EDIT_CONTENT = 2;

    ISplitStack getISplitStack();

    void setOnSplitViewListener(OnSplitViewListener onSplitViewListener);

    boolean isSplitShow();

    void setEmptyContentView(View view);

    void setEmptyContentView(View view, EmptyViewListener l);

    boolean isFullMode();

    boolean isMainFullMode();

    void setSupportBackContent(boolean supportBackContent);

    void setFullMode(boolean fullMode);

    void setMainFullMode(boolean mainFullMode);

    /**
     * Entering and leaving main full mode take an interpolator and a duration, while enterFullMode
     * and exitFullMode take neither.
     */
    void enterMainFullMode(Interpolator interpolator, int dur);

    void enterFullMode();

    void exitFullMode();

    void exitMainFullMode(Interpolator interpolator, int dur);

    void enterEditMode(int type);

    void exitEditMode();

    boolean isEditMode();

    void setEditMaskParam(boolean showMask, boolean isOnlyMoveMode);

    int  getMainWidth();


    boolean doKeyEvent(int keyCode, KeyEvent event) ;

}
