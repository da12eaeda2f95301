/*
 * Callback that receives either the loaded ClipData or an error code and message.
 */
package com.vivo.clipboard.remote.sdk;

import android.content.ClipData;

public interface IVSupClipDataCallback {
    void onClipDataFailed(int errorCode, String errorMessage);

    void onClipDataSuccess(ClipData clip);
}
