/* Stand-in for SimpleCropView's CropCallback (library not served): gets the cropped bitmap (shrunk name a). */
package com.isseiaoki.simplecropview.callback;

import android.graphics.Bitmap;

public interface CropCallback extends Callback {
    void a(Bitmap cropped);
}
