/*
 * Builds a horizontal tab strip on top of VTabLayoutInternal, with text tabs whose selected state
 * shows as a larger, recolored label. The constructor reads styled attributes into text sizes,
 * heights, text weight and background and divider resources, then creates one selection listener
 * that animates each tab's text color and scale. moveType decides where tab settings go: in mode 0
 * tabs are plain TextViews driven by the base indicator, and in mode 1 they are VTabItem views
 * kept in tabItems, so most setters branch on it. The background is a LayerDrawable whose
 * GradientDrawable layer gets its fill color and a stroke that serves as the divider, and the blur
 * callback decides whether that fill is shown. Configuration changes re-derive colors, scroll
 * position, heights and insets from the snapshot taken at construction.
 */
package com.torviria.widget.tabs;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.Interpolator;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.animation.PathInterpolatorCompat;

import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.tabs.internal.VTabLayoutInternal;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>块名称：VTabLayout 类</p>
 * <p>块描述：VTabLayout ，用以提供 UX 设计中 Tab 的样式</p>
 * <p>使用场景：作为 Activity 中主要的 tab 切换区域</p>
 *
 */
@SuppressWarnings("unused")
public class VTabLayout extends VTabLayoutInternal implements VTabLayoutInterface {
    /**
     * Callback used by setScrollDurationChangeListener to report the base class's scroll duration
     * once, at the time of the call; the listener is not stored.
     */
    public interface ScrollDurationListener {
        void onDurationChanged(long duration);
    }
    private static final String TAG = "vtablayout_5.0.2.3";
    /**
     * Reflective handle for setEnableFLayout. It is looked up from the class of the first TextView
     * given to disableFLayout and is then reused for every later call, across all instances,
     * because it is static.
     */
    private static Method reflectSetEnableMethod = null;
    /**
     * Cubic bezier with control points (0.33, 0) and (0.67, 1), a symmetric ease-in-out shared by
     * the color and size animators.
     */
    private static final Interpolator interpolator = PathInterpolatorCompat.create(0.33f, 0.0f, 0.67f, 1.0f);
    /**
     * Read by onTouchEvent: when false, every touch event is reported as consumed without reaching
     * the base scroll handling. Written by setScroll and setEnabled.
     */
    private boolean scrollEnabled = true;
    private final Context context;
    /**
     * Holds only the size-class bits of screenLayout; screenLayoutChanged compares against it and
     * updates it.
     */
    private int screenLayoutSize;
    /**
     * Holds only the night bits of uiMode; a change in these bits in onConfigurationChanged
     * reapplies blur and the default text colors.
     */
    private int uiMode;
    private int backgroundDrawableRes;
    private int dividerColorRes;
    private int backgroundColorRes;
    /**
     * Besides choosing the movement style, this value decides the target of most setters: mode 0
     * writes to the base class, any other value writes to the views in tabItems.
     */
    private int moveType = 0;// 0代表绝对移动；1代表游离移动
    /**
     * Stored in every mode, so items created later by addTab or setMoveType pick it up; it is
     * forwarded to existing items only when moveType is not 0.
     */
    private int animationType = 0;// 游离样式专用，与绝对移动无关
    /**
     * Reapplied through setIndicatorOffsetY at the end of every addTab call, so each new tab
     * receives it.
     */
    private int customIndicatorOffset;
    /**
     * A single instance created in the constructor; addTab registers it for each mode-0 text tab.
     */
    private OnTabSelectedListener tabSelectedListener;

    /**
     * Filled only for mode 1, by addTab and setMoveType(1). setMoveType back to 0 removes
     * converted entries and clearTabItems empties it. Mode-1 setters reach only items already in
     * this list.
     */
    private final List<VTabItem> tabItems = new ArrayList<>();// 自定义TabItem实体类集合

    /**
     * Duration in ms of the size animation for the first tab added by addTab; static, so shared by
     * all instances.
     */
    private static int defaultAnimationDuration = 25;
    /**
     * Duration in ms used by the selection listener's color and size animators;
     * setAnimationDuration updates it in both modes.
     */
    private int animationDuration = 250;
    /**
     * Passed to VFontSizeLimitUtils when a tab's text view is created; changing it later does not
     * affect text views that already exist.
     */
    private int fontScaleLevel = 7;// 字体跟随系统最大字体时的缩放比值
    /**
     * Used instead of fontScaleLevel only when the platform version is at least 14, tabLayoutType
     * is 11 and the text is right-to-left.
     */
    private int fontScaleLevelSpecial = 6;
    private int textWeight = -1;

    /**
     * -1 means no height was configured; the constructor then skips setDefaultHeight.
     */
    private int layoutHeight = -1;
    /**
     * Defaults to layoutHeight when the landscape attribute is absent.
     */
    private int layoutHeightLandscape = -1;
    private boolean followSystemColor = VThemeIconUtils.getFollowSystemColor();
    /**
     * Field initializers run after the super constructor returns, so getContext() is already
     * available here.
     */
    private boolean blurEnabled = VBlurUtils.isGlobalBlurEnabled(getContext()) && VBlurUtils.isViewBlurEnabled();
    /**
     * While this is false, a night-mode change in onConfigurationChanged reapplies blur and the
     * default text colors.
     */
    private boolean blurDisabled = false;
    /**
     * cardStyleSet records the requested value. cardStyle is the effective value: true only when
     * requested and the merged platform version is at least 15. cardStyle chooses the background
     * color resource.
     */
    private boolean cardStyle = false;
    private boolean cardStyleSet = false;
    /**
     * Set by the blur callback to false when blur succeeded. While false, applyDividerAlpha clears
     * the fill color and setCardStyle ignores calls.
     */
    private boolean needShowBackground = true;
    /**
     * Pixel width of the stroke drawn on the background layer, which serves as the divider line.
     */
    private float dividerHeight = 0;


    public VTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VTabLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Orientation, size class and night mode are recorded here so that onConfigurationChanged
        // has values to compare against.
        super(context, attrs, defStyleAttr, defStyleRes);
        this.context = context;
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.3");
        Configuration cfg = context.getResources().getConfiguration();
        currentOrientation = cfg.orientation;
        screenLayoutSize = cfg.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        uiMode = cfg.uiMode & Configuration.UI_MODE_NIGHT_MASK;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VTabLayout, defStyleAttr, defStyleRes);
        // When the attributes are absent, the type defaults to 10 and the area to 100. Type 10
        // later gets main-title text sizes, tablet heights and landscape sizing; type 11 enables
        // button style and the special font scale level.
        tabLayoutType = ta.getInt(R.styleable.VTabLayout_tabLayoutType, 10);
        tabLayoutArea = ta.getInt(R.styleable.VTabLayout_vArea, 100);

        // Every background update loads this LayerDrawable whenever the current background is not
        // already a LayerDrawable.
        backgroundDrawableRes = R.drawable.torviria_vtablayout_background_rom13_0;

        // Only an explicit attribute sets the card flags; otherwise both stay false. Example: true
        // on version 14 gives cardStyleSet true and cardStyle false, so the normal background
        // color is chosen below.
        if (ta.hasValue(R.styleable.VTabLayout_vIsCardStyle)) {
            this.cardStyleSet = ta.getBoolean(R.styleable.VTabLayout_vIsCardStyle, false);
            this.cardStyle = this.cardStyleSet && VRomVersionUtils.getMergedRomVersion(context) >= 15f;
        }
        // Divider thickness depends only on the device class: the tablet dimension or the phone
        // dimension.
        if (VDeviceUtils.isTablet()) {
            dividerHeight = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_divider_height_pad_rom15_0);
        } else {
            dividerHeight = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_divider_height_rom13_5);
        }

        // Yields the library divider color resource or, when isGlobalTheme is true, a theme color
        // identifier looked up by name.
        dividerColorRes = VGlobalThemeUtils.getGlobalIdentifier(context, R.color.torviria_vtablayout_divider_color_rom13_0, isGlobalTheme, "vigour_tmbsel_text_color_light", "color", "vivo");
        // Must come after the card-style decision above, because it chooses between the card and
        // plain background colors.
        backgroundColorRes = cardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
        // Under a global theme the fill takes a theme status-bar color looked up by name, not
        // backgroundColorRes.
        if (isGlobalTheme) {
            updateBackgroundColor(VResUtils.getColorRes(context, VGlobalThemeUtils.getIdentifier(context, "vivo_window_statusbar_bg_color", "color", "vivo")));
        }

        // Each attribute value takes precedence over its library dimension resource.
        customIndicatorOffset = ta.getDimensionPixelSize(R.styleable.VTabLayout_customIndicatorOffset, VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_item_indicator_offset));
        normalTextSize = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabNormalTextSize, VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_item_normal_text_size));
        selectedTextSize = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabSelectedTextSize, VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_item_select_text_size));
        boolean isRom14_0Platform = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
        // On version 14 and later, a type-10 strip gets these resource sizes, which override any
        // text sizes given as attributes.
        if (isRom14_0Platform && tabLayoutType == 10) {
            selectedTextSize = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_item_title_select_text_size_rom14_0);
            normalTextSize = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_item_title_normal_text_size_rom14_0);
        }

        textWeight = ta.getInt(R.styleable.VTabLayout_tabTextWeight, -1);
        // The weight is swapped only when the attribute references that particular integer
        // resource; a literal weight value is kept.
        if (isRom14_0Platform && tabLayoutType == 10 && ta.getResourceId(R.styleable.VTabLayout_tabTextWeight, 0) == R.integer.tab_main_text_weight_rom13_0) {
            textWeight = getResources().getInteger(R.integer.tab_main_text_weight_rom14_0);
        }
        // Defaults to -1 when absent. It is kept in the field because updateLayoutSizing passes it
        // to setContentInsets again.
        contentInsetEnd = ta.getDimensionPixelSize(R.styleable.VTabLayout_tabContentEnd, -1);
        setContentInsetEnd(contentInsetEnd);
        layoutHeight = ta.getInt(R.styleable.VTabLayout_layoutHeight, -1);
        // On tablets a type-10 strip takes its height from a resource, whatever the attribute
        // says.
        if(VDeviceUtils.isTablet() && tabLayoutType == 10){
            layoutHeight = VResUtils.getIntegerRes(context, R.integer.tab_main_height_pad);
        }
        boolean showButtonStyleForRom15 = ta.getBoolean(R.styleable.VTabLayout_showButtonStyleForRom15, false);
        // Read after the tablet override, so a missing landscape attribute inherits the tablet
        // height.
        layoutHeightLandscape = ta.getInt(R.styleable.VTabLayout_layoutHeight_landscape, layoutHeight);
        ta.recycle();
        if (layoutHeight != -1) {
            setDefaultHeight(layoutHeight);
        }
        // Button style needs all three conditions: the attribute, type 11 and merged version 15 or
        // later.
        buttonStyleEnabled = showButtonStyleForRom15 && tabLayoutType == 11 && VRomVersionUtils.getMergedRomVersion(context) >= 15f;
        if (buttonStyleEnabled) {
            VTabLayoutButtonStyleUtils.applyButtonStyle(context, this);
        }

        // Registered only for mode-0 text tabs, whose custom views are TextViews. Other custom
        // views fail the instanceof checks in the helpers and are left unchanged.
        tabSelectedListener= new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                // A tab flagged to skip animation uses up the flag here and gets no visual update
                // from this call.
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                }else {
                    // 按照平台区分动画的实现方式
                    if (supportsTabAnimation() && !skipTabAnimation) {
                        animateTextColor(tab.getCustomView(), true);
                        animateTabSelectText(tab.getCustomView(), true);
                    } else {
                        // 无动画时直接切换文字状态
                        if (tab.getCustomView() instanceof TextView) {
                            applyTextSelection((TextView) tab.getCustomView(), true);
                        }
                    }
                }
            }

            @Override
            public void onTabUnselected(Tab tab) {
                if (tab.isSkipAnimation()) {
                    tab.setSkipAnimation(false);
                }else {
                    if (supportsTabAnimation() && !skipTabAnimation) {
                        animateTextColor(tab.getCustomView(), false);
                        animateTabSelectText(tab.getCustomView(), false);
                    } else {
                        // 无动画时直接切换文字状态
                        if (tab.getCustomView() instanceof TextView) {
                            applyTextSelection((TextView) tab.getCustomView(), false);
                        }
                    }
                }
            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        };

        // Runs the blur request, whose callback may set the background color. Then it draws the
        // divider stroke at full alpha using the background color resource, not dividerColorRes.
        setBlurEnable(blurEnabled);
        applyDividerAlpha(1.0f, VResUtils.getColorRes(context, backgroundColorRes));
        VReflectionUtils.setViewNightMode(this, 0);
        VLogUtils.logDebug(TAG, "init end");
    }

    /**
     * Affects existing items only when moveType is not 0, and also pushes the current
     * tabLayoutArea to each of them. The type is always stored for items created later.
     */
    public void setAnimationType(int type) {
        if (moveType != 0) {// 仅用于游离样式TabItem
            for (VTabItem tabItemImpl : tabItems) {
                tabItemImpl.setAnimType(type);
                tabItemImpl.setTabLayoutArea(tabLayoutArea);
            }
        }
        animationType = type;
    }

    @Override
    public void setTabLayoutPaddingEnd(int end) {
        super.setTabLayoutPaddingEnd(end);
    }

    /**
     * Uses the fromSelectTab=true path, so this call does not reset the styles of the other tabs.
     */
    public void setSelectTab(int position) {// 设置起始
        selectTabInternal(position, true);
    }

    /**
     * <p>设置是否显示跟随系统的渐变色/强制现实对应颜色</p>
     * @param follow 是否跟随
     */
    public void setFollowSystemColor(boolean follow) {
        if (followSystemColor != follow) {
            followSystemColor = follow;
            refreshSystemColor();
        }
    }


    /**
     * <p>设置底线颜色的透明度</p>
     * @param alpha 范围（0~1f）的透明度
     */
    public void setDividerAlpha(float alpha) {
        applyDividerAlpha(alpha, VResUtils.getColorRes(context, dividerColorRes));
    }

    /**
     * Out-of-range positions, including any position on an empty strip, return without effect.
     * With fromSelectTab true, or at position 0, the tab is selected at once. Otherwise the work
     * waits for the next global layout, which scrolls to the tab and enlarges its text without
     * calling selectTab.
     */
    public void selectTabInternal(final int position,final boolean fromSelectTab) {
        int totalTabCount = getTabCount();
        if (position < 0 || position >= totalTabCount) {
            return;
        }
        final Tab tab = getTabAt(position);
        if (tab != null) {
            // Example: position 2 with fromSelectTab false takes the else branch, while position 0
            // always takes this branch.
            if (fromSelectTab || position == 0) {
                selectTab(tab);
                setTabAnimationEnabled(true);
                if (position == 0) {
                    // At position 0, once layout completes, the selected color and size are
                    // applied with duration 0, so the first tab shows its final state without
                    // visible animation.
                    getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // One-shot listener: it removes itself before doing anything else.
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            // If the tabs changed before layout so that this position now holds
                            // another tab, the stale work is dropped.
                            if(tab != getTabAt(position)){
                                return;
                            }
                            animateTextColorWithDuration(tab.getCustomView(), true, 0);
                            animateTextSize(tab.getCustomView(), true, 0);
                        }
                    });
                }
            } else {
                ViewTreeObserver observer = getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        if(tab != getTabAt(position)){
                            return;
                        }
                        // Positions the strip and indicator at the tab directly, with offset 0.
                        setScrollPosition(position,0,false,false);
                        if(tab.getCustomView() != null){
                            animateTextSizeInternal(tab.getCustomView(), true, 0, position);
                        }
                        setTabAnimationEnabled(true);
                    }
                });
            }
        }
        // Runs synchronously, before the deferred listener fires, and returns every other TextView
        // tab to the unselected size and color.
        if (!fromSelectTab) {
            deselectOtherTabs(position);
        }
    }

    /**
     * <p>确保仅被选中tab的文字选中色在执行</p>
     * @param position 被选中position
     */
    private void deselectOtherTabs(int position) {
        // Only TextView custom views are reset; VTabItem views keep their current state.
        for (int i = 0; i < getTabCount(); i++) {
            if (i != position) {
                Tab tab = getTabAt(i);
                TextView textView = null;
                if (tab.getCustomView() instanceof TextView) {
                    textView = (TextView) tab.getCustomView();
                }
                if (textView != null) {
                    applyTextSelection(textView, false);
                }
            }
        }
    }

    /**
     * <p>游离时动画</p>
     * @param tab      目标tab
     * @param selected 被选中还是被取消选中
     */
    public void animateTabSelectText(final View tab, final boolean selected) {
        // Uses the instance animationDuration, which setAnimationDuration may have changed.
        animateTextSize(tab, selected, animationDuration);
    }

    /**
     * <p>游离时动画，仅文本变色</p>
     * @param tab      目标tab
     * @param selected 被选中还是被取消选中
     */
    private void animateTextColor(final View tab, final boolean selected) {
        animateTextColorWithDuration(tab, selected, animationDuration);
    }

    /**
     * <p>游离时动画，仅文本变色，设置动画时长</p>
     * @param tab      目标tab
     * @param selected 被选中还是被取消选中
     * @param duration 动画播报时长
     */
    private void animateTextColorWithDuration(final View tab, final boolean selected, long duration) {
        // When both colors are the same, no animator is created.
        if (normalTextColor == selectedTextColor) {
            return;
        }
        if (tab instanceof TextView) {
            TextView textView = (TextView) tab;

            // Example: selecting animates from normalTextColor to selectedTextColor, and
            // deselecting runs the same pair in reverse.
            final int fromColor = selected ? normalTextColor : selectedTextColor;
            final int toColor = selected ? selectedTextColor : normalTextColor;

            // Animates TextView.setTextColor(int) by property name. ArgbEvaluator interpolates
            // each channel separately; plain integer interpolation of packed colors would produce
            // unrelated intermediate colors.
            final ValueAnimator textColorAnim = ObjectAnimator.ofInt(textView, "textColor", fromColor, toColor);
            textColorAnim.setEvaluator(new ArgbEvaluator());
            textColorAnim.setDuration(duration);
            textColorAnim.setInterpolator(interpolator);
            textColorAnim.start();
        }
    }

    /**
     * <p>游离时动画 仅字体大小变化</p>
     * @param tab           目标tab
     * @param selected      被选中还是被取消选中
     * @param durationMills 动画播放时长
     */
    private void animateTextSize(final View tab, final boolean selected, final long durationMills) {
        // Passes -1 as the position.
        animateTextSizeInternal(tab, selected, durationMills, -1);
    }


    private void animateTextSizeInternal(final View tab, final boolean selected, long durationMills, final int position) {
        if (tab instanceof TextView) {
            // Static flag on VTabLayoutInternal, shared by all instances; it is set before the
            // animation starts.
            VTabLayoutInternal.textSizeAnimating = true;
            final TextView textView = (TextView) tab;

            if (normalTextSize != selectedTextSize) {
                // Progress runs from 0 to 1 when selecting and from 1 to 0 when deselecting. In
                // applyTextScale, progress 0 gives scale 1 (normal size) and progress 1 gives
                // scale selectedTextSize/normalTextSize.
                final float startValue = selected ? 0 : 1;
                final float endValue = !selected ? 0 : 1;

                // Measured once before the animator starts, so every frame reuses the same two
                // widths.
                final float[] sizes = measureTextWidths(textView, normalTextSize, selectedTextSize);

                ValueAnimator vAnimator = ValueAnimator.ofFloat(startValue, endValue);
                vAnimator.setDuration(durationMills);
                vAnimator.setInterpolator(interpolator);
                vAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        applyTextScale(textView,sizes[1], sizes[0],(Float) animation.getAnimatedValue());
                    }
                });
                vAnimator.start();
            } else {
                // With equal sizes, the size is set directly and no scale or width change is
                // applied.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
        }
    }

    /**
     * Returns the stored value unchanged, which is -1 when no height was configured.
     */
    public int getLayoutHeight(int orientation) {
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            return layoutHeightLandscape;
        }
        return layoutHeight;
    }

    /**
     * <p>设置颜色状态列表</p>
     * @param colorStateList 颜色状态列表
     */
    public void setTabItemColors(ColorStateList colorStateList) {
        // Colors go to the base class in mode 0 and to each existing item in mode 1. In both cases
        // the two cached ints used by the color animations are refreshed.
        if (moveType == 0) {
            // 如果是绝对移动
            setTabTextColors(colorStateList);
        } else {
            for (VTabItem tabItem : tabItems) {
                tabItem.setColors(colorStateList);
            }
        }
        // getColorForState returns the supplied default when no state in the list matches, so the
        // library colors act as fallbacks.
        selectedTextColor = colorStateList.getColorForState(HorizontalScrollView.ENABLED_SELECTED_STATE_SET, ContextCompat.getColor(context, R.color.torviria_vtablayout_item_select_color_rom13_0));
        normalTextColor = colorStateList.getColorForState(HorizontalScrollView.ENABLED_STATE_SET, ContextCompat.getColor(context, R.color.torviria_vtablayout_item_normal_color_rom13_0));
    }

    /**
     * <p>游离时 设置底部指示器指示器显示的偏移量</p>
     * @param yOffsetDP y轴
     */
    public void setIndicatorOffsetY(int yOffsetDP) {
        // In mode 0 the offset is stored on the base class and a layout is requested. In mode 1 it
        // goes only to the items.
        if (moveType == 0) {
            // 如果是绝对移动
            indicatorOffsetY = yOffsetDP;
            requestLayout();
        } else {
            for (VTabItem tabItem : tabItems) {
                tabItem.setIndicatorOffsetY(yOffsetDP);
            }
        }
    }

    /**
     * <p>游离时 设置底部指示器指示器的颜色</p>
     * @param indicatorColor 指示器颜色
     */
    public void setIndicatorColor(@ColorInt int indicatorColor) {
        // Kept so that refreshSystemColor can restore it through setViewDefaultColor when system
        // color is not followed.
        customIndicatorColor = indicatorColor;
        // The base indicator gets the color in every mode; items also get it in mode 1.
        applyIndicatorColor(indicatorColor);
    }

    /**
     * <p>游离时 设置底部指示器指示器的高度</p>
     * @param indicatorHeight 指示器高度
     */
    public void setIndicatorHeight(int indicatorHeight) {
        if (moveType == 0) {
            // 如果是绝对移动
            setSelectedTabIndicatorHeight(indicatorHeight);
        } else {
            for (VTabItem tabItem : tabItems) {
                tabItem.setIndicatorHeight(indicatorHeight);
            }
        }
    }

    public int getIndicatorHeight() {
        // Returns the base class field; in mode 1, setIndicatorHeight changes only the items and
        // leaves this value as it was.
        return tabIndicatorHeight;
    }

    /**
     * <p>游离且为按钮样式时，设置 TabItem 是否跟随夜间系统色</p>
     * @param followNightSystemColor follow
     */
    @SuppressWarnings("WeakerAccess")
    public void setFollowNightSystemColor(boolean followNightSystemColor) {
        // Takes effect only in mode 1 with button style enabled; in all other cases it does
        // nothing.
        if (moveType == 1 && buttonStyleEnabled) {
            // 如果是游离移动
            for (VTabItem tabItem : tabItems) {
                tabItem.setFollowNightSystemColor(followNightSystemColor);
            }
        }
    }

    public void setScroll(boolean scroll) {
        scrollEnabled = scroll;
    }

    /**
     * <p>设置动画移动时长</p>
     * @param duration (ms)动画移动时长
     */
    public void setAnimationDuration(int duration) {
        // The duration goes to the base indicator in mode 0 or to the items otherwise. It is
        // stored in both cases so the listener's animations use it too.
        if (moveType == 0) {
            // 如果是绝对移动
            tabIndicatorAnimationDuration = duration;
        } else {
            for (VTabItem tabItem : tabItems) {
                tabItem.setAnimationDuration(duration);
            }
        }
        animationDuration = duration;
    }

    /**
     * <p>设置移动方式</p>
     * <p>切换为游离移动时，将已有 tab 转换为游离移动的 TabItem；
     * 切换为其他值时，将游离移动的 TabItem 还原为绝对移动的 tab。
     * 用户应该根据自身需求谨慎使用此方法。</p>
     * @param moveType 移动方式 游离/绝对
     */
    public void setMoveType(int moveType) {
        // Does nothing when the value is unchanged. Switching to 1 hides the base indicator by
        // setting its height to 0 and wraps each tab's text in a new item. Any other value turns
        // those items back into text tabs. Only the text is carried over; colors and sizes set
        // earlier are not copied.
        if (this.moveType != moveType) {
            this.moveType = moveType;
            // 当前tab数量
            int tabCount = getTabCount();
            if (this.moveType == 1) {
                setSelectedTabIndicatorHeight(0);
                for (int i = 0; i < tabCount; i++) {
                    // 将tab修改为自定义的tab
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        // Inflated with no parent, so the layout attributes on the item's root are
                        // not turned into layout params here.
                        VTabItemStartOverImpl tabItem = (VTabItemStartOverImpl) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_start_over_tab_item, null);
                        tabItem.setLayoutDirection(getLayoutDirection());
                        tabItem.setText(tab.getText());
                        tabItem.setAnimType(animationType);
                        tabItem.setTabLayoutArea(tabLayoutArea);
                        // 将自定义tab item放置与当前被选中tab中进行显示
                        tab.setCustomView(tabItem);
                        tabItems.add(tabItem);
                    }
                }
            } else {
                for (int i = 0; i < tabCount; i++) {
                    Tab tab = getTabAt(i);
                    if (tab != null) {
                        View customView = tab.getCustomView();
                        // Only VTabItemStartOverImpl views are turned back into text; other custom
                        // views stay attached and stay in tabItems.
                        if (customView instanceof VTabItemStartOverImpl) {
                            VTabItemStartOverImpl tabItem = (VTabItemStartOverImpl) customView;
                            // 将原来内容放置与绝对移动
                            tab.setText(tabItem.getTextView().getText());
                            // 之后将自定义移除
                            tab.setCustomView(null);
                            tabItems.remove(tabItem);
                        }
                    }
                }
            }
        }
    }

    /**
     * <p>设置背景色资源</p>
     * <p>全局主题或模糊开启时不更新背景色</p>
     * @param backgroundColorResId 背景色资源
     */
    public void setBackgroundColorResId(int backgroundColorResId) {
        // The resource is stored even when the fill is not updated, so later calls that pass
        // backgroundColorRes use the latest value.
        backgroundColorRes = backgroundColorResId;
        // Under a global theme or while the blur flag is set, the value is only remembered and
        // logged.
        if (isGlobalTheme || blurEnabled) {
            VLogUtils.logDebug(TAG, "setBackgroundColorResId mIsBlurEnable:" + blurEnabled + " mIsGlobalTheme:" + isGlobalTheme);
            return;
        }
        int bgColor = VResUtils.getColorRes(context, backgroundColorResId);
        updateBackgroundColor(bgColor);
    }

    public void setDividerAlphaWithStyle(float alpha, boolean isDividerRes) {
        // isDividerRes chooses whether the stroke color comes from the divider resource or from
        // the background resource.
        applyDividerAlpha(alpha, VResUtils.getColorRes(context, isDividerRes ? dividerColorRes : backgroundColorRes));
    }

    @Override
    public void clearTabItems() {
        // Keeps tabItems in step with the base tab list when all tabs are removed.
        super.clearTabItems();
        tabItems.clear();
    }

    /**
     * Reuses the current LayerDrawable when there is one, so the divider stroke already on it is
     * kept; otherwise it loads a fresh drawable. The layer with this id must be a
     * GradientDrawable, or the cast fails.
     */
    private void updateBackgroundColor(int color) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "updateBackgroundDrawableColor:" + Integer.toHexString(color));
        }
        Drawable background = getBackground();
        LayerDrawable rootDrawable;
        if (background instanceof LayerDrawable) {
            rootDrawable = (LayerDrawable) background;
        } else {
            rootDrawable = (LayerDrawable) VResUtils.getDrawable(context, backgroundDrawableRes);
        }
        ((GradientDrawable) rootDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable)).setColor(color);
        setBackground(rootDrawable);
    }

    /**
     * Reuses the background in the same way as updateBackgroundColor. When the background is
     * hidden, it makes the fill transparent and clears the tint, then draws the stroke using the
     * color adjusted by alpha.
     */
    private void applyDividerAlpha(float alpha, int dividerColor) {
        LayerDrawable rootDrawable;
        Drawable background = getBackground();
        if (background instanceof LayerDrawable) {
            rootDrawable = (LayerDrawable) background;
        } else {
            rootDrawable = (LayerDrawable) VResUtils.getDrawable(context, backgroundDrawableRes);
        }
        GradientDrawable mBackgroundDrawable = (GradientDrawable) rootDrawable.findDrawableByLayerId(R.id.vtablayout_background_drawable);
        if (!needShowBackground) {
            mBackgroundDrawable.setColor(0);
            setBackgroundTintList(null);
        }
        // The stroke width is dividerHeight truncated to whole pixels.
        mBackgroundDrawable.setStroke((int) dividerHeight, VViewUtils.getColorWithAlpha(dividerColor, alpha));
        setBackground(rootDrawable);
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "setDividerAlpha:" + alpha + " mNeedShowBackground:" + needShowBackground + " dividerColor:" + Integer.toHexString(VViewUtils.getColorWithAlpha(dividerColor, alpha)) + " mDividerHeight:" + dividerHeight);
        }
    }

    public int getTabLayoutType() {
        return tabLayoutType;
    }

    /**
     * currentWidth is the scale factor. Example: normal 40, selected 50, progress 0.5 gives
     * 10/40*0.5+1 = 1.125. It is NaN only when both sizes are 0 (0/0), and then nothing is
     * changed.
     */
    private void applyTextScale(final TextView textView,float minSize, float maxSize,float animationProgress) {
        float currentWidth = (selectedTextSize - normalTextSize) / normalTextSize * animationProgress + 1;
        if (!Float.isNaN(currentWidth)) {
            // The view width is interpolated linearly: with minSize 100 and maxSize 120 at
            // progress 0.5 it is 110.
            float textSize = minSize + animationProgress * (maxSize - minSize);
            // The X pivot sits at the leading edge (0 for LTR, the width for RTL), so scaling
            // grows away from the start edge.
            textView.setPivotX(isRtl(textView) ? textSize : 0f);
            // A Y pivot on the baseline keeps the text baseline fixed while it scales. Before
            // layout there may be no baseline yet, so setting the pivot is deferred to a pre-draw
            // listener.
            int baseline = textView.getBaseline();
            if (baseline > 0) {
                textView.setPivotY(baseline);
            } else {
                final TextView innerTextView = textView;
                VViewUtils.addOnPreDrawListener(textView, new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        int baseline = innerTextView.getBaseline();
                        if (baseline > 0) {
                            innerTextView.setPivotY(baseline);
                        }
                        // Returning false cancels the current draw pass.
                        return false;
                    }
                });
            }
            textView.setScaleX(currentWidth);
            textView.setScaleY(currentWidth);
            // setWidth fixes the view's width to the interpolated pixel value.
            textView.setWidth((int) textSize);
        }
    }


    private void setTextWeightAndFontScaleLevel(TextView textView) {
        boolean isRom14_0_0 = VRomVersionUtils.getMergedRomVersion(context) >= 14.0f;
        // Version 14 and later with type 10 uses the version-14 weight helper; every other case
        // uses the general one.
        if (isRom14_0_0 && tabLayoutType == 10) {
            VTextWeightUtils.setTextWeightRom14(textView, textWeight);
        } else {
            VTextWeightUtils.setTextWeight(textView, textWeight);
        }
        // 满足条件时使用单独的字体缩放档位
        if (isRom14_0_0 && tabLayoutType == 11 && VStringUtils.isRtlText(textView)) {
            VFontSizeLimitUtils.limitTextViewFontSize(context, textView, fontScaleLevelSpecial);
        } else {
            VFontSizeLimitUtils.limitTextViewFontSize(context, textView, fontScaleLevel);
        }
    }

    /**
     * <p>添加tab</p>
     * @param text 文字
     */
    public void addTab(CharSequence text) {
        // Defaults isBottomTab to true, so the first tab gets its selection animation.
        addTab(text,true);
    }

    /**
     * <p>添加tab</p>
     * @param text 文字
     * @param isBottomTab 是否执行首个tab的选中动画
     */
    public void addTab(CharSequence text, boolean isBottomTab) {
        // The base tab animation is enabled only when isBottomTab is true. In every mode, a tab is
        // selected only when the strip is empty, so the first tab added becomes the selected one.
        setTabAnimationEnabled(isBottomTab);
        tabAddedByText = true;
        if (moveType == 0) {
            // 如果是绝对移动
            Tab tab = newTab();
            // Inflated with tab.view as the parent for layout params but not attached to it,
            // because setCustomView attaches it.
            TextView tabItem = (TextView) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_move_continuous_tab_item, tab.view, false);
            VTabLayout.disableFLayout(context, tabItem);
            tabItem.setText(text);
            setTextWeightAndFontScaleLevel(tabItem);
            tabItem.setLayoutDirection(getLayoutDirection());
            // Only the first tab starts out selected; every later tab gets the unselected size and
            // color.
            boolean selected = getTabCount() == 0;
            applyTextSelection(tabItem, selected);
            if (selected && isBottomTab) {
                // The first tab grows using the short default duration rather than
                // animationDuration.
                animateTextSize(tabItem, selected, defaultAnimationDuration);
            }
            // 设置自定义的tabItem并将此tab加入tabLayout中
            addTab(tab.setCustomView(tabItem), selected);
            hasCustomTabView = true;
            // Hooks the shared listener so that later selection changes animate this tab's text.
            addOnTabSelectedListener(tabSelectedListener);
        } else {
            Tab tab = newTab();
            // 如果是游离移动
            if (buttonStyleEnabled) {
                VTabItem tabItem = VTabLayoutButtonStyleUtils.createTabItem(context, tab);
                tabItem.setText(text);
                tabItem.setTabLayoutArea(tabLayoutArea);
                boolean selected = getTabCount() == 0;
                addTab(tab.setCustomView((View) tabItem), selected);
                tabItems.add(tabItem);
                // Margins of the button items are recomputed after each addition.
                VTabLayoutButtonStyleUtils.updateMargins(this);
            } else {
                VTabItemStartOverImpl tabItem = (VTabItemStartOverImpl) LayoutInflater.from(context).inflate(R.layout.torviria_vtablayout_start_over_tab_item, tab.view, false);
                tabItem.setLayoutDirection(getLayoutDirection());
                tabItem.setText(text);
                // The item receives the base indicator color as it is at creation time.
                tabItem.setIndicatorColor(tabIndicatorColor);
                setTextWeightAndFontScaleLevel(tabItem.getTextView());
                tabItem.setTextSizes(normalTextSize, selectedTextSize);
                tabItem.setAnimType(animationType);
                tabItem.setTabLayoutArea(tabLayoutArea);
                boolean selected = getTabCount() == 0;
                // 设置自定义的tabItem并将此tab加入tabLayout中
                addTab(tab.setCustomView(tabItem), selected);
                tabItems.add(tabItem);
            }
        }
        // Reapplied after each addition; in mode 1 it reaches every item, including the new one.
        setIndicatorOffsetY(customIndicatorOffset);

        setFontScaleLevel(fontScaleLevel);

    }

    @Override
    protected void resetLayout() {
        super.resetLayout();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies heights and insets for the orientation recorded at the time of attachment.
        updateLayoutSizing();
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (uiMode != newUiMode) {
            uiMode = newUiMode;
            // Colors are reset to the library resources only when no global theme is active, which
            // overwrites colors given to setTabItemColors.
            if (!blurDisabled) {
                setBlurEnable(blurEnabled);
                if (!isGlobalTheme) {
                    selectedTextColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_item_select_color_rom13_0);
                    normalTextColor = ContextCompat.getColor(getContext(), R.color.torviria_vtablayout_item_normal_color_rom13_0);
                    setTabItemColors(createColorStateList(normalTextColor, selectedTextColor));
                }
            }
        }
        // The OR stops after its first operand, so when the orientation changed,
        // screenLayoutChanged is not called and the stored size class is not updated in this call.
        // After the next layout of the selected tab's view, the strip scrolls back to it.
        if (currentOrientation != newConfig.orientation || screenLayoutChanged(newConfig)) {
            Tab tab = getTabAt(getSelectedTabPosition());
            if (tab != null && tab.view != null) {
                final TabView finalTabView = tab.view;
                ViewTreeObserver observer = finalTabView.getViewTreeObserver();
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        finalTabView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        setScrollPosition(getSelectedTabPosition(),0,false,false);
                    }
                });
            }
            // Only an orientation change, not a size-class change, recomputes heights and insets.
            if (currentOrientation != newConfig.orientation) {
                currentOrientation = newConfig.orientation;
                updateLayoutSizing();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Exceptions from the base touch handling are swallowed, and the event is reported as
        // consumed.
        if (scrollEnabled) {
            try {
                return super.onTouchEvent(ev);
            } catch (Exception e) {
                return true;
            }
        } else {
            return true;
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // The indicator color is recomputed each time the window becomes visible, which picks up
        // system color changes made while it was hidden.
        if (visibility == View.VISIBLE) {
            refreshSystemColor();
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enables or disables each tab view and scrolling together. When disabled, the alpha is
        // 0.4 in night mode and 0.3 otherwise.
        super.setEnabled(enabled);
        int tabCount = getTabCount();
        for (int i = 0; i < tabCount; i++) {
            Tab tab = getTabAt(i);
            if (tab == null) {
                return;
            }
            tab.view.setEnabled(enabled);
        }
        scrollEnabled = enabled;
        if (VThemeIconUtils.isNightMode(context)) {
            setAlpha(enabled ? 1f : 0.4f);
        } else {
            setAlpha(enabled ? 1f : 0.3f);
        }
    }

    @Override
    public void setLayoutDirection(int layoutDirection) {
        // Passes the direction to each tab as well as to the strip.
        super.setLayoutDirection(layoutDirection);
        for (int i = 0; i < getTabCount(); i++) {
            Tab tab = getTabAt(i);
            if (tab != null) {
                tab.setLayoutDirection(layoutDirection);
            }
        }
    }

    /**
     * When sizes differ, the text size is first reset to normal, and selection is then shown
     * through scale and width at progress 1 or 0. When the sizes are equal, only the size is set
     * and the color is left unchanged.
     */
    private void applyTextSelection(TextView jd, boolean isSelect) {
        if (normalTextSize == selectedTextSize) {
            jd.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
        } else {
            jd.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            float[] fontSize = measureTextWidths(jd, normalTextSize, selectedTextSize);
            applyTextScale(jd,fontSize[1], fontSize[0], isSelect ? 1 : 0);
            // Assigns the whole color list, so the view's own selected state picks the color
            // shown.
            jd.setTextColor(getTabTextColors());
        }
    }

    /**
     * The base indicator always gets the color; items also get it in mode 1.
     */
    private void applyIndicatorColor(int selectedIndicatorColor) {
        setSelectedTabIndicatorColor(selectedIndicatorColor);
        if (moveType == 1) {
            for (VTabItem vtabItem : tabItems) {
                vtabItem.setIndicatorColor(selectedIndicatorColor);
            }
        }
    }

    /**
     * <p>根据屏幕方向和设备类型更新 tab 高度与内容边距</p>
     */
    private void updateLayoutSizing() {
        // Continues only when the type is 10 or the base tab mode is 0. Example: type 11 with mode
        // 1 returns at once.
        if (tabLayoutType != 10 && getTabMode() != 0) {
            return;
        }
        for (int index = 0; index < getTabCount(); index++) {
            VTabLayoutInternal.Tab tab = getTabAt(index);
            updateTabView(tab);
        }
        // Tablets always use the portrait height and configured insets. Phones in landscape use
        // the landscape height and equal start and end insets from a dimension.
        if (VDeviceUtils.isTablet() || currentOrientation != Configuration.ORIENTATION_LANDSCAPE) {
            if (tabLayoutType == 10) {
                // The height passed may be -1 when none was configured.
                setDefaultHeight(layoutHeight);
            }
            setContentInsets(contentInsetStart, contentInsetEnd);
        } else {
            if (tabLayoutType == 10) {
                setDefaultHeight(layoutHeightLandscape);
            }
            int contentEnd = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_4_content_padding_landscape);
            setContentInsets(contentEnd, contentEnd);
        }
    }

    /**
     * The callback chooses the indicator color: array index 2 in day mode, index 1 in night mode,
     * the system primary color on older versions, or otherwise the custom color.
     */
    private void refreshSystemColor() {
        VThemeIconUtils.applySystemColor(context, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorByDayModeRom14(@NonNull int[] colorArray) {
                applyIndicatorColor(colorArray[2]);
            }

            @Override
            public void setSystemColorNightModeRom14(@NonNull int[] colorArray) {
                applyIndicatorColor(colorArray[1]);
            }

            @Override
            public void setSystemColorRom13AndLess(float progress) {
                int systemColorRom13 = VThemeIconUtils.getSystemPrimaryColor();
                // A value of -1 is skipped, and the indicator keeps its current color.
                if (systemColorRom13 != -1) {
                    applyIndicatorColor(systemColorRom13);
                }
            }

            @Override
            public void setViewDefaultColor() {
                applyIndicatorColor(customIndicatorColor);
            }
        });
    }

    public void setBlurEnable(boolean blurEnable) {
        // The flag is stored before the request. The callback then shows the background only when
        // blur did not succeed, and in that case sets the fill from backgroundColorRes unless a
        // global theme is active.
        blurEnabled = blurEnable;
        VBlurUtils.setBlurEffectNoParams(this, 2, false, blurEnable, isGlobalTheme, false, new IBlurSetCallback() {
            @Override
            public void onBlurSet(boolean blurSuccess) {
                needShowBackground = !blurSuccess;
                if (!blurSuccess && !isGlobalTheme) {
                    setBackgroundColorResId(backgroundColorRes);
                }
            }
        });
    }

    public void setCardStyle(boolean cardStyle) {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug(TAG, "setCardStyle:" + cardStyle + " mNeedShowBackground:" + needShowBackground);
        }
        // Ignored while the background is hidden or when the value equals the last request. The
        // effective card style still needs version 15 or later.
        if (needShowBackground && this.cardStyleSet != cardStyle) {
            this.cardStyleSet = cardStyle;
            this.cardStyle = cardStyle && VRomVersionUtils.getMergedRomVersion(context) >= 15f;
            int bgColorRom13 = this.cardStyle ? R.color.torviria_vtablayout_bg_card_color_rom13_0 : R.color.torviria_vtablayout_bg_color_rom13_0;
            backgroundColorRes = bgColorRom13;
            // Inside setBackgroundColorResId, a global theme or the blur flag limits this to
            // storing the resource.
            setBackgroundColorResId(bgColorRom13);
        }
    }

    public void setFontScaleLevel(int level) {
        fontScaleLevel = level;
    }

    public void setScrollDurationChangeListener(ScrollDurationListener mScrollDurationListener) {
        if (mScrollDurationListener != null) {
            // Reports the current value once; the listener is not kept for later changes.
            mScrollDurationListener.onDurationChanged(getScrollDuration());
        }
    }

    static void disableFLayout(Context context, TextView tv) {
        // Below version 14 nothing is done. Otherwise the method is called with false through
        // reflection, and any failure is logged instead of thrown.
        if (VRomVersionUtils.getMergedRomVersion(context) < 14.0f) {
            return;
        }
        try {
            if (reflectSetEnableMethod == null) {
                // getDeclaredMethod finds only methods declared on the runtime class itself, not
                // inherited ones.
                reflectSetEnableMethod = tv.getClass().getDeclaredMethod("setEnableFLayout", Boolean.TYPE);
                reflectSetEnableMethod.setAccessible(true);
            }
            reflectSetEnableMethod.invoke(tv, false);
        } catch (Exception e) {
            VLogUtils.logError(TAG, "disableFLayout() error:" + e.getMessage());
        }
    }

    void requestEndFocus() {
        // An empty strip gives lastIndex -1 and returns.
        final int lastIndex = getTabCount() - 1;
        if (lastIndex < 0) {
            return;
        }
        Tab tab = getTabAt(lastIndex);
        TabView tv = null;
        if (tab != null) {
            tv = tab.view;
        }
        if (tv == null) {
            return;
        }
        scrollToTab(lastIndex);
        final TabView focusView = tv;
        // After scrolling, accessibility focus is given to the last tab's view in a runnable
        // posted 10 ms later.
        tv.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusView.performAccessibilityAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
            }
        }, 10);
        VLogUtils.logDebug(TAG, "requestEndFocus()");
    }

    private boolean screenLayoutChanged(Configuration newConfig) {
        // Has a side effect: it records the new size class, so a second call with the same
        // configuration returns false.
        int curSl = newConfig.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        if (curSl != screenLayoutSize) {
            screenLayoutSize = curSl;
            return true;
        }
        return false;
    }

}
