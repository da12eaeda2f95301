package com.android.email.ai;

import android.text.Selection;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.mail.utils.EmailLog;
import com.vivo.email.ui.compose.rich.utils.EditTextUtils;
import com.vivo.email.ui.compose.rich.view.RichEditor;
import com.vivo.email.ui.compose.rich.view.RichEditorScrollView;
import com.vivo.email.utils.ReflectUtils;

/**
 * Keeps the rich editor's text tools (selection action mode, selection handles and their
 * magnifier) in step with the scroll view around it and with the AI panel, which can lock them.
 * The tools belong to the platform's hidden android.widget.Editor; they are reached by
 * reflection as EditTextUtils.getHandle does.
 */
public class EditToolboxController {
    private static final String TAG = "EditToolboxController";

    public interface OnEditorTouchListener {
        void onEditorTouch(RichEditor editor, MotionEvent event);
    }

    private final RichEditor editor;
    private OnEditorTouchListener editorTouchListener;
    private boolean autoScrollLocked;
    private boolean handleRefreshVisible = true;
    private boolean contextMenuLocked;
    private boolean scrolling;
    private boolean targetLineVisible = true;

    public EditToolboxController(RichEditor editor) {
        this.editor = editor;
    }

    /** Space kept above the caret when it is scrolled into view (EditTextUtils sets it per scroll). */
    public int getTopOffset() {
        return EditTextUtils.getScrollOffset();
    }

    public void setEditorTouchListener(OnEditorTouchListener listener) {
        editorTouchListener = listener;
    }

    public void onTouchBegin(RichEditor view, MotionEvent event) {
        if (editorTouchListener != null) {
            editorTouchListener.onEditorTouch(view, event);
        }
    }

    public void onTouchEnd(RichEditor view, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            refreshHandleVisibility();
        }
    }

    /** A finger down on the scroll view ends a magnifier left by a handle drag. */
    public void onBeforeTouchEvent(RichEditorScrollView scrollView, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            dismissMagnifier();
        }
    }

    public void onAfterTouchEvent(RichEditorScrollView scrollView, MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            refreshHandleVisibility();
        }
    }

    public void onScrolled(RichEditorScrollView scrollView, int l, int t, int oldl, int oldt,
            boolean isTargetLineVisible) {
        targetLineVisible = isTargetLineVisible;
        syncSelectionWithScroll();
        refreshHandleVisibility();
    }

    /** While the content scrolls the floating toolbar is hidden; it comes back once scrolling stops. */
    public void onScrollStateChanged(RichEditorScrollView scrollView, int scrollState, int newState) {
        scrolling = newState != 0;
        if (scrolling) {
            callEditor("hideFloatingToolbar", new Class[]{int.class}, new Object[]{-1});
        } else if (editor.hasSelection() && !contextMenuLocked) {
            startActionMode(false);
        }
        refreshHandleVisibility();
    }

    public void setAutoScrollLocked(boolean locked) {
        autoScrollLocked = locked;
    }

    public void setHandleRefreshVisible(boolean visible) {
        handleRefreshVisible = visible;
    }

    public void setContextMenuLocked(boolean locked) {
        contextMenuLocked = locked;
    }

    /** Handles show only while their line is on screen and the content is not scrolling. */
    public void refreshHandleVisibility() {
        if (!handleRefreshVisible) {
            return;
        }
        int visibility = targetLineVisible && !scrolling ? View.VISIBLE : View.INVISIBLE;
        for (boolean start : new boolean[]{true, false}) {
            View handle = EditTextUtils.getHandle(editor, start);
            if (handle != null) {
                handle.setVisibility(visibility);
            }
        }
    }

    /** Moves the handles and the action mode to where the selection now is after a scroll. */
    public void syncSelectionWithScroll() {
        callEditor("invalidateHandlesAndActionMode", new Class[0], new Object[0]);
    }

    public boolean isHandleTouching() {
        for (boolean start : new boolean[]{true, false}) {
            View handle = EditTextUtils.getHandle(editor, start);
            if (handle != null && Boolean.TRUE.equals(
                    ReflectUtils.callMethod(handle, "isDragging", new Class[0], new Object[0]))) {
                return true;
            }
        }
        return false;
    }

    /** The editor's pre-draw scrolls to the caret; a locked auto scroll keeps the view where it is. */
    public boolean handlePreDraw() {
        boolean bringPoint = editor.isEnableBringPoint();
        if (autoScrollLocked) {
            editor.enableBringPoint(false);
        }
        try {
            return editor.onPreDrawDefault();
        } finally {
            editor.enableBringPoint(bringPoint);
        }
    }

    public void onAttached() {
        scrolling = false;
        targetLineVisible = true;
    }

    public void onDetached() {
        dismissMagnifier();
        stopActionMode();
    }

    public void dismissMagnifier() {
        for (boolean start : new boolean[]{true, false}) {
            View handle = EditTextUtils.getHandle(editor, start);
            if (handle != null) {
                ReflectUtils.callMethod(handle, "dismissMagnifier", new Class[0], new Object[0]);
            }
        }
    }

    /** A locked context menu only opens when forced. */
    public void startActionMode(boolean force) {
        if (contextMenuLocked && !force) {
            return;
        }
        if (editor.hasSelection()) {
            callEditor("startSelectionActionModeAsync", new Class[]{boolean.class}, new Object[]{false});
        } else {
            callEditor("startInsertionActionMode", new Class[0], new Object[0]);
        }
    }

    public void stopActionMode() {
        callEditor("stopTextActionMode", new Class[0], new Object[0]);
    }

    /** Stopping the platform's action mode collapses the selection; it is put back afterwards. */
    public void stopActionModePreservingSelection() {
        int start = editor.getSelectionStart();
        int end = editor.getSelectionEnd();
        stopActionMode();
        if (start >= 0 && end <= editor.length()
                && (editor.getSelectionStart() != start || editor.getSelectionEnd() != end)) {
            Selection.setSelection(editor.getText(), start, end);
        }
    }

    private Object callEditor(String method, Class[] types, Object[] args) {
        try {
            Object platformEditor = ReflectUtils.readField(editor, "mEditor", Object.class);
            if (platformEditor != null) {
                return ReflectUtils.callMethod(platformEditor, method, types, args);
            }
        } catch (Exception e) {
            EmailLog.i(TAG, "callEditor " + method + ": " + e.getMessage());
        }
        return null;
    }
}
