/*
 * Provides three helpers for a rich-text editor nested in a RichEditorScrollView. getHandle reads
 * the framework TextView editor's selection handles by reflection. The scroll methods bring a text
 * offset into view, either at once or queued through parentScroll.sendScrollRequest, with optional
 * runnables before and after. While each scroll runs, the static scrollOffset and the scroll
 * view's strategy hold the caller's values and are reset afterwards. updateViewPoint works from
 * the EditText's Layout to find the caret position, the scroll values that keep it visible, and a
 * caret rectangle in content coordinates, and stores them in a ViewPoint.
 */
package com.vivo.email.ui.compose.rich.utils;

import android.graphics.Rect;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.view.RichEditor;
import com.vivo.email.ui.compose.rich.view.RichEditorScrollView;
import com.vivo.email.ui.compose.rich.view.ViewPoint;
import com.vivo.email.utils.ReflectUtils;

public class EditTextUtils {
    private static final String TAG = "EditTextUtils";

    /**
     * Default of 250. Each scrollToEditTextInternal call replaces it with the caller's
     * editTextOffset and restores the saved value afterwards, so getScrollOffset returns the
     * caller's value only while bringPointIntoView is running.
     */
    private static int scrollOffset = 250;

    /**
     * Follows mEditor, then mSelectionModifierCursorController, then mStartHandle (startOrEnd
     * true) or mEndHandle. It returns null when the controller field is null or when any
     * reflective lookup throws; the exception is logged.
     */
    public static View getHandle(TextView editText, boolean startOrEnd) {
        View handle = null;
        try {
            Class<?> editorClass = Class.forName("android.widget.Editor");
            Object mEditor = ReflectUtils.readField(editText, "mEditor", editorClass);
            Class<?> cursorControllerClass =
                    Class.forName("android.widget.Editor$SelectionModifierCursorController");
            Class<?> handleClass = Class.forName("android.widget.Editor$SelectionHandleView");
            Object controller = ReflectUtils.readField(mEditor, "mSelectionModifierCursorController",
                    cursorControllerClass);
            if (controller != null) {
                handle = (View) ReflectUtils.readField(controller,
                        startOrEnd ? "mStartHandle" : "mEndHandle",
                        handleClass);
            }
        } catch (Exception e) {
            EmailLog.i(TAG, "getHandle: ", e);
        }
        return handle;
    }

    public static int getScrollOffset() {
        return scrollOffset;
    }

    /**
     * Rejects offsets outside [0, length()] before any state is touched. position is clamped to
     * [0,1], so 1.4 becomes 1 and -0.2 becomes 0. An editTextOffset of 0 is passed on as the
     * noScrollOffset flag.
     */
    private static void scrollToEditTextInternal(RichEditorScrollView parentScroll,
                                                 RichEditor editText, int offset, float position, int bottom, int editTextOffset, boolean centerVertical, boolean keepMargin, boolean immediate, int scrollStrategy, int extra) {
        int oldScrollOffset;
        float ration;
        if (offset < 0 || offset > editText.length()) {
            EmailLog.i(TAG, "scrollToEditTextInternal: illegal params, offset=" + offset + ", textview =" + editText);
            return;
        }
        // The strategy is set only for the bringPointIntoView call and reset to 0 after it, so
        // later scrolls fall back to strategy 0.
        parentScroll.setScrollStrategy(scrollStrategy);
        // Saves the static value so the caller's editTextOffset can be exposed through
        // getScrollOffset just for this call.
        oldScrollOffset = EditTextUtils.scrollOffset;
        EditTextUtils.scrollOffset = editTextOffset;
        boolean noScrollOffset = editTextOffset == 0;
        ration = Math.min(1, Math.max(0, position));
        EmailLog.e(TAG, "scrollToEditTextInternal, offset = " + offset);
        editText.bringPointIntoView(offset, noScrollOffset, centerVertical, keepMargin, immediate, true, ration, bottom, scrollStrategy, extra);
        parentScroll.setScrollStrategy(0);
        EditTextUtils.scrollOffset = oldScrollOffset;
    }

    /**
     * Body of the deferred scroll: beforeRun, the scroll, then afterRun, all on whatever thread
     * the scroll view runs the request.
     */
    private static void runScrollWithCallbacks(Runnable beforeRun, RichEditorScrollView parentScroll,
                                               RichEditor editText, int offset, float position, int bottom, int editTextOffset, boolean centerVertical, boolean keepMargin, boolean immediate, int scrollStrategy, int extra,
                                               Runnable afterRun) {
        if (beforeRun != null) {
            beforeRun.run();
        }
        EditTextUtils.scrollToEditTextInternal(parentScroll, editText, offset, position, bottom, editTextOffset, centerVertical, keepMargin, immediate, scrollStrategy, extra);
        if (afterRun != null) {
            afterRun.run();
        }
    }

    /**
     * Always takes the queued path, because immediate is passed as false.
     */
    public static void scrollToEditText(RichEditorScrollView parentScroll,
                                        RichEditor editText, int offset, float position, int bottom, int editTextOffset, boolean centerVertical,
                                        boolean keepMargin, int scrollStrategy, int extra, Runnable beforeRun, Runnable afterRun) {
        scrollToEditTextOrPost(parentScroll, editText, offset, position, bottom, editTextOffset,
                false, centerVertical, keepMargin, scrollStrategy, extra,
                beforeRun, afterRun);
    }

    /**
     * A null parentScroll means nothing runs, not even the callbacks. With immediate true, the
     * callbacks and the scroll run synchronously in order. Otherwise the same sequence is wrapped
     * in a lambda and handed to sendScrollRequest together with extra.
     */
    public static void scrollToEditTextOrPost(RichEditorScrollView parentScroll,
                                              RichEditor editText, int offset, float position, int bottom,
                                              int editTextOffset, boolean immediate, boolean centerVertical,
                                              boolean keepMargin, int scrollStrategy, int extra,
                                              Runnable beforeRun, Runnable afterRun) {
        if (parentScroll != null) {
            if (immediate) {
                if (beforeRun != null) {
                    beforeRun.run();
                }
                EditTextUtils.scrollToEditTextInternal(parentScroll, editText, offset, position, bottom,
                        editTextOffset, centerVertical, keepMargin, immediate, scrollStrategy, extra);
                if (afterRun != null) {
                    afterRun.run();
                }
            } else {
                parentScroll.sendScrollRequest(extra, () -> runScrollWithCallbacks(beforeRun, parentScroll, editText, offset, position,
                        bottom, editTextOffset, centerVertical, keepMargin, immediate, scrollStrategy, extra,
                        afterRun));
            }
        }
    }

    /**
     * Does nothing unless viewPoint, editText and its Layout are all non-null. The scrollOffset
     * parameter shadows the static field and is used only to stretch the caret rectangle.
     */
    public static void updateViewPoint(ViewPoint viewPoint, EditText editText, int offset,
                                       float position, boolean shouldAlign, int editTextOffset,
                                       int scrollOffset, int bottom) {
        int alignMode;
        if (viewPoint != null && editText != null && editText.getLayout() != null) {
            Layout layout = editText.getLayout();
            int lineY = layout.getLineForOffset(offset);
            // Adds 5 extra pixels below the caret rectangle when a selection exists.
            int offsetBottom = editText.hasSelection() ? editTextOffset + 5 : editTextOffset;
            // If offset sits at the end of a ReplacementSpan that starts on an earlier line, the
            // caret is moved back into the span's line. For a span [10,11) and offset 11, offset
            // becomes max(10, 10) = 10 and lineY becomes the span's line. Only the first matching
            // span is used.
            if (shouldAlign) {
                Spanned spanned = (Spanned) editText.getText();
                ReplacementSpan[] imageSpans = spanned.getSpans(offset, offset, ReplacementSpan.class);
                for (ReplacementSpan span : imageSpans) {
                    int spanStart = spanned.getSpanStart(span);
                    int spanEnd = spanned.getSpanEnd(span);
                    int line = layout.getLineForOffset(spanStart);
                    if (spanEnd == offset && line != lineY) {
                        offset = Math.max(spanStart, spanEnd - 1);
                        lineY = line;
                        EmailLog.e(TAG,
                                "updateViewPoint: offset should be refined, offset=" + offset + ", line=" + line);
                        break;
                    }
                }
            }
            // alignMode becomes 1 for left-like lines, -1 for right-like lines and 0 for centered
            // ones. ALIGN_NORMAL copies the paragraph direction (1 for left-to-right, -1 for
            // right-to-left) and ALIGN_OPPOSITE negates it. Any unlisted value falls into the
            // default case and gets 0.
            switch (layout.getParagraphAlignment(lineY)) {
                case ALIGN_NORMAL:
                    alignMode = layout.getParagraphDirection(lineY);
                    break;
                case ALIGN_OPPOSITE:
                    alignMode = -layout.getParagraphDirection(lineY);
                    break;
                case ALIGN_CENTER:
                default:
                    alignMode = 0;
                    break;
                case ALIGN_LEFT:
                    alignMode = 1;
                    break;
                case ALIGN_RIGHT:
                    alignMode = -1;
                    break;
            }
            boolean isRtl = alignMode > 0;
            // getPrimaryHorizontal(int, boolean) is called reflectively with alignMode > 0 as its
            // flag. The boxed result is then narrowed to an int x coordinate; a Float is truncated
            // toward zero.
            Object primary = ReflectUtils.callMethod(layout, "getPrimaryHorizontal",
                    new Class[]{int.class, boolean.class},
                    new Object[]{offset, isRtl});
            int horizontal;
            if (primary instanceof Float) {
                horizontal = (int) ((float) primary);
            } else {
                horizontal = (int) primary;
            }
            int top = layout.getLineTop(lineY);
            int bottomTop = layout.getLineTop(lineY + 1);
            int lineLeft = (int) Math.floor(layout.getLineLeft(lineY));
            int lineRight = (int) Math.ceil(layout.getLineRight(lineY));
            int extHeight = layout.getHeight();
            int hPadding = editText.getCompoundPaddingLeft() + editText.getCompoundPaddingRight();
            int vPadding = editText.getExtendedPaddingTop() + editText.getExtendedPaddingBottom();
            int width = editText.getWidth();
            int height = editText.getHeight();
            int contentWidth = width - hPadding;
            int contentHeight = height - vPadding;
            boolean horizontallyScrolling = false;
            try {
                horizontallyScrolling = ReflectUtils.readField(editText, "mHorizontallyScrolling",
                        boolean.class);
            } catch (Exception e) {
                EmailLog.i(TAG, "getViewPoint: ", e);
            }
            if (horizontallyScrolling) {
                // 单行模式,什么都不做
            } else if (lineRight - lineLeft > contentWidth && lineRight > horizontal) {
                lineRight = Math.max(horizontal, lineLeft + contentWidth);
            }

            int scrollX = editText.getScrollX();
            int scrollY = editText.getScrollY();
            int newScrollX = scrollX;
            int newScrollY = scrollY;

            // rad starts as half the line height. vRad is capped at a quarter of the content
            // height, and rad at a quarter of the content width. Example: line height 60 and
            // contentHeight 200 give rad 30, a cap of 50, so vRad is 30.
            int cursorHeight = bottomTop - top;
            int rad = cursorHeight / 2;
            int verticalOffset = contentHeight / 4;
            int vRad;
            if (rad > verticalOffset) {
                vRad = verticalOffset;
            } else {
                vRad = rad;
            }

            int horizontalOffset = contentWidth / 4;
            if (rad > horizontalOffset) {
                rad = horizontalOffset;
            }

            // The vertical clamps run in order: top at least vRad below the viewport top, bottom
            // at least vRad above the viewport bottom, no scrolling past the text end, and never
            // below 0. The last clamp wins, so short text gives 0. Example: top 400, bottomTop
            // 460, contentHeight 200, vRad 30 and scrollY 0 give 460 - 170 = 290.
            if (top - newScrollY < vRad) {
                newScrollY = top - vRad;
            }
            if (bottomTop - newScrollY > contentHeight - vRad) {
                newScrollY = bottomTop - (contentHeight - vRad);
            }
            if (extHeight - newScrollY < contentHeight) {
                newScrollY = extHeight - contentHeight;
            }
            if (0 - newScrollY > 0) {
                newScrollY = 0;
            }

            // For lines that are not centered, the caret x is kept at least rad inside both edges
            // of the content width.
            if (alignMode != 0) {
                if (horizontal - newScrollX < rad) {
                    newScrollX = horizontal - rad;
                }
                if (horizontal - newScrollX > contentWidth - rad) {
                    newScrollX = horizontal - (contentWidth - rad);
                }
            }

            // For left-like lines, the right-edge fill is applied first and the left-edge check
            // second, so the left edge takes precedence.
            if (alignMode >= 0) {
                if (alignMode > 0) {
                    if (lineRight - newScrollX < contentWidth) {
                        newScrollX = lineRight - contentWidth;
                    }
                    if (lineLeft - newScrollX > 0) {
                        newScrollX = lineLeft;
                    }
                } else {
                    // A centered line that fits is centered. Example: lineLeft 150, textLen 300
                    // and contentWidth 600 give newScrollX = 150 - 150 = 0. Wider lines pin to the
                    // end the caret is near, otherwise they only nudge the caret inside by rad.
                    int textLen = lineRight - lineLeft;
                    if (textLen <= contentWidth) {
                        newScrollX = lineLeft - ((contentWidth - textLen) / 2);
                    } else if (horizontal > lineRight - rad) {
                        newScrollX = lineRight - contentWidth;
                    } else if (horizontal < lineLeft + rad || lineLeft > newScrollX) {
                        newScrollX = lineLeft;
                    } else if (lineRight < newScrollX + contentWidth) {
                        newScrollX = lineRight - contentWidth;
                    } else {
                        if (horizontal - newScrollX < rad) {
                            newScrollX = horizontal - rad;
                        }
                        if (horizontal - newScrollX > contentWidth - rad) {
                            newScrollX = horizontal - (contentWidth - rad);
                        }
                    }
                }
            } else {
                // For right-like lines, the order is reversed so that the right-edge fill takes
                // precedence.
                if (lineLeft - newScrollX > 0) {
                    newScrollX = lineLeft;
                }
                if (lineRight - newScrollX < contentWidth) {
                    newScrollX = lineRight - contentWidth;
                }
            }

            // Builds a 4 px wide rectangle around the caret. Its top is bottomTop minus line
            // height times the unclamped position: position 1 reaches the line top, and 0 gives a
            // band that starts at the line bottom. The bottom is extended by offsetBottom.
            Rect transformRect = new Rect();
            transformRect.set(horizontal - 2, (int) (bottomTop - ((bottomTop - top) * position)),
                    horizontal + 2, bottomTop + offsetBottom);
            // A bottom value of 2 extends the rectangle down by scrollOffset, 1 moves its top down
            // by that amount, and any other value leaves it unchanged.
            if (bottom == 2) {
                transformRect.bottom += scrollOffset;
            } else if (bottom == 1) {
                transformRect.top += scrollOffset;
            }
            // The rectangle is converted reflectively and then shifted by the current scroll, so
            // it ends up in the same coordinate space as the line values passed to update.
            ReflectUtils.callMethod(editText,
                    "convertFromViewportToContentCoordinates",
                    new Class[]{Rect.class},
                    new Object[]{transformRect});
            transformRect.offset(editText.getScrollX(), editText.getScrollY());
            viewPoint.update(horizontal, top, bottomTop, newScrollX, newScrollY, transformRect);
        }
    }
}
