/*
 * Static helpers for placing a guide component. One inflates the component's view and gives it
 * mask layout parameters built from the component's offsets, anchor and fit position. The other
 * returns a view's on-screen bounds, shifted by a given amount.
 */
package com.vivo.email.view.guide;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.email.R;

class Common {

    static View componentToView(Activity activity, Component component) {
        View v = component.getView(activity.getLayoutInflater());
        int width = activity.getResources().getDimensionPixelSize(R.dimen.sliding_menu_notify_width);
        // Measuring with no limits gives the view's natural height, which is needed before layout
        // so the offset can use it.
        v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int height = v.getMeasuredHeight();
        MaskView.LayoutParams layoutParams = new MaskView.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.offsetX = component.getXOffset();
        // The view is lifted by its own height before the component's Y offset is added; e.g.,
        // height 120 and Y offset 60 give -60.
        layoutParams.offsetY = -height + component.getYOffset();
        layoutParams.targetAnchor = component.getAnchor();
        layoutParams.targetParentPosition = component.getFitPosition();
        v.setLayoutParams(layoutParams);
        return v;
    }

    static Rect getViewAbsRect(View view, int adjustX, int adjustY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        Rect targetRect = new Rect();
        targetRect.set(location[0], location[1],
                location[0] + view.getMeasuredWidth(),
                location[1] + view.getMeasuredHeight());
        // Subtracting adjustX and adjustY gives coordinates relative to that point on the screen.
        targetRect.offset(-adjustX, -adjustY);
        return targetRect;
    }

}
