/*
 * Classic load-more footer that inflates its layout and reads texts, colors, style and finish
 * duration from XML attributes, falling back to the static defaults. As the layout reports state
 * changes, it swaps the title text, arrow, progress views and accessibility flags. The noMoreData
 * flag, set through setNoMoreData(), takes over the display: while it is true, onStateChanged()
 * changes nothing and onFinish() returns 0. The setText* methods only store strings, which appear
 * at the next state change or finish.
 */
package com.torviria.widget.smartrefresh.footer;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.components.progress.VProgressBar;
import com.torviria.widget.smartrefresh.R;
import com.torviria.widget.smartrefresh.api.RefreshFooter;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

public class VClassicsFooter extends ClassicsAbstract<VClassicsFooter> implements RefreshFooter {
    /**
     * Mutable static defaults, read only in the constructor, so changing them affects only footers
     * built afterwards. Setting one to null leaves the matching field null unless the XML supplies
     * a value.
     */
    public static String defaultPullUpText = "Pull Up To Load More";
    public static String defaultReleaseText = "Release To Load More";
    public static String defaultLoadingText = "Loading";
    public static String defaultWaitRefreshText = "Wait For Refreshing";
    public static String defaultFinishText = "Load Success";
    public static String defaultFailedText = "Load Failed";
    public static String defaultNoMoreText = "No More Data";

    private String pullingText;
    private String releaseText;
    private String loadingText;
    private String refreshingText;
    private String finishText;
    private String failedText;
    private String noMoreDataText;
    private String noMoreDataHint;
    /**
     * Gates onStateChanged() and onFinish(); starts false and changes only in setNoMoreData().
     */
    private boolean noMoreData = false;

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        VLogUtils.logDebug("vsmartrefresh_5.0.2.2","setNoMoreData from : "+this.noMoreData+" , to : "+noMoreData+" , : "+mTitleText.getVisibility());
        // Title visibility and the arrow are touched only on an actual change. The title and hint
        // below are refreshed on every call, so repeating setNoMoreData(true) re-applies the
        // no-more-data text.
        if (this.noMoreData != noMoreData) {
            this.noMoreData = noMoreData;
            if (noMoreData) {
                this.mTitleText.setVisibility(View.VISIBLE);
                mTitleText.setText(noMoreDataText);
                setArrowViewVisibility(View.GONE);
            } else {
                mTitleText.setText(pullingText);
                setArrowViewVisibility(View.VISIBLE);
            }
        }
        if (noMoreData) {
            mTitleText.setText(noMoreDataText);
            // TextUtils.isEmpty covers both null and empty, so the hint is left unchanged unless a
            // non-empty hint exists; setNoMoreDataText() sets it to empty.
            if (!TextUtils.isEmpty(noMoreDataHint)) {
                mHintText.setText(noMoreDataHint);
                mHintText.setVisibility(View.VISIBLE);
            }
        } else {
            mHintText.setVisibility(View.GONE);
        }
        // Returns true for both values, whereas the header returns false when asked to clear the
        // state.
        return true;
    }

    public VClassicsFooter(Context context) {
        this(context, null);
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success, boolean manual) {
        super.onFinish(layout, success, manual);
        // The finish or failure text is shown only while more data is possible, and
        // mFinishDuration is returned instead of the superclass result.
        if (!noMoreData) {
            mTitleText.setText(success ? finishText : failedText);
            return mFinishDuration;
        }
        return 0;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // Every state change is ignored while noMoreData is true, so the no-more-data title and
        // hidden arrow persist. States not listed in the switch, such as LoadFinish, leave the
        // views as they are.
        if (!noMoreData) {
            switch (newState) {
                case None:
                    mProgressBar.setVisibility(View.GONE);
                    setArrowViewVisibility(View.VISIBLE);
                    mTitleText.setText(pullingText);
                    // The arrow sits at 180 while pulling and at 0 once past the release
                    // threshold, so it flips when the threshold is crossed.
                    setArrowViewRotation(180);
                    // Accessibility is switched off only when the spinner offset is 0, so
                    // returning to None while still pulled out keeps it on.
                    if (refreshLayout.getSpinner() == 0) {
                        setViewsImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                    }
                    break;
                case PullUpToLoad:
                    setArrowViewVisibility(View.VISIBLE);
                    updateProgressViews();
                    mTitleText.setText(pullingText);
                    setArrowViewRotation(180);
                    setViewsImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                    break;
                case LoadReleased:
                case Loading:
                    updateProgressViews();
                    setArrowViewVisibility(View.GONE);
                    mTitleText.setText(loadingText);
                    break;
                case ReleaseToLoad:
                    // The threshold callback fires only on the crossing from PullUpToLoad, not
                    // when ReleaseToLoad is reached from any other state.
                    if (oldState == RefreshState.PullUpToLoad) {
                        onReachReleaseThreshold();
                    }
                    updateProgressViews();
                    mTitleText.setText(releaseText);
                    setArrowViewRotation(0);
                    break;
                // While the header refreshes, the footer shows the waiting text and hides its
                // arrow.
                case Refreshing:
                    updateProgressViews();
                    mTitleText.setText(refreshingText);
                    setArrowViewVisibility(View.GONE);
                    break;
            }
        }
    }

    @Override
    public void setNoMoreDataText(String text) {
        this.noMoreDataText = text;
        // Replacing the text also clears the hint, so setNoMoreData(true) afterwards shows the
        // title only.
        this.noMoreDataHint = "";
    }

    @Override
    @Deprecated
    public void setPrimaryColors(int... colors) {
        //自定义Styles不进行主题颜色设置
        if (mSpinnerStyle == SpinnerStyle.fixedBehindStyle) {
            // Primary colors are forwarded only for fixedBehindStyle; for every other style the
            // call does nothing.
            super.setPrimaryColors(colors);
        }
    }

    @Override
    public void setTextFailed(String text) {
        this.failedText = text;
    }

    @Override
    public void setTextFinish(String text) {
        this.finishText = text;
    }

    @Override
    public void setTextLoading(String text) {
        this.loadingText = text;
    }

    @Override
    public void setTextPulling(String text) {
        this.pullingText = text;
    }

    @Override
    public void setTextRefreshing(String text) {
        this.refreshingText = text;
    }

    @Override
    public void setTextRelease(String text) {
        this.releaseText = text;
    }

    public VClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        // The layout must be inflated into this view before the findViewById lookups below can
        // find the child views.
        View.inflate(context, R.layout.torviria_srl_classics_footer, this);
        mCircularProgress = (VCircularProgress) findViewById(ID_CIRCULAR_PROGRESS);
        mProgressBar = (VProgressBar) findViewById(ID_PROGRESS_BAR);
        mArrowView = (ImageView) findViewById(ID_IMAGE_ARROW);
        mTitleText = (TextView) findViewById(ID_TEXT_TITLE);
        VTextWeightUtils.setTextWeightRom14(mTitleText, 50);

        mHintText = (TextView) findViewById(ID_TEXT_HINT);
        VTextWeightUtils.setTextWeightRom14(mHintText, 60);
        VViewUtils.applyDefaultTouchAnimation(mHintText);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VClassicsFooter);

        // Each attribute lookup defaults to the value already held from the superclass, so omitted
        // attributes keep the inherited defaults.
        setClassicsStyle(ta.getInt(R.styleable.VClassicsFooter_vsrlClassicsStyle, mClassicsStyle));
        mFinishDuration = ta.getInt(R.styleable.VClassicsFooter_vsrlFinishDuration, mFinishDuration);
        // The attribute value is used directly as an index into SpinnerStyle.ALL; values outside 0
        // to 4 throw during construction.
        mSpinnerStyle = SpinnerStyle.ALL[ta.getInt(R.styleable.VClassicsFooter_vsrlClassicsSpinnerStyle, mSpinnerStyle.index)];
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.VClassicsFooter_vsrlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlAccentColor)) {
            super.setAccentColor(ta.getColor(R.styleable.VClassicsFooter_vsrlAccentColor, 0));
        }

        // Each text comes from its attribute if present, otherwise from the static default if that
        // is non-null; failing both, the field stays null.
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextPulling)) {
            this.pullingText = ta.getString(R.styleable.VClassicsFooter_vsrlTextPulling);
        } else if (defaultPullUpText != null) {
            this.pullingText = defaultPullUpText;
        }

        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextRelease)) {
            this.releaseText = ta.getString(R.styleable.VClassicsFooter_vsrlTextRelease);
        } else if (defaultReleaseText != null) {
            this.releaseText = defaultReleaseText;
        }

        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextLoading)) {
            this.loadingText = ta.getString(R.styleable.VClassicsFooter_vsrlTextLoading);
        } else if (defaultLoadingText != null) {
            this.loadingText = defaultLoadingText;
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextRefreshing)) {
            this.refreshingText = ta.getString(R.styleable.VClassicsFooter_vsrlTextRefreshing);
        } else if (defaultWaitRefreshText != null) {
            this.refreshingText = defaultWaitRefreshText;
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextFinish)) {
            this.finishText = ta.getString(R.styleable.VClassicsFooter_vsrlTextFinish);
        } else if (defaultFinishText != null) {
            this.finishText = defaultFinishText;
        }
        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextFailed)) {
            this.failedText = ta.getString(R.styleable.VClassicsFooter_vsrlTextFailed);
        } else if (defaultFailedText != null) {
            this.failedText = defaultFailedText;
        }

        if (ta.hasValue(R.styleable.VClassicsFooter_vsrlTextNothing)) {
            this.noMoreDataText = ta.getString(R.styleable.VClassicsFooter_vsrlTextNothing);
        } else if (defaultNoMoreText != null) {
            this.noMoreDataText = defaultNoMoreText;
        }

        // Returns the TypedArray to the framework, so no ta reads may follow this line.
        ta.recycle();
    }
}
