/*
 * A tab item drawn as a filled button. It resolves normal and selected background and text colors,
 * replacing all four when a global theme is active, and hands them to the button base through
 * setStateColors. On a selection change it cancels any running state animation, sets the font
 * weight and starts the base class's select or unselect animation. Both the button and its inner
 * text view are hidden from accessibility services.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.button.VButton;

public class VTabItemButtonStyleImpl extends VButton implements VTabItem {
    private Context context;
    private TextView textView;
    //常态文本颜色（未选中）
    private int normalTextColor;
    //常态背景色（未选中）
    private int normalBgColor;
    //选中态背景色（选中）
    private int selectedBgColor;
    //选中态文字颜色（选中）
    private int themeColor;
    private float textSize;

    /**
     * Area value handed down by the owning layout, 100 until setTabLayoutArea is called.
     */
    protected int tabLayoutArea = 100;

    public VTabItemButtonStyleImpl(Context context) {
        this(context, null);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabItemButtonStyleImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        // Passes R.style.VTabItem_Button_Style as the default style resource, so the button's look
        // comes from that style unless attrs override it.
        super(context, attrs, defStyleAttr, R.style.VTabItem_Button_Style);
        this.context = context;
        // initView reads this.context, so the field must be assigned before this call.
        initView(context);
    }

    private void initView(Context context) {
        textView = getButtonTextView();
        normalTextColor = VResUtils.getColorRes(this.context, R.color.torviria_vtablayout_button_item_normal_text_color_rom15_0);
        themeColor = VThemeIconUtils.getThemeMainColor(this.context);
        normalBgColor = VResUtils.getColorRes(this.context, R.color.torviria_vtablayout_button_item_normal_color_rom15_0);
        // The selected background is derived from the theme main color through multiplyColorAlpha
        // with a factor of 0.15.
        selectedBgColor = VViewUtils.multiplyColorAlpha(themeColor, 0.15f);


        // With a global theme active, the branch is chosen by comparing the resolved fill text
        // color with a fixed color literal.
        boolean isGlobalThemeActive = VGlobalThemeUtils.isGlobalThemeActive(context);
        if (isGlobalThemeActive) {
            themeColor = VResUtils.getColorRes(this.context, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_text_color_rom13_0);
            // On a match, the text colors come from theme resources looked up by name, and both
            // backgrounds are derived from those text colors with factor 0.2.
            if (themeColor == Color.parseColor("#579CF8")) {
                themeColor = VResUtils.getColorRes(this.context, VGlobalThemeUtils.getIdentifierWithCache(this.context, "title_btn_text_defualt_normal_light", "color", "vivo"));
                normalTextColor = VResUtils.getColorRes(this.context, VGlobalThemeUtils.getIdentifierWithCache(this.context, "text_menu_color", "color", "vivo"));
                selectedBgColor = VViewUtils.multiplyColorAlpha(themeColor, 0.2f);
                normalBgColor = VViewUtils.multiplyColorAlpha(normalTextColor, 0.2f);
            } else {
                // Otherwise the gray and blue fill colors of the button library are used as they
                // are.
                normalTextColor = VResUtils.getColorRes(this.context, com.torviria.widget.button.R.color.torviria_button_fill_gray_text_color_rom13_0);
                normalBgColor = VResUtils.getColorRes(this.context, com.torviria.widget.button.R.color.torviria_button_fill_gray_color_rom13_0);
                selectedBgColor = VResUtils.getColorRes(this.context, com.torviria.widget.button.R.color.torviria_button_fill_alpha_blue_color_rom13_0);
            }
        }

        // Size in pixels; it is later passed with unit 0 (TypedValue.COMPLEX_UNIT_PX), so it is
        // not scaled again.
        textSize = (float) VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vtablayout_button_item_normal_text_size);

        // Order is normal background, selected background, normal text, selected text; themeColor
        // serves as the selected text color.
        setStateColors(normalBgColor,
                selectedBgColor,
                normalTextColor,
                themeColor);
        setMinWidth(VResUtils.getDimensionPixelSizeRes(this.context, VDeviceUtils.isTablet() ? R.dimen.torviria_vtablayout_button_item_pad_min_width : R.dimen.torviria_vtablayout_button_item_min_width));
        setMinHeight(VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vtablayout_button_item_min_height));
        setMarqueeIsCoverCN(true);
        // A non-clickable view does not consume the touch, so it reaches the parent tab view.
        setClickable(false);
        setTextBold(true);
        setIsInterceptStateColorComp(true); //拦截系统产生的变色能力
        int buttonPadding = VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vtablayout_button_item_padding_start_end);
        // Only start and end padding are replaced; top and bottom keep their current values.
        setPaddingRelative(buttonPadding, getPaddingTop(), buttonPadding, getPaddingBottom());
        setButtonTextSize(0, textSize);

        setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
        textView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
    }

    @Override
    public TextView getTextView() {
        return super.getButtonTextView();
    }

    @Override
    public void setText(CharSequence text) {
        super.setText(text);
    }

    public void setLineWidth(int width) {
        // not used
    }

    @Override
    public void setFollowNightSystemColor(boolean isFollowSystem) {
        super.setFollowNightSystemColor(isFollowSystem);
    }

    @Override
    public void setIndicatorColor(int indicatorColor) {
        // not used
    }

    @Override
    public void setIndicatorHeight(int indicatorHeight) {
        // not used
    }

    @Override
    public void setIndicatorOffsetY(int offsetY) {
        // not used
    }

    @Override
    public void setIcon(Drawable drawable) {
        // not used
    }
    @Override
    public void setColors(ColorStateList colors) {
        // Only the background fields are updated here; the fallback for a state missing from the
        // list is the text view's current color.
        normalBgColor = colors.getColorForState(LinearLayout.ENABLED_STATE_SET, textView.getCurrentTextColor());
        selectedBgColor = colors.getColorForState(LinearLayout.ENABLED_SELECTED_STATE_SET, textView.getCurrentTextColor());
    }
    @Override
    public ImageView getIconView() {
        return null;
    }


    @Override
    public void setSelected(boolean selected) {
        // Returning early on an unchanged state keeps a running animation from being cancelled and
        // restarted.
        if (selected == isSelected()) {
            return;
        }
        // Any state animation still running is stopped before the next one is prepared, so the two
        // never overlap.
        cancelStateAnimation();
        if (selected) {
            //选中
            prepareSelectAnimation();
            setFontWeight(70);
            startSelectAnimation();
        } else {
            //未选中
            setFontWeight(60);
            startUnselectAnimation();
        }
        // The base state changes only after the animation starts; the check at the top depends on
        // it still holding the old value until this point.
        super.setSelected(selected);
    }

    @Override
    public void setTabLayoutArea(int area) {
        this.tabLayoutArea = area;
    }

    @Override
    public void setTabItemVisible(boolean tabItemVisible) {
        // not used
    }

}
