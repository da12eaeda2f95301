/*
 * Gives a spring system a looper driven by Choreographer frame callbacks. start posts the
 * callback; each doFrame hands the system the milliseconds since the previous frame and posts
 * itself again; stop, which BaseSpringSystem calls once every spring rests, removes it. started
 * and lastTime are shared between start and doFrame.
 */
package com.vivo.springkit.rebound;

import android.os.SystemClock;
import android.view.Choreographer;

/** Makes the looper that drives a spring system from the display's frame callbacks. */
public abstract class AndroidSpringLooperFactory {

    public static SpringLooper createSpringLooper() {
        return new ChoreographerSpringLooper(Choreographer.getInstance());
    }

    /** Advances the system once a frame by the time since the last frame. */
    private static class ChoreographerSpringLooper extends SpringLooper {
        private final Choreographer choreographer;
        private boolean started;
        private long lastTime;
        private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long frameTimeNanos) {
                // A frame already queued when stop ran, or a looper with no system attached, does
                // nothing and does not repost, so the chain of callbacks ends here.
                if (!started || springSystem == null) {
                    return;
                }
                long currentTime = SystemClock.uptimeMillis();
                // Frames at 1000 and 1016 ms give loop(16), which the system turns into 0.016 s of
                // spring time.
                springSystem.loop(currentTime - lastTime);
                lastTime = currentTime;
                choreographer.postFrameCallback(this);
            }
        };

        ChoreographerSpringLooper(Choreographer choreographer) {
            this.choreographer = choreographer;
        }

        @Override
        public void start() {
            if (started) {
                return;
            }
            started = true;
            // Stamped here so the first frame measures from start and not from an older frame.
            lastTime = SystemClock.uptimeMillis();
            // Removing before posting leaves a single copy of the callback queued.
            choreographer.removeFrameCallback(frameCallback);
            choreographer.postFrameCallback(frameCallback);
        }

        @Override
        public void stop() {
            started = false;
            choreographer.removeFrameCallback(frameCallback);
        }
    }
}
