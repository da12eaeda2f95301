/*
 * Moves a vertical scroll position toward a target at a set speed. startScrollWithSpeed sets the
 * positions, the caller polls computeScrollOffset each frame and reads getCurrY, and setVelocity
 * can change the speed while a scroll runs.
 */
package com.android.email.ai;

import android.view.animation.AnimationUtils;

import com.android.mail.utils.EmailLog;

public class SpeedRegulatingScroller {
    private int startY;
    private int currY;
    private int endY;
    private int targetY;
    private long lastTime;
    private float speed;
    private boolean finished = true;

    /**
     * The step distance is speed times elapsed milliseconds, truncated to an int. For example,
     * speed 0.5 over 16 ms gives dy 8: from currY 100 with target 104 the step would reach 108,
     * crossing the target, so currY snaps to 104 and the scroll ends. A step that truncates to 0,
     * such as speed 0.05 over 16 ms, also ends it. Returns true on that final step too, and false
     * only when already finished.
     */
    public boolean computeScrollOffset() {
        if (finished) {
            return false;
        }
        long currentTime = AnimationUtils.currentAnimationTimeMillis();
        // The first step after a start assumes 5 ms have passed.
        int timePassed = (int) (lastTime == 0 ? 5 : currentTime - lastTime);
        int dy = (int) (speed * timePassed);
        EmailLog.e("SpeedRegulatingScroller", "computeScrollOffset, dy = " + dy + ", timePassed = " + timePassed);
        if (dy != 0) {
            int scrollY = currY + dy;
            if ((currY <= targetY && scrollY >= targetY) || (currY >= targetY && scrollY <= targetY)) {
                currY = targetY;
                lastTime = 0;
                finished = true;
            } else {
                currY = scrollY;
            }
            lastTime = currentTime;
        } else {
            lastTime = 0;
            finished = true;
        }
        return true;
    }

    public void abortScroll() {
        lastTime = 0;
        finished = true;
    }

    public int getStartY() {
        return startY;
    }

    /** Only vertical scrolls are run, so x stays at the left edge. */
    public int getCurrX() {
        return 0;
    }

    public int getCurrY() {
        return currY;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setVelocity(float speed) {
        this.speed = speed;
    }

    /**
     * Positions are reset only when no scroll is running; otherwise only the speed changes and the
     * target stays. The target is clamped at 0, so currentY 30 with dy -50 aims at 0.
     */
    public void startScrollWithSpeed(int scrollY, int currentY, int dx, int dy, float speed) {
        EmailLog.e("SpeedRegulatingScroller", "startScrollWithSpeed, dy = " + dy + ", velocityY = " + speed + ", isFinished = " + finished);
        if (finished) {
            finished = false;
            this.startY = scrollY;
            this.currY = currentY;
            this.endY = scrollY + dx;
            targetY = Math.max(currentY + dy, 0);
            this.lastTime = 0L;
        }
        this.speed = speed;
    }
}
