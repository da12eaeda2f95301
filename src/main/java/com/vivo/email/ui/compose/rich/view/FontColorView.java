/*
 * Single color swatch: a FrameLayout filled with its color and a centered check mark shown only
 * while it is checked. setColor keeps the day color for getColor and paints the night variant
 * under night mode. setChecked keeps the view's selected state and the check image in step.
 */
package com.vivo.email.ui.compose.rich.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.email.utils.EmailOsProperties;
import com.android.mail.utils.EmailLog;
import com.vivo.email.R;

public class FontColorView extends FrameLayout {
    private ImageView checkImage;
    private int color;
    /**
     * Tracks the check mark; the selected state is set separately on every call.
     */
    private boolean checked;

    public FontColorView(Context context) {
        this(context, null);
    }

    public FontColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {

        checkImage = new ImageView(context);
        checkImage.setImageResource(R.drawable.font_color_check_img);
        LayoutParams lp = new LayoutParams(context.getResources().getDimensionPixelOffset(R.dimen.common_10dp),
                context.getResources().getDimensionPixelOffset(R.dimen.common_7dp));
        lp.gravity = Gravity.CENTER;
        checkImage.setVisibility(checked ? View.VISIBLE : View.GONE);
        addView(checkImage, lp);

        if (color != 0) {
            setBackgroundColor(color);
        }

    }

    public void setChecked(boolean checked) {
        // Selected state is set on every call; the check image changes only when the value
        // differs.
        setSelected(checked);
        if (this.checked != checked) {
            this.checked = checked;
            if (checkImage != null) {
                checkImage.setVisibility(checked ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Accessibility services report the swatch as a button.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }

    public int getColor() {
        return color;
    }

    /**
     * The stored color stays the day value even under night mode, because the selector matches
     * swatches by day color. A repeat value returns early and leaves the background as it is.
     */
    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            if (EmailOsProperties.isNightModeUsed()) {
                EmailLog.e("EmailRichEditor_FontColorView", "color to nightColor");
                setBackgroundColor(FontColorSelectView.getNightColor(color));
            } else {
                setBackgroundColor(this.color);
            }
        }
    }
}
