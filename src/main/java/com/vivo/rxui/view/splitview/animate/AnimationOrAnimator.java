/*
 * Loads an animation resource as either a view Animation or an Animator, chosen by the resource's
 * type name, and keeps exactly one of the two. Starting it on a view first stops whatever this
 * class last started there, which it remembers in a view tag, and then runs the new one. The
 * view's start and end are relayed to an optional AnimateCallBackState. getDuration gives callers
 * a positive length, falling back to 350 ms, for example to size the callback state's timeout.
 */
package com.vivo.rxui.view.splitview.animate;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.vivo.libresponsive.R;
import com.vivo.rxui.util.LogUtils;

public class AnimationOrAnimator {
    public Animation animation;
    public Animator animator;
    public int resId;

    private static final String TAG = "AnimationOrAnimator";


    /**
     * Exactly one of animation and animator is set; a null argument throws, so start always has
     * something to run.
     */
    AnimationOrAnimator(Animation animation, int resId) {
        this.animation = animation;
        this.resId = resId;
        this.animator = null;
        if(animation == null) {
            throw new IllegalStateException("Animation cannot be null");
        }
    }

    AnimationOrAnimator(Animator animator, int resId) {
        this.animator = animator;
        this.resId = resId;
        this.animation = null;
        if(animator == null) {
            throw new IllegalStateException("Animator cannot be null");
        }
    }

    /**
     * An "anim" resource loads as an Animation. An "animator" resource is inflated as an Animator,
     * and if inflating throws it is retried as an Animation. Any other type, a null result or a
     * failed load returns null, so callers must check.
     */
    public static AnimationOrAnimator loadAnimationOrAnimator(Context context, int resId) {
        AnimationOrAnimator retAnim ;
        String type = context.getResources().getResourceTypeName(resId);
        boolean isAnim = "anim".equals(type);
        boolean isAnimator = "animator".equals(type);

        if(isAnim) {
            try{
                Animation animation = AnimationUtils.loadAnimation(context, resId);
                if (animation != null) {
                    retAnim = new AnimationOrAnimator(animation, resId);
                    return retAnim;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "loadAnimationOrAnimator 1 e :" + e.getMessage());
            }
        } else if(isAnimator) {
            try{
                Animator animator =  AnimatorInflater.loadAnimator(context, resId);
                if (animator != null) {
                    retAnim =  new AnimationOrAnimator(animator, resId);
                    return retAnim;
                }
            } catch (Exception e) {
                LogUtils.e(TAG, "loadAnimationOrAnimator 2 e :" + e.getMessage());
                try{
                    Animation animation = AnimationUtils.loadAnimation(context, resId);
                    if (animation != null) {
                        retAnim = new AnimationOrAnimator(animation, resId);
                        return retAnim;
                    }
                } catch (Exception e1) {
                    LogUtils.e(TAG, "loadAnimationOrAnimator 3 e :" + e1.getMessage());
                }

            }
        }
        return null;
    }

    /**
     * A non-positive duration counts as unset, so both kinds and the no-animation case fall back
     * to 350.
     */
    public int getDuration() {
        if(animator != null) {
            return animator.getDuration() > 0 ? (int)animator.getDuration() : 350;
        } else if(animation != null) {
            return animation.getDuration() > 0 ? (int)animation.getDuration() : 350;
        }
        return 350;
    }

    public void start(final View view, final AnimateCallBackState animateCallBackState) {

        LogUtils.i(TAG,"start resId :" + resId + " , view : "+view + " , animation : "+animation + " , animator : "+animator);
        view.clearAnimation();

        // This tag slot stores the last Animation or Animator started on the view, so the next
        // start can cancel it before running its own.
        int tagId = R.id.tag_rxui_fouce_type_animator;
        Object tag = view.getTag(tagId);
        if (tag != null) {
            if (tag instanceof Animator) {
                ((Animator) tag).cancel();
            } else if (tag instanceof Animation) {
                ((Animation) tag).cancel();
            }
        }

        // The view-animation path reports start and end through the listener. The animator path
        // below instead targets the view and starts the animator directly.
        if(animation != null) {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    LogUtils.i(TAG,"onAnimationStart resId :" + resId + " , view : "+String.valueOf(view));
                    if(animateCallBackState != null) {
                        animateCallBackState.startAnimation();
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    LogUtils.i(TAG,"onAnimationEnd resId :" + resId + " , view : "+String.valueOf(view));
                    if(animateCallBackState != null) {
                        animateCallBackState.endAnimation();
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            view.startAnimation(animation);
            view.setTag(tagId,animation);
        } else {
            if(animator != null) {
                animator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation, boolean isReverse) {
                        LogUtils.i(TAG,"onAnimationStart resId :" + resId + " , view : "+String.valueOf(view));
                        if(animateCallBackState != null) {
                            animateCallBackState.startAnimation();
                        }
                    }
                    @Override
                    public void onAnimationEnd(Animator animation, boolean isReverse) {
                        LogUtils.i(TAG,"onAnimationEnd resId :" + resId + " , view : "+String.valueOf(view));
                        if(animateCallBackState != null) {
                            animateCallBackState.endAnimation();
                        }
                    }
                });
                animator.setTarget(view);
                animator.start();
                // Stored after starting so the next call on this view finds and cancels it.
                view.setTag(tagId,animator);
            }
        }


    }
}
