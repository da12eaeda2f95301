/*
 * Stand-in for the phone system's hidden vivo.app.clipboard.OnRemotePrimaryClipLoadedListener: how the system's
 * clipboard reports loading a clip copied on another device (progress, done, failed).
 */
package vivo.app.clipboard;

import android.content.ClipData;

public interface OnRemotePrimaryClipLoadedListener {
    void onClipDataLoadFailed(int errorCode, String errorMessage);

    void onClipDataLoadSuccess(ClipData clip);

    void onUpdataProgress(int progress);

    void showProgressDialog(String copyDeviceName, String doString);
}
