/*
 * Lets the user drag a bottom-anchored dialog window by changing its WindowManager.LayoutParams.y.
 * On release it either springs the window back to the position captured at show or attach time, or
 * slides it off the bottom edge and cancels the dialog. The host forwards each touch to
 * onTouchEvent. A drag starts only on a down inside the window when canSlideDismiss allows it, and
 * later events flow through handleTouch to onDragMove and finishDrag. The return motion is a
 * rebound Spring stepped by a Choreographer frame callback. Dismissal uses a SpringAnimation that
 * also fades the dim amount. onAttached must run before any spring frame, because it creates the
 * handler that updateWindowY uses.
 */
package com.torviria.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.vivo.springkit.google.DynamicAnimation;
import com.vivo.springkit.google.SpringAnimation;
import com.vivo.springkit.google.SpringForce;
import com.vivo.springkit.rebound.Spring;
import com.vivo.springkit.rebound.SpringConfig;
import com.vivo.springkit.wrapper.FloatValueHolder;

import java.lang.ref.WeakReference;

/**
 * API 30 is needed for the WindowInsets.Type.ime() visibility check in canSlideDismiss.
 */
@TargetApi(30)
public class VDialogSlideHelper {
    private DialogInterface dialog;
    private Context context;
    private Window window = null;
    /**
     * Gates only the spring frame writes made through updateWindowY and setWindowY. The drag and
     * dismiss paths write layout params whatever this flag holds.
     */
    private boolean updateEnabled = false;
    private boolean slideEnabled = true;

    private boolean dragging = false;
    private float downRawX = 0F;
    private float downRawY = 0F;
    private float lastRawX = 0F;
    private float lastRawY = 0F;
    private int windowStartX = 0;
    private int windowStartY = 0;
    private WindowManager.LayoutParams layoutParams = null;
    /**
     * Window y captured by onAttached and onShow. The spring returns to it, and the dismiss end
     * listener restores it.
     */
    private int restingY = 0;
    private float restingDimAmount = 0F;
    private Spring spring;
    private long animStartTime = 0;
    private Choreographer choreographer = null;
    private boolean hasMoved = false;
    private Handler handler = null;
    private long showTime = 0;
    /**
     * Set by a down that comes more than 600 ms after onShow, and cleared only by onShow. Until it
     * is set, drags below the start position are held at windowStartY.
     */
    private boolean dragArmed = false;
    /**
     * Also selects finger-following drag-down in onDragMove. This flag, windowAnimEnabled and
     * slideEnabled must all be true for finishDrag to dismiss.
     */
    private boolean animateBack = true;
    private boolean windowAnimEnabled = false;
    private VelocityTracker velocityTracker;
    /**
     * Display height minus 50 dp, refreshed on each down. It stays -1 until updateMaxY has run,
     * which turns off the upward-drag limit in onDragMove.
     */
    private int maxY = -1;
    private boolean movedUp = false;
    private int flingVelocity = 0;
    private boolean restoreOnEnd = true;
    /**
     * On each frame, steps the rebound spring to the seconds elapsed since animStartTime and
     * writes the truncated value as window y. It reposts itself until the spring rests or reaches
     * restingY. A new down calls setAtRest, so the next frame stops the loop.
     */
    private final Choreographer.FrameCallback frameCallback = new Choreographer.FrameCallback() {
        @Override
        public void doFrame(long frameTimeNanos) {
            if (spring != null) {
                long elapsedTime = System.currentTimeMillis();
                float elapsedSeconds = (float) (elapsedTime - animStartTime) / 1000;
                spring.advanceTo(elapsedSeconds);
                int curY = (int) spring.getCurrentValue();
                if (VLogUtils.DEBUG) {
                    VLogUtils.d("VDialog/VDialogSlideHelper", "doFrame curY:" + curY);
                }
                updateWindowY(curY);
                if (!spring.isAtRest() && curY != restingY) {
                    choreographer.postFrameCallback(this);
                }
            }
        }
    };

    /**
     * Only stores references. Layout params, resting values and the handler come later from
     * onAttached and onShow.
     */
    public VDialogSlideHelper(DialogInterface dialog, Window window, Context context) {
        this.dialog = dialog;
        this.context = context;
        this.window = window;
    }

    /**
     * A spring that is still moving is left running, so a second release during a return does not
     * restart it. A new spring uses tension 300 and friction 120, starts at the released y with
     * zero velocity, and is then driven by frameCallback.
     */
    private void startSpring(float dragStartY, float restingY) {
        if (spring == null || spring != null && spring.isAtRest()) {
            spring = new Spring();
            SpringConfig springConfig = new SpringConfig(300, 120);
            spring.setSpringConfig(springConfig);
            spring.setCurrentValue(dragStartY);
            spring.setEndValue(restingY);
            spring.setVelocity(0);
            animStartTime = System.currentTimeMillis();
            choreographer.postFrameCallback(frameCallback);
        }
    }

    private void handleTouch(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = motionEvent.getRawX();
                downRawY = motionEvent.getRawY();
                windowStartX = window.getAttributes().x;
                windowStartY = window.getAttributes().y;
                lastRawX = motionEvent.getRawX();
                lastRawY = motionEvent.getRawY();
                movedUp = false;
                if (spring != null && !spring.isAtRest()) {
                    spring.setAtRest();
                }
                // A new tracker is obtained for each gesture. The down itself is not added, so
                // velocity comes from move events only.
                velocityTracker = VelocityTracker.obtain();
                if (System.currentTimeMillis() - showTime > 600) {
                    dragArmed = true;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                downRawX = 0F;
                downRawY = 0F;
                // finishDrag must run before the tracker is recycled, because animateDismiss reads
                // its y velocity.
                finishDrag(motionEvent);
                dragging = false;
                if (velocityTracker != null) {
                    velocityTracker.recycle();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(motionEvent);
                    // Velocity is in pixels per second, capped at 1500, which bounds the fling
                    // speed animateDismiss can see.
                    velocityTracker.computeCurrentVelocity(1000, 1500.0f);
                }
                onDragMove(motionEvent);
                break;

        }
    }

    /**
     * Scales the first argument by 0.3 while the window sits at its drag start y. The factor
     * shrinks linearly to zero as the window moves 350 px away from that y. Example: with the
     * window 175 px from its start, the factor is (1 - 175/350) * 0.3 = 0.15, so a 20 px step
     * gives 3 px, truncated toward zero.
     */
    private int computeDragOffset(float dxRaw, float dyRaw) {
        float windowDy = window.getAttributes().y - windowStartY;
        float offset;
        if (windowDy == 0) {
            offset = 0.3F * dxRaw;
        } else if (Math.abs(windowDy) < 350) {
            offset = ((1 - Math.abs(windowDy) / 350) * dxRaw) * 0.3F;
        } else {
            offset = 0;
        }
        return (int) offset;
    }

    /**
     * A speed of 150 px/s or less counts as zero. Faster flings soften the spring slightly: at the
     * 1500 cap, stiffness is 300 - 1500/15000*50 = 295 and the damping ratio is 0.95 - 0.015 =
     * 0.935.
     */
    private void animateDismiss(int windowY) {
        flingVelocity = 0;
        if (velocityTracker != null) {
            flingVelocity = (int) Math.abs(velocityTracker.getYVelocity());
        }
        if (flingVelocity <= 150) {
            flingVelocity = 0;
        }
        float stiffness = 300F;
        stiffness -= Math.abs(flingVelocity) * 1.0f / 15000 * 50F;
        float dampRatio = 0.95F;
        dampRatio -= Math.abs(flingVelocity) * 1.0f / 15000 * 0.15F;

        if (stiffness < 160F && dampRatio < 0.5F) {
            stiffness = 163F;
            dampRatio = 0.54F;
        }

        float dimAmount = window.getAttributes().dimAmount;
        // The target lies the window height plus 400 px below the anchor, so the bottom-gravity
        // window ends below the screen edge. The start velocity is negated because y falls as the
        // window moves down.
        int targetY = (window.getDecorView().getHeight() + 400) * -1;

        SpringAnimation anim = new SpringAnimation(new FloatValueHolder(targetY));
        anim.setStartValue(windowY);
        SpringForce springForce = new SpringForce(targetY);
        springForce.setDampingRatio(dampRatio);
        springForce.setStiffness(stiffness);
        anim.setSpring(springForce);
        anim.setStartVelocity(-flingVelocity);

        anim.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
            @Override
            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                // Dim falls linearly with the share of travel covered. Example: from y -250 toward
                // target -1200, the value -725 is halfway, so dim is half its starting amount.
                float dimDrop = dimAmount * (windowY - value) / (windowY - targetY);
                float curDimAmount = dimAmount - dimDrop;
                if (layoutParams != null) {
                    layoutParams.y = (int) value;
                    layoutParams.dimAmount = curDimAmount;
                    window.setAttributes(layoutParams);
                }
            }
        });
        anim.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                // The dialog is cancelled first. With restoreOnEnd set, the params object then
                // gets its resting y and dim back, so the window holds its original placement
                // again.
                dialog.cancel();
                if (layoutParams != null) {
                    if (restoreOnEnd) {
                        layoutParams.y = restingY;
                        layoutParams.dimAmount = restingDimAmount;
                        window.setAttributes(layoutParams);
                    }
                }
            }
        });

        anim.start();
        animStartTime = System.currentTimeMillis();
    }

    /**
     * Applies y directly only on the handler's thread. From any other thread it sends curY in
     * arg1, and StaticHandler applies it through setWindowY. handler is null until onAttached has
     * run.
     */
    private void updateWindowY(int curY) {
        if (Looper.myLooper() == handler.getLooper()) {
            if (layoutParams != null) {
                if (updateEnabled) {
                    layoutParams.y = curY;
                    window.setAttributes(layoutParams);
                }
            }
        } else {
            VLogUtils.d("VDialog/VDialogSlideHelper", "post doFrameCallback to UI thread");
            Message msg = Message.obtain();
            msg.arg1 = curY;
            handler.sendMessage(msg);
        }
    }

    private boolean isOutsideTouch(MotionEvent motionEvent) {
        // True only for a down that isTouchOutsideWindow does not report as outside. That means a
        // down inside the slop-widened window, or any down within 550 ms of onShow.
        return (context != null && window != null && motionEvent.getAction() == MotionEvent.ACTION_DOWN && !isTouchOutsideWindow(context, motionEvent));
    }

    /**
     * Detects split screen by searching the configuration's string form, with different markers
     * from API 33 on. Returns true only when split and the gesture setting reads 0. A missing
     * setting defaults to 1, and a read failure keeps 1.
     */
    private boolean isGestureNavDisabledInSplit() {
        String config = context.getResources().getConfiguration().toString();
        int gestureFlag = 1;
        boolean splitScreen;
        if (Build.VERSION.SDK_INT >= 33) {
            splitScreen = config.contains("multi-window");
        } else {
            splitScreen = config.contains("split-screen-primary") || config.contains("split-screen-secondary");
        }
        try {
            gestureFlag = Settings.Secure.getInt(context.getContentResolver(), "navigation_gesture_on", 1);
        } catch (Exception exception) {
            VLogUtils.d("VDialog/VDialogSlideHelper", "error = " + exception.toString());
        }
        return !(!splitScreen || gestureFlag != 0);
    }

    /**
     * Only bottom-gravity windows qualify. They are excluded while the soft keyboard is visible,
     * and while split screen has the gesture setting at 0.
     */
    private boolean canSlideDismiss() {
        if (window == null || context == null) {
            return false;
        }
        if (window.getAttributes().gravity == Gravity.BOTTOM) {
            if (window.getDecorView().getRootWindowInsets() != null && window.getDecorView().getRootWindowInsets().isVisible(WindowInsets.Type.ime())) {
                return false;
            }
            return !isGestureNavDisabledInSplit();
        }
        return false;
    }

    /**
     * A window already at rest does nothing. If the window sits more than 200 px below rest (for
     * example y -250 against a rest of 0), it is dismissed, provided the release is not outside
     * the window and all three enable flags are true. Any other displacement springs back to
     * restingY.
     */
    private void finishDrag(MotionEvent motionEvent) {
        int windowY = window.getAttributes().y;
        if (VLogUtils.DEBUG) {
            VLogUtils.d("VDialog/VDialogSlideHelper", "onBackDownAnimator windowFrom: " + windowY + " windowTo:" + restingY);
        }
        if (windowY == restingY) {
            return;
        }
        if (windowY - restingY < -200) {
            if (!isTouchOutsideWindow(context, motionEvent) && animateBack && windowAnimEnabled && slideEnabled) {
                animateDismiss(windowY);
                return;
            }
        }
        startSpring(windowY, restingY);
    }

    /**
     * With bottom gravity, a larger y places the window higher. Moves above the start are damped
     * through computeDragOffset. Moves below it follow the finger only once dragArmed is set;
     * otherwise the window is pinned at windowStartY.
     */
    private void onDragMove(MotionEvent motionEvent) {
        float diffY = motionEvent.getRawY() - downRawY;
        // Upward drags are ignored while the window is taller than maxY.
        if (diffY < 0 && maxY > 0 && window.getDecorView().getHeight() > maxY) {
            return;
        }
        WindowManager.LayoutParams attributes = window.getAttributes();
        float rawY = motionEvent.getRawY();
        float dyRaw = rawY - lastRawY;

        hasMoved = true;
        // Latches once the finger has been more than 10 px above the down point in this gesture,
        // and stays set until the next down.
        if (diffY < -10) {
            movedUp = true;
        }
        int deltaY = -1 * computeDragOffset(dyRaw, diffY);
        int curY = attributes.y + deltaY;
        if (curY > windowStartY) {
            attributes.y = curY;
        } else if (dragArmed) {
            if (animateBack || VRomVersionUtils.getMergedRomVersion(context) < 14.0f) {
                // After an upward excursion, the window follows each finger step measured from
                // lastRawY. Otherwise it sits exactly as far below the start as the finger is
                // below the down point; for example, diffY 120 gives windowStartY - 120.
                if (movedUp) {
                    attributes.y = (int) (attributes.y - dyRaw);
                } else {
                    attributes.y = (int) (windowStartY - diffY);
                }
            } else {
                attributes.y = curY;
            }
            lastRawY = motionEvent.getRawY();
            // Allows the window to be placed beyond the screen edge as y turns negative.
            window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            attributes.y = windowStartY;
        }
        window.setAttributes(attributes);

        if (deltaY != 0) {
            // Move the reference point only after a clear upward step or any downward step
            if ((dyRaw < -3.5) || (dyRaw > 0)) {
                lastRawY = motionEvent.getRawY();
            }
        }
    }


    public void setWindowAnimEnabled(boolean enabled) {
        this.windowAnimEnabled = enabled;
    }

    public void setSlideEnabled(boolean enabled) {
        this.slideEnabled = enabled;
    }

    /**
     * A drag begins only on a down accepted by isOutsideTouch while canSlideDismiss is true. From
     * then on every event, that down included, goes to handleTouch until up or cancel clears
     * dragging.
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            updateMaxY();
        }
        if (choreographer == null) {
            choreographer = Choreographer.getInstance();
        }
        if (isOutsideTouch(motionEvent)) {
            if (canSlideDismiss()) {
                dragging = true;
            }
        }
        if (dragging) {
            handleTouch(motionEvent);
        }
    }

    /**
     * Called by StaticHandler on the handler's thread. Does nothing before layoutParams has been
     * captured or while updates are disabled.
     */
    protected void setWindowY(int windowY) {
        if (layoutParams != null) {
            if (updateEnabled) {
                layoutParams.y = windowY;
                window.setAttributes(layoutParams);
            }
        }
    }

    /**
     * Uses the default display's height. Example: a 2400 px display at density 3 gives 2400 - 150
     * = 2250.
     */
    public void updateMaxY() {
        if (context == null) {
            return;
        }
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        maxY = displayMetrics.heightPixels - VPixelUtils.dp2Px(50);
    }

    /**
     * Keeps the window's current params object, so later writes change and reapply that same
     * object. Records the resting y and dim, and creates the handler on the calling thread's
     * looper.
     */
    public void onAttached() {
        layoutParams = window.getAttributes();
        restingY = layoutParams.y;
        restingDimAmount = layoutParams.dimAmount;
        if (choreographer == null) {
            choreographer = Choreographer.getInstance();
        }
        handler = new StaticHandler(VDialogSlideHelper.this);
    }

    private static class StaticHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the helper reachable. Messages that
         * arrive after the helper is collected are dropped.
         */
        private WeakReference helperRef;

        public StaticHandler(VDialogSlideHelper vDialogSlideHelper) {
            this.helperRef = new WeakReference(vDialogSlideHelper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message message) {
            VDialogSlideHelper helper = (VDialogSlideHelper) this.helperRef.get();
            if (helper == null) {
                return;
            }
            int curY = message.arg1;
            helper.setWindowY(curY);
            super.handleMessage(message);
        }
    }

    /**
     * Returns false within 550 ms of onShow. Otherwise it tests the event's view-local coordinates
     * against the decor bounds widened by the window touch slop on each side. Example: with a slop
     * of 16, a point at x -10 still counts as inside.
     */
    public boolean isTouchOutsideWindow(Context context, MotionEvent motionEvent) {
        if (System.currentTimeMillis() - showTime < 550) {
            return false;
        }
        int x = (int) motionEvent.getX();
        int y = (int) motionEvent.getY();
        int slop = ViewConfiguration.get(context).getScaledWindowTouchSlop();
        View decorView = window.getDecorView();

        return (x < (-slop) || y < (-slop) || x > decorView.getWidth() + slop || y > decorView.getHeight() + slop);
    }

    /**
     * Reports whether any drag move happened in the current gesture. The flag is cleared on up or
     * cancel but still returned for that event, so a caller can tell a drag release from a tap.
     */
    public boolean consumeMovedFlag(MotionEvent motionEvent) {
        boolean moved = this.hasMoved;
        if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            this.hasMoved = false;
        }
        return moved;
    }

    public void enableLayoutUpdates() {
        updateEnabled = true;
    }

    public void disableLayoutUpdates() {
        updateEnabled = false;
    }

    /**
     * Captures the resting position again and resets showTime, which starts the 550 ms and 600 ms
     * delays. Drag-down stays disarmed until a later down qualifies.
     */
    public void onShow() {
        if (window != null) {
            layoutParams = window.getAttributes();
            restingY = layoutParams.y;
            restingDimAmount = layoutParams.dimAmount;
        }
        showTime = System.currentTimeMillis();
        dragArmed = false;
    }

}
