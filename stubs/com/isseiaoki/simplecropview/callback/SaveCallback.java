/* Stand-in for SimpleCropView's SaveCallback (library not served): told where the cropped image was written. */
package com.isseiaoki.simplecropview.callback;

import android.net.Uri;

public interface SaveCallback extends Callback {
    void onSuccess(Uri uri);
}
