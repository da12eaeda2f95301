/* Stand-in for SimpleCropView's LoadCallback (library not served): told when the image to crop is shown. */
package com.isseiaoki.simplecropview.callback;

public interface LoadCallback extends Callback {
    void onSuccess();
}
