/*
 * Stand-in for the phone system's hidden com.vivo.common.animation.FakeView (vivo framework, not in the SDK):
 * a view that draws the view it fakes, so a title can seem to stay while the real one moves.
 */
package com.vivo.common.animation;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

public class FakeView extends View {
    private View fakedView;

    public FakeView(Context context) {
        super(context);
    }

    public FakeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFakedView(View view) {
        fakedView = view;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fakedView != null) {
            fakedView.draw(canvas);
        }
    }
}
