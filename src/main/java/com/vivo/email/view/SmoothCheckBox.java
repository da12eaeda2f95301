/*
 * Draws a checkbox as two stacked bitmaps, one per state, and cross-fades between them when the
 * checked state changes. A click goes through toggle into setChecked, which stores the new state,
 * notifies the listener, cancels any animators still running and starts four new ones. Each
 * animator writes one scale or alpha field and requests a redraw. onDraw then paints both images
 * with those values, each scaled about the centre found in onLayout. The starting field values
 * show only the unchecked image, which matches mChecked starting as false.
 */
package com.vivo.email.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Checkable;

import java.util.ArrayList;
import java.util.List;

import com.vivo.email.R;

public class SmoothCheckBox extends View implements Checkable {

    /**
     * Images for the two states, read from drawable resources in init and drawn at their own pixel
     * size.
     */
    private Bitmap mCheckedBitmap;
    private Bitmap mUnCheckedBitmap;

    /**
     * Shared by both draw calls; only its alpha changes, and it is set right before each bitmap is
     * drawn.
     */
    private Paint mPaint;

    /**
     * Centre of the measured view, set in onLayout; each bitmap is centred on it and also scaled
     * about it.
     */
    private Point mCenterPoint;

    /**
     * Scale and alpha for each image start with the unchecked image fully shown (1.0, 255) and the
     * checked image invisible (0, 0); the animators move them between these end values.
     */
    private float mUncheckedScale = 1.0f;
    private float mCheckedScale = 0f;

    private int mUnCheckedAlpha = 255;
    private int mCheckedAlpha = 0;
    /**
     * 24dp in pixels, used only to centre each bitmap, not to resize it.
     */
    private int mBitmapSize;

    private OnCheckedChangeListener mListener;
    private boolean mChecked = false;

    /**
     * Animators started by the last state change, kept so that the next change can cancel them
     * before it starts its own.
     */
    private final List<ValueAnimator> mRunningAnimators = new ArrayList<>();

    public interface OnCheckedChangeListener {

        void onCheckedChanged(SmoothCheckBox checkBox, boolean isChecked);
    }

    public SmoothCheckBox(Context context) {
        super(context);

        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);

        init();
    }

    public SmoothCheckBox(Context context, AttributeSet attrs, int defstyle) {
        super(context, attrs, defstyle);

        init();
    }

    /**
     * Every constructor calls this, so each way of creating the view gets the same setup; the
     * casts require both resources to be bitmap drawables.
     */
    private void init() {
        BitmapDrawable checkedDrawable = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.btn_check_on, null);
        BitmapDrawable uncheckedDrawable = (BitmapDrawable) getResources()
                .getDrawable(R.drawable.btn_check_off, null);
        mCheckedBitmap = checkedDrawable.getBitmap();
        mUnCheckedBitmap = uncheckedDrawable.getBitmap();
        mPaint = new Paint();
        mCenterPoint = new Point();
        mBitmapSize = dp2px(getContext(), 24);    // 24DP

        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setChecked already animates and notifies the listener
                toggle();
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setMeasuredDimension replaces whatever super.onMeasure stored, so measureSize sizes each
        // axis on its own.
        setMeasuredDimension(measureSize(widthMeasureSpec), measureSize(heightMeasureSpec));
    }

    /**
     * Picks the size for one axis: an exact spec is used as given, an unbounded one gets 25dp, and
     * a bounded one gets 25dp or the bound, whichever is smaller. For example, at density 2.0 with
     * AT_MOST 100 px, 25dp is 50 px and the result is 50.
     */
    private int measureSize(int measureSpec) {
        int MIN_SIZE = dp2px(getContext(), 25);    // 25DP
        int result;

        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                // Math.min caps the view at 25dp even when more room is offered.
                result = Math.min(MIN_SIZE, size);
                break;
            case MeasureSpec.UNSPECIFIED:
                result = MIN_SIZE;
                break;
            default:
                result = 0;
                break;
        }

        return result;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // Integer halves, so an odd width such as 51 puts the centre at 25.
        mCenterPoint.x = getMeasuredWidth() / 2;
        mCenterPoint.y = getMeasuredHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The checked image is drawn second, so it sits on top of the unchecked one while both are
        // visible during an animation.
        drawBitmap(canvas, mUnCheckedBitmap, mUnCheckedAlpha, mUncheckedScale);
        drawBitmap(canvas, mCheckedBitmap, mCheckedAlpha, mCheckedScale);
    }

    private void drawBitmap(Canvas canvas, Bitmap bitmap, int alpha, float scale) {
        mPaint.setAlpha(alpha);
        // save and restore keep this bitmap's scale from carrying over to the next bitmap drawn.
        canvas.save();
        // Scaling about the centre makes the image shrink or grow in place rather than toward the
        // top-left corner.
        canvas.scale(scale, scale, mCenterPoint.x, mCenterPoint.y);
        // Top-left corner that centres a square mBitmapSize wide; e.g., centre 34 and size 66 give
        // 34 - 33 = 1.
        canvas.drawBitmap(bitmap, mCenterPoint.x - mBitmapSize / 2
                , mCenterPoint.y - mBitmapSize / 2, mPaint);    // left ,top ,paint
        canvas.restore();
    }

    /**
     * Hands over from the unchecked to the checked image in 250 ms. The unchecked image shrinks
     * from 0 to 100 ms and fades out from 40 to 100 ms, then the checked image grows from 100 to
     * 250 ms and fades in from 150 to 250 ms. Each animator is added to mRunningAnimators before
     * it starts, so a later state change can stop it.
     */
    private void startCheckedAnimation() {
        // Every animator runs between fixed end values, not from the current field values.
        ValueAnimator uncheckScaleAnimator = ValueAnimator.ofFloat(1, 0);
        mRunningAnimators.add(uncheckScaleAnimator);
        uncheckScaleAnimator.setDuration(100);
        uncheckScaleAnimator.setInterpolator(AnimationUtils.loadInterpolator(getContext(),R.anim.activity_silent_interpolator));
        uncheckScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mUncheckedScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        uncheckScaleAnimator.start();

        // The alpha waits 40 ms, so the image first shrinks at full opacity, and it ends at 100 ms
        // along with the scale.
        ValueAnimator uncheckAlphaAnimator = ValueAnimator.ofInt(255, 0);
        mRunningAnimators.add(uncheckAlphaAnimator);
        uncheckAlphaAnimator.setStartDelay(40);
        uncheckAlphaAnimator.setDuration(60);
        uncheckAlphaAnimator.setInterpolator(new LinearInterpolator());
        uncheckAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mUnCheckedAlpha = (int) animation.getAnimatedValue();

                postInvalidate();
            }
        });
        uncheckAlphaAnimator.start();

        // The 100 ms delay lets the old image finish shrinking before the new one starts to grow.
        ValueAnimator checkScaleAnimator = ValueAnimator.ofFloat(0, 1);
        mRunningAnimators.add(checkScaleAnimator);
        checkScaleAnimator.setStartDelay(100);
        checkScaleAnimator.setDuration(150);
        checkScaleAnimator.setInterpolator(AnimationUtils.loadInterpolator(getContext(),R.anim.activity_silent_interpolator));
        checkScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCheckedScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        checkScaleAnimator.start();

        ValueAnimator checkAlphaAnimator = ValueAnimator.ofInt(0, 255);
        mRunningAnimators.add(checkAlphaAnimator);
        checkAlphaAnimator.setStartDelay(150);
        checkAlphaAnimator.setDuration(100);
        checkAlphaAnimator.setInterpolator(new LinearInterpolator());
        checkAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCheckedAlpha = (int) animation.getAnimatedValue();

                postInvalidate();
            }
        });
        checkAlphaAnimator.start();
    }

    /**
     * Mirror of startCheckedAnimation with the two images swapped. The checked image shrinks and
     * fades out within the first 100 ms, and the unchecked image grows from 100 to 250 ms and
     * fades back in from 150 to 250 ms.
     */
    private void startUnCheckedAnimation() {
        ValueAnimator uncheckScaleAnimator = ValueAnimator.ofFloat(0, 1);
        mRunningAnimators.add(uncheckScaleAnimator);
        uncheckScaleAnimator.setStartDelay(100);
        uncheckScaleAnimator.setDuration(150);
        uncheckScaleAnimator.setInterpolator(AnimationUtils.loadInterpolator(getContext(),R.anim.activity_silent_interpolator));
        uncheckScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mUncheckedScale = (float) animation.getAnimatedValue();

                postInvalidate();
            }
        });
        uncheckScaleAnimator.start();

        ValueAnimator uncheckAlphaAnimator = ValueAnimator.ofInt(0, 255);
        mRunningAnimators.add(uncheckAlphaAnimator);
        uncheckAlphaAnimator.setStartDelay(150);
        uncheckAlphaAnimator.setDuration(100);
        uncheckAlphaAnimator.setInterpolator(new LinearInterpolator());
        uncheckAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mUnCheckedAlpha = (int) animation.getAnimatedValue();

                postInvalidate();
            }
        });
        uncheckAlphaAnimator.start();

        ValueAnimator checkScaleAnimator = ValueAnimator.ofFloat(1, 0);
        mRunningAnimators.add(checkScaleAnimator);
        checkScaleAnimator.setDuration(100);
        checkScaleAnimator.setInterpolator(AnimationUtils.loadInterpolator(getContext(),R.anim.activity_silent_interpolator));
        checkScaleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCheckedScale = (float) animation.getAnimatedValue();
                postInvalidate();
            }
        });
        checkScaleAnimator.start();

        ValueAnimator checkAlphaAnimator = ValueAnimator.ofInt(255, 0);
        mRunningAnimators.add(checkAlphaAnimator);
        checkAlphaAnimator.setStartDelay(40);
        checkAlphaAnimator.setDuration(60);
        checkAlphaAnimator.setInterpolator(new LinearInterpolator());
        checkAlphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mCheckedAlpha = (int) animation.getAnimatedValue();

                postInvalidate();
            }
        });
        checkAlphaAnimator.start();
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the state it already has does nothing: there is no callback and no animation.
        if (mChecked != checked) {
            // The field is updated before the callback, so a listener that calls isChecked sees
            // the new state.
            mChecked = checked;

            if (mListener != null) {
                // The listener runs before the animations start, and it runs for changes made from
                // code as well as for clicks.
                mListener.onCheckedChanged(this, mChecked);
            }

            // Earlier animators are cancelled so only one set writes the fields.
            cancelRunningAnimators();
            if (mChecked) {
                startCheckedAnimation();
            } else {
                startUnCheckedAnimation();
            }
        }
    }
    /**
     * cancel stops each animator where it is and leaves its field at the last value written;
     * clearing the list lets the next set be tracked from empty.
     */
    private void cancelRunningAnimators() {
        for (ValueAnimator animator : mRunningAnimators) {
            animator.cancel();
        }
        mRunningAnimators.clear();
    }

    /**
     * Returns the current listener, or null if none has been set.
     */
    public OnCheckedChangeListener getmListener(){
        return mListener;
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        // Goes through setChecked, so a toggle also notifies the listener and animates.
        setChecked(!isChecked());
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mListener = listener;
    }

    /**
     * @param dpValue DP
     * @return PX
     */
    private int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel; e.g., 25dp at density 2.75
        // is 68.75, plus 0.5 is 69.25, which truncates to 69.
        return (int) (dpValue * scale + 0.5f);
    }
}
