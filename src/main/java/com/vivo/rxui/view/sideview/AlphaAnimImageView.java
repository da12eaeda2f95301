/*
 * Makes an ImageView fade while pressed. On touch down it animates alpha from 1 to a configured
 * end value, and on release, cancel or outside touch it animates alpha back to 1. Styled
 * attributes supply the two durations, the two interpolators, the end alpha and an on/off switch.
 * Both animators are built once in init and then reused. The down animator records the current
 * alpha so the up animator can start from wherever the press fade had reached.
 */
package com.vivo.rxui.view.sideview;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;

import com.vivo.libresponsive.R;

/**
 * 点击的时候改变透明度
 */

@SuppressLint("AppCompatCustomView")
public class AlphaAnimImageView extends ImageView {

    private Context mContext;

    /**
     * Values read from styled attributes in init, and fixed after construction.
     */
    private Integer durationDown;
    private Integer durationUp;
    private Interpolator downInterpolator;
    private Interpolator upInterpolator;
    private Float alphaEnd;
    private Boolean enableAnim;

    /**
     * Lazily built animators that are kept and reused across presses.
     */
    private ObjectAnimator alphaDownAnimator;
    private ObjectAnimator alphaUpAnimator;

    /**
     * The press animator currently in play; it is null when no press is active, which doAnim uses
     * to decide whether a disabled view may still release.
     */
    private ObjectAnimator mAnimatorDown;
    private ObjectAnimator mAnimatorUp;
    /**
     * Latest alpha produced by the down animator, used as the start value of the next up
     * animation.
     */
    private float mCurrentAlpha;
    private long mCurrentProcess;



    public AlphaAnimImageView(Context context) {
        this(context, null);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaAnimImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here, so attributes are always read exactly once.
     */
    public AlphaAnimImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mContext = context;
        // Defaults when an attribute is absent: 200 ms down, 250 ms up, end alpha 0.3, animation
        // enabled.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.AlphaAnimAttrs, 0, 0);
        durationDown = typedArray.getInteger(R.styleable.AlphaAnimAttrs_durationDown, 200);
        durationUp = typedArray.getInteger(R.styleable.AlphaAnimAttrs_durationUp, 250);
        downInterpolator = AnimationUtils.loadInterpolator(mContext, typedArray.getResourceId(R.styleable.AlphaAnimAttrs_interpolatorDown,R.anim.alpha_anim_touch_down_interpolator));
        // This reads the interpolatorUp attribute and only falls back to the up interpolator
        // resource when that attribute is absent.
        upInterpolator = AnimationUtils.loadInterpolator(mContext, typedArray.getResourceId(R.styleable.AlphaAnimAttrs_interpolatorUp,R.anim.alpha_anim_touch_up_interpolator));
        enableAnim = typedArray.getBoolean(R.styleable.AlphaAnimAttrs_enableAnim, true);
        alphaEnd = typedArray.getFloat(R.styleable.AlphaAnimAttrs_alphaEnd, 0.3F);
        // Both animators are built while the attribute values are already read, and before the
        // TypedArray is recycled.
        createDownAnimator();
        createUpAnimator();
        typedArray.recycle();
    }

    private ObjectAnimator createDownAnimator() {
        if (alphaDownAnimator == null) {
            // Animates the view's alpha property, always from 1; a new press therefore restarts at
            // full opacity even if an earlier fade had not finished.
            alphaDownAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, alphaEnd);
            alphaDownAnimator.setDuration(durationDown);
            alphaDownAnimator.setInterpolator(downInterpolator);
            // 监听downAnimator，记录当前透明度
            alphaDownAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    // If a press is released halfway, for example at alpha 0.65, the up animation
                    // starts from 0.65 instead of jumping.
                    mCurrentAlpha = (float) valueAnimator.getAnimatedValue();
                }
            });
        }
        return alphaDownAnimator;
    }

    private ObjectAnimator createUpAnimator() {
        if (alphaUpAnimator == null) {
            alphaUpAnimator = ObjectAnimator.ofFloat(this, "alpha", mCurrentAlpha, 1f);
            if (mCurrentProcess > 0) {
                alphaUpAnimator.setDuration(mCurrentProcess);
            } else {
                alphaUpAnimator.setDuration(durationUp);
            }
            alphaUpAnimator.setInterpolator(upInterpolator);
        }
        // The start value is refreshed on every call, so the reused animator always begins at the
        // latest recorded alpha.
        alphaUpAnimator.setFloatValues(mCurrentAlpha, 1f);
        return alphaUpAnimator;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The animation is triggered before normal dispatch and does not change how the event is
        // delivered or what is returned.
        doAnim(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * 处理点击动效
     *
     * @param event
     */
    private void doAnim(MotionEvent event) {
        // enableAnim=false leaves alpha untouched; disabled views do too, except to release a press.
        if (!enableAnim || (!isEnabled() && (mAnimatorDown == null || event.getAction() == MotionEvent.ACTION_DOWN))) {
            return;
        }
        // Move events and other actions leave the animation untouched.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                doDownAnim();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                doUpAnim();
                break;
        }
    }

    /**
     * 执行向下的动效
     */
    private void doDownAnim() {
        // Cancels any in-flight fade so the two animators never drive alpha at the same time.
        resetAnim();
        mAnimatorDown = createDownAnimator();
        mAnimatorDown.start();
    }

    /**
     * 执行向上的动效
     */
    private void doUpAnim() {
        if (mAnimatorDown != null) {
            // Records how long the press fade had run before release.
            mCurrentProcess = mAnimatorDown.getCurrentPlayTime();
        } else {
            mCurrentProcess = 0;
        }
        resetAnim();
        // Clearing the press marker means a disabled view ignores further release events until the
        // next press.
        mAnimatorDown = null;
        mAnimatorUp = createUpAnimator();
        mAnimatorUp.start();
    }


    /**
     * 重置动画
     */
    private void resetAnim() {
        // Only running animators are cancelled; idle ones are left as they are.
        if (mAnimatorDown != null && mAnimatorDown.isRunning()) {
            mAnimatorDown.cancel();
        }
        if (mAnimatorUp != null && mAnimatorUp.isRunning()) {
            mAnimatorUp.cancel();
        }
    }
}
