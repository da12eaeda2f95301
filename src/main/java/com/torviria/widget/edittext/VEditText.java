/*
 * An EditText that tints its cursor, selection highlight and selection handles, and, where no
 * caller value is recorded, its text, hint and background stroke, from system, dynamic or theme
 * colors. Construction reads styled attributes into a VEditTextStyleHelper and applies text color
 * and background. It then hands this view to VThemeIconUtils.applySystemColor as the
 * ISystemColorRom14 target whose callbacks below write the colors. The same pass reruns after a
 * configuration change or a change of the follow flag. Overridden base setters record outside
 * changes in the helper, while the internal text, hint and highlight paths call super directly so
 * theme colors there are not recorded.
 */
package com.torviria.widget.edittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.EditText;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VEditText extends EditText implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VEditText";
    /*
     * 读取主题配色所用的键
     * */
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR = "torviria.vedittext.style_color";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_CURSOR = "torviria.vedittext.style_color.cursor";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HIGHLIGHT = "torviria.vedittext.style_color.highlight";
    public static String TORVIRIA_VEDITTEXT_STYLE_COLOR_HANDLE = "torviria.vedittext.style_color.handle";
    private Context mContext;

    /**
     * Created by a field initializer, so it is assigned only after the EditText constructor
     * returns; overrides that the base class calls during its own construction see null here,
     * which is why those overrides check for null.
     */
    private final VEditTextStyleHelper mStyleHelper = new VEditTextStyleHelper(this);

    /**
     * Colors last passed to the public setEditTextStyle; a null entry lets setViewDefaultColor
     * fill that slot from the theme instead.
     */
    private ColorStateList mUserSetCursorColor;
    private ColorStateList mUserSetHighlightColor;
    private ColorStateList mUserSetHandleColor;

    /**
     * Default color of the list last used to tint the cursor, so an unchanged color skips
     * retinting; it starts at 0, so a request whose default color is 0 is skipped until another
     * color has been applied.
     */
    private int mCurrentEditTextCursorColor;
    /**
     * Holds only the night bits of uiMode, refreshed in the constructor and on every configuration
     * change.
     */
    private int mCurrentUiMode;

    /**
     * Read once per instance at construction; setFollowSystemColor changes it and reruns the color
     * pass.
     */
    private boolean isFollowSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Null until isApplyGlobalTheme first queries it; the answer is then kept for the life of the
     * view.
     */
    private Boolean isApplyGlobalTheme = null;

    public VEditText(Context context) {
        this(context, null);
    }

    public VEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Supplies R.style.VEditText_line_5dp as the default style resource, so the shorter
     * constructors all end up with that style.
     */
    public VEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, R.style.VEditText_line_5dp);
    }

    public VEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        // Masking keeps only the night bits, e.g. UI_MODE_NIGHT_YES or UI_MODE_NIGHT_NO, and drops
        // the UI mode type.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        VReflectionUtils.setViewNightMode(this, 0);
        // Attributes are read and the text color applied before initViews, so the background and
        // the color pass that follow start from the styled values.
        initAttr(attrs, defStyleAttr, defStyleRes);
        initViews();
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Recompute the night bits, let the helper reapply every style, then rerun the color pass
        // last so its colors are written after the helper's.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        mStyleHelper.applyAllStyles();
        checkFollowColor();
    }

    private void initAttr(AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        mStyleHelper.readStyledAttributes(mContext, attrs, defStyleAttr, defStyleRes);
        mStyleHelper.applyTextColor();
    }

    private void initViews() {
        mStyleHelper.applyBackground();
        checkFollowColor();
    }

    /**
     * Goes straight to EditText, skipping this class's setHighlightColor override, so a highlight
     * applied by a theme pass is not recorded in the helper as a caller change.
     */
    private void callSetHighlightColor(int color) {
        super.setHighlightColor(color);
    }

    /**
     * 是否跟随系统/传入的颜色
     *
     * @param follow
     */
    public void setFollowSystemColor(boolean follow) {
        // Only a real change reruns the color pass; passing the current value does nothing.
        if (isFollowSystemColor != follow) {
            isFollowSystemColor = follow;
            checkFollowColor();
        }
    }

    private void checkFollowColor() {
        VThemeIconUtils.applySystemColor(mContext, isFollowSystemColor, this);
    }

    /**
     * 是否跟随系统Fillet(带background)。
     */
    public void setFollowSystemFillet(boolean follow) {
        // The focused-background flag set here also decides, in both dynamic-color callbacks,
        // whether the background stroke receives a system color.
        mStyleHelper.setBackgroundFocused(follow);
    }

    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        // Once the padding has changed, the helper refreshes its background color.
        super.setPadding(left, top, right, bottom);
        mStyleHelper.refreshBackgroundColor();
    }

    @Override
    public void setPaddingRelative(int start, int top, int end, int bottom) {
        super.setPaddingRelative(start, top, end, bottom);
        mStyleHelper.refreshBackgroundColor();
    }

    @Override
    public void setTextColor(@ColorInt int color) {
        setTextColorInternal(color);
        if (mStyleHelper != null) {
            mStyleHelper.markTextColorChanged();
        }
    }

    @Override
    public void setTextColor(ColorStateList colors) {
        setTextColorInternal(colors);
        if (mStyleHelper != null) {
            mStyleHelper.markTextColorChanged();
        }
    }

    /**
     * Package-level path that skips the helper record; the theme callbacks in this class use it
     * for their text colors.
     */
    void setTextColorInternal(@ColorInt int color) {
        super.setTextColor(color);
    }

    void setTextColorInternal(ColorStateList colors) {
        super.setTextColor(colors);
    }

    //清除默认的hint颜色
    public void clearDefaultHintColor() {
        mStyleHelper.markHintColorChanged();
    }

    /**
     * 设置cursor颜色
     *
     * @param color 颜色列表
     */
    public void setEditTextCursorTint(ColorStateList color) {
        // Uses the same list for cursor, highlight and handles, and stores it as the caller's
        // choice for all three.
        setEditTextStyle(color, color, color);
    }

    /**
     * @param color 颜色
     * @param mode  过渡模式
     * @deprecated 使用 {@link #setEditTextCursorTint(ColorStateList)} 替代
     */
    @Deprecated
    public void setEditTextCursorTint(ColorStateList color, PorterDuff.Mode mode) {
        // The blend mode is ignored; cursor and handle tinting use SRC_IN.
        setEditTextCursorTint(color);
    }

    /**
     * Keeps the three lists for later default passes, then applies them as non-default colors, so
     * the highlight is written unless it is too close to the current text color. highlightColor
     * must not be null because its default color is read.
     */
    public void setEditTextStyle(ColorStateList cursorColor, ColorStateList highlightColor, ColorStateList handlerColor) {
        mUserSetCursorColor = cursorColor;
        mUserSetHighlightColor = highlightColor;
        mUserSetHandleColor = handlerColor;
        setEditTextStyle(cursorColor, highlightColor, handlerColor, false);
    }

    /**
     * 处理颜色
     *
     * @param cursorColor
     * @param highlightColor
     * @param handlerColor
     */
    private void setEditTextStyle(int cursorColor, int highlightColor, int handlerColor, boolean isDefaultColor) {
        setEditTextStyle(ColorStateList.valueOf(cursorColor), ColorStateList.valueOf(highlightColor), ColorStateList.valueOf(handlerColor), isDefaultColor);
    }

    /**
     * Applies cursor, then highlight, then handles. The highlight check reads getCurrentTextColor
     * at this moment, so a text color set afterwards is not compared. Example: highlight
     * 0xFF3366FF against text 0xFF3060F0 differs by 3, 6 and 15 in RGB, a distance of about 16.4,
     * so the highlight is skipped. With isDefaultColor true the highlight is also skipped unless
     * the helper reports a highlight color as set.
     */
    private void setEditTextStyle(ColorStateList cursorColor, ColorStateList highlightColor, ColorStateList handlerColor, boolean isDefaultColor) {

        //设置CursorDrawableTint
        setEditTextCursorDrawableTint(cursorColor);

        //高亮色与文字颜色相近时不设置
        if (VEditTextBaseUtils.isSimilarColor(highlightColor.getDefaultColor(), getCurrentTextColor())) {
        } else {
            //默认颜色且未设置过高亮色时不设置
            if (isDefaultColor && !mStyleHelper.isHighlightColorSet()) {
            } else {
                callSetHighlightColor(highlightColor.getDefaultColor());
            }

        }

        //设置选择手柄的颜色
        setSelectHandleTint(handlerColor);
    }

    /**
     * Only on API 29 (Q) and above, where the cursor drawable getter and setter exist. Retints
     * when the list is null or its default color differs from the last one applied; a null list
     * records -1. The new drawable goes through the overridden setTextCursorDrawable, so the
     * helper is told the cursor changed even for theme colors.
     */
    private void setEditTextCursorDrawableTint(ColorStateList color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                (color == null || color.getDefaultColor() != mCurrentEditTextCursorColor)) {
            setTextCursorDrawable(VViewUtils.tintDrawable(getTextCursorDrawable(), color, PorterDuff.Mode.SRC_IN));
            mCurrentEditTextCursorColor = color == null ? -1 : color.getDefaultColor();
        }
    }

    /**
     * API 29 and above only; each handle that is present is tinted with the same list and SRC_IN,
     * and an absent handle is skipped.
     */
    private void setSelectHandleTint(ColorStateList color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            final Drawable leftHandle = getTextSelectHandleLeft();
            final Drawable rightHandle = getTextSelectHandleRight();
            final Drawable centerHandle = getTextSelectHandle();

            if (leftHandle != null) {
                setTextSelectHandleLeft(VViewUtils.tintDrawable(leftHandle, color, PorterDuff.Mode.SRC_IN));
            }
            if (rightHandle != null) {
                setTextSelectHandleRight(VViewUtils.tintDrawable(rightHandle, color, PorterDuff.Mode.SRC_IN));
            }
            if (centerHandle != null) {
                setTextSelectHandle(VViewUtils.tintDrawable(centerHandle, color, PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Day-mode dynamic colors: the accent tints cursor and handles and, with alpha scaled by 0.35,
     * the highlight. Text and hint take the neutral text and hint colors only when the helper
     * reports no set value, and the neutral stroke color goes to the background stroke only when
     * the focused background is on. The style call runs first, so the highlight is compared with
     * the text color from before this pass.
     */
    @Override
    public void setMyDynamicColor() {
        int stroke = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.NEUTRAL_COLOR_GROUP, VThemeIconUtils.STROKE_COLOR_DAY);
        int tint = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_DAY);
        setEditTextStyle(tint, VViewUtils.multiplyColorAlpha(tint, 0.35f), tint, false);
        int solid = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.NEUTRAL_COLOR_GROUP, VThemeIconUtils.TEXT_COLOR_DAY);
        if (!mStyleHelper.isTextColorSet()) {
            setTextColorInternal(VEditTextBaseUtils.createColorStateList(solid));
        }
        int hint = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.NEUTRAL_COLOR_GROUP, VThemeIconUtils.HINT_COLOR_DAY);
        if (!mStyleHelper.isHintColorSet()) {
            setHintTextColorInternal(VEditTextBaseUtils.createColorStateList(hint));
        }
        if (mStyleHelper.isBackgroundFocused()) {
            mStyleHelper.setBackgroundStrokeColorList(VEditTextUtils.getColorStateList(stroke));
        }
        if (mStyleHelper.isBackgroundWarning()) {
            mStyleHelper.setBackgroundCornersRadiusId(stroke);
        }
    }

    void setHintTextColorInternal(ColorStateList colorStateList) {
        super.setHintTextColor(colorStateList);
    }

    public float getRomVersion() {
        return VRomVersionUtils.getMergedRomVersion(getContext());
    }

    /**
     * Night-mode counterpart of setMyDynamicColor with two differences: the highlight uses the
     * accent at full alpha, and the stroke color is the night text color with alpha scaled by 0.2.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int colorSystemColorRom10Main = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.NEUTRAL_COLOR_GROUP, VThemeIconUtils.TEXT_COLOR_NIGHT);
        int colorSystemColorRom10Hint = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.NEUTRAL_COLOR_GROUP, VThemeIconUtils.HINT_COLOR_NIGHT);
        int colorSystemColorRom10Stroke = VViewUtils.multiplyColorAlpha(VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.NEUTRAL_COLOR_GROUP, VThemeIconUtils.TEXT_COLOR_NIGHT), 0.2f);
        int colorSystemColorRom10Accent = VThemeIconUtils.getDynamicColor(mContext, VThemeIconUtils.ACCENT_COLOR_GROUP, VThemeIconUtils.ACCENT_COLOR_NIGHT);
        setEditTextStyle(colorSystemColorRom10Accent, colorSystemColorRom10Accent, colorSystemColorRom10Accent, false);

        if (!mStyleHelper.isTextColorSet()) {
            setTextColorInternal(VEditTextBaseUtils.createColorStateList(colorSystemColorRom10Main));
        }
        if (!mStyleHelper.isHintColorSet()) {
            setHintTextColorInternal(VEditTextBaseUtils.createColorStateList(colorSystemColorRom10Hint));
        }
        if (mStyleHelper.isBackgroundFocused()) {
            mStyleHelper.setBackgroundStrokeColorList(VEditTextUtils.getColorStateList(colorSystemColorRom10Stroke));
        }
        if (mStyleHelper.isBackgroundWarning()) {
            mStyleHelper.setBackgroundCornersRadiusId(colorSystemColorRom10Stroke);
        }
    }

    /**
     * applyDefaultColors keeps each caller-set list and fills null slots from the global theme or
     * theme keys. Passing isDefaultColor true means a filled-in highlight is written only when the
     * helper reports a highlight as set. The helper then reapplies text and hint colors from its
     * own state.
     */
    @Override
    public void setViewDefaultColor() {
        ColorStateList[] colorStateListArray = VEditTextBaseUtils.applyDefaultColors(mContext, isApplyGlobalTheme(),
                new ColorStateList[]{mUserSetCursorColor, mUserSetHighlightColor, mUserSetHandleColor});
        setEditTextStyle(colorStateListArray[0], colorStateListArray[1], colorStateListArray[2], true);

        mStyleHelper.applyTextColorInternal();
        mStyleHelper.applyHintColorInternal();
        mStyleHelper.applyTextColor();
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        // Reads colors[1], so the array needs at least two entries; the highlight is that color
        // with alpha scaled by 0.35.
        int colorHighlight = colors[1];
        setEditTextStyle(colorHighlight, VViewUtils.multiplyColorAlpha(colorHighlight, 0.35f), colorHighlight, false);
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        // Reads colors[2], so the array needs at least three entries.
        int colorHighlight = colors[2];
        setEditTextStyle(colorHighlight, VViewUtils.multiplyColorAlpha(colorHighlight, 0.35f), colorHighlight, false);
    }

    @Override
    public void setSystemColorRom13AndLess(float brightness) {
        int systemColor = VThemeIconUtils.getSystemPrimaryColor();
        // A result of -1 returns without touching any color.
        if (systemColor == -1) {
            return;
        }
        setEditTextStyle(systemColor, VViewUtils.multiplyColorAlpha(systemColor, 0.35f), systemColor, false);
    }

    @Override
    public void setTextCursorDrawable(Drawable textCursorDrawable) {
        // Records the cursor change in the helper; the null check covers calls made while
        // EditText's constructor runs, before mStyleHelper is assigned.
        super.setTextCursorDrawable(textCursorDrawable);
        if (mStyleHelper != null) {
            mStyleHelper.markCursorChanged();
        }
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // Same pattern for the background: record the change, guarding against the unassigned
        // helper during base construction.
        super.setBackgroundDrawable(background);
        if (mStyleHelper != null) {
            mStyleHelper.markBackgroundChanged();
        }
    }

    @Override
    public void setHighlightColor(int color) {
        // Public path records the highlight change; theme highlights go through
        // callSetHighlightColor and are not recorded.
        super.setHighlightColor(color);
        if (mStyleHelper != null) {
            mStyleHelper.markHighlightChanged();
        }
    }


    @Nullable
    public VBackgroundAttrInfo getBackgroundAttrInfo() {
        // Null only while the helper is not yet assigned, that is, during the base constructor.
        return mStyleHelper == null ? null : mStyleHelper.getBackgroundAttrInfo();
    }

    //------------------------------------------------------------------------
    //                                对外扩展接口
    //------------------------------------------------------------------------

    /**
     * 是否自适应满背景间隙.
     *
     * @return
     */
    public boolean isFitContentPadding() {
        return mStyleHelper.isFitContentPadding();
    }

    public void setVEditTextWarningType(int warningType, boolean animation) {
        setVEditTextWarningType(warningType, animation, null);
    }

    public void setVEditTextWarningType(int warningType, boolean animation, VEditTextAnimationListener animatorListener) {
        // Returns early when the helper already holds this warning type, so no animation runs and
        // the listener goes unused. Otherwise it reads the stroke color before and after handing
        // the type to the helper and animates between the two, passing true where the plain
        // stroke-color setters pass false.
        if (mStyleHelper.getWarningType() == warningType) {
            return;
        }
        int currentColor = getVbackgroundStrokeColor();
        mStyleHelper.setBackgroundStrokeWidthId(warningType);
        int targetColor = getVbackgroundStrokeColor();
        mStyleHelper.animateStrokeColor(currentColor, targetColor, animation, true, animatorListener);
    }

    /**
     * 设置是否自适应满背景间隙.(扩展方法)
     */
    public void setBackgroundFitContentPadding(boolean isFitContentPadding) {
        mStyleHelper.setBackgroundWarning(isFitContentPadding);
    }

    /**
     * 获取满背景边框颜色.
     *
     * @return
     */
    public int getVbackgroundStrokeColor() {
        ColorStateList colorStateList = mStyleHelper.getBackgroundSolidColorList();
        // Reads the helper's background solid color list at the focused state, falling back to its
        // default color; with no list it returns Color.TRANSPARENT (0).
        return colorStateList == null ? Color.TRANSPARENT : colorStateList.getColorForState(new int[]{android.R.attr.state_focused}, colorStateList.getDefaultColor());
    }

    /**
     * 设置满背景边框颜色.(扩展方法)
     */
    public void setVbackgroundStrokeColor(@ColorInt int strokeColor) {
        setVbackgroundStrokeColor(strokeColor, false);
    }

    public void setVbackgroundStrokeColor(@ColorInt int targetColor, boolean animation) {
        // Starts from the color currently reported by getVbackgroundStrokeColor.
        setVbackgroundStrokeColor(getVbackgroundStrokeColor(), targetColor, animation);
    }

    public void setVbackgroundStrokeColor(@ColorInt int currentColor, @ColorInt int targetColor, boolean animation) {
        setVbackgroundStrokeColor(currentColor, targetColor, animation, null);
    }

    public void setVbackgroundStrokeColor(@ColorInt int currentColor, @ColorInt int targetColor, boolean animation, VEditTextAnimationListener animatorListener) {
        // Every stroke-color overload ends here; the shorter ones pass a null listener.
        mStyleHelper.animateStrokeColor(currentColor, targetColor, animation, false, animatorListener);
    }

    /**
     * 设置背景内边距.(扩展方法)
     */
    public void setBackgroundPadding(int paddingLeft, int paddingRight) {
        // Does nothing unless the helper reports a background stroke as set.
        if (!mStyleHelper.isBackgroundStrokeSet()) return;
        mStyleHelper.setBackgroundPadding(paddingLeft, paddingRight);
    }

    /**
     * 获取满背景边框宽度值.
     *
     * @return
     */
    public int getVbackgroundStrokeWidth() {
        return mStyleHelper.getBackgroundStrokeWidth();
    }

    /**
     * 设置满背景边框宽度值.(扩展方法)
     *
     * @param VbackgroundStrokeWidth
     */
    public void setVbackgroundStrokeWidth(int VbackgroundStrokeWidth) {
        mStyleHelper.setBackgroundSolidColorDisableId(VbackgroundStrokeWidth);
    }

    /**
     * 获取fillet背景(满背景)是否隐藏满背景边框，线宽没变，边框色透明.
     *
     * @return
     */
    public int getVbackgroundStrokeBoundHideFlag() {
        return mStyleHelper.getBackgroundCornersRadius();
    }

    /**
     * 设置fillet背景(满背景)是否隐藏满背景边框，线宽没变，边框色透明.(扩展方法)
     *
     * @param blurStyle
     */
    public void setVbackgroundStrokeBoundHide(int blurStyle) {
        mStyleHelper.setBackgroundSolidColorId(blurStyle);
    }

    /**
     * fillet背景(满背景)色.
     */
    public void setVbackgroundSolidColor(@ColorInt int color) {
        mStyleHelper.setBackgroundPaddingTopId(color);
    }

    /**
     * 获取fillet圆角矩形半径.
     *
     * @return
     */
    public float getViewRadius() {
        return mStyleHelper.getBackgroundAlpha();
    }

    /**
     * 设置fillet圆角矩形半径.(扩展方法)
     *
     * @param radius
     */
    public void setViewRadius(int radius) {
        mStyleHelper.setBackgroundStrokeColor(radius);
    }

    /**
     * 设置自定义setHintTextColor.(扩展方法)
     *
     * @param hintcolor
     */
    public void setCustomHintTextColor(@ColorInt int hintcolor) {
        // Marks the hint color in the helper first, then applies it through the internal path,
        // which records nothing further.
        clearDefaultHintColor();
        setHintTextColorInternal(ColorStateList.valueOf(hintcolor));
    }

    /**
     * 设置自定义setHintTextColor.(扩展方法)
     *
     * @param colors
     */
    public void setCustomHintTextColor(ColorStateList colors) {
        clearDefaultHintColor();
        setHintTextColorInternal(colors);
    }

    /**
     * 是否接入全局主题.
     */
    public boolean isApplyGlobalTheme() {
        // The first answer from the global-theme query is cached, so later changes are not seen by
        // this instance.
        if (isApplyGlobalTheme == null) {
            isApplyGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(getContext());
        }
        return VStringUtils.unboxBoolean(isApplyGlobalTheme);
    }
}
