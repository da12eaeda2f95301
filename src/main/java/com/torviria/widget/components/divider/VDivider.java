/*
 * Draws a divider View whose thin side is forced to dividerHeight and whose background color or
 * drawable is chosen by priority. The constructor reads the color, height and orientation from
 * styled attributes, resolves a global drawable identifier and applies the background.
 * updateBackground decides the background each time, and setFollowColor, configuration changes and
 * becoming visible all call it again. A UI-mode change re-reads the styled color first, so day and
 * night themes each get their own value.
 */
package com.torviria.widget.components.divider;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.components.R;

public class VDivider extends View {

    private final Context context;
    private int backgroundResId = 0;
    private boolean isNightMode = false;
    /**
     * Passed to the system-color path in updateBackground; true by default.
     */
    private boolean followSystemColor = true;

    /**
     * attrColor comes from the style, while dividerColor is set only through setDividerColor and
     * stays 0 until then.
     */
    private int attrColor;
    private int dividerColor;

    private int dividerHeight;

    public VDivider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        VReflectionUtils.setViewMode(this, 0);

        // Cached so that onConfigurationChanged re-reads the style color only when the UI mode
        // actually changes.
        uiMode = getResources().getConfiguration().uiMode;
        this.context = context;

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VDivider, 0,
                R.style.VDivider_Default);

        attrColor = typedArray.getColor(R.styleable.VDivider_dividerColor,
                ContextCompat.getColor(context, R.color.torviria_divider_default_rom13_0));
        dividerHeight = typedArray.getDimensionPixelOffset(R.styleable.VDivider_dividerHeight,
                context.getResources().getDimensionPixelOffset(R.dimen.vigour_horizontal_divider_height));
        orientation = typedArray.getInt(R.styleable.VDivider_android_orientation, 0);
        typedArray.recycle();

        isNightMode = VGlobalThemeUtils.isNightMode(context);
        // 根据项目包名获取资源id
        backgroundResId = VGlobalThemeUtils.getGlobalIdentifier(context, backgroundResId, isNightMode, "vigour_linear_view_divider_light", "drawable", "vivo");
        updateBackground();

    }

    public VDivider(Context context) {
        this(context, null);
    }

    public VDivider(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Chooses the background in this order: a resolved drawable resource, then a color from
     * setDividerColor, then a styled color that differs from the library default. Only when the
     * style left the default in place does the system-color callback decide.
     */
    private void updateBackground() {
        if (backgroundResId != 0) {
            setBackground(VResUtils.getDrawable(getContext(), backgroundResId));
        } else if (dividerColor != 0) {
            setBackgroundColor(dividerColor);
        } else {
            if (attrColor != ContextCompat.getColor(context, R.color.torviria_divider_default_rom13_0)) {
                setBackgroundColor(attrColor);
            } else {
                // The callback runs one of these methods; the older-version path falls back to
                // attrColor, and day and night mode read different entries of systemColor.
                VThemeIconUtils.setSystemColorRom14(getContext(), followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
                    @Override
                    public void setViewDefaultColor() {
                        setBackgroundColor(attrColor);
                    }

                    @Override
                    public void setSystemColorRom13AndLess(float vosVersion) {
                        setViewDefaultColor();
                    }

                    @Override
                    public void setSystemColorByDayModeRom14(int[] systemColor) {
                        int dayModeColor = systemColor[12];
                        setBackgroundColor(dayModeColor);
                    }

                    @Override
                    public void setSystemColorNightModeRom14(int[] systemColor) {
                        int nightModeColor = systemColor[6];
                        setBackgroundColor(nightModeColor);
                    }
                });
            }
        }
    }


    /**
     * 设置分隔线颜色是否跟随系统颜色自动变化，默认跟随。
     *
     * @param followColor true表示跟随，false表示不跟随
     */
    public void setFollowColor(boolean followColor) {
        followSystemColor = followColor;
        updateBackground();
    }

    /**
     * 设置分隔线颜色。
     *
     * @param color 颜色值
     */
    public void setDividerColor(int color) {
        // Equal colors return early; the stored value also makes later updateBackground calls keep
        // this color unless a drawable resource was resolved.
        if (dividerColor != color) {
            dividerColor = color;
            setBackgroundColor(color);
        }
    }

    /**
     * 设置分隔线高度。
     *
     * @param height 高度值
     */
    public void setDividerHeight(int height) {
        if (dividerHeight != height) {
            dividerHeight = height;
            requestLayout();
        }
    }

    private int uiMode;
    private int orientation;

    /**
     * 设置方向，仅支持水平方向和垂直方向。
     *
     * @param orientation orientation值
     */
    public void setOrientation(int orientation) {
        if (this.orientation != orientation) {
            this.orientation = orientation;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // 0 为水平方向，其余为垂直方向
        if (orientation == 0) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), dividerHeight);
        } else {
            setMeasuredDimension(dividerHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (uiMode != newConfig.uiMode) {
            uiMode = newConfig.uiMode;
            // With null attrs, only VDivider_Default supplies values, resolved against the theme
            // after the mode change.
            TypedArray typedArray = context.obtainStyledAttributes(null, R.styleable.VDivider, 0,
                    R.style.VDivider_Default);
            attrColor = typedArray.getColor(R.styleable.VDivider_dividerColor,
                    ContextCompat.getColor(context, R.color.torviria_divider_default_rom13_0));
            typedArray.recycle();
        }
        // Runs on any configuration change, not only a UI-mode change.
        updateBackground();
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Reapplies the background when the view is shown, which picks up changes made while it
        // was hidden.
        if (visibility == VISIBLE) {
            updateBackground();
        }
    }
}
