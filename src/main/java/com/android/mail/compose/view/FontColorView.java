/*
 * A color swatch for the font color picker. It paints its color as the background and overlays a
 * centered check icon that shows only while the swatch is checked. setColor and setChecked both
 * act only when the value changes. getColor returns the unmapped color even when night mode paints
 * a mapped one.
 */
package com.android.mail.compose.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.mail.utils.EmailLog;
import com.vivo.email.R;
import com.vivo.email.app.OsProperties;

public class FontColorView extends FrameLayout {

    private boolean selected;
    private ImageView checkImage;
    private int color;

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
        LayoutParams itemParams = new LayoutParams(
                context.getResources().getDimensionPixelOffset(R.dimen.common_10dp),
                context.getResources().getDimensionPixelOffset(R.dimen.common_7dp));
        itemParams.gravity = Gravity.CENTER;
        // This runs from the constructor, before any setter, so selected is still false and color
        // is still 0 (Color.TRANSPARENT): the check starts hidden and no background is set.
        checkImage.setVisibility(selected ? View.VISIBLE : View.GONE);
        addView(checkImage, itemParams);
        if (color != Color.TRANSPARENT) {
            this.setBackgroundColor(color);
        }
    }

    public void setColor(int color) {
        if (this.color != color) {
            this.color = color;
            if (OsProperties.isNightModeUsed()) {
                EmailLog.debug("EmailRichEditor_FontColorView", "color to nightColor");
                this.setBackgroundColor(FontColorSelectView.mapColor(color));
            } else {
                this.setBackgroundColor(this.color);
            }

        }
    }

    public int getColor() {
        return this.color;
    }

    public void setChecked(boolean selected) {
        // The view's own selected state is set on every call; only the check icon waits for a
        // change.
        setSelected(selected);
        if (this.selected != selected) {
            this.selected = selected;
            if (null != checkImage) {
                checkImage.setVisibility(selected ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Makes accessibility services announce the swatch as a button.
     */
    @Override
    public CharSequence getAccessibilityClassName() {
        return Button.class.getName();
    }
}
