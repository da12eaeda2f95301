/*
 * A single-line popup label whose colours come from the theme. The constructor fixes text size,
 * weight, ellipsis and single-line mode. popupStyle decides what updateStyle recolours: the text
 * for 1, the background for 2, and nothing for any other value. updateStyle runs on every
 * visibility change and on refreshTheme, and each style method passes a callback to
 * VThemeIconUtils.applySystemColor, which sets the colour for the case it reports.
 */
package com.torviria.widget.scrollbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;

public class VPopupTextView extends TextView {
    private Context context;
    private Drawable background;
    /**
     * Written by the applySystemColor callbacks and read afterwards as the tint for the background
     * drawable.
     */
    private int backgroundColor;
    private int popupStyle;
    public VPopupTextView(Context context,int popupStyle) {
        super(context);
        // Long labels keep their start and end and lose the middle.
        setEllipsize(TextUtils.TruncateAt.MIDDLE);
        setIncludeFontPadding(false);
        setSingleLine(true);
        // The dimension is already converted to pixels, so it is applied in COMPLEX_UNIT_PX to
        // avoid a second conversion.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources().getDimensionPixelSize(R.dimen.vfastscroll_popupview_text_size));
        VTextWeightUtils.setWeight70(this);
        VReflectionUtils.setViewNightMode(this, 0);
        this.context = context;
        this.popupStyle = popupStyle;
    }

    private void applyBackgroundStyle(){
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersionFloat) {
                // Theme colour, with the resource as fallback; from version 13 on, night mode
                // replaces it with the night colour unless getNightColor returns -1.
                backgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
                if(systemVersionFloat >= 13.0f){
                    boolean isNightMode = VThemeIconUtils.isNightMode();
                    int mNightColor = VThemeIconUtils.getNightColor();
                    if (isNightMode && mNightColor != -1 ) {
                        backgroundColor = mNightColor;
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                // Day mode takes entry 2 of the system palette, while the night callback below
                // takes entry 1.
                backgroundColor = systemColor[2];
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                backgroundColor = systemColor[1];
            }

            @Override
            public void setViewDefaultColor() {
                backgroundColor = VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.background_color", context.getResources().getColor(R.color.torviria_vscrollbar_fastThumbDrawable_color_rom13_5));
            }
        });
        // Wrapping lets DrawableCompat apply the tint list on every API level; the tint reads
        // backgroundColor after applySystemColor returns.
        background = DrawableCompat.wrap(context.getResources().getDrawable(R.drawable.torviria_scrollbar_vigour_fastscroll_text_bg_rom13_0));
        DrawableCompat.setTintList(background, ColorStateList.valueOf(backgroundColor));
        setBackground(background);
    }

    private void applyTextColor(){
        // The theme colour is set first as the base; the callbacks below may replace it, and
        // setViewDefaultColor leaves it as it is.
        setTextColor(VThemeIconUtils.getThemeColor(context, "torviria.scrollbar.popupview.text_color", context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_rom13_5)));
        VThemeIconUtils.applySystemColor(context, true, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float systemVersionFloat) {
                if(systemVersionFloat >= 13.0f){
                    boolean isNightMode = VThemeIconUtils.isNightMode();
                    int mNightColor = VThemeIconUtils.getNightColor();
                    // White is used only when all four hold: night mode, a night colour other than
                    // -1, that colour passing checkColorThreshold at 70, and the context not being
                    // in dark mode.
                    if (isNightMode && mNightColor != -1 && PopupStyles.checkColorThreshold(mNightColor, 70) && !VThemeIconUtils.isDarkMode(context)) {
                            setTextColor(Color.WHITE);
                    }
                }
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                setTextColor(context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                setTextColor(context.getResources().getColor(R.color.torviria_vscrollbar_popupView_text_color_special_rom14_0));
                // The special colour is the default here, and black replaces it when
                // needsBlackText returns true for the palette.
                if(VThemeIconUtils.needsBlackText(systemColor)){
                    setTextColor(Color.BLACK);
                }
            }

            @Override
            public void setViewDefaultColor() {

            }
        });
    }
    protected void updateStyle(){
         // Values other than 1 and 2 match no case, so no colour is applied.
         switch (popupStyle){
            case 1:
                 applyTextColor();
                 break;
            case 2:
                 applyBackgroundStyle();
                 break;
        }
    }

    /** Takes the current theme's colours again, as after a dark mode change. */
    public void refreshTheme() {
        updateStyle();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Restyling on each visibility change makes the colours follow the current theme every
        // time the popup is shown or hidden.
        updateStyle();
    }
}
