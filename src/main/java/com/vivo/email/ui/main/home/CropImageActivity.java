package com.vivo.email.ui.main.home;

import com.vivo.email.base.BaseFragmentActivity;
import com.vivo.email.base.annotation.MSplitActivity;

/**
 Activity decor fragment of crop image fragment.
 @see CropImageFragment for more detail.
 */
@MSplitActivity(
    decorFragmentClass = CropImageFragment.class
)
public class CropImageActivity extends BaseFragmentActivity {
    /**
     * Result extra key; the crop fragment puts the cropped bitmap under this same string.
     */
    public static final String RETURN_BITMAP = "returnBitmap";
}
