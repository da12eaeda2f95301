/*
 * Shows upload progress or an error panel inside this layout, driven by three int states. State 0
 * shows the upload layout, state 1 the network layout with retry, settings and a network-error
 * tip, and state 2 the network layout with only a parse-error tip. noticeError stores the code and
 * maps it to state 1 or 2, and updateProgress writes the bar and text and returns to state 0. The
 * retry button reads the stored code to choose FileUploadManager.retry or reUpload. Child views
 * exist only after onFinishInflate, so these calls must come after inflation.
 */
package com.vivo.aiwriter.panel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.torviria.widget.components.progress.VProgressBar;
import com.vivo.aiwriter.R;
import com.vivo.aiwriter.fileupload.FileUploadManager;
import anim.PanelAnimUtils;
import app.draritia.util.Logger;

import vivo.util.VLog;

public class FileUploadView extends RelativeLayout {
    private static final String TAG = "FileUploadPanel";

    /**
     * Only onShow is invoked from this view; onRetry and onTerminate are not called here.
     */
    public FileUploadViewCallback mCallback;
    public VProgressBar mProgressBar;
    public TextView mProgressText;
    public ViewGroup mUploadLayout;
    public ViewGroup mNetworkLayout;
    public VButton mRetryButton;
    public VButton mSetNetworkButton;
    public TextView mTipText;
    /**
     * Starts at 0, so a first setState(0) returns early and the inflated layout's own visibility
     * stays until another state is set.
     */
    public int mState;
    /**
     * Holds the code from the last noticeError; the retry click reads it.
     */
    public int mErrorCode;

    public OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.retry) {
                // Code -300 calls retry(); every other stored code calls reUpload(), including -2,
                // which also shows this button.
                if (mErrorCode == -300) {
                    FileUploadManager.getInstance().retry();
                } else {
                    FileUploadManager.getInstance().reUpload();
                }
            } else if (view.getId() == R.id.set_network) {
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                Context context = getContext();
                // The settings screen opens only from an Activity context; otherwise the tap does
                // nothing.
                if (context instanceof Activity) {
                    ((Activity) context).startActivity(intent);
                }
            }
        }
    };

    public FileUploadView(Context context) {
        super(context);
    }

    public FileUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FileUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public FileUploadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated with this view as parent before the lookups, so these ids must
        // exist in file_upload_layout.
        inflate(getContext(), R.layout.file_upload_layout, this);
        mProgressBar = findViewById(R.id.progress);
        mProgressText = findViewById(R.id.text);
        mUploadLayout = findViewById(R.id.upload_layout);
        mNetworkLayout = findViewById(R.id.network_layout);
        mRetryButton = findViewById(R.id.retry);
        mSetNetworkButton = findViewById(R.id.set_network);
        mTipText = findViewById(R.id.tip);

        mRetryButton.setOnClickListener(mClickListener);
        mSetNetworkButton.setOnClickListener(mClickListener);
    }

    public void setCallback(FileUploadViewCallback mCallback) {
        this.mCallback = mCallback;
    }

    public void noticeError(int error) {
        VLog.e(TAG, "noticeError error = " + error);
        // Stored before setState so that a later retry tap sees this code; for example,
        // noticeError(-2) shows state 1 and retry then calls reUpload.
        mErrorCode = error;
        if (error == -300 || error == -2) {
            setState(1);
        } else {
            setState(2);
        }
    }

    public void setState(int state) {
        Logger.info(TAG, "setState: state = " + state);
        // Repeating the current state is a no-op, so visibility and tip text are applied only on a
        // change.
        if (mState == state) {
            return;
        }
        // An unknown state is still stored but changes no view.
        mState = state;
        switch (state) {
            case 0:
                mUploadLayout.setVisibility(VISIBLE);
                mNetworkLayout.setVisibility(View.GONE);
                break;
            case 1:
                mUploadLayout.setVisibility(GONE);
                mNetworkLayout.setVisibility(VISIBLE);
                mRetryButton.setVisibility(VISIBLE);
                mSetNetworkButton.setVisibility(VISIBLE);
                mTipText.setVisibility(VISIBLE);
                mTipText.setText(R.string.ai_recommend_network_error);
                break;
            case 2:
                mUploadLayout.setVisibility(GONE);
                mNetworkLayout.setVisibility(VISIBLE);
                mRetryButton.setVisibility(GONE);
                mSetNetworkButton.setVisibility(GONE);
                mTipText.setVisibility(VISIBLE);
                mTipText.setText(R.string.ai_parse_error);
                break;
            default:
                break;
        }
    }

    public void updateProgress(int progress) {
        Logger.info(TAG, "updateProgress progress = " + progress);
        mProgressBar.setProgress(progress);
        // For progress 45, the bar is set to 45 and the text is the ai_summarize_progress format
        // filled with 45; setState(0) then brings the upload layout back after an error.
        String text = String.format(getContext().getString(R.string.ai_summarize_progress), progress);
        mProgressText.setText(text);
        setState(0);
    }

    public void show() {
        Logger.info(TAG, "show: ");
        PanelAnimUtils.fadeInView(this);
        // The callback is optional and is told after fadeInView is called; hide sends it nothing.
        if (mCallback != null) {
            mCallback.onShow();
        }
    }

    public void hide() {
        Logger.info(TAG, "hide: ");
        PanelAnimUtils.setVisibleAnimated(this, false);
    }

    /** What the panel does around this view: onShow when it is shown; retry and terminate buttons. */
    public static interface FileUploadViewCallback {
        void onShow();

        void onRetry();

        void onTerminate();
    }
}
