/*
 * Shows a tip bubble in a popup window and animates it in and out around the bubble's arrow tip;
 * arrow placement, offset, color and content are set through the tips layout. Showing relies on a
 * window-attach listener: 36 ms after attach, it scales and fades the layout in from the arrow
 * point, with the popup's own window animation turned off. dismiss() and outside touches play the
 * reverse scale and fade, and call the base dismiss only when that ends. A flag ignores repeated
 * dismiss calls in the meantime.
 */
package com.norrivio.helptips;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Size;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.PathInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.norrivio.R;

public class BbkTipsPopupWindow extends PopupWindow {
    private View contentView = null;
    private BbkTipsLayout tipsLayout = null;
    private RelativeLayout contentContainer = null;
    private Context context;
    private ViewTreeObserver treeObserver = null;
    private ViewTreeObserver.OnWindowAttachListener attachListener = null;
    /**
     * True from the start of the exit animation until the base dismiss has run.
     */
    private boolean dismissing = false;
    /**
     * Runs on the main looper; a message with what 0 starts the animated dismiss, and dismiss()
     * itself clears any such message still queued.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 0) {
                dismiss();
            }
        }
    };

    public BbkTipsPopupWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(this.context).inflate(R.layout.vigour_tips_layout, null, false);
        tipsLayout = contentView.findViewById(R.id.tips_root);
        contentContainer = contentView.findViewById(R.id.tips_content);
        tipsLayout.init();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(true);
        //点击空白处时，隐藏掉pop窗口
        setBackgroundDrawable(new ColorDrawable(0));
        setContentView(contentView);
        // Turns off the PopupWindow's own enter and exit animation, so only the view animations
        // below play.
        setAnimationStyle(0);
        treeObserver = contentView.getViewTreeObserver();
        attachListener = new ViewTreeObserver.OnWindowAttachListener() {

            /**
             *  This method will be invoked immediately after the window has been attached
             *  to the window manager and before any drawing pass has been made.
             */
            @Override
            public void onWindowAttached() {
                // Holds the entering animation back 36 ms past attach, which falls before any
                // drawing pass.
                contentView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showAfterAttach();
                    }
                }, 36);
            }

            /**
             * This method will be invoked immediately after the window has been detached
             * from the window manager. No more drawing pass can be made.
             */
            @Override
            public void onWindowDetached() {
            }
        };
        treeObserver.addOnWindowAttachListener(attachListener);
    }

    /**
     * Replaces whatever the container held, so only one content view shows at a time; it returns
     * the given view.
     */
    public View setContent(View content) {
        contentContainer.removeAllViews();
        contentContainer.addView(content);
        return content;
    }

    public void setArrowGravity(int gravity) {
        if (tipsLayout != null) {
            tipsLayout.setArrowGravity(gravity);
        }
    }

    /**
     * The size comes from the tips layout, and the result is null only when that layout is absent.
     */
    public Size getContentSize() {
        if (tipsLayout != null) {
            return tipsLayout.getContentSize();
        }
        return null;
    }

    public void setArrowOffset(int offset) {
        if (tipsLayout != null) {
            tipsLayout.setArrowOffset(offset);
        }
    }

    public void setLayoutBackgroundColor(int color) {
        if (tipsLayout != null) {
            tipsLayout.setBackgroundColor(color);
        }
    }

    private void showAfterAttach() {
        showWithAnimation();
    }

    private void showWithAnimation() {
        if (tipsLayout != null) {
            PointF point = tipsLayout.getArrowTopPoint();
            //缩放动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(0.8f, 1, 0.8f, 1,
                    Animation.ABSOLUTE, point.x, Animation.ABSOLUTE, point.y);
            scaleAnimation.setDuration(300);
            scaleAnimation.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1));
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Setting visibility here ties the layout's appearance to the start of the
                    // animation rather than to the moment of attach.
                    tipsLayout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            //透明度渐变动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1));
            // Passing false lets each child keep its own interpolator instead of sharing the
            // set's.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            tipsLayout.startAnimation(animationSet);
        }
    }

    private void dismissWithAnimation() {
        if (tipsLayout != null) {
            PointF point = tipsLayout.getArrowTopPoint();
            //缩放动画
            ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                    Animation.ABSOLUTE, point.x, Animation.ABSOLUTE, point.y);
            scaleAnimation.setDuration(300);
            scaleAnimation.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
            scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The actual window removal waits for the scale animation to end; clearing the
                    // flag afterwards lets a later show be dismissed again.
                    BbkTipsPopupWindow.super.dismiss();
                    dismissing = false;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            //透明度渐变动画
            AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
            alphaAnimation.setDuration(300);
            alphaAnimation.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 0.1f));
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(scaleAnimation);
            animationSet.addAnimation(alphaAnimation);
            tipsLayout.startAnimation(animationSet);
        }
    }

    @Override
    public void dismiss() {
        // Cancels any queued message 0, so a pending delayed dismiss cannot fire after this call.
        handler.removeMessages(0);
        // A second dismiss while the exit animation runs is ignored, so the animation does not
        // restart and the base dismiss runs once.
        if (!dismissing) {
            dismissing = true;
            dismissWithAnimation();
        }
    }
}
