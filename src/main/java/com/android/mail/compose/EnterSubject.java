package com.android.mail.compose;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;

public class EnterSubject extends EditText {

    private boolean scrollable;
    private int scrollExtent;

    public EnterSubject(Context context) {
        super(context);
    }

    public EnterSubject(Context context, AttributeSet set) {
        super(context, set);
    }

    public EnterSubject(Context context, AttributeSet set, int defStyle) {
        super(context, set, defStyle);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // The low bits covered by IME_MASK_ACTION hold a single action value, not independent
        // flags. So this test compares the whole action value with NEXT.
        int imeActions = outAttrs.imeOptions & EditorInfo.IME_MASK_ACTION;
        if (imeActions == EditorInfo.IME_ACTION_NEXT) {
            // clear actions in the output
            outAttrs.imeOptions ^= imeActions;
            // set the NEXT action
            outAttrs.imeOptions |= EditorInfo.IME_ACTION_NEXT;
        }
        // Dropping NO_ENTER_ACTION lets the keyboard's enter key show and send the chosen action.
        if ((outAttrs.imeOptions & EditorInfo.IME_FLAG_NO_ENTER_ACTION) != 0) {
            outAttrs.imeOptions &= ~ EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        }
        return connection;
    }

    /**
     * The scrollable state is saved in onDraw and then used in onTouchEvent.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // This is worked out after every draw, because layout height and scroll position are only
        // reliable once the view has laid out.
        scrollable = computeScrollable();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean r = super.onTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Forces a redraw on touch-down so the scrollable state is fresh for the following
            // move events.
            invalidate();
        }
        // While the text can scroll, parents are stopped from taking the gesture, so drags scroll
        // the field itself.
        if (scrollable) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return r;
    }

    // Please refer to TextView.canScrollVertically(int)
    private boolean computeScrollable() {
        final int offset = getScrollY();
        // Extent is text height minus visible height. For example, 300 px of text in a 100 px area
        // gives 200.
        scrollExtent = getLayout().getHeight() - (getHeight() - getCompoundPaddingTop()
                - getCompoundPaddingBottom());
        // With an extent of zero there is nothing to scroll. A negative extent, when the text is
        // shorter than the view, still goes on to the offset check.
        if (scrollExtent == 0) return false;
        return (offset > 0 || offset < scrollExtent - 1);
    }
}
