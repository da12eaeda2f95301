/*
 * Factory-based wrapper for a fast scroller on a ViewGroup. create returns a VCustomFastScroller,
 * whose constructor stores the object from createScroller. Every method in this base class,
 * getScroller included, throws NullPointerException, so each one used must be overridden.
 */
package com.torviria.widget.dialog;

import android.view.MotionEvent;
import android.view.ViewGroup;

public class CustomFastScroller {
    public Object scroller = null;

    public CustomFastScroller(ViewGroup alert){
        scroller = createScroller(alert);
    }

    public static CustomFastScroller create(ViewGroup alert){
        return new VCustomFastScroller(alert);
    }

    /**
     * Runs from the base constructor, before any subclass field initializers.
     */
    protected Object createScroller(ViewGroup alert){
        throw new NullPointerException();
    }
    public Object getScroller(){
        throw new NullPointerException();
    }

    public void show() {
        throw new NullPointerException();
    }

    public void setPosition(float pos) {
        throw new NullPointerException();
    }

    public boolean onTouchEvent(MotionEvent me) {
        throw new NullPointerException();
    }

    public void hide() {
        throw new NullPointerException();
    }

    public void updateBounds(int topPanelHeight, int listViewHeight, int listViewPaddingStart,int listViewPaddingEnd) {
        throw new NullPointerException();
    }

    public void setEnabled(boolean enable) {
        throw new NullPointerException();
    }


}
