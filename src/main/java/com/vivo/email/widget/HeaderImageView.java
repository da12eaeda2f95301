/*
 * Image view that shows the default avatar drawable as soon as it is built and passes 0 with
 * itself to ViewProperties.setNightMode. The two-argument constructor chains to the three-argument
 * one with style 0, so every construction path gets this setup.
 */
package com.vivo.email.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.vivo.email.R;
import com.vivo.email.util.ViewProperties;

@SuppressLint("AppCompatCustomView")
public class HeaderImageView extends ImageView {
    public HeaderImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeaderImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setImageResource(R.drawable.avatar_default_new);
        ViewProperties.setNightMode(0, this);
    }
}
