package com.android.mail.ui;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * Shows a progress spinner over a conversation page while it loads. The spinner appears only when
 * loading takes longer than a short delay, and once shown it stays for a minimum time, so a fast
 * load shows nothing and a slow one does not flicker.
 */
public class ConversationViewProgressController {
    private static final int PROGRESS_DELAY_MS = 500;
    private static final int MIN_SHOW_MS = 500;

    private final Fragment mFragment;
    private final Handler mHandler;
    private View mProgressView;
    private long mShowTime = -1;

    private final Runnable mDelayedShow = new Runnable() {
        @Override
        public void run() {
            if (mProgressView != null && mFragment.isAdded()) {
                mShowTime = System.currentTimeMillis();
                mProgressView.setVisibility(View.VISIBLE);
            }
        }
    };

    private final Runnable mHide = new Runnable() {
        @Override
        public void run() {
            mShowTime = -1;
            if (mProgressView != null) {
                mProgressView.setVisibility(View.GONE);
            }
        }
    };

    public ConversationViewProgressController(Fragment fragment, Handler handler) {
        mFragment = fragment;
        mHandler = handler;
    }

    /** Adds the hidden spinner on top of the page's root view. */
    public void initProgressViews(View rootView) {
        if (!(rootView instanceof ViewGroup)) {
            return;
        }
        ProgressBar progressBar = new ProgressBar(rootView.getContext());
        progressBar.setIndeterminate(true);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        progressBar.setVisibility(View.GONE);
        ((ViewGroup) rootView).addView(progressBar, params);
        mProgressView = progressBar;
    }

    /** Starts the delayed spinner; with changed false it shows nothing. */
    public void showLoadingStatus(boolean changed) {
        if (!changed || mProgressView == null) {
            return;
        }
        mHandler.removeCallbacks(mHide);
        mHandler.postDelayed(mDelayedShow, PROGRESS_DELAY_MS);
    }

    /** Hides the spinner, after its minimum time when it is showing. */
    public void dismissLoadingStatus() {
        mHandler.removeCallbacks(mDelayedShow);
        if (mShowTime < 0) {
            mHide.run();
            return;
        }
        long shown = System.currentTimeMillis() - mShowTime;
        mHandler.postDelayed(mHide, Math.max(0, MIN_SHOW_MS - shown));
    }
}
