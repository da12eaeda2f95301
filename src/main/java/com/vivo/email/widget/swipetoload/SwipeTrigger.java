/*
 * Callbacks for the stages of a swipe: prepare, move, release, complete and reset.
 */
package com.vivo.email.widget.swipetoload;

public interface SwipeTrigger {

    void onPrepare();

    void onMove(int y, boolean isComplete, boolean automatic);

    void onRelease();

    void onComplete();

    void onReset();

}
