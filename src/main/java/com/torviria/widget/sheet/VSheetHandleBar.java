/*
 * A handle bar view for a bottom sheet that presents itself to accessibility services as a seek
 * bar and moves the sheet between resting states on scroll actions. setState records the state
 * passed in and announces transitions; onInitializeAccessibilityNodeInfo describes that state, and
 * performAccessibilityAction steps it through VBottomSheetBehavior. The icon comes from an
 * inflated layout, and the background setters go to that icon once it exists.
 */
package com.torviria.widget.sheet;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torviria.core.utils.VReflectionUtils;

//把手条，滑动条
public class VSheetHandleBar extends RelativeLayout {
    private ImageView handleBarIcon;
    /**
     * Starts as STATE_HIDDEN, which setState treats as not yet shown, so the first real state is
     * stored silently. Only setState changes it, and the accessibility actions read it rather than
     * asking the behavior.
     */
    private int state = BottomSheetBehavior.STATE_HIDDEN;
    /**
     * Must be set through setBehavior before the scroll accessibility actions run, since they call
     * it to change the state.
     */
    private VBottomSheetBehavior behavior;

    private Context context;

    public VSheetHandleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public VSheetHandleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.torviria_sheet_handle_bar_rom14_0, this);
        handleBarIcon = (ImageView) v.findViewById(R.id.sheet_bar_icon);
        VReflectionUtils.setViewNightMode(handleBarIcon, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            handleBarIcon.setForceDarkAllowed(false);
        }
    }

    public ImageView getHandleBarIcon() {
        return handleBarIcon;
    }

    @Override
    public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
        super.onInitializeAccessibilityNodeInfo(info);
        // The role description goes into the node's extras under a string key, and the node is
        // described as a scrollable SeekBar offering backward and forward scroll.
        info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(R.string.torviria_sheet_drag_view_roledescription_rom14_0));
        info.setScrollable(true);
        info.setClassName(SeekBar.class.getName());
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_BACKWARD);
        info.addAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SCROLL_FORWARD);

        // State descriptions need API 30 (R); only the three resting states get one, and other
        // states leave it unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            switch (state) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_expand_state_rom14_0));
                    break;
                case BottomSheetBehavior.STATE_COLLAPSED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_collapse_state_rom14_0));
                    break;
                case BottomSheetBehavior.STATE_HALF_EXPANDED:
                    info.setStateDescription(getResources().getString(R.string.torviria_sheet_half_expand_state_rom14_0));
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean performAccessibilityAction(int action, Bundle arguments) {
        // Backward closes one step: EXPANDED goes to COLLAPSED when the behavior is fit to
        // contents, else to HALF_EXPANDED, and HALF_EXPANDED goes to COLLAPSED. The action is
        // reported as handled even when there is no step to take, as from COLLAPSED.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
            switch (state) {
                case BottomSheetBehavior.STATE_EXPANDED:
                    if (behavior.isFit()) {
                        behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                    }
                    break;
                case BottomSheetBehavior.STATE_HALF_EXPANDED:
                    behavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    break;
                default:
                    break;
            }
            return true;
        }
        // Forward opens one step; from COLLAPSED it goes to EXPANDED when fit to contents,
        // else to HALF_EXPANDED.
        if (action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD) {
            switch (state) {
                case BottomSheetBehavior.STATE_COLLAPSED:
                    if (behavior.isFit()) {
                        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    } else {
                        behavior.setState(BottomSheetBehavior.STATE_HALF_EXPANDED);
                    }
                    break;
                case BottomSheetBehavior.STATE_HALF_EXPANDED:
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    break;
                default:
                    break;
            }
            return true;
        }
        return super.performAccessibilityAction(action, arguments);
    }

    @Override
    public void setBackground(Drawable background) {
        if (handleBarIcon == null) {
            super.setBackground(background);
            return;
        }
        handleBarIcon.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        if (handleBarIcon == null) {
            super.setBackgroundDrawable(background);
            return;
        }
        handleBarIcon.setBackgroundDrawable(background);
    }

    /**
     * Forwards to the icon with no null check, so it depends on initView having run.
     */
    @Override
    public void setBackgroundResource(int resid) {
        handleBarIcon.setBackgroundResource(resid);
    }

    public void setBehavior(VBottomSheetBehavior behavior) {
        this.behavior = behavior;
    }

    /**
     * Takes in the sheet's state changes and announces them: calls are ignored while the bar is
     * not visible and for DRAGGING or SETTLING, and a first state after HIDDEN, or a repeat of the
     * same state, is stored without speaking.
     */
    public void setState(int state) {
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        if (state == BottomSheetBehavior.STATE_DRAGGING || state == BottomSheetBehavior.STATE_SETTLING) {
            return;
        }
        if (this.state == BottomSheetBehavior.STATE_HIDDEN || this.state==state) {
            this.state = state;
            return;
        }
        this.state = state;
        Resources res = getResources();
        String announce = res.getString(R.string.torviria_sheet_state_changed_rom14_0);

        // For example, EXPANDED then COLLAPSED speaks the state-changed text followed by the
        // collapse text. Any other state, such as HIDDEN, is stored but not spoken, and because
        // the stored state is then HIDDEN, the next transition is silent too.
        switch (this.state) {
            case BottomSheetBehavior.STATE_EXPANDED:
                announce += res.getString(R.string.torviria_sheet_expand_state_rom14_0);
                break;
            case BottomSheetBehavior.STATE_COLLAPSED:
                announce += res.getString(R.string.torviria_sheet_collapse_state_rom14_0);
                break;
            case BottomSheetBehavior.STATE_HALF_EXPANDED:
                announce += res.getString(R.string.torviria_sheet_half_expand_state_rom14_0);
                break;
            default:
                return;
        }

        announceForAccessibility(announce);
    }
}
