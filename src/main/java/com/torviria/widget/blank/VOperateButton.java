/*
 * VButton-based action button for the blank view. OperateButton's constructor calls createView,
 * which chooses a size style and stores the VButton. updateColors then sets text and stroke colors
 * from an explicit color or the theme, limits the label to one ellipsized line and installs an
 * accessibility delegate. The setters forward to the stored button and do nothing if it is null.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.button.R;
import com.torviria.widget.button.VButton;

public class VOperateButton extends OperateButton {
    /**
     * Assigned in createView while the parent constructor runs. The field must keep no
     * initializer: an "= null" here would run after the parent constructor and wipe the button.
     */
    private VButton button;

    @Override
    public View createView(Context context, int buttonSize) {
        // Sizes 0 to 4 map to S, M, L, XL and PAD. Any other value, such as 7 or -1, falls back to
        // L.
        switch (buttonSize) {
            case 0:
                button = new VButton(context, null, 0, R.style.VButton_S);
                break;
            case 1:
                button = new VButton(context, null, 0, R.style.VButton_M);
                break;
            case 2:
                button = new VButton(context, null, 0, R.style.VButton_L);
                break;
            case 3:
                button = new VButton(context, null, 0, R.style.VButton_XL);
                break;
            case 4:
                button = new VButton(context, null, 0, R.style.VButton_PAD);
                break;
            default:
                button = new VButton(context, null, 0, R.style.VButton_L);
                break;
        }
        return button;
    }

    public VOperateButton(Context context, int buttonSize) {
        super(context, buttonSize);
    }

    @Override
    public void updateColors(int color, float bgAlphaF, boolean isRoundWeediness) {
        super.updateColors(color, bgAlphaF, isRoundWeediness);
        if (button != null) {
            // Both flags are set on every call; follow-color is set from the isRoundWeediness
            // argument.
            button.setFollowFillet(true);
            button.setFollowColor(isRoundWeediness);
            // When followSystemColor is false, the text and stroke colors are left as they are.
            if (followSystemColor) {
                // 0 means "no color given", so fully transparent black cannot be passed as an
                // explicit color.
                if (color == 0) {
                    int accentColor = VThemeIconUtils.getThemeColor(context);
                    // With a global theme applied, neither color is set here. Otherwise the theme
                    // accent is used, or, if that is 0, the stroke color resource for both text
                    // and stroke.
                    if (!VGlobalThemeUtils.isApplyGlobalTheme(context)) {
                        if (accentColor != 0) {
                            button.setTextColor(accentColor);
                            button.setStrokeColor(accentColor);
                        } else {
                            button.setTextColor(context.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0));
                            button.setStrokeColor(context.getResources().getColor(com.torviria.widget.button.R.color.torviria_button_stroke_color_rom13_0));
                        }
                    }
                } else {
                    button.setTextColor(color);
                    button.setStrokeColor(color);
                }
            }
            // Keeps the label to one line, cut with an ellipsis at the end; setMinLines sets
            // ellipsizing again later.
            button.getButtonTextView().setMaxLines(1);
            button.getButtonTextView().setEllipsize(TextUtils.TruncateAt.END);
            // A new delegate is installed on every updateColors call and replaces the previous
            // one. It reads the label when the node is built, so text changes made afterwards are
            // reported.
            ViewCompat.setAccessibilityDelegate(button, new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat info) {
                    super.onInitializeAccessibilityNodeInfo(view, info);
                    if (button != null) {
                        TextView textView = button.getButtonTextView();
                        if (textView != null) {
                            CharSequence charSequence = textView.getText();
                            // Text, and on API 30 and above the state description, are set only
                            // for non-empty labels. The content description below is set even when
                            // the label is empty.
                            if (!TextUtils.isEmpty(charSequence)) {
                                info.setText(charSequence);
                                if (Build.VERSION.SDK_INT >= 30) {
                                    info.setStateDescription(charSequence);
                                }
                            }
                            info.setContentDescription(charSequence);
                            // The role description comes from the button library's resources,
                            // because R is imported from that package.
                            CharSequence roleDescription = context.getText(R.string.torviria_blank_button_roledescription);
                            info.setRoleDescription(roleDescription);
                            info.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setMinLines(int minHeight) {
        if (button != null) {
            TextView textView = button.getButtonTextView();
            if (textView != null) {
                textView.setMinLines(minHeight);
                textView.setGravity(Gravity.CENTER);
                textView.setEllipsize(TextUtils.TruncateAt.END);
            }
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        if (button != null) {
            button.setMaxWidth(maxWidth);
        }
    }

    @Override
    public void setMinHeight(int minHeight) {
        if (button != null) {
            button.setMinHeight(minHeight);
        }
    }

    @Override
    public void setMinWidth(int minWidth) {
        if (button != null) {
            button.setMinWidth(minWidth);
        }
    }

    @Override
    public void setText(CharSequence text) {
        if (button != null) {
            button.setText(text);
        }
    }

    @Override
    public void setFollowSystemColor(boolean followSystemColor) {
        this.followSystemColor = followSystemColor;
    }
}
