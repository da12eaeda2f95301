/*
 * Classic pull-to-refresh header whose constructor inflates its layout and reads texts, colors,
 * style and finish duration from XML attributes, falling back to static defaults. onStateChanged()
 * then sets the title, arrow rotation, progress views and accessibility flags for each state.
 * Unlike the footer, it keeps no no-more-data flag: setNoMoreData(true) changes the views once,
 * and later state changes overwrite the title. onFinish() writes the success or failure text, then
 * returns the superclass result.
 */
package com.torviria.widget.smartrefresh.header;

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
import com.torviria.widget.smartrefresh.api.RefreshHeader;
import com.torviria.widget.smartrefresh.api.RefreshLayout;
import com.torviria.widget.smartrefresh.circularprogress.VCircularProgress;
import com.torviria.widget.smartrefresh.constant.RefreshState;
import com.torviria.widget.smartrefresh.constant.SpinnerStyle;
import com.torviria.widget.smartrefresh.internal.ClassicsAbstract;

public class VClassicsHeader extends ClassicsAbstract<VClassicsHeader> implements RefreshHeader {
    /**
     * Mutable static defaults read only in the constructor, so changes affect only headers built
     * afterwards; the secondary text has no default here.
     */
    public static String defaultPullingText = "Pull Down To Refresh";
    public static String defaultRefreshingText = "Refreshing";
    public static String defaultWaitLoadingText = "Wait For Loading";
    public static String defaultReleaseText = "Release To Refresh";
    public static String defaultFinishText = "Refresh Success";
    public static String defaultFailedText = "Refresh Failed";
    public static String defaultNoMoreText = "No More Data";

    private String pullingText;//下拉的文字
    private String loadingText;//加载的文字
    private String releaseText;//释放的文字
    private String finishText;//完成刷新的文字
    private String failedText;//刷新失败的文字
    /**
     * Has no setter or static default, so it stays null unless the vsrlTextSecondary attribute is
     * given.
     */
    private String secondaryText;//二楼状态显示的文字
    private String refreshingText;//正在刷新的文字
    private String noMoreDataHint;
    private String noMoreDataText;

    public VClassicsHeader(Context context) {
        this(context, null);
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        VLogUtils.logDebug("vsmartrefresh_5.0.2.2","setNoMoreData : "+noMoreData+" , : "+mTitleText.getVisibility());
        // Only true has an effect; false returns false and restores nothing, leaving the views
        // until the next state change rewrites them.
        if (noMoreData) {
            mTitleText.setText(noMoreDataText);
            mTitleText.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(noMoreDataHint)) {
                mHintText.setText(noMoreDataHint);
                mHintText.setVisibility(View.VISIBLE);
            }
            setArrowViewVisibility(View.GONE);
            return true;
        }
        return false;
    }

    @Override
    public int onFinish(RefreshLayout layout, boolean success, boolean manual) {
        // The text is set before the superclass call, and the method's return value is whatever
        // the superclass returns.
        if (success) {
            mTitleText.setText(finishText);
        } else {
            mTitleText.setText(failedText);
        }
        return super.onFinish(layout, success, manual);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States not listed, such as RefreshFinish, leave in place the text written by onFinish().
        switch (newState) {
            case None:
                mProgressBar.setVisibility(View.GONE);
                mTitleText.setText(pullingText);
                setArrowViewVisibility(View.VISIBLE);
                // The arrow sits at 0 while pulling and at 180 once past the release threshold.
                setArrowViewRotation(0);
                if (refreshLayout.getSpinner() == 0) {
                    setViewsImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                }
                break;
            case PullDownToRefresh:
                updateProgressViews();
                mTitleText.setText(pullingText);
                setArrowViewVisibility(View.VISIBLE);
                setArrowViewRotation(0);
                setViewsImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_YES);
                break;
            case RefreshReleased:
            case Refreshing:
                updateProgressViews();
                mTitleText.setText(refreshingText);
                setArrowViewVisibility(View.GONE);
                break;
            case ReleaseToRefresh:
                // The threshold callback fires only on the crossing from PullDownToRefresh, not
                // when ReleaseToRefresh is reached from any other state.
                if (oldState == RefreshState.PullDownToRefresh) {
                    onReachReleaseThreshold();
                }
                updateProgressViews();
                mTitleText.setText(releaseText);
                setArrowViewRotation(180);
                break;
            case ReleaseToTwoLevel:
                updateProgressViews();
                // Two-level release resets the arrow to 0 and shows secondaryText.
                mTitleText.setText(secondaryText);
                setArrowViewRotation(0);
                break;
            // While the footer loads, the header shows the waiting text and hides its arrow.
            case Loading:
                updateProgressViews();
                setArrowViewVisibility(View.GONE);
                mTitleText.setText(loadingText);
                break;
        }
    }

    @Override
    public VClassicsHeader setAccentColor(int accentColor) {
        return super.setAccentColor(accentColor);
    }

    @Override
    public void setNoMoreDataText(String text) {
        this.noMoreDataText = text;
        // Replacing the text also clears the hint, so a later setNoMoreData(true) shows the title
        // only.
        this.noMoreDataHint = "";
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

    public VClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        View.inflate(context, R.layout.torviria_srl_classics_header, this);
        mCircularProgress = (VCircularProgress) findViewById(ID_CIRCULAR_PROGRESS);
        mProgressBar = (VProgressBar) findViewById(ID_PROGRESS_BAR);
        mArrowView = (ImageView) findViewById(ID_IMAGE_ARROW);
        mTitleText = (TextView) findViewById(ID_TEXT_TITLE);
        VTextWeightUtils.setTextWeightRom14(mTitleText, 50);

        mHintText = (TextView) findViewById(ID_TEXT_HINT);
        VTextWeightUtils.setTextWeightRom14(mHintText, 60);
        VViewUtils.applyDefaultTouchAnimation(mHintText);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VClassicsHeader);

        // Each lookup defaults to the value already held from the superclass, so omitted
        // attributes keep the inherited defaults.
        setClassicsStyle(ta.getInt(R.styleable.VClassicsHeader_vsrlClassicsStyle, mClassicsStyle));
        mFinishDuration = ta.getInt(R.styleable.VClassicsHeader_vsrlFinishDuration, mFinishDuration);
        // The attribute value indexes SpinnerStyle.ALL directly; values outside 0 to 4 throw
        // during construction.
        mSpinnerStyle = SpinnerStyle.ALL[ta.getInt(R.styleable.VClassicsHeader_vsrlClassicsSpinnerStyle, mSpinnerStyle.index)];

        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlPrimaryColor)) {
            super.setPrimaryColor(ta.getColor(R.styleable.VClassicsHeader_vsrlPrimaryColor, 0));
        }
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlAccentColor)) {
            // Unlike the footer, the accent color goes through this class's own override, which
            // only delegates to the superclass.
            setAccentColor(ta.getColor(R.styleable.VClassicsHeader_vsrlAccentColor, 0));
        }
        // Each text comes from its attribute if present, otherwise from the static default if that
        // is non-null; failing both, the field stays null.
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextPulling)) {
            this.pullingText = ta.getString(R.styleable.VClassicsHeader_vsrlTextPulling);
        } else if (defaultPullingText != null) {
            this.pullingText = defaultPullingText;
        }
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextLoading)) {
            this.loadingText = ta.getString(R.styleable.VClassicsHeader_vsrlTextLoading);
        } else if (defaultWaitLoadingText != null) {
            this.loadingText = defaultWaitLoadingText;
        }
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextRelease)) {
            this.releaseText = ta.getString(R.styleable.VClassicsHeader_vsrlTextRelease);
        } else if (defaultReleaseText != null) {
            this.releaseText = defaultReleaseText;
        }
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextFinish)) {
            this.finishText = ta.getString(R.styleable.VClassicsHeader_vsrlTextFinish);
        } else if (defaultFinishText != null) {
            this.finishText = defaultFinishText;
        }
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextFailed)) {
            this.failedText = ta.getString(R.styleable.VClassicsHeader_vsrlTextFailed);
        } else if (defaultFailedText != null) {
            this.failedText = defaultFailedText;
        }
        // There is no fallback here, so without the attribute secondaryText stays null.
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextSecondary)) {
            this.secondaryText = ta.getString(R.styleable.VClassicsHeader_vsrlTextSecondary);
        }
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextRefreshing)) {
            this.refreshingText = ta.getString(R.styleable.VClassicsHeader_vsrlTextRefreshing);
        } else if (defaultRefreshingText != null) {
            this.refreshingText = defaultRefreshingText;
        }
        if (ta.hasValue(R.styleable.VClassicsHeader_vsrlTextNothing)) {
            this.noMoreDataText = ta.getString(R.styleable.VClassicsHeader_vsrlTextNothing);
        } else if (defaultNoMoreText != null) {
            this.noMoreDataText = defaultNoMoreText;
        }

        // Returns the TypedArray to the framework, so no ta reads may follow this line.
        ta.recycle();
    }
}
