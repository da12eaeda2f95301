/*
 * Fetches the primary clip by reflectively calling getVivoRemotePrimaryClip on the platform
 * ClipboardManager. It passes a listener that drives a progress dialog and forwards the final
 * result to the caller's IVSupClipDataCallback. Showing the dialog is posted to a main-looper
 * Handler, progress is posted to the number view, and dismissal runs both at once and again after
 * pending posts. The dialog, ProgressBar and number view are shared fields, set when a dialog is
 * built. The dialog's buttons dismiss it and ask ClipboardManager to cancel the load with code 1
 * or 0.
 */
package com.vivo.clipboard.remote.sdk;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.vivo.clipboard.remote.R;

import java.lang.reflect.Method;

import vivo.app.clipboard.OnRemotePrimaryClipLoadedListener;
import vivo.util.VLog;

public class VivoRemoteClipboardManager {
    private static final boolean DEBUG = true;
    public static final String TAG = "VivoRemoteClipboardManager";
    private AlertDialog mFilesDownload;
    public Context mContext;
    private ProgressBar mProgress;
    private TextView mProgressText;
    private long mTime = 0;
    /**
     * Posted Runnables bypass this callback; it only sees plain Messages, and none are sent here.
     */
    private Handler.Callback mHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return false;
        }
    };
    /**
     * Bound to the main looper, so dialog creation and the deferred dismiss run there whichever
     * thread calls in.
     */
    private Handler UiHandler = new Handler(Looper.getMainLooper(), this.mHandlerCallback);

    public VivoRemoteClipboardManager(Context context) {
        this.mContext = context;
    }

    /**
     * Returns null when no ClipboardManager service exists. If the lookup or invoke throws, it
     * falls back to plain getPrimaryClip and never calls the callback, so callers must also check
     * the return value.
     */
    public ClipData getPrimaryClip(IVSupClipDataCallback callback) {
        ClipData clipData = null;
        VLog.d(TAG, "VivoRemoteClipboardManager getPriamryClip");
        ClipboardManager clipManager = this.mContext.getSystemService(ClipboardManager.class);
        if (clipManager != null) {
            try {
                // getDeclaredMethod searches only the runtime class itself; if the method is
                // absent, NoSuchMethodException is caught below.
                Method getVivoRemotePrimaryClip = clipManager.getClass().getDeclaredMethod("getVivoRemotePrimaryClip", OnRemotePrimaryClipLoadedListener.class);
                VLog.d(TAG, "getVivoRemotePrimaryClip method:" + getVivoRemotePrimaryClip);
                getVivoRemotePrimaryClip.setAccessible(true);
                OnRemotePrimaryClipLoadedListener remotePrimaryClipLoadedListener = new OnRemotePrimaryClipLoadedListener() {
                    @Override
                    public void onClipDataLoadFailed(int errorCode, String errorMessage) {
                        VLog.d(VivoRemoteClipboardManager.TAG, "remotePrimaryClipLoadedListener callback  clipDataLoadFailed");
                        // A showing dialog is dismissed before the caller is told; one still
                        // waiting on the main looper is dismissed right after it is shown.
                        VivoRemoteClipboardManager.this.dismissAfterPendingShow();
                        callback.onClipDataFailed(errorCode, errorMessage);
                    }

                    @Override
                    public void onClipDataLoadSuccess(ClipData clip) {
                        VLog.d(VivoRemoteClipboardManager.TAG, "remotePrimaryClipLoadedListener callback  clipDataLoadSuccess");
                        VivoRemoteClipboardManager.this.dismissAfterPendingShow();
                        callback.onClipDataSuccess(clip);
                    }

                    @Override
                    public void onUpdataProgress(int progress) {
                        VLog.d(VivoRemoteClipboardManager.TAG, "remotePrimaryClipLoadedListener callback  progress:" + progress);
                        // A value such as 42 sets the label to "42" and the bar to 42 of its 0 to
                        // 100 range; ProgressBar clamps values outside that range.
                        VivoRemoteClipboardManager.this.updataProgress(progress);
                    }

                    @Override
                    public void showProgressDialog(String copyDeviceName, String doString) {
                        VLog.d(VivoRemoteClipboardManager.TAG, "remotePrimaryClipLoadedListener callback  show progress dialog");
                        VivoRemoteClipboardManager.this.showFilesDownloadProgress(copyDeviceName, doString);
                    }
                };
                // Exceptions thrown inside the target arrive wrapped in InvocationTargetException
                // and take the fallback below.
                clipData = (ClipData) getVivoRemotePrimaryClip.invoke(clipManager, remotePrimaryClipLoadedListener);
                return clipData;
            } catch (Exception e) {
                VLog.d(TAG, "getVivoRemotePrimaryClip reflect error: " + e.toString());
                return clipManager.getPrimaryClip();
            }
        } else {
            return clipData;
        }
    }

    /**
     * Runs on the main looper via showFilesDownloadProgress. Each call builds a fresh dialog and
     * overwrites all three shared fields, so later updates and dismissals reach only the newest
     * dialog.
     */
    private void onShowFilesDownloadProgress(String copyDeviceName, String doString) {
        int minValue = 0;
        this.mTime = System.currentTimeMillis();
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.vigour_clipboard_dialog_progress, null);
        TextView dialogLeftNumber = (TextView) view.findViewById(R.id.progress_left);
        TextView dialogLeftProgressNumber = (TextView) view.findViewById(R.id.progress_left_ex);
        TextView dialogMessage = (TextView) view.findViewById(R.id.message);
        this.mProgress = (ProgressBar) view.findViewById(R.id.pb_progress);
        this.mProgress.setProgress(0);
        // setMin is guarded by API level; the default minimum is already 0, so skipping it leaves
        // the range 0 to 100.
        if (Build.VERSION.SDK_INT > 28) {
            this.mProgress.setMin(0);
        }
        this.mProgress.setMax(100);
        if (dialogLeftNumber != null && dialogLeftProgressNumber != null) {
            this.mProgressText = dialogLeftNumber;
            dialogLeftNumber.setText("" + minValue);
            if (Build.VERSION.SDK_INT > 28) {
                dialogLeftNumber.getPaint().setFontVariationSettings("'wght' 650");
                dialogLeftProgressNumber.getPaint().setFontVariationSettings("'wght' 650");
            }
        }
        if (dialogMessage != null) {
            dialogMessage.setText(String.format(this.mContext.getString(R.string.clipboard_remote_paste), copyDeviceName));
        }
        // The int argument is the dialog theme resource id in the AlertDialog.Builder(Context,
        // int) signature. The positive button sends cancel type 1 and the negative button type 0;
        // both dismiss first, so the reference is cleared before the cancel request.
        this.mFilesDownload = new AlertDialog.Builder(this.mContext, 51314692).setView(view).setPositiveButton(this.mContext.getString(R.string.clipboard_cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                VivoRemoteClipboardManager.this.dissmissImmediately();
                VivoRemoteClipboardManager.this.cancelLoadPrimaryClip(1);
            }
        }).setNegativeButton(this.mContext.getString(R.string.clipboard_known), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                VivoRemoteClipboardManager.this.dissmissImmediately();
                VivoRemoteClipboardManager.this.cancelLoadPrimaryClip(0);
            }
        }).create();
        this.mFilesDownload.show();
    }

    /**
     * Defers creation to the main looper, so the dialog appears only after messages already queued
     * ahead of it.
     */
    private void showFilesDownloadProgress(final String copyDeviceName, final String doString) {
        this.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                VivoRemoteClipboardManager.this.onShowFilesDownloadProgress(copyDeviceName, doString);
            }
        });
    }

    private void dismissAfterPendingShow() {
        dissmissImmediately();
        // A looper runs its posts in FIFO order, so this dismiss is guaranteed to follow any show
        // posted earlier.
        this.UiHandler.post(new Runnable() {
            @Override
            public void run() {
                VivoRemoteClipboardManager.this.dissmissImmediately();
            }
        });
    }

    /**
     * Clears the reference even when the window is no longer attached, so a stale dialog is never
     * dismissed twice. dismiss is skipped for a decor view no longer in the window manager.
     */
    private void dissmissImmediately() {
        // A dialog that is not showing keeps its reference and is left untouched.
        if (this.mFilesDownload != null && this.mFilesDownload.isShowing()) {
            if (this.mFilesDownload.getWindow().getDecorView().getParent() != null) {
                this.mFilesDownload.dismiss();
            }
            this.mFilesDownload = null;
        }
    }

    /**
     * Drops updates unless a dialog is showing with both views set. View.post runs the update on
     * the UI thread.
     */
    private void updataProgress(final int progress) {
        if (this.mFilesDownload != null && this.mFilesDownload.isShowing() && this.mProgressText != null && this.mProgress != null) {
            this.mProgressText.post(new Runnable() {
                @Override
                public void run() {
                    VivoRemoteClipboardManager.this.mProgressText.setText("" + progress);
                    VivoRemoteClipboardManager.this.mProgress.setProgress(progress);
                }
            });
        }
    }

    /**
     * Sends nothing at API 28 and below; a missing method or failed invoke is only logged.
     */
    private void cancelLoadPrimaryClip(int type) {
        VLog.d(TAG, "cancelLoadPrimaryClip");
        if (Build.VERSION.SDK_INT > 28) {
            ClipboardManager clipManager = this.mContext.getSystemService(ClipboardManager.class);
            if (clipManager != null) {
                try {
                    // Integer.TYPE matches a primitive int parameter, not Integer.
                    Method cancelLoadRemotePrimaryClip = clipManager.getClass().getDeclaredMethod("cancelLoadRemotePrimaryClip", Integer.TYPE);
                    cancelLoadRemotePrimaryClip.setAccessible(true);
                    cancelLoadRemotePrimaryClip.invoke(clipManager, Integer.valueOf(type));
                } catch (Exception e) {
                    VLog.d(TAG, "cancelLoadPrimaryClip reflect error: " + e.toString());
                }
            }
        }
    }
}
