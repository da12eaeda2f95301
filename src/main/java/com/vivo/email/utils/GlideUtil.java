/*
 * Loads images into ImageViews with Glide through a single enum instance, with fixed request
 * options for each kind of image.
 */
package com.vivo.email.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.vivo.email.R;

public enum GlideUtil {
    INSTANCE;

    public void loadAvatar(Context context, ImageView imageView, Object url) {
        loadImage(context, imageView, url, R.drawable.avatar_default_new);
    }

    /**
     * The same drawable serves as the placeholder while loading and as the image on failure;
     * centerCrop fills the view and dontAnimate drops the transition. Glide.with binds the request
     * to the given context's lifecycle.
     */
    public void loadImage(Context context, ImageView imageView, Object url, int defaultImg) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .dontAnimate()
                .error(defaultImg)
                .placeholder(defaultImg);
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    public void loadRoundedImage(Context context, ImageView imageView, Object url) {
        // CenterCrop runs before RoundedCorners so that the corners are cut on the cropped bitmap;
        // the radius is the common_4dp dimension converted to whole pixels.
        MultiTransformation<Bitmap> multiTransformation = new MultiTransformation<>(
                new CenterCrop(),
                new RoundedCorners(context.getResources().getDimensionPixelOffset(R.dimen.common_4dp)));


        RequestOptions requestOptions = RequestOptions.bitmapTransform(multiTransformation)
                .error(R.drawable.ic_defult_image_video)
                .placeholder(R.drawable.ic_defult_image_video);

        Glide.with(context).load(url).apply(requestOptions).into(imageView);
    }
}
