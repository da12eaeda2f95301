/*
 * Stand-in for the phone system's hidden com.vivo.common.animation.HoldingLayout (vivo framework, not in the
 * SDK): a vertical layout holding a header and its content; here it lays its children out one under the other,
 * without the system's pull-and-hold animation.
 */
package com.vivo.common.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class HoldingLayout extends LinearLayout {

    public HoldingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }
}
