/*
 * Loads the account and avatar color tables from resources once and serves them from one
 * process-wide instance. That instance is built under the class lock on the first getInstance
 * call, using that caller's application context; later Context arguments are ignored. Account
 * colors wrap an account id over their table, while avatar colors are indexed directly.
 */
package com.android.email;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Paint;

import com.android.email.R;

/**
 * Helper class to get and process resources with per-application cache.
 */
public final class ResourceHelper {
    private static ResourceHelper sInstance;

    private final Context mAppContext;
    private final Resources mResources;

    private final int[] mAccountColors;
    private final TypedArray mAccountColorsTyped;
    private final Paint[] mAccountPaints;

    private final int[] mAvatarBgShapeColors;

    private final int[] mAvatarHeaderTvColors;

    private ResourceHelper(Context context) {
        mAppContext = context.getApplicationContext();
        mResources = mAppContext.getResources();
        // Load account colors

        mAccountColorsTyped = mResources.obtainTypedArray(R.array.combined_view_account_colors);
        mAccountColorsTyped.recycle();
        mAccountColors = mResources.getIntArray(R.array.combined_view_account_colors);
        // One Paint is built here per color, so index i of this array matches mAccountColors[i].
        mAccountPaints = new Paint[mAccountColors.length];
        for (int index = 0; index < mAccountColors.length; ++index) {
            final Paint paint = new Paint();
            paint.setColor(mAccountColors[index]);
            mAccountPaints[index] = paint;
        }

        mAvatarBgShapeColors = mResources.getIntArray(R.array.avatar_default_bg_shape_colors);

        mAvatarHeaderTvColors = mResources.getIntArray(R.array.avatar_default_header_tv_colors);
    }

    public static synchronized ResourceHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ResourceHelper(context);
        }
        return sInstance;
    }

    public int getAccountColor(long accountId) {
        return mAccountColors[getColorIndex(accountId)];
    }

    // Here we use the raw account id as an index to choose the color
    // for the current account.
    int getColorIndex(long accountId) {
        // In Java, (accountId - 1) % length keeps the sign of the dividend, so Math.abs folds
        // negatives back into range. With 5 colors, id 1 gives 0, id 7 gives 1, and id 0 gives -1,
        // then 1. An empty color array throws ArithmeticException here.
        return Math.abs((int)((accountId - 1) % mAccountColors.length));
    }

    public int getAvatarBgShapeColor(int position) {
        // There is no wrapping here: position must be in 0..getAvatarBgShapeColorCount()-1, or the
        // array access throws.
        return mAvatarBgShapeColors[position];
    }
    
    public int getAvatarHeaderTvColor(int position) {
        return mAvatarHeaderTvColors[position];
    }

    public int getAvatarBgShapeColorCount() {
        return mAvatarBgShapeColors.length;
    }

}
