/*
 * Says whether split long screenshots apply and gives the split line, content and main rects in
 * window coordinates.
 */
package com.vivo.rxui.view.splitview.api;

import android.graphics.Rect;

public interface ISplitLongScreenShots {
    boolean isSplitLongScreenShots();
    Rect getSplitLineRectInWindow();
    Rect getSplitContentRectInWindow();
    Rect getSplitMainRectInWindow();
}
