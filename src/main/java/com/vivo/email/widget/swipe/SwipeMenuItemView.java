/*
 * A LinearLayout for one swipe menu item that remembers the ImageView and TextView children passed
 * to its one-argument addView. The setters act on those remembered children and do nothing until a
 * matching child has been added that way. Children added through other addView overloads are not
 * recorded, and adding a second child of the same kind replaces the earlier reference.
 */
package com.vivo.email.widget.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuItemView extends LinearLayout {

    private TextView titleView;
    private ImageView imageView;

    public SwipeMenuItemView(Context context) {
        super(context);
    }

    public SwipeMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void addView(View child) {
        super.addView(child);
        // Checked before TextView; an ImageView is not a TextView, so the order only decides which
        // test runs first.
        if (child instanceof ImageView) {
            imageView = (ImageView) child;
        } else if (child instanceof TextView) {
            titleView = (TextView) child;
        }
    }

    /**
     * Returns null when no TextView was added through addView(View).
     */
    public TextView getTitle() {
        return (titleView != null ? titleView : null);
    }

    public void setContentDescription(String contentDescription) {
        // Does nothing unless an ImageView was added through addView(View) first.
        if (imageView != null) {
            imageView.setContentDescription(contentDescription);
        }
    }

    public void setImage(Drawable icon) {
        if (imageView != null) {
            imageView.setImageDrawable(icon);
        }
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
            // An empty or null title hides the text view, so it takes no space in the layout.
            if (TextUtils.isEmpty(title)) {
                titleView.setVisibility(GONE);
            } else {
                titleView.setVisibility(VISIBLE);
            }
        }
    }

    /**
     * Always makes the title visible, even if the resource string is empty, unlike the String
     * overload.
     */
    public void setTitle(int resId) {
        if (titleView != null) {
            titleView.setText(resId);
            titleView.setVisibility(VISIBLE);
        }
    }

}
