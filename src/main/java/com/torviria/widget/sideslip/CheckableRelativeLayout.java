/*
 * Wraps a RelativeLayout row with a ListEditControl, which paints a check mark over the row and
 * holds its checked state. Every Checkable call on the row is passed to that control. The layout
 * paints the control in onDraw and forwards drawable state jumps and invalidations for the check
 * drawable. Accessibility services see the row as a checkable checkbox only while the control is
 * shown, meaning its alpha is nonzero and its visibility is VISIBLE.
 */
package com.torviria.widget.sideslip;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VResUtils;

public class CheckableRelativeLayout extends RelativeLayout implements Checkable, IListEditControl {

    private ListEditControl editControl;

    public CheckableRelativeLayout(Context context) {
        super(context);

        initEditControl(context);
    }

    public CheckableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initEditControl(context);
    }

    private void initEditControl(Context context) {
        // ViewGroups skip onDraw by default, and onDraw is where the check mark is painted.
        setWillNotDraw(false);

        editControl = new ListEditControl(context, this);
        // The delegate reads editControl, so editControl is assigned on the line above before the
        // delegate is installed.
        ViewCompat.setAccessibilityDelegate(this, accessibilityDelegate);
    }

    public boolean isEditControlEnabled() {
        // This follows the control's alpha, not the edit mode state. In the first frames of a
        // fade-in, the scaled alpha still truncates to 0, so the row is not yet exposed as a
        // checkbox.
        return editControl.isShown();
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Outside edit mode an empty class name is returned instead of the layout's own class.
        return isEditControlEnabled() ? CheckBox.class.getName() : "";
    }

    AccessibilityDelegateCompat accessibilityDelegate = new AccessibilityDelegateCompat() {
        @Override
        public void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {

            super.onInitializeAccessibilityEvent(host, event);

            if (isEditControlEnabled()) {
                event.setChecked(isChecked());
            }
        }

        @Override
        public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {

            super.onInitializeAccessibilityNodeInfo(host, info);

            if (isEditControlEnabled()) {
                info.setCheckable(true);
                info.setChecked(isChecked());

                // State descriptions are only set from API 30.
                if (Build.VERSION.SDK_INT >= 30) {

                    // Framework strings are looked up by name. If either lookup returns -1, no
                    // state description is set and only the checked flag is reported.
                    int checkedId = VResUtils.getIdentifier(getContext(),
                            "checked", "string",
                            "android");
                    int uncheckedId = VResUtils.getIdentifier(getContext(),
                            "not_checked", "string",
                            "android");

                    if (checkedId != -1 && uncheckedId != -1) {
                        info.setStateDescription(info.isChecked()
                                ? getContext().getString(checkedId)
                                : getContext().getString(uncheckedId));
                    }
                }
            }
        }
    };

    @Override
    public ListEditControl getEditControl() {
        return editControl;
    }

    @Override
    public boolean isChecked() {
        return editControl.isChecked();
    }

    @Override
    public void jumpDrawablesToCurrentState() {
        super.jumpDrawablesToCurrentState();
        // The null check covers calls that arrive before initEditControl has assigned editControl.
        if (editControl != null) {
            editControl.jumpDrawableState();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (editControl != null) {
            // ViewGroup draws its children after onDraw, so the check is painted over the layout's
            // background but under its child views.
            editControl.draw(canvas);
        }
    }

    /**
     * Sets the checked state of this view.
     *
     * @param checked The new checked state of this view
     * @see #isChecked()
     * @see #toggle()
     */
    @Override
    public void setChecked(boolean checked) {
        editControl.setChecked(checked);
    }

    public void setEditControlVisible(int visible) {
        editControl.setEditControlVisible(visible);
        // ListEditControl.draw checks visibility on every frame, so this redraw makes the change
        // show at once.
        invalidate();
    }

    /**
     * Change the checked state of the view to the inverse of its current state
     */
    @Override
    public void toggle() {
        editControl.toggle();
        // Toggling only changes the drawable's state set, so the row is invalidated to repaint the
        // check.
        invalidate();
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // View.invalidateDrawable asks verifyDrawable before redrawing. The check drawable is not
        // one of the View's own drawables, so the row is invalidated here directly whenever that
        // drawable is the caller.
        if (editControl != null && editControl.ownsDrawable(who)) {
            invalidate();
        }
        return super.verifyDrawable(who);
    }
}
