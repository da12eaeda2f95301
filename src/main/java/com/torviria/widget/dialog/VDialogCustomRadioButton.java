/*
 * Dialog radio button that can pin its text color to a color resource and re-apply it after
 * resets. The full constructor records the current uiMode and, under the global theme, looks up a
 * dialog_text_color color. onConfigurationChanged and setTextAppearance re-apply the stored
 * resource after calls that can replace the color.
 */
package com.torviria.widget.dialog;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.widget.selection.VRadioButton;

public class VDialogCustomRadioButton extends VRadioButton {
    private int lastUiMode = 0;
    /**
     * 0 means no pinned color, and every re-apply checks for it.
     */
    private int textColorResId = 0;

    public VDialogCustomRadioButton(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only on wide screens, and only when uiMode really changed, are the defaults reset; the
        // pinned color is applied afterward so it takes precedence.
        if (!VDialogUtils.isWideScreen())
            return;
        final int mode = newConfig.uiMode;
        if (lastUiMode != mode) {
            lastUiMode = mode;
            final Context context = getContext();
            resetDefaultColor(context, true, true, true);
            if (textColorResId != 0) {
                setTextColor(getResources().getColor(textColorResId));
            }
        }
    }

    @Override
    public void setTextAppearance(Context context, int resId) {
        // A text appearance can carry its own color, so the pinned one is applied after it.
        super.setTextAppearance(context, resId);
        if (textColorResId != 0) {
            setTextColor(context.getResources().getColor(textColorResId));
        }
    }

    public void setTextColorResId(int textColorResId) {
        // Only stores the id; it takes effect at the next setTextAppearance call or uiMode change.
        this.textColorResId = textColorResId;
    }

    public VDialogCustomRadioButton(final Context context, final AttributeSet attrs, final int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public VDialogCustomRadioButton(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        lastUiMode = context.getResources().getConfiguration().uiMode;
        if (VDialogUtils.isGlobalTheme(context)) {
            int id = VGlobalThemeUtils.getIdentifierWithCache(context, "dialog_text_color", "color", "vivo");
            // A zero identifier means the lookup found nothing, and the theme's text color stays.
            if (id != 0) {
                textColorResId = id;
                setTextColor(context.getResources().getColor(textColorResId));
            }
        }
    }
}
