/*
 * Makes a LinearLayout animate itself while pressed and optionally draw a rounded stroke just
 * inside its bounds. The constructor reads durations, interpolators, target values, the animType
 * bit mask and the stroke and corner sizes from attributes once. dispatchTouchEvent passes each
 * event to handleTouch, which builds and starts a fresh press set on down and a fresh release set
 * on up, cancel or outside. The sets share currentColor and currentStrokeWidth with onDraw and
 * with each other, so a release starts from wherever the press stopped. When filletEnable is set,
 * the corner radius follows the theme's fillet level and is read again on configuration change.
 */
package com.torviria.widget.vlinearmenu;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;
import android.widget.LinearLayout;

import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class AnimLinearLayout extends LinearLayout {

    //动画相关
    private long savedPlayTime;  //按下动画已播放的时间

    private float targetScaleX = 0.95f;
    private float targetScaleY = 0.95f;
    private float targetAlpha = 0.2f;
    private boolean animEnable;
    /**
     * Start of the press tint and end of the release tint; with MULTIPLY tinting this value leaves
     * the background as drawn.
     */
    private static final int whiteColor = Color.parseColor("#ffffff");
    private int shadowColorEnd;

    private AnimatorSet downAnimSet;
    private AnimatorSet upAnimSet;

    private int downDuration;
    private int upDuration;
    private Interpolator downInterpolator;
    private Interpolator upInterpolator;
    /**
     * These three are written only by the press set's listeners; the release set starts from
     * getScaleX, getScaleY and getAlpha instead.
     */
    private float currentScaleX;
    private float currentScaleY;
    private float currentAlpha;
    /**
     * Last tint applied, used as the start of the release color animator.
     */
    private int currentColor = whiteColor;
    //描边相关
    private Paint strokePaint;
    private boolean strokeEnable = false;
    private boolean strokeAnimEnable = false;
    private int strokeColor = 0xFF579CF8;
    private int strokeWidth = 9;
    private int strokeEndWidth = 3;
    private int cornerRadius = 0;
    /**
     * Width actually painted; it starts at strokeWidth and, under bit 8, moves toward
     * strokeEndWidth on press and back on release.
     */
    private float currentStrokeWidth;
    //是否使用新的圆角，默认使用
    private boolean filletEnable = true;
    /**
     * Read from attributes only when filletEnable is false.
     */
    private int cornerFillet = 0;

    // 动画类型位标志：1 缩放，2 颜色，4 透明度，8 描边
    private int animType = 0;
    /**
     * Kept so onConfigurationChanged can resolve the corner radius again.
     */
    private Context context;

    public AnimLinearLayout(Context context) {
        this(context, null);
    }

    public AnimLinearLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public AnimLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        this(context, attributeSet, defStyleAttr, R.style.VAnimLayout);
    }

    /**
     * Attribute values come from the XML set first, then defStyleAttr, then defStyleRes, which the
     * shorter constructors set to R.style.VAnimLayout.
     */
    public AnimLinearLayout(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.AnimLinearLayout, defStyleAttr, defStyleRes);

        downDuration = typedArray.getInteger(R.styleable.AnimLinearLayout_durationDown, 250);
        upDuration = typedArray.getInteger(R.styleable.AnimLinearLayout_durationUp, 250);
        // Any interpolator resource type is accepted; the fields only need an Interpolator.
        downInterpolator = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLinearLayout_interpolatorDown, R.anim.torviria_vlinearmenu_anim_layout_touch_down_interpolator_rom13_5));
        upInterpolator = AnimationUtils.loadInterpolator(context, typedArray.getResourceId(R.styleable.AnimLinearLayout_interpolatorUp, R.anim.torviria_vlinearmenu_anim_layout_touch_up_interpolator_rom13_5));
        // With the default 0.95 the press shrinks the view by 5% on each axis.
        targetScaleX = typedArray.getFloat(R.styleable.AnimLinearLayout_scaleX, 0.95f);
        targetScaleY = typedArray.getFloat(R.styleable.AnimLinearLayout_scaleY, 0.95f);
        animEnable = typedArray.getBoolean(R.styleable.AnimLinearLayout_enableAnim, false);
        targetAlpha = typedArray.getFloat(R.styleable.AnimLinearLayout_alpahEnd, targetAlpha);
        shadowColorEnd = typedArray.getColor(R.styleable.AnimLinearLayout_shadowColorEnd, Color.parseColor("#b2b2b2"));
        animType = typedArray.getInt(R.styleable.AnimLinearLayout_animLayoutType, animType);
        strokeWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLinearLayout_strokeWidth, strokeWidth);
        strokeEndWidth = typedArray.getDimensionPixelSize(R.styleable.AnimLinearLayout_strokeEndWidth, strokeEndWidth);
        strokeEnable = typedArray.getBoolean(R.styleable.AnimLinearLayout_strokeEnable, strokeEnable);
        strokeAnimEnable = typedArray.getBoolean(R.styleable.AnimLinearLayout_strokeAnimEnable, strokeAnimEnable);
        // The first draw then uses the resting width before any animation has run.
        currentStrokeWidth = strokeWidth;

        filletEnable = typedArray.getBoolean(R.styleable.AnimLinearLayout_filletEnable, true);
        // The theme-driven radius replaces the cornerRadius attribute here, and cornerFillet stays
        // 0.
        if (filletEnable) {
            cornerRadius = VResUtils.getDimensionPixelSize(
                    context,
                    VThemeIconUtils.getFilletResId(
                            R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                            R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                            R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                            R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5
                    )
            );
        } else {
            cornerRadius = typedArray.getDimensionPixelSize(R.styleable.AnimLinearLayout_cornerRadius, cornerRadius);
            cornerFillet = typedArray.getDimensionPixelSize(R.styleable.AnimLinearLayout_cornerFillet, cornerFillet);
        }

        strokeColor = typedArray.getColor(R.styleable.AnimLinearLayout_strokeColor, strokeColor);

        typedArray.recycle();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A fixed attribute radius is left alone; invalidate runs only when the theme radius has
        // really changed, which avoids a redundant redraw.
        if (filletEnable) {
            int resId = VThemeIconUtils.getFilletResId(
                    R.dimen.torviria_vlinearmenu_corner_radius_leve0_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve1_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve2_rom13_5,
                    R.dimen.torviria_vlinearmenu_corner_radius_leve3_rom13_5
            );
            int newCornerRadius = VResUtils.getDimensionPixelSize(context, resId);
            if (cornerRadius != newCornerRadius) {
                cornerRadius = newCornerRadius;
                invalidate();
            }
        }
    }

    public void setAnimEnable(boolean animEnable) {
        this.animEnable = animEnable;
    }

    public void setAnimType(int type) {
        this.animType = type;
    }

    private void drawStroke(Canvas canvas) {
        if (strokeEnable) {
            if (strokePaint == null) {
                strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
            }

            strokePaint.setStyle(Paint.Style.STROKE);
            // A disabled view draws the stroke at 30% of its own alpha, so an opaque color with
            // alpha 255 becomes 255 × 0.3 = 76.5, cut to 76.
            int color = isEnabled() ? strokeColor : withAlpha(strokeColor, 0.3f);
            strokePaint.setColor(color);
            strokePaint.setStrokeWidth(currentStrokeWidth);

            // The inset is half of the resting strokeWidth so a stroke centred on the rectangle
            // edge stays inside the view; with the default 9, integer division gives 4. The inset
            // does not follow currentStrokeWidth while it animates.
            float strokeLeft = strokeWidth / 2;
            float strokeTop = strokeWidth / 2;
            float strokeRight = getWidth() - strokeWidth / 2;
            float strokeBottom = getHeight() - strokeWidth / 2;

            // 绘制静态描边
            canvas.drawRoundRect(strokeLeft, strokeTop, strokeRight, strokeBottom, cornerRadius, cornerRadius, strokePaint);
        }
    }

    private int withAlpha(int color, float alphaFraction) {
        // The existing alpha is scaled rather than replaced, and the RGB bits are kept: alpha 128
        // with 0.3 gives 38.
        int a = (int) (alphaFraction * Color.alpha(color));
        color = 0x00FFFFFF & color;
        color = color | (a << 24);
        return color;
    }

    public void setStrokeEnable(boolean strokeEnable) {
        this.strokeEnable = strokeEnable;
    }

    public void setStrokeAnimEnable(boolean strokeAnimEnable) {
        this.strokeAnimEnable = strokeAnimEnable;
    }

    public void setStrokeColor(int strokeColor) {
        this.strokeColor = strokeColor;
    }

    private void handleTouch(MotionEvent event) {
        // Only the low four bits are animation flags, so a type with none of them set never
        // animates; the event itself is still dispatched normally by the caller.
        if (!isEnabled() || !animEnable || (animType & 0xf) == 0) {
            return;
        }

        // Move and other actions are ignored, so a running animation carries on until up, cancel
        // or outside arrives.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // 按下时执行缩小动画
                startDownAnimation();
                break;
            case MotionEvent.ACTION_UP:
            // Cancel and outside restore the view too, so it is not left shrunk or faded when the
            // gesture is taken away.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:
                // 抬起时执行恢复正常大小的动画
                startUpAnimation();
                break;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The stroke is painted after the layout's own drawing; children are drawn later by
        // dispatchDraw and end up over it.
        drawStroke(canvas);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Runs before super, so the animation starts whether or not a child consumes the event,
        // and the dispatch result is unchanged.
        handleTouch(event);
        return super.dispatchTouchEvent(event);
    }

    /**
     * cancel stops an animator at its current values rather than jumping to the end, which lets
     * the next set continue from what is shown.
     */
    private void cancelAnimations() {
        if (downAnimSet != null && downAnimSet.isRunning()) {
            downAnimSet.cancel();
        }
        if (upAnimSet!= null && upAnimSet.isRunning()) {
            upAnimSet.cancel();
        }
    }

    private void startDownAnimation() {
        // Stopping an unfinished release first keeps two sets from driving the same properties at
        // once.
        cancelAnimations();
        downAnimSet = createDownAnimatorSet();
        if (downAnimSet != null) {
            downAnimSet.start();
        }
    }

    private void startUpAnimation() {
        // AnimatorSet.getCurrentPlayTime needs API 26; on older versions savedPlayTime stays 0 and
        // the release uses the full upDuration. It must be read before cancelAnimations below.
        if (downAnimSet != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                savedPlayTime = downAnimSet.getCurrentPlayTime();
            } else {
                savedPlayTime = 0;
            }
        } else {
            savedPlayTime = 0;
        }

        cancelAnimations();
        upAnimSet = createUpAnimatorSet();
        if (upAnimSet != null) {
            upAnimSet.start();
        }
    }

    /**
     * All five animators are built, but only those whose animType bit is set join the set, and all
     * take downDuration and downInterpolator; stroke also needs both stroke flags. For example,
     * animType 5 plays scale and alpha only.
     */
    protected AnimatorSet createDownAnimatorSet() {
        //按下时动画
        AnimatorSet downAnimSet = new AnimatorSet();
        // The press tint always starts from whiteColor, not from currentColor.
        ValueAnimator colorAnimDown = ValueAnimator.ofArgb(whiteColor, shadowColorEnd);
        ValueAnimator strokeAnimDown = ValueAnimator.ofFloat(strokeWidth, strokeEndWidth);

        // Scale and alpha start from 1f, so a press during an unfinished release restarts from
        // full size.
        ObjectAnimator downScaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", 1f, targetScaleX);
        ObjectAnimator downScaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", 1f, targetScaleY);
        ObjectAnimator downAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", 1f, targetAlpha);
        if ((animType & 1) != 0) {
            downAnimSet.playTogether(downScaleXAnim);
            downAnimSet.playTogether(downScaleYAnim);
        }
        if ((animType & 4) != 0) {
            downAnimSet.playTogether(downAlphaAnim);
        }
        if ((animType & 2) != 0) {
            downAnimSet.playTogether(colorAnimDown);
        }
        if (((animType & 8) != 0) && (strokeEnable && strokeAnimEnable)) {
            downAnimSet.playTogether(strokeAnimDown);
        }
        // The set's duration overrides the duration of every child animator.
        downAnimSet.setDuration(downDuration);
        downAnimSet.setInterpolator(downInterpolator);
        // 阴影动画
        colorAnimDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (int) animation.getAnimatedValue();
                // The tint is set again on every frame, so the background follows the animated
                // color.
                applyBackgroundTint(currentColor);
            }
        });
        strokeAnimDown.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentStrokeWidth = (float) valueAnimator.getAnimatedValue();
                // Stroke width is not a view property, so the view must be redrawn for onDraw to
                // pick up the new width.
                invalidate();
            }
        });

        // 缩放动画
        downScaleXAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The ObjectAnimator already updates the view; the listener only records the
                // value.
                currentScaleX = (float) animation.getAnimatedValue();
            }
        });
        downScaleYAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentScaleY = (float) animation.getAnimatedValue();
            }
        });

        //透明度动画
        downAlphaAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentAlpha = (float) animation.getAnimatedValue();
            }
        });
        return downAnimSet;
    }

    /**
     * Uses the same bit selection as the press set, but heads back to 1f, whiteColor and
     * strokeWidth.
     */
    protected AnimatorSet createUpAnimatorSet() {

        AnimatorSet upAnimSet = new AnimatorSet();
        // Up animations start from the last applied tint and stroke width, so a release
        // mid-press reverses from where the press stopped instead of jumping.
        ValueAnimator colorAnimUp = ValueAnimator.ofArgb(currentColor, whiteColor);
        ValueAnimator strokeAnimUp = ValueAnimator.ofFloat(currentStrokeWidth, strokeWidth);
        // Scale and alpha start from the view's current values, so a release before the press
        // animation renders a frame starts from what is actually shown.
        ObjectAnimator upScaleXAnim = ObjectAnimator.ofFloat(this, "scaleX", getScaleX(), 1f);
        ObjectAnimator upScaleYAnim = ObjectAnimator.ofFloat(this, "scaleY", getScaleY(), 1f);
        ObjectAnimator upAlphaAnim = ObjectAnimator.ofFloat(this, "alpha", getAlpha(), 1f);
        if ((animType & 1) != 0) {
            upAnimSet.playTogether(upScaleXAnim);
            upAnimSet.playTogether(upScaleYAnim);
        }
        if ((animType & 4) != 0) {
            upAnimSet.playTogether(upAlphaAnim);
        }
        if ((animType & 2) != 0) {
            upAnimSet.playTogether(colorAnimUp);
        }
        if (((animType & 8) != 0) && (strokeEnable && strokeAnimEnable)) {
            upAnimSet.playTogether(strokeAnimUp);
        }
        // A positive saved time mirrors how long the press ran; 0 means the press set was missing
        // or the API level is too low, so upDuration applies.
        if (savedPlayTime > 0) {
            upAnimSet.setDuration(savedPlayTime);
        } else {
            upAnimSet.setDuration(upDuration);
        }
        upAnimSet.setInterpolator(upInterpolator); // 使用自定义插值器
        // 阴影动画
        colorAnimUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                currentColor = (int) animation.getAnimatedValue();
                applyBackgroundTint(currentColor);
            }
        });
        strokeAnimUp.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                currentStrokeWidth = (float) valueAnimator.getAnimatedValue();
                invalidate();
            }
        });
        return upAnimSet;
    }

    /**
     * Public, so callers can also set the tint directly; MULTIPLY blends the tint with the
     * background drawable, and nothing changes visibly if there is no background.
     */
    public void applyBackgroundTint(int currentColor) {
        // 应用阴影颜色
        setBackgroundTintList(ColorStateList.valueOf(currentColor));
        setBackgroundTintMode(PorterDuff.Mode.MULTIPLY);
    }

}
