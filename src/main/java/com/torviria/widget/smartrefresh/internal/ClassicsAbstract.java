/*
 * Holds the views, colours and settings that the classics header and footer share. Subclasses
 * assign the child views, so every field starts null and every helper here checks for null before
 * touching a view. The protected helpers show one progress view, hide both, turn and show the
 * arrow, and set accessibility. onFinish hides the progress and hands the layout mFinishDuration
 * as the time the finished state stays. Setters return T, the subclass's own type, so calls can be
 * chained.
 */
package com.torviria.widget.smartrefresh.internal;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.api.RefreshComponent;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;

/**
 * What the classics header and footer share: a title, a hint, an arrow that turns toward the
 * release point, and a progress view (the platform-styled bar in classics style 1, the circular
 * one otherwise).
 */
@SuppressWarnings("unchecked")
public abstract class ClassicsAbstract<T extends ClassicsAbstract<T>> extends RelativeLayout implements RefreshComponent {
    public static final int ID_TEXT_TITLE = R.id.srl_classics_title;
    public static final int ID_TEXT_HINT = R.id.srl_classics_hint;
    public static final int ID_IMAGE_ARROW = R.id.srl_classics_arrow;
    public static final int ID_PROGRESS_BAR = R.id.srl_classics_progress;
    public static final int ID_CIRCULAR_PROGRESS = R.id.srl_classics_circular_progress;

    protected TextView mTitleText;
    protected TextView mHintText;
    protected ImageView mArrowView;
    protected VProgressBar mProgressBar;
    protected VCircularProgress mCircularProgress;
    /**
     * The default is 500 ms, and onFinish returns whatever value is set here.
     */
    protected int mFinishDuration = 500;
    protected SpinnerStyle mSpinnerStyle = SpinnerStyle.translateStyle;
    /**
     * A value of 1 selects the VProgressBar; any other value selects the circular progress.
     */
    protected int mClassicsStyle = 0;
    protected int mBackgroundColor;
    protected int mAccentColor;

    public ClassicsAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean setNoMoreData(boolean noMoreData);

    public abstract void setNoMoreDataText(String text);

    public abstract void setTextFailed(String text);

    public abstract void setTextFinish(String text);

    public abstract void setTextLoading(String text);

    public abstract void setTextPulling(String text);

    public abstract void setTextRefreshing(String text);

    public abstract void setTextRelease(String text);

    @Override
    public View getView() {
        return this;
    }

    @Override
    public SpinnerStyle getSpinnerStyle() {
        return mSpinnerStyle;
    }

    public T setClassicsStyle(int classicsStyle) {
        mClassicsStyle = classicsStyle;
        // The cast holds when a subclass names itself as T, as in class X extends
        // ClassicsAbstract<X>. It is unchecked, which is why the whole class suppresses that
        // warning.
        return (T) this;
    }

    /** How long the finished text stays. */
    public T setFinishDuration(int finishDuration) {
        mFinishDuration = finishDuration;
        return (T) this;
    }

    public T setPrimaryColor(int primaryColor) {
        mBackgroundColor = primaryColor;
        // Replaces whatever background the view had with a plain colour drawable.
        setBackground(new ColorDrawable(primaryColor));
        return (T) this;
    }

    public T setAccentColor(int accentColor) {
        // The colour is stored even when no views exist yet; views still null at this moment are
        // not tinted by this call.
        mAccentColor = accentColor;
        if (mTitleText != null) {
            mTitleText.setTextColor(accentColor);
        }
        if (mHintText != null) {
            mHintText.setTextColor(accentColor);
        }
        if (mArrowView != null) {
            mArrowView.setColorFilter(accentColor);
        }
        if (mCircularProgress != null) {
            mCircularProgress.setColor(accentColor);
        }
        return (T) this;
    }

    /** The first colour is the background, the second the text and arrow colour. */
    @Override
    public void setPrimaryColors(int... colors) {
        // An empty array changes nothing, one colour sets only the background, and colours after
        // the second are ignored.
        if (colors.length > 0) {
            setPrimaryColor(colors[0]);
        }
        if (colors.length > 1) {
            setAccentColor(colors[1]);
        }
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success, boolean manual) {
        // The success and manual flags do not change the result here: both progress views are
        // hidden and the same duration is returned.
        hideProgressViews();
        return mFinishDuration;
    }

    /** Shows the progress view of the classics style, in place of the arrow. */
    protected void updateProgressViews() {
        // With mClassicsStyle 1, the bar becomes VISIBLE and the circle GONE; with 0 or any other
        // value it is the reverse. Exactly one of the two views is shown.
        boolean bar = mClassicsStyle == 1;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(bar ? View.VISIBLE : View.GONE);
        }
        if (mCircularProgress != null) {
            mCircularProgress.setVisibility(bar ? View.GONE : View.VISIBLE);
        }
    }

    protected void hideProgressViews() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mCircularProgress != null) {
            mCircularProgress.setVisibility(View.GONE);
        }
    }

    protected void setArrowViewVisibility(int visibility) {
        if (mArrowView != null) {
            mArrowView.setVisibility(visibility);
        }
    }

    protected void setArrowViewRotation(float rotation) {
        // Compares against the arrow's current rotation, so a call with the angle it already has
        // starts no new 150 ms animation.
        if (mArrowView != null && mArrowView.getRotation() != rotation) {
            mArrowView.animate().rotation(rotation).setDuration(150).start();
        }
    }

    /** While closed the texts are not read out; while pulled they are. */
    protected void setViewsImportantForAccessibility(int mode) {
        // The mode applies to this layout and both texts; the arrow and the progress views are
        // left as they are.
        setImportantForAccessibility(mode);
        if (mTitleText != null) {
            mTitleText.setImportantForAccessibility(mode);
        }
        if (mHintText != null) {
            mHintText.setImportantForAccessibility(mode);
        }
    }

    /** The pull passed the release point: a light tick tells the user. */
    protected void onReachReleaseThreshold() {
        // CLOCK_TICK is the platform's light haptic constant, played through this view.
        performHapticFeedback(android.view.HapticFeedbackConstants.CLOCK_TICK);
    }
}
