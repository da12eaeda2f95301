/*
 * Adds click-alpha handling, accessibility descriptions and spoken download progress on top of
 * AbsButtonHelper. The delegate installed by initAccessibilityDelegate describes the button from
 * its draw type, progress, selection state or title and subtitle, and it watches focus events.
 * Gaining focus during an unfinished DRAW_DOWN download calls onProgressAccessiblityAnnounce,
 * which posts a delayed message to mDownloadHandler. That message re-posts itself, so the progress
 * keeps being spoken until focus clears, setProgress reaches 1, or destroyDownLoadHandler removes
 * all messages. mProgress is a fraction from 0 to 1 that is turned into a percent by multiplying
 * by 100 and truncating.
 */
package com.torviria.widget.button;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;

public class ButtonHelper extends AbsButtonHelper {
    /**
     * Draw type for download mode; in this mode the delegate speaks progress, and gaining focus
     * starts the repeating announcements.
     */
    public static final int DRAW_DOWN = 4;

    private static final String TAG = "vbutton_5.0.2.2";

    public static final int STYLE_ID_VBUTTON = R.style.VButton;
    public static final int STYLE_ID_VBUTTON_S = R.style.VButton_S;
    public static final int STYLE_ID_VBUTTON_L = R.style.VButton_L;
    public static final int STYLE_ID_VBUTTON_M = R.style.VButton_M;
    public static final int STYLE_ID_VBUTTON_XL = R.style.VButton_XL;
    public static final int STYLE_ID_AnimLayout_Small = R.style.AnimLayout_Small;
    public static final int STYLE_ID_AnimLayout_Scale_Small = R.style.AnimLayout_Scale_Small;
    public static final int STYLE_ID_AnimLayout_Alpha = R.style.AnimLayout_Alpha;
    public static final int STYLE_ID_AnimLayout_Shadow = R.style.AnimLayout_Shadow;
    public static final int STYLE_ID_AnimLayout_Scale_Shadow = R.style.AnimLayout_Scale_Shadow;
    public static final int STYLE_ID_AnimLayout_Scale_Stroke = R.style.AnimLayout_Scale_Stroke;
    public static final int STYLE_ID_AnimLayout_Alpha_Stroke = R.style.AnimLayout_Alpha_Stroke;

    /**
     * Message codes for mDownloadHandler; the loading message re-posts itself, which forms the
     * repeating announcement loop.
     */
    private static final int MSG_WHAT_ACCESSIBILITY_ANNOUNCE = 1;
    private static final int MSG_WHAT_LOADING_ANNOUNCE = 2;
    private int mViewWidth;
    /**
     * Runs on the main looper, so the view calls in handleMessage happen on the UI thread. The
     * focus message schedules the first progress message after mAccessAnnounceInterval + 2000 ms,
     * and each progress message schedules the next after + 1500 ms.
     */
    private Handler mDownloadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_ACCESSIBILITY_ANNOUNCE) {
                mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, (mAccessAnnounceInterval + 2000L));
            } else if (msg.what == MSG_WHAT_LOADING_ANNOUNCE) {
                // With mProgress 0.456, (int) 45.6 gives 45, which is spoken followed by a "%".
                mView.announceForAccessibility(VResUtils.getFormattedStringRes(mContext, R.string.torviria_accessibility_downloading, (int) (mProgress * 100)) + "%");
                mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, (mAccessAnnounceInterval + 1500L));
            }
        }
    };

    private LinearLayout mTitleLayout;
    private TextView mVSubTitleView;
    private String mSubTile;
    private int mSubTitleColor;

    @Override
    protected void clickAnimAlphaUpdate(ValueAnimator valueAnimator) {
        // For a Button with draw type 3 and white text, the animated alpha goes into
        // mButtonAnimColorAlpha rather than fading the whole view.
        if (mView instanceof Button && mDrawType == 3 && mTextColor == Color.parseColor("#ffffff")) {
            mButtonAnimColorAlpha = (float) valueAnimator.getAnimatedValue("alpha");
        } else {
            mView.setAlpha((float) valueAnimator.getAnimatedValue("alpha"));
        }
    }

    @Override
    protected float clickAnimDownAlpha() {
        // The pressed state keeps full opacity.
        return 1f;
    }

    @Override
    public void destroyDownLoadHandler() {
        super.destroyDownLoadHandler();
        if (mDownloadHandler != null) {
            // Removing every callback and message, not just one code, is what ends the
            // self-repeating announcement loop.
            mDownloadHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void initAccessibilityDelegate() {
        super.initAccessibilityDelegate();
        // Keeps screen readers on the button itself, so they never step into the title layout as a
        // separate stop.
        if (mTitleLayout != null) {
            mTitleLayout.setFocusable(false);
            mTitleLayout.setFocusableInTouchMode(false);
            mTitleLayout.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        }
        mView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The first branch covers every progress value except exactly 1.0. The description
                // is the download state with its percent, and the hint is mDownLoadAccessName, or
                // the title text when that is empty, followed by the button name.
                if (mDrawType == DRAW_DOWN && mProgress != 1.0f) {
                    if (TextUtils.isEmpty(mCustomContentDescription)) {
                        final String contentDescription = VResUtils.getFormattedStringRes(mContext, R.string.torviria_accessibility_download_state, (int) (mProgress * 100)) + "%";
                        info.setContentDescription(contentDescription);
                        info.setHintText((TextUtils.isEmpty(mDownLoadAccessName) ? (String) mVButtonTitleView.getText() : mDownLoadAccessName) + "," + VResUtils.getStringRes(mContext, R.string.torviria_accessibility_button_name));
                    }
                } else if (mDrawType == DRAW_DOWN && mProgress >= 1.0f) {
                    // Only an exact 1.0 reaches here, because setProgress clamps any value at or
                    // above 1 down to 1.
                    if (TextUtils.isEmpty(mCustomContentDescription)) {
                        info.setContentDescription(VResUtils.getStringRes(mContext, R.string.torviria_accessibility_download_complete));
                    }
                } else if (mAnimType == 5) {
                    // Animation type 5 is a selectable state button, and it counts as selected
                    // when mFillColor equals mStateButtonSelectedColor, which gives, for example,
                    // "<selected state>,Title".
                    if (TextUtils.isEmpty(mCustomContentDescription)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        stringBuilder.append(mFillColor == mStateButtonSelectedColor ? VResUtils.getStringRes(mContext, R.string.torviria_accessibility_selection_select_state) : VResUtils.getStringRes(mContext, R.string.torviria_accessibility_selection_unselect_state));
                        if (mVButtonTitleView != null) {
                            stringBuilder.append(",").append(mVButtonTitleView.getText());
                        }
                        info.setContentDescription(stringBuilder.toString());
                        stringBuilder.setLength(0);
                    }
                    // Reporting the Button class makes accessibility services announce the view as
                    // a button, even when a custom description is in use.
                    info.setClassName(Button.class.getName());
                } else {
                    if (TextUtils.isEmpty(mCustomContentDescription)) {
                        StringBuilder stringBuilder = new StringBuilder();
                        if (mVButtonTitleView != null) {
                            stringBuilder.append(mVButtonTitleView.getText());
                        }
                        // The subtitle is appended only when it has text, so an empty subtitle
                        // adds no trailing comma.
                        if (mVSubTitleView != null && !TextUtils.isEmpty(mVSubTitleView.getText())) {
                            stringBuilder.append(",").append(mVSubTitleView.getText());
                        }
                        info.setContentDescription(stringBuilder.toString());
                        stringBuilder.setLength(0);
                    }
                    info.setClassName(Button.class.getName());
                }

                // The click action is offered only when the view is both enabled and clickable.
                if (mView.isEnabled() && mView.isClickable()) {
                    info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                }
            }

            @Override
            public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
                // Gaining focus starts the progress announcements during a download. Clearing
                // focus stops them.
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.logDebug(TAG, getButtonTextView().getText() + " play has focus.");
                    }
                    // onProgressAccessiblityAnnounce reads this flag to decide whether to start
                    // the announcement loop.
                    hasAccessFocused = true;
                    if (mDrawType == DRAW_DOWN && mProgress < 1.0f) {
                        onProgressAccessiblityAnnounce();
                    }
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    if (VLogUtils.debugEnabled) {
                        VLogUtils.logDebug(TAG, getButtonTextView().getText() + " play has no focus.");
                    }
                    hasAccessFocused = false;
                    destroyDownLoadHandler();
                }
                // The super call comes after the focus handling, so the event is still filled in
                // normally.
                super.onInitializeAccessibilityEvent(host, event);
            }
        });
    }

    @Override
    protected void onProgressAccessiblityAnnounce() {
        super.onProgressAccessiblityAnnounce();
        // The loop starts only while the view is focused and no loading message is already
        // pending, which keeps a second focus from starting a parallel loop. The first
        // announcement waits mAccessAnnounceInterval + 7000 ms.
        if (readAccessibilityServicesStatus(mContext) && !mDownloadHandler.hasMessages(MSG_WHAT_LOADING_ANNOUNCE) && hasAccessFocused) {
            mDownloadHandler.sendEmptyMessageDelayed(MSG_WHAT_LOADING_ANNOUNCE, (mAccessAnnounceInterval + 7000L));
        } else if (readAccessibilityServicesStatus(mContext) && mProgress >= 1.0f) {
            // When the download is complete, pending announcements are dropped and a focus event
            // is sent. Because progress is now at least 1, that event does not restart the loop.
            mDownloadHandler.removeCallbacksAndMessages(null);
            mView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
        }
    }

    @Override
    public void setProgress(float progress) {
        super.setProgress(progress);
        // This assignment replaces whatever value super.setProgress left in mProgress.
        mProgress = progress;
        if (mProgress >= 1) {
            if (readAccessibilityServicesStatus(mContext)) {
                mView.announceForAccessibility(VResUtils.getStringRes(mContext, R.string.torviria_accessibility_download_complete));
            }
            // Values above 1 are clamped, so 1.2 is stored as 1. The announcement loop is then
            // stopped.
            mProgress = 1;
            destroyDownLoadHandler();
        }
        mView.invalidate();
    }

    @Override
    protected void updateColorAndFilletDefaultColor() {
        // Stroke, fill and text colours go back to their defaults.
        mStrokeColor = mDefaultStrokeColor;
        mFillColor = mDefaultFillColor;
        setTextColor(mDefaultTextColor);
        // State buttons also restore their four colours from the Def copies, and initStateButton
        // then reapplies them.
        if (mAnimType == 5) {
            mStateButtonUnSelectedTextColor = mStateButtonUnSelectedTextColorDef;
            mStateButtonSelectedTextColor = mStateButtonSelectedTextColorDef;
            mStateButtonUnSelectedColor = mStateButtonUnSelectedColorDef;
            mStateButtonSelectedColor = mStateButtonSelectedColorDef;
            initStateButton();
        }
    }
}
