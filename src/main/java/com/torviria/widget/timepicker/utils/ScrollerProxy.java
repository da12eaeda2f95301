/*
 * Wraps either an android.widget.Scroller (type 1) or a ReboundOverScroller (type 2) behind one
 * API, chosen once in the constructor. Each method switches on the stored type, casts the held
 * object and delegates, so callers can change the scroller kind without touching call sites. Calls
 * that only the rebound scroller supports, such as the fling value, rebound state, spring-back,
 * settle and velocity setup, return 0 or false or do nothing for type 1. Any other type leaves no
 * scroller, so getters return 0 or false and the other calls do nothing.
 */
package com.torviria.widget.timepicker.utils;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import com.vivo.springkit.scorller.ReboundOverScroller;

public class ScrollerProxy {
    /**
     * Held as Object because the two scroller classes share no type used here; every use casts it
     * according to scrollerType.
     */
    private Object scroller;
    /**
     * Set once in the constructor, it selects the branch in every method.
     */
    private int scrollerType;

    public ScrollerProxy(int scrollerType,Context context, Interpolator interpolator) {
        this.scrollerType = scrollerType;
        switch (scrollerType) {
            case 1:
                scroller = new Scroller(context,interpolator);
                break;
            case 2:
                scroller = new ReboundOverScroller(context, interpolator);
                break;
        }
    }
    public ScrollerProxy(int scrollerType,Context context) {
        this.scrollerType = scrollerType;
        switch (scrollerType) {
            case 1:
                scroller = new Scroller(context);
                break;
            case 2:
                scroller = new ReboundOverScroller(context);
                break;
        }
    }

    /**
     * For type 2, stopping maps to finish().
     */
    public void abortAnimation() {
        switch (scrollerType) {
            case 1:
                ((Scroller)scroller).abortAnimation();
                break;
            case 2:
                ((ReboundOverScroller)scroller).finish();
                break;
        }
    }

    /**
     * Both delegates return true while the scroll is still moving, so callers keep polling until
     * this returns false.
     */
    public boolean computeScrollOffset() {
        switch (scrollerType) {
            case 1:
                return ((Scroller)scroller).computeScrollOffset();
            case 2:
                return ((ReboundOverScroller)scroller).computeScrollOffset();
            default:
                return false;
        }
    }

    public void fling(int startX, int startY, int velocityX,
                              int velocityY, int minX, int maxX, int minY, int maxY) {

        switch (scrollerType) {
            case 1:
                ((Scroller)scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                break;
            case 2:
                ((ReboundOverScroller)scroller).fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
                break;
        }
    }

    public final int getCurrY() {
        switch (scrollerType) {
            case 1:
                return ((Scroller)scroller).getCurrY();
            case 2:
                return ((ReboundOverScroller)scroller).getCurrY();
            default:
                return 0;
        }
    }

    public final int getFinalY() {
        switch (scrollerType) {
            case 1:
                return ((Scroller)scroller).getFinalY();
            case 2:
                return ((ReboundOverScroller)scroller).getFinalY();
            default:
                return 0;
        }
    }
    /**
     * Only type 2 answers, with the value of getFlingDistanceY for the given vertical velocity;
     * type 1 gets 0.
     */
    public int getFlingDuration(int velocityY) {
        switch (scrollerType) {
            case 2:
                return ((ReboundOverScroller)scroller).getFlingDistanceY(velocityY);
            default:
                return 0;
        }
    }

    public final boolean isFinished() {
        switch (scrollerType) {
            case 1:
                return ((Scroller)scroller).isFinished();
            case 2:
                return ((ReboundOverScroller)scroller).isFinished();
            default:
                return false;
        }
    }

    /**
     * Reports the rebound scroller's isAnimating, so a plain Scroller never counts as rebounding.
     */
    public boolean isRebounding() {
        switch (scrollerType) {
            case 2:
                return ((ReboundOverScroller)scroller).isAnimating();
            default:
                return false;
        }
    }

    /**
     * On type 2, spring-back maps to startYPositioning and its boolean result is passed through;
     * type 1 returns false without moving.
     */
    public boolean springBack(int startX, int startY, int minX,
                              int maxX, int minY, int maxY) {
        switch (scrollerType) {
            case 2:
                return ((ReboundOverScroller)scroller).startYPositioning(startX,startY,minX,maxX,minY,maxY);
            default:
                return false;
        }
    }

    public void setFinalY(int newY) {
        switch (scrollerType) {
            case 1:
                ((Scroller)scroller).setFinalY(newY);
                break;
            case 2:
                ((ReboundOverScroller)scroller).setFinalY(newY);
                break;
        }
    }
    /**
     * Only type 2 stores the velocity configuration, and type 1 ignores it.
     */
    public void setVelocity(float velocityX, float velocityY) {
        switch (scrollerType) {
            case 2:
                ((ReboundOverScroller)scroller).setScrollConfig(velocityX,velocityY);
        }
    }

    /**
     * On type 2, passes the velocity, the start position and spref to startSettleY; type 1 returns
     * false.
     */
    public boolean continueFling(int velo,int start, int spref) {
        switch (scrollerType) {
            case 2:
                return ((ReboundOverScroller)scroller).startSettleY(velo, start, spref);
            default:
                return  false;
        }
    }

    public void startScroll(int startX, int startY,
                                    int dx, int dy) {
        switch (scrollerType) {
            case 1:
                ((Scroller)scroller).startScroll(startX,startY,dx,dy);
                break;
            case 2:
                ((ReboundOverScroller)scroller).startScroll(startX,startY,dx,dy);
                break;
        }
    }

    /**
     * Works like startScroll but with an explicit duration, which Scroller takes in milliseconds.
     */
    public void startScrollWithDuration(int startX, int startY, int dx, int dy, int duration) {
        switch (scrollerType) {
            case 1:
                ((Scroller)scroller).startScroll(startX,startY,dx,dy,duration);
                break;
            case 2:
                ((ReboundOverScroller)scroller).startScrollWithDuration(startX,startY,dx,dy,duration);
            default:
        }
    }
}
