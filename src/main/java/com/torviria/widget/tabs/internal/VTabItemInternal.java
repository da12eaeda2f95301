/*
 * A View that only carries tab data declared in XML. Its constructor reads text, icon and layout
 * from the VDesignTabItem attributes into public final fields.
 */
package com.torviria.widget.tabs.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.widget.tabs.R;

public class VTabItemInternal extends View {
    public final CharSequence text;
    public final Drawable icon;
    public final int layoutResId;

    public VTabItemInternal(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VDesignTabItem);
        // text and icon are null when their attribute is absent, and layoutResId falls back to 0.
        text = a.getText(R.styleable.VDesignTabItem_android_text);
        icon = a.getDrawable(R.styleable.VDesignTabItem_android_icon);
        layoutResId = a.getResourceId(R.styleable.VDesignTabItem_android_layout, 0);
        a.recycle();
    }
}
