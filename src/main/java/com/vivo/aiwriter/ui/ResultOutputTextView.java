/*
 * Controls when the text view scrolls to a position, using an integer state set from outside.
 * Every bringPointIntoView call aims at the end of the text rather than the given offset. After
 * one scroll in state 4, further calls are blocked until a call arrives in state 2.
 * bringPointIntoViewInternal works out a small caret rectangle for the offset, stores it in
 * cursorRect and asks the ancestors to show it through requestRectangleOnScreen. hasFocus reports
 * true in states 2, 4 and 6, and setAutoScrollEnabled can switch scrolling off entirely.
 */
package com.vivo.aiwriter.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.Layout;
import android.text.TextUtils;
import android.text.method.ArrowKeyMovementMethod;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import cmdpanel.RectHolder;

import app.draritia.util.Logger;

public class ResultOutputTextView extends TextView {

    /**
     * Starts in state 4, so the first bringPointIntoView after construction scrolls and then
     * blocks later calls.
     */
    public int aiCreationState = 4;
    public RectHolder cursorRect = new RectHolder();
    public boolean mAutoScrollEnabled = true;
    // set after a scroll in state 4, cleared again in state 2
    public boolean mBringPointIntoViewSuppressed = false;

    public ResultOutputTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gives the non-editable text cursor movement, so the view can scroll its own content.
        setMovementMethod(ArrowKeyMovementMethod.getInstance());
    }

    /**
     * The offset is only logged; the target is always length(). State 2 clears the block before
     * the check, so calls in that state always proceed. In state 4 the first call proceeds and
     * sets the block, and the next returns false.
     */
    @Override
    public boolean bringPointIntoView(int offset) {
        if (aiCreationState == 2) {
            mBringPointIntoViewSuppressed = false;
        }

        if (mBringPointIntoViewSuppressed) {
            return false;
        }

        Logger.debug("ResultOutputTextView", "bringPointIntoView offset=" + offset + ", mState=" + aiCreationState);
        // Passed on as shouldDraw, so in states 2, 4 and 6 the focus check below is skipped and
        // the rectangle request is made.
        boolean keepFocus = aiCreationState == 2
                || aiCreationState == 6
                || aiCreationState == 4;
        if (aiCreationState == 4) {
            mBringPointIntoViewSuppressed = true;
        }
        return bringPointIntoViewInternal(length(), true, keepFocus, 1f);
    }

    @Override
    public boolean hasFocus() {
        return aiCreationState == 2
                || aiCreationState == 6
                || aiCreationState == 4;
    }

    public void setAICreationState(int state) {
        Logger.debug("ResultOutputTextView", "setAICreationState, state = " + state);
        aiCreationState = state;
    }

    public void setAutoScrollEnabled(boolean enabled) {
        Logger.debug("ResultOutputTextView", "setAutoScrollEnabled, enabled = " + enabled);
        mAutoScrollEnabled = enabled;
    }

    /**
     * keepPed is passed to requestRectangleOnScreen as its immediate flag. shouldDraw lets
     * scrolling go ahead without focus. faultToLeft sets how much of the line height the rectangle
     * covers above the line bottom.
     */
    public final boolean bringPointIntoViewInternal(int offset, boolean keepPed, boolean shouldDraw, float faultToLeft) {
        boolean scrolled = false;
        if (!mAutoScrollEnabled) {
            Logger.debug("ResultOutputTextView", "bringPointIntoViewInternal: mAutoScrollEnabled is false");
            return false;
        }

        // An offset equal to length() is allowed, meaning the end of the text; empty text never
        // scrolls.
        if (offset > length() || TextUtils.isEmpty(getText())) {
            Logger.debug("ResultOutputTextView", "bringPointIntoViewInternal: wrong offset = " + offset + ", length = " + length());
            return false;
        }

        // While a layout is pending the current Layout may be stale, so the superclass handles the
        // offset itself.
        if (isLayoutRequested()) {
            Logger.debug("ResultOutputTextView", "bringPointIntoViewInternal: isLayoutRequested");
            scrolled = super.bringPointIntoView(offset);
            return scrolled;
        }

        if (!shouldDraw && !hasFocus()) {
            Logger.debug("ResultOutputTextView", "bringPointIntoView: no focus");
            return scrolled;
        }

        if (getLayout() == null) {
            Logger.debug("ResultOutputTextView", "bringPointIntoViewInternal: layout null");
            return false;
        }

        if (cursorRect != null && getLayout() != null) {
            Layout layout = getLayout();
            int line = layout.getLineForOffset(offset);
            // A selection adds 5 px below the line bottom.
            int extraSpace = hasSelection() ? 5 : 0;

            int p2 = (int) layout.getPrimaryHorizontal(offset);

            final int top = layout.getLineTop(line);
            final int bottom = layout.getLineTop(line + 1);

            int left = (int) Math.floor(layout.getLineLeft(line));
            int right = (int) Math.ceil(layout.getLineRight(line));
            int ht = layout.getHeight();

            int ra = getRight() - getLeft() - getCompoundPaddingLeft() - getCompoundPaddingRight();
            int la = getBottom() - getTop() - getExtendedPaddingTop() -
                    getExtendedPaddingBottom();

            if ((right - left) > ra && right > p2) {
                right = Math.max(p2, left + ra);
            }

            final int lineHeight = bottom - top;
            int halfLineHeight = lineHeight / 2;
            int vertLimit = la / 4;
            int off = ra / 4;
            int xaxis = getScrollX();
            int yaxis = getScrollY();

            // The rectangle is 4 px wide, centered on the caret x. For a line from 100 to 140,
            // faultToLeft 1 gives a top of 100 and 0.5 gives 120.
            Rect r = new Rect(p2 - 2, (int) (bottom - lineHeight * faultToLeft), p2 + 2, bottom + extraSpace);
            // Converts layout coordinates into view coordinates by adding the left padding and
            // removing the horizontal scroll.
            int horizontalOffset = getCompoundPaddingLeft() - getScrollX();
            r.left += horizontalOffset;
            r.right += horizontalOffset;
            int verticalOffset = getExtendedPaddingTop() - getScrollY();
            // With non-top gravity, short text is shifted inside the box. For a 500 px box and 300
            // px of text, bottom gravity adds 200 and other gravities add 100. Text taller than
            // the box adds nothing.
            if ((getGravity() & Gravity.VERTICAL_GRAVITY_MASK) != Gravity.TOP) {
                int verticalGravity = getGravity() & Gravity.VERTICAL_GRAVITY_MASK;
                Layout where = getLayout();
                int voffset = 0;
                if (verticalGravity != Gravity.TOP) {
                    int boxht = getExtendedPaddingTop() + getExtendedPaddingBottom();
                    boxht = getMeasuredHeight() - boxht;
                    int textht = where.getHeight();
                    if (textht < boxht) {
                        if (verticalGravity == Gravity.BOTTOM) {
                            voffset = boxht - textht;
                        } else {
                            voffset = (boxht - textht) >> 1;
                        }
                    }
                }
                verticalOffset += voffset;
            }
            r.top += verticalOffset;
            r.bottom += verticalOffset;

            // Convert to be relative to the whole view, not scroller's
            // content (maybe it was scrolled since)
            r.offset(getScrollX(), getScrollY());
            // cursorRect keeps the last computed rectangle even when no scroll follows.
            cursorRect.rect.set(r);
        }

        // In states 2, 4 and 6 the request is always made; in other states it needs the view to be
        // focused. The result says whether a scroll took place.
        if (shouldDraw || isFocused()) {
            scrolled = requestRectangleOnScreen(cursorRect.rect, keepPed);
        }

        Logger.debug("ResultOutputTextView", "bringPointIntoViewInternal: return " + scrolled);
        return scrolled;
    }
}
