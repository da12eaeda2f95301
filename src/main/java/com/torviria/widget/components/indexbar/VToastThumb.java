/*
 * Shows a floating bubble beside an index bar that follows the touched letter, as a PopupWindow
 * anchored to this view with a rounded, theme-coloured background. Touch events from the base
 * class arrive in onSlideMove, which records the pending position and then either shows the popup
 * through showToast or moves it through updatePopup. Both ask the OnToastShow listener, by default
 * the inner ToastText, for a content view and place it with computePopupPosition. When the finger
 * lifts, the bubble can glide to its final spot with a 250 ms animator, and a Handler-posted
 * DelayedToast hides it after dismissDelay while auto-dismiss is on. Colour and corner-radius
 * overrides restyle the bubble and its text whenever the base class applies system, theme or
 * default colours, and an optional scroll listener on the decor view keeps the bubble over the
 * active item.
 */
package com.torviria.widget.components.indexbar;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.LayoutDirection;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VToastThumb extends VThumbSelector {
    /** {@hide} */
    private PopupWindow popupWindow = null;
    /** {@hide} */
    private FrameLayout popupContainer = null;
    /** {@hide} */
    private OnToastShow showListener = null;
    /** {@hide} */
    private int pendingPos = 0;
    /** {@hide} */
    private int pendingSection = 0;
    /** {@hide} */
    private int horizontalOffset = 30;
    /** {@hide} */
    private int verticalOffset = 40;
    /** {@hide} */
    private int viewWidth = 0;
    /** {@hide} */
    private int viewHeight = 0;
    /** {@hide} */
    private boolean hasContent = false;
    /** {@hide} */
    private Context context2 = null;
    /** {@hide} */
    private boolean autoDismiss = true;
    /** {@hide} */
    private boolean touchActive = false;
    /** {@hide} */
    private int popupY;
    /** {@hide} */
    private long dismissDelay = 2000;
    /** {@hide} */
    private Handler handler = new Handler();
    /** {@hide} */
    private DelayedToast dismissTask = new DelayedToast();
    /**
     * The default bubble content; the constructor also sets it as the listener, so it supplies the
     * view placed in popupContainer.
     */
    private ToastText toastText = null;
    /**
     * Rounded background of popupContainer; the colour overrides set its fill and setThumbRadius
     * sets its corner radius.
     */
    private final VRoundedCornerDrawable backgroundDrawable;
    /**
     * Loaded on the first animateToastTo call and reused by later calls.
     */
    private PathInterpolator translateInterpolator;
    /**
     * Holds the animator created by the latest animateToastTo call.
     */
    private ValueAnimator positionAnimator;
    /**
     * When true, the bubble follows getActiveCenterY instead of the raw touch coordinate, and the
     * scroll listener repositions it.
     */
    private boolean useNewAnimation = false;
    private ViewTreeObserver scrollObserver;
    private boolean forceDisplay = true; // 气泡跟随不管到达底部还是顶部都展示
    /**
     * Resource id of the bubble background colour, chosen by ToastText's constructor and by
     * setDefaultColor when the global theme is in use.
     */
    private int toastBgColorRes;

    private boolean isPopupShowing() {
        return popupWindow.isShowing();
    }

    /**
     * A listener that returns null leaves hasContent false, so the show and update paths skip the
     * popup for that position.
     */
    public void setShowListener(final OnToastShow listener) {
        this.showListener = listener;
    }

    /**
     * Offsets are converted from dp with the current density, 12 dp horizontally and 40 dp
     * vertically, so at density 3 they become 36 and 120 px. The popup, container and text view
     * are created before updateThumbRadius and updateSystemColor run, because those overrides
     * style toastText and backgroundDrawable.
     */
    public VToastThumb(Context context, AttributeSet attrs) {
        super(context, attrs);
        VReflectionUtils.setViewNightMode(this, 0);
        // Starts in touch-following mode; setToastFixed can switch to the fixed vertical offset.
        adaptiveEnabled = false;
        this.context2 = context;
        horizontalOffset = (int) (getCurrentDensity() * 12);
        verticalOffset = (int) (getCurrentDensity() * 40);
        popupContainer = new FrameLayout(context);
        popupWindow = new PopupWindow(popupContainer, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.Vigour_Widget_VToastThumb_PopupAnimation);
        this.toastText = new ToastText(this.context2);
        backgroundDrawable = new VRoundedCornerDrawable(VResUtils.intToPx(13), R.color.torviria_vindexbar_tmbtoast_bground_color);
        popupContainer.setBackground(backgroundDrawable);
        // Both bubble views are excluded from accessibility, so only the index bar itself is
        // announced.
        popupContainer.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        toastText.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        VReflectionUtils.setViewNightMode(toastText, 0);
        setShowListener(toastText);

        // The heavier text weight is applied only for romVersion 13 and above.
        if (romVersion >= 13) {
            VTextWeightUtils.setWeight60(toastText);
        }
        updateThumbRadius();
        updateSystemColor();
    }

    /**
     * Dismisses only when auto-dismiss is off; with it on, the popup is left for DelayedToast to
     * hide after dismissDelay.
     */
    private void dismissToast() {
        if (isPopupShowing() && !autoDismiss) {
            popupWindow.dismiss();
        }
    }

    /**
     * Reports whether the bubble's content view touches or passes the top or bottom of the default
     * display, using its on-screen top and height; with forceDisplay set it returns false.
     * Example: on a 2400 px display, a top of 2350 and a height of 80 give 2430 ≥ 2400, so the
     * bubble counts as at the edge.
     */
    private boolean isPopupAtEdge(final PopupWindow popupWindow) {
        int screenHeight = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        View contentView = popupWindow.getContentView();
        int contentHeight = contentView.getHeight();
        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        int popupY = location[1];
        if (forceDisplay) {
            return false;
        } else if (popupY <= 0 || popupY + contentHeight >= screenHeight) {
            VLogUtils.log("vindexbar_5.0.2.1_VToastThumb", "滑动中，气泡已抵达屏幕边缘 popupY: " + popupY + ",  getActiveCenterY: " + getActiveCenterY());
            return true;
        }
        return false;
    }

    /**
     * Compares the two colours as exact ARGB ints; the context argument is not read.
     */
    private boolean isColorEqual(Context context, int colora, int colorb) {
        return colora == colorb;
    }

    /**
     * Resets hasContent first, so a missing listener or a null view leaves the bubble marked
     * empty; a non-null view replaces whatever the container held and is sized to wrap its
     * content.
     */
    private void updateToastContent() {
        hasContent = false;
        if (showListener != null) {
            View contentView = showListener.getToastView(this, pendingPos, pendingSection);
            if (contentView != null) {
                popupContainer.removeAllViews();
                popupContainer.addView(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                hasContent = true;
            }
        }
    }

    @Override
    protected void setThumbSystemColorRom13AndLess(float romVersion) {
        super.setThumbSystemColorRom13AndLess(romVersion);

        int toastBgColor = VThemeIconUtils.getSystemColorRom13AndLess();
        // -1 means no system colour is available, so the bubble keeps its current colours.
        if (toastBgColor == -1) return;
        // Skips styling when this class's constructor has not yet assigned the text view and
        // drawable.
        if (toastText != null && backgroundDrawable != null) {
            applyTextColor(toastBgColor, false);
            backgroundDrawable.setFillColor(toastBgColor);
        }
    }

    /**
     * Picks the text colour for a given fill: black when isDrak is true, otherwise white. On ROMs
     * that isOldRomDeprecated reports, a fill equal to the adapted comparison colour gets the
     * light text colour resource instead.
     */
    private void applyTextColor(int fillColor, boolean isDrak) {
        if (isDrak) {
            toastText.setTextColor(Color.parseColor("#000000"));
        } else {
            if (VRomVersionUtils.isOldRomDeprecated(romVersion)) {
                int listColor = getAdaptedColor(context2, VResUtils.getColorRes(context2, R.color.torviria_vindexbar_tmbtoast_bground_color_compare));
                if (isColorEqual(context2, fillColor, listColor)) {
                    toastText.setTextColor(VResUtils.getColorRes(context2, R.color.vigour_tmbtoast_text_color_light));
                } else {
                    toastText.setTextColor(Color.parseColor("#ffffff"));
                }
            } else {
                toastText.setTextColor(Color.parseColor("#ffffff"));
            }
        }
    }

    @Override
    protected void setThumbSystemColorByDayModeRom14(int[] systemColor) {
        super.setThumbSystemColorByDayModeRom14(systemColor);
        // Day mode uses index 2 of the system colour array as the bubble fill.
        int canvasColor = systemColor[2];

        if (toastText != null && backgroundDrawable != null) {
            applyTextColor(canvasColor, false);
            backgroundDrawable.setFillColor(canvasColor);
        }
    }


    @Override
    protected void setThumbSystemColorNightModeRom14(int[] systemColor) {
        super.setThumbSystemColorNightModeRom14(systemColor);
        // Night mode uses index 1 as the fill, and the text turns black when the utility reports
        // the system colours as dark.
        int canvasColor = systemColor[1];
        if (toastText != null && backgroundDrawable != null) {
            boolean isDrak = VThemeIconUtils.isDarkSystemColor(systemColor);
            applyTextColor(canvasColor, isDrak);
            backgroundDrawable.setFillColor(canvasColor);
        }
    }

    @Override
    protected void setDefaultColor() {
        super.setDefaultColor();
        if (toastText != null && backgroundDrawable != null) {
            if (this.useGlobalTheme) {
                this.toastBgColorRes = R.color.torviria_vindexbar_tmbtoast_bground_color;
                backgroundDrawable.setFillColor(VResUtils.getColorRes(this.context2, this.toastBgColorRes));
                int textColorRes = R.color.torviria_vindexbar_tmbtoast_text_color;
                toastText.setTextColor(VResUtils.getColorRes(this.context2, textColorRes));
            } else {
                if (toastBgColorSet) {
                    applyTextColor(toastBgColor, false);
                    backgroundDrawable.setFillColor(toastBgColor);
                } else {
                    if (VThemeIconUtils.themeColorEnabled && VThemeIconUtils.getThemeColor(this.context2) != -1) {
                        applyTextColor(VThemeIconUtils.getThemeColor(this.context2), false);
                        backgroundDrawable.setFillColor(VThemeIconUtils.getThemeColor(this.context2));
                    } else {
                        int color = VResUtils.getColorRes(this.context2, R.color.torviria_vindexbar_tmbtoast_bground_color_rom_15_0);
                        if (VRomVersionUtils.isOldRomDeprecated(romVersion)) {
                            color = getAdaptedColor(this.context2, VResUtils.getColorRes(this.context2, R.color.torviria_vindexbar_tmbtoast_bground_color));
                        }
                        applyTextColor(color, false);
                        backgroundDrawable.setFillColor(color);
                    }
                }
            }
        }
    }

    /**
     * Refreshes the content and position and records popupY as the start for a later glide. If the
     * popup is hidden, it then shows it and plays the show animation on the container. The dismiss
     * timer is posted only when auto-dismiss is on and no finger is down, so the bubble stays up
     * while touching.
     */
    private void showToast(float rawy) {
        int[] locPopupView = new int[2];
        updateToastContent();
        computePopupPosition(locPopupView, rawy);
        popupY = locPopupView[1];
        if (hasContent) {
            if (!isPopupShowing()) {
                // showAsDropDown measures offsets from this view's bottom-left corner, so a
                // negative y lifts the bubble up into the view's height.
                popupWindow.showAsDropDown(this, locPopupView[0], locPopupView[1]);
                if (popupContainer != null) {
                    Animation animation = AnimationUtils.loadAnimation(context2, R.anim.torviria_indexbar_popup_view_show_rom14_0);
                    popupContainer.startAnimation(animation);
                }

            }
            if (autoDismiss) {
                if (!touchActive) {
                    // Removing first keeps one pending dismissal, so each call restarts the full
                    // delay.
                    handler.removeCallbacks(dismissTask);
                    handler.postDelayed(dismissTask, dismissDelay);
                }
            }
        } else {
            dismissToast();
        }
    }

    /**
     * Animates the vertical offset from the given start to the target over 250 ms. Each frame
     * calls updatePopup with the rounded value, which also recomputes the content and x offset and
     * overwrites popupY, so a later glide starts from wherever this one stopped.
     */
    private void animateToastTo(final int rawy, int from, int to) {
        if (translateInterpolator == null)
            translateInterpolator = (PathInterpolator) AnimationUtils.loadInterpolator(getContext(), R.anim.torviria_indexbar_popup_translate_interpolar_rom14_0);
        positionAnimator = ValueAnimator.ofFloat(from, to);
        positionAnimator.setInterpolator(translateInterpolator);
        positionAnimator.setDuration(250);
        positionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float animatedValue = (float) animation.getAnimatedValue();
                updatePopup(rawy, Math.round(animatedValue));
            }
        });
        positionAnimator.start();
    }

    /**
     * Fills the array with x and y offsets relative to this view's bottom-left corner, as
     * showAsDropDown and update use them, not with a screen location. The container is measured
     * unspecified so its wrap-content size is known before layout.
     */
    private void computePopupPosition(int[] outLocationOnScreen, float rawy) {
        // 处理水平
        outLocationOnScreen[0] = 0;
        // In RTL the bubble sits at +horizontalOffset; otherwise it sits left of the view, shifted
        // by the offset plus its own width, e.g. a 36 px offset and a 100 px wide bubble give x =
        // -136.
        if (getLayoutDirection() == LayoutDirection.RTL) {// RTL从左到，左侧显示
            outLocationOnScreen[0] = Math.abs(horizontalOffset);
        } else {
            popupContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
            outLocationOnScreen[0] = -Math.abs(horizontalOffset) - popupContainer.getMeasuredWidth();
        }
        // 处理垂直
        if (adaptiveEnabled) {
            // Fixed mode ignores the touch and puts the bubble top verticalOffset + topOffset
            // below the view's top: viewHeight 600, verticalOffset 120 and topOffset 30 give y =
            // -(600 - 120 - 30) = -450. The else branch handles views shorter than that sum.
            if (viewHeight >= verticalOffset + topOffset)
                outLocationOnScreen[1] = (int) -(viewHeight - verticalOffset - topOffset);
            else
                outLocationOnScreen[1] = (int) (verticalOffset + topOffset - viewHeight);
        } else if (touching) {
            // The touch y is clamped between the centres of the first and last items; with top 30,
            // itemHeight 40 and 10 items, the range is 50 to 410.
            float touched = (int) touchY;

            final float top = getPaddingTop() + topOffset;
            if (touched < (top + itemHeight / 2f))
                touched = top + itemHeight / 2f;

            final float eventEnd = top + (getItemCount() - 1f) * itemHeight + itemHeight / 2f;
            if (touched > eventEnd)
                touched = top + (getItemCount() - 1f) * itemHeight + itemHeight / 2f;

            if (popupContainer != null) {
                popupContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                // Centres the bubble on the clamped y: viewHeight 600, touched 410 and a measured
                // height of 80 give y = -(600 - 410 + 40) = -230, so the top is at 370 and the
                // centre at 410 within the view.
                outLocationOnScreen[1] = (int) -(viewHeight - touched + popupContainer.getMeasuredHeight() / 2);
            } else {
                outLocationOnScreen[1] = (int) -(viewHeight - touched);
            }
        } else {
            // When not touching, the passed rawy is used the same way but without clamping.
            if (popupContainer != null) {
                popupContainer.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                outLocationOnScreen[1] = (int) -(viewHeight - rawy + popupContainer.getMeasuredHeight() / 2);
            } else {
                outLocationOnScreen[1] = (int) -(viewHeight - rawy);
            }
        }
    }

    /**
     * Moves a popup that is already showing and does not show a hidden one. A real py replaces
     * only the vertical offset, which lets animateToastTo drive y while the content and x are
     * still recomputed each frame.
     */
    private void updatePopup(float rawy, int py) {
        int[] locPopupView = new int[2];
        updateToastContent();
        computePopupPosition(locPopupView, rawy);
        // -10000 keeps the computed vertical offset
        if (py != -10000) {
            locPopupView[1] = py;
        }
        popupY = locPopupView[1];
        if (hasContent) {
            if (isPopupShowing()) {
                popupWindow.update(this, locPopupView[0], locPopupView[1], -1, -1);
                if (autoDismiss && !touchActive) {
                    handler.removeCallbacks(dismissTask);
                    handler.postDelayed(dismissTask, dismissDelay);
                }
            }
        } else {
            dismissToast();
        }
    }

    /**
     * Scroll-driven variant. Unlike updatePopup it does not refresh the content, and when the
     * bubble reaches a screen edge with forceDisplay off, it cancels the timer and dismisses the
     * popup whatever autoDismiss is.
     */
    private void repositionToast(final float rawy) {
        int[] locPopupView = new int[2];
        computePopupPosition(locPopupView, rawy);
        popupY = locPopupView[1];
        if (hasContent) {
            boolean slideEdge = isPopupAtEdge(popupWindow);
            VLogUtils.log("vindexbar_5.0.2.1_VToastThumb", "slideEdge " + slideEdge);
            if (!slideEdge) {
                VLogUtils.log("vindexbar_5.0.2.1_VToastThumb", "isShowing " + popupWindow.isShowing());
                if (popupWindow.isShowing()) {
                    popupWindow.update(this, locPopupView[0], locPopupView[1], -1, -1);
                    if (autoDismiss && !touchActive) {
                        handler.removeCallbacks(dismissTask);
                        handler.postDelayed(dismissTask, dismissDelay);
                    }
                }
            } else {
                handler.removeCallbacks(dismissTask);
                popupWindow.dismiss();
            }

        }
    }

    @Override
    protected void updateActivePosition(int section) {
        super.updateActivePosition(section);
        if (autoDismiss) {
            handler.removeCallbacks(dismissTask);
            if (isPopupShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // With auto-dismiss on, clears the pending dismissal and closes the popup before the view
        // leaves the window.
        if (autoDismiss) {
            handler.removeCallbacks(dismissTask);
            if (isPopupShowing()) {
                popupWindow.dismiss();
            }
        }

        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Sizes are stored before the base layout because computePopupPosition reads viewHeight;
        // the updatePopup call then keeps a showing bubble aligned with the active item after each
        // layout.
        viewHeight = bottom - top;
        viewWidth = right - left;
        super.onLayout(changed, left, top, right, bottom);
        updatePopup(getActiveCenterY(), -10000);
    }


    /** {@hide} */
    @Override
    protected void onSlideMove(MotionEvent event, int alphabetPos, int maxHeight, float rawy) {
        super.onSlideMove(event, alphabetPos, maxHeight, rawy);
        if (VLogUtils.debugEnabled) VLogUtils.log("vindexbar_5.0.2.1_VToastThumb", "event.getAction() " + event.getAction() + "alphabetPos "+alphabetPos +" ,isShow() "+isPopupShowing());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // A negative alphabetPos leaves the bubble and touch state unchanged. Otherwise
                // the touch is marked active and any dismissal is cancelled before the bubble is
                // shown or moved.
                if (alphabetPos >= 0) {
                    pendingPos = alphabetPos;
                    // The maxHeight argument is stored as pendingSection and later reaches
                    // getToastView as its third argument.
                    pendingSection = maxHeight;
                    touchActive = true;
                    handler.removeCallbacks(dismissTask);
                    if (!isPopupShowing()) {
                        showToast(rawy);
                    } else {
                            if (useNewAnimation) {
                                updatePopup(getActiveCenterY(), -10000);
                            }else {
                                updatePopup(rawy, -10000);
                            }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (VLogUtils.debugEnabled) VLogUtils.log("vindexbar_5.0.2.1_VToastThumb", "event.getAction() " + event.getAction() + "alphabetPos "+alphabetPos +" ,isShow() "+isPopupShowing());
                // On lift, new-animation mode targets the active item's centre instead of the lift
                // point.
                if (useNewAnimation) {
                    rawy = getActiveCenterY();
                }
                // Cleared before the show and update calls below so that they post the dismiss
                // timer.
                touchActive = false;
                if (autoDismiss) {
                    if (!isPopupShowing()) {
                        showToast(rawy);
                    } else if (adaptiveEnabled) {
                        updatePopup(rawy, -10000);
                    } else {
                        // Touch-following mode computes the target y for rawy and reaches it with
                        // the 250 ms glide from the last popupY.
                        int[] locPopupView = new int[2];
                        computePopupPosition(locPopupView, rawy);
                        int to = locPopupView[1];
                        animateToastTo((int) rawy, popupY, to);
                    }
                } else {
                    // With auto-dismiss off, lifting the finger hides the bubble at once.
                    dismissToast();
                }
                break;
            default:
                if (VLogUtils.debugEnabled) VLogUtils.log("vindexbar_5.0.2.1_VToastThumb", "event.getAction() nothing");
                break;
        }
    }

    /**
     * A positive delay turns auto-dismiss on with that many milliseconds. Zero or negative turns
     * it off, so the bubble closes when the finger lifts instead of after a timer.
     */
    public void setToastDelayedTime(long delay) {
        if (delay > 0) {
            autoDismiss = true;
            dismissDelay = delay;
        } else {
            autoDismiss = false;
        }
    }

    public void setToastFixed(boolean fixed) {
        // true selects the fixed vertical offset branch in computePopupPosition.
        adaptiveEnabled = fixed;
    }

    public void setNewAnimation(boolean newAnimation) {
        // Requires context2 to resolve to an Activity. Turning the mode off only stops the
        // listener from acting; the listener stays registered.
        this.useNewAnimation = newAnimation;
        // The observer is fetched from the decor view, and the scroll listener is registered once.
        if (newAnimation) {
            scrollObserver = VViewUtils.getActivityFromContext(context2).getWindow().getDecorView().getViewTreeObserver();
            scrollObserver.removeOnScrollChangedListener(scrollListener);
            scrollObserver.addOnScrollChangedListener(scrollListener);
        }
    }

    public void setForceDisplay(boolean forceDisplay) {
        this.forceDisplay = forceDisplay;
    }

    /**
     * Fires on any scroll in the window; in new-animation mode it re-places the bubble at the
     * active item's centre through repositionToast.
     */
    private final ViewTreeObserver.OnScrollChangedListener scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            VLogUtils.log("vindexbar_5.0.2.1_VToastThumb", "newAnimation " + useNewAnimation);
            if (useNewAnimation)
                repositionToast(getActiveCenterY());
        }
    };

    /**
     * Runs on the handler after dismissDelay and re-checks autoDismiss, since the setting can
     * change after the task is posted.
     */
    private final class DelayedToast implements Runnable {
        @Override
        public void run() {
            if (isPopupShowing() && autoDismiss) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Inner class: its constructor reads the outer useGlobalTheme and romVersion and writes the
     * outer toastBgColorRes.
     */
    private class ToastText extends TextView implements OnToastShow {
        ToastText(Context context) {
            super(context, null, R.attr.toastTextStyle);
            if (useGlobalTheme || VRomVersionUtils.isOldRomVersion(romVersion)) {
                toastBgColorRes = R.color.torviria_vindexbar_tmbtoast_bground_color;
            } else {
                toastBgColorRes = R.color.torviria_vindexbar_tmbtoast_bground_color_rom_15_0;
            }
            // Tints the background from the toastTextStyle attribute, if it supplies one, with the
            // chosen colour using SRC_ATOP.
            if (getBackground() != null) {
                getBackground().setColorFilter(new PorterDuffColorFilter(VResUtils.getColorRes(context, toastBgColorRes), PorterDuff.Mode.SRC_ATOP));
            }
            VReflectionUtils.setViewNightMode(this, 0);
        }

        @Override
        public View getToastView(VToastThumb caller, int alphabetPos, int maxHeight) {
            if (alphabetPos < caller.getHeader().size()) {
                return null;
            } else if (alphabetPos < caller.getAlphabetBackup().size() + caller.getHeader().size()) {
                try {
                    setText(caller.getAlphabetBackup().get(maxHeight - caller.getHeader().size()).getContent());
                } catch (Exception e) {
                    VLogUtils.e("vindexbar_5.0.2.1_VToastThumb", "getView exception=", e);
                }
                return this;
            } else {
                return null;
            }
        }
    }

    /**
     * Supplies the bubble view for a position; returning null leaves the bubble without content.
     */
    public interface OnToastShow {
        View getToastView(VToastThumb caller, int alphabetPos, int maxHeight);
    }

    @Override
    protected void setThumbRadius(int thumbRadius) {
        super.setThumbRadius(thumbRadius);
        switch (thumbRadius) {
            case 0:
                if (toastText != null)
                    backgroundDrawable.setRadius(VResUtils.intToPx(4));
                break;
            case 2:
            case 3:
                if (toastText != null)
                    backgroundDrawable.setRadius(VResUtils.intToPx(17));
                break;
            default:
                if (toastText != null)
                    backgroundDrawable.setRadius(VResUtils.intToPx(13));
                break;
        }
    }
}
