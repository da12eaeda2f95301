package com.vivo.springkit.nestedScroll.nestedrefresh;

/** What a refresh header or load-more footer is told as the layout drags and releases it. */
public interface NestedScrollTrigger {
    void onPrepare();

    void onMove(int offset, boolean isExceedOffset, boolean isForceMove, boolean isIdentifyMoveType);

    void onRelease();

    void onComplete();

    void onReset();
}
