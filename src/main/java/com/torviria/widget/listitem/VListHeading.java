/*
 * A heading row built on VListBase that creates its own title, optional summary, end arrow,
 * loading indicator and end-side widget, then measures and places them itself instead of using the
 * base layout. initViews reads the vertical paddings and creates the title and arrow; the
 * constructor then reads dimensions and styled attributes, which call setTitle, setLoadingVisible,
 * setSummary and the widget setup. onMeasure measures every shown child, subtracts margins, widget
 * and loading width from the row, and splits what is left between title and summary using 50% and
 * 35% rules. onLayout places the arrow and widget first, because the summary, title and loading
 * positions are computed from their edges. The blue arrow's tint comes from arrowTintList or the
 * system color through onFollowSystemColorChanged, and onConfigurationChanged reloads the arrow
 * drawables when mNeedRefresh is set.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torviria.widget.about.ClickableSpanTextView;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

public class VListHeading extends VListBase {
    /**
     * Read once when the class loads; it gates every VLogUtils.d call in onMeasure.
     */
    private static final boolean DEBUG = VLogUtils.debugEnabled;

    /**
     * Base minimum row height, using the pad dimension when sIsPad is set. It is also the layout
     * height given to every widget view built by createWidgetView.
     */
    private int minHeight;
    /**
     * Layout width given to the three arrow widget types (16, 17, 18) in createWidgetView.
     */
    private int arrowSize;
    /**
     * Used as both width and height of the loading view's layout params, so the indicator is
     * square.
     */
    private int loadingSize;
    /**
     * Starting max width of the summary; onMeasure replaces it through setMaxWidth on every pass
     * that reaches the width split.
     */
    private int summaryMaxWidth;
    /**
     * Holds the text widget made for widget type 19, so a later call can set its string.
     */
    private View customWidgetView;
    /**
     * These three stay null until createWidgetView builds the matching type;
     * onConfigurationChanged reloads only the ones that exist and are VISIBLE.
     */
    private ImageView arrowBlueView;
    private ImageView arrowUpView;
    private ImageView arrowDownView;
    private int arrowBlueResId;
    private int arrowUpResId;
    private int arrowDownResId;
    /**
     * Default tint for the blue arrow, applied by the setViewDefaultColor callback; the theme main
     * color unless setArrowBlueWidgetColor supplied one.
     */
    private ColorStateList arrowTintList;
    /**
     * Added with minHeightPaddingBottom to the title or summary height when onMeasure raises the
     * minimum height.
     */
    private int minHeightPaddingTop;
    private int minHeightPaddingBottom;
    /**
     * Last type passed to createWidgetView, stored even when that type produced no view;
     * layoutTextWidget reads it to pick the end inset and top padding.
     */
    private int currentWidgetType;
    /**
     * These four are read in initViews and passed as the paddingTop offset to layoutChildView,
     * shifting each child down within the centered area.
     */
    private int titlePaddingTop;
    private int arrowPaddingTop;
    private int loadPaddingTop;
    private int arrowBluePaddingTop;

    /**
     * Chains to the three-argument constructor, which passes 0 for both defStyleAttr and
     * defStyleRes.
     */
    public VListHeading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Creates the default end arrow once; the null check turns later calls into no-ops. It starts
     * GONE, so it takes no space until something shows it.
     */
    private void initArrowView() {
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(R.id.arrow);
            mArrowView.setVisibility(View.GONE);
            // A view created while the row is disabled gets the disabled alpha at once, because it
            // did not exist when setEnabled last ran.
            if (!isEnabled()) {
                setEnabledWithAlpha(mArrowView, false);
            }

            int arrowNormalResId;
            if (sUseFLayout) {
                arrowNormalResId = R.drawable.torviria_vlistitem_heading_icon_arrow_right_normal_rom14_0;
            } else {
                arrowNormalResId = R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            }
            // With the global theme on, or a merged ROM version below 13.0, the image resource is
            // resolved through VGlobalThemeUtils and set untinted; otherwise the local drawable is
            // tinted with the arrow color in SRC_IN mode.
            if (mGlobalThemeEnabled || VRomVersionUtils.getMergedRomVersion(mContext) < 13.0f) {
                mArrowResId = VGlobalThemeUtils.resolveResourceId(mContext, arrowNormalResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mArrowResId);
            } else {
                mArrowResId = arrowNormalResId;
                Drawable drawable = VResUtils.getDrawable(mContext, arrowNormalResId);
                // mArrowTintResId is kept on the base so later refreshes can retint with the same
                // color resource.
                mArrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                int arrowColor = VResUtils.getColorRes(mContext, mArrowTintResId);
                drawable = VViewUtils.tintDrawable(drawable, ColorStateList.valueOf(arrowColor), PorterDuff.Mode.SRC_IN);
                mArrowView.setImageDrawable(drawable);
            }
            // Default params only; the real size comes from measureChildView in onMeasure.
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mArrowView, lp);
        }
    }

    /**
     * Created only when setLoadingVisible(true) runs, sized loadingSize by loadingSize, and left
     * GONE until that call sets it visible.
     */
    private void initLoadingView() {
        if (mProgressBar == null) {
            mProgressBar = VComponentProxy.createLoadingView(mContext);
            mProgressBar.setId(R.id.loading);
            mProgressBar.setVisibility(View.GONE);
            if (!isEnabled()) {
                setEnabledWithAlpha(mProgressBar, false);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(loadingSize, loadingSize);
            addView(mProgressBar, lp);
        }
    }

    /**
     * Creates the title once, with 12sp text on pads and 13sp elsewhere; the id is
     * android.R.id.title when native ids are enabled and R.id.title otherwise.
     */
    private void initTitleView() {
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            if (isNativeIdEnabled(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(R.id.title);
            }
            mTitleView.setVisibility(View.GONE);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            if (!isEnabled()) {
                setEnabledWithAlpha(mTitleView, false);
            }
            mTitleColorResId = VGlobalThemeUtils.resolveResourceId(mContext, R.color.torviria_vlistitem_heading_title_color_rom13_0, mGlobalThemeEnabled, "vigour_text_color_primary_light", "color", "vivo");
            int titleColor = VResUtils.getColorRes(mContext, mTitleColorResId);
            mTitleView.setTextColor(titleColor);
            VTextWeightUtils.setWeight65(mTitleView);
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            // Width 0 in the params; the displayed width is set by setMaxWidth and measureTextView
            // in onMeasure.
            lp.width = 0;
            addView(mTitleView, lp);
        }
    }

    /**
     * Builds a two-entry list: the enabled-and-pressed state gets the color at alpha 77 (the 30%
     * noted below) and the empty set matches everything else. ColorStateList takes the first
     * matching entry, so the empty default must stay last or it would hide the pressed color.
     */
    private ColorStateList createTintStateList(int color) {
        final int[][] sState = new int[][]{
                new int[]{android.R.attr.state_enabled, android.R.attr.state_pressed},
                // enabled & pressed
                new int[]{},
                // default
        };
        final int[] sColor = new int[]{
                VResUtils.withAlpha(color, 77),// 30%
                color // 100%
        };
        return new ColorStateList(sState, sColor);
    }

    /**
     * Builds the view for types 16 to 19 and returns null for every other type; callers use null
     * to fall back to base widget handling. Each call makes a new view and overwrites the matching
     * field. Arrow types get minHeight height, arrowSize width, CENTER scaling, no focus and no
     * accessibility; type 19 keeps the default width.
     */
    private View createWidgetView(int widgetType, TypedArray typedArray) {
        ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
        View widgetView = null;
        currentWidgetType = widgetType;
        switch (widgetType) {
            case 16:
                arrowBlueView = new ImageView(mContext);
                arrowBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom13_5;
                Drawable blueDraw = VResUtils.getDrawable(mContext, arrowBlueResId);
                // The blue arrow is set untinted here; its color is applied later by
                // applyArrowTint through onFollowSystemColorChanged.
                arrowBlueView.setImageDrawable(blueDraw);
                arrowBlueView.setClickable(true);
                // Type 16 alone receives the default touch animation in this switch.
                VViewUtils.applyDefaultTouchAnimation(arrowBlueView);
                arrowBlueView.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = minHeight;
                lp.width = arrowSize;
                arrowBlueView.setLayoutParams(lp);
                widgetView = arrowBlueView;
                widgetView.setFocusableInTouchMode(false);
                arrowBlueView.setFocusable(false);
                arrowBlueView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 17:
                arrowUpView = new ImageView(mContext);
                arrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom13_5;
                Drawable upDraw = VResUtils.getDrawable(mContext, arrowUpResId);
                mArrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                int colorResId = VResUtils.getColorRes(mContext, mArrowTintResId);
                // The up and down arrows are tinted with the arrow color now, and
                // onConfigurationChanged repeats that tint after a refresh.
                upDraw = VViewUtils.tintDrawable(upDraw, ColorStateList.valueOf(colorResId), PorterDuff.Mode.SRC_IN);
                arrowUpView.setImageDrawable(upDraw);
                arrowUpView.setClickable(true);
                arrowUpView.setScaleType(ImageView.ScaleType.CENTER);
                lp.height = minHeight;
                lp.width = arrowSize;
                arrowUpView.setLayoutParams(lp);
                widgetView = arrowUpView;
                widgetView.setFocusableInTouchMode(false);
                arrowUpView.setFocusable(false);
                arrowUpView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 18:
                arrowDownView = new ImageView(mContext);
                arrowDownView.setClickable(true);
                arrowDownView.setScaleType(ImageView.ScaleType.CENTER);
                arrowDownResId = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom13_5;
                Drawable draw = VResUtils.getDrawable(mContext, arrowDownResId);
                mArrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                colorResId = VResUtils.getColorRes(mContext, mArrowTintResId);
                draw = VViewUtils.tintDrawable(draw, ColorStateList.valueOf(colorResId), PorterDuff.Mode.SRC_IN);
                arrowDownView.setImageDrawable(draw);
                lp.height = minHeight;
                lp.width = arrowSize;
                arrowDownView.setLayoutParams(lp);
                widgetView = arrowDownView;
                widgetView.setFocusableInTouchMode(false);
                arrowDownView.setFocusable(false);
                arrowDownView.setImportantForAccessibility(IMPORTANT_FOR_ACCESSIBILITY_NO);
                break;
            case 19:
                customWidgetView = VComponentProxy.createTextWidget(mContext);
                customWidgetView.setClickable(true);
                // typedArray is null when setWidgetType calls this, so the widget string is taken
                // from XML only during construction.
                if (typedArray != null) {
                    if (typedArray.hasValue(R.styleable.VListHeading_textWidgetStr)) {
                        String textWidgetStr = typedArray.getString(R.styleable.VListHeading_textWidgetStr);
                        VComponentProxy.setTextWidgetStr(customWidgetView, textWidgetStr);
                    }
                }
                lp.height = minHeight;
                customWidgetView.setLayoutParams(lp);
                widgetView = customWidgetView;
                break;
            default:
                break;
        }
        return widgetView;
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public VListHeading(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Dimensions are read before the styled attributes because createWidgetView, reached
        // below, uses minHeight and arrowSize.
        minHeight = sIsPad ? VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_min_height_pad_rom13_5)
                : VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_min_height_rom13_5);
        arrowSize = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_arrow_size_rom13_5);
        loadingSize = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_loading_size_rom13_5);
        summaryMaxWidth = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_summary_max_width_rom13_5);
        minHeightPaddingTop = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_min_height_padding_top_rom13_5);
        minHeightPaddingBottom = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_min_height_padding_bottom_rom13_5);
        // Starting floor for the row height; onMeasure may raise it or reset it when card margins
        // are set.
        setMinimumHeight(minHeight);

        // Attributes are applied in the order title, loading, summary, widget, each only when
        // present in XML.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VListHeading, defStyleAttr, 0);
        if (typedArray.hasValue(R.styleable.VListHeading_title)) {
            String text = typedArray.getString(R.styleable.VListHeading_title);
            setTitle(text);
        }
        if (typedArray.hasValue(R.styleable.VListHeading_showLoading)) {
            boolean showLoading = typedArray.getBoolean(R.styleable.VListHeading_showLoading, false);
            setLoadingVisible(showLoading);
        }
        if (typedArray.hasValue(R.styleable.VListHeading_summary)) {
            String summary = typedArray.getString(R.styleable.VListHeading_summary);
            setSummary(summary);
        }
        if (typedArray.hasValue(R.styleable.VListHeading_headWidgetType)) {
            int widgetType = typedArray.getInt(R.styleable.VListHeading_headWidgetType, 1);
            // A type that yields a view is installed with applyWidgetType(4, view). Type 4
            // inflates widgetLayout when it is given, and any other type goes to setWidgetType,
            // where createWidgetView runs again, returns null and hands the type to the base.
            View widgetView = createWidgetView(widgetType, typedArray);
            if (widgetView != null) {
                applyWidgetType(4, widgetView);
            } else {
                if (widgetType == 4) {
                    if (typedArray.hasValue(R.styleable.VListHeading_widgetLayout)) {
                        int widgetLayoutResId = typedArray.getResourceId(R.styleable.VListHeading_widgetLayout, 0);
                        inflateWidget(widgetType, widgetLayoutResId);
                    }
                } else {
                    setWidgetType(widgetType);
                }
            }
        }
        // Set after widget creation, so the tint exists before any visibility or system-color
        // callback reads it.
        arrowTintList = ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // setAccessibilityHeading exists only from API 28 (P), hence the version check.
            setAccessibilityHeading(true);
        }
        // Recycled only after every read, including the one inside createWidgetView.
        typedArray.recycle();
    }

    /**
     * Has effect only when a blue arrow exists; it retints that view's current drawable in SRC_IN
     * mode.
     */
    private void applyArrowTint(ColorStateList colorStateList) {
        if (arrowBlueView != null) {
            Drawable drawable = VViewUtils.tintDrawable(arrowBlueView.getDrawable(), colorStateList, PorterDuff.Mode.SRC_IN);
            arrowBlueView.setImageDrawable(drawable);
        }
    }

    @Override
    protected void onFollowSystemColorChanged() {
        // applySystemColor calls one of these callbacks depending on mFollowSystemColor and the
        // ROM and day or night mode; each one turns a single color into the pressed and default
        // list.
        VThemeIconUtils.applySystemColor(mContext, mFollowSystemColor, new VThemeIconUtils.ISystemColorRom14() {
            @Override
            public void setSystemColorRom13AndLess(float alpha) {
                applyArrowTint(createTintStateList(VThemeIconUtils.getSystemPrimaryColor()));
            }

            @Override
            public void setSystemColorNightModeRom14(int[] systemColor) {
                // Night mode takes slot 1 of the supplied array and day mode takes slot 2.
                applyArrowTint(createTintStateList(systemColor[1]));
            }

            @Override
            public void setSystemColorByDayModeRom14(int[] systemColor) {
                applyArrowTint(createTintStateList(systemColor[2]));
            }

            @Override
            public void setViewDefaultColor() {
                // The default path applies arrowTintList as given, with no pressed alpha variant.
                applyArrowTint(arrowTintList);
            }
        });
    }

    /**
     * Creates the summary once; END gravity keeps short text against the end side, and its max
     * width starts at summaryMaxWidth until onMeasure resizes it.
     */
    @Override
    protected void ensureSummaryView() {
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(R.id.summary);
            mSummaryView.setVisibility(View.GONE);

            if (!isEnabled()) {
                setEnabledWithAlpha(mSummaryView, false);
            }
            mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            mSummaryColorResId = VGlobalThemeUtils.resolveResourceId(mContext, R.color.torviria_vlistitem_summary_color_rom13_0, mGlobalThemeEnabled, "preference_summary_text_color", "color", "vivo");
            int summaryColor = VResUtils.getColorRes(mContext, mSummaryColorResId);
            mSummaryView.setTextColor(summaryColor);
            VTextWeightUtils.setWeight55(mSummaryView);
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
            mSummaryView.setMaxWidth(summaryMaxWidth);
            ViewGroup.LayoutParams lp = generateDefaultLayoutParams();
            addView(mSummaryView, lp);
        }
    }

    /**
     * Acts only when mNeedRefresh is set, and clears it first so one change triggers one reload;
     * mSkipColorUpdate skips the whole reload. Only widget arrows that exist and are VISIBLE get
     * fresh drawables for the new configuration.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mNeedRefresh) {
            mNeedRefresh = false;
            if (!mSkipColorUpdate) {
                if (arrowBlueView != null && arrowBlueView.getVisibility() == View.VISIBLE) {
                    // The blue arrow is reset from its resource id with no tint applied here.
                    arrowBlueView.setImageResource(arrowBlueResId);
                }
                if (arrowUpView != null && arrowUpView.getVisibility() == View.VISIBLE) {
                    Drawable draw = VResUtils.getDrawable(mContext, arrowUpResId);
                    // Without the global theme, the up and down arrows are retinted with
                    // mArrowTintResId; with it, the drawable is set as loaded.
                    if (!mGlobalThemeEnabled) {
                        int arrowColor = VResUtils.getColorRes(mContext, mArrowTintResId);
                        draw = VViewUtils.tintDrawable(draw, ColorStateList.valueOf(arrowColor), PorterDuff.Mode.SRC_IN);
                        arrowUpView.setImageDrawable(draw);
                    } else {
                        arrowUpView.setImageDrawable(draw);
                    }
                }
                if (arrowDownView != null && arrowDownView.getVisibility() == View.VISIBLE) {
                    Drawable draw = VResUtils.getDrawable(mContext, arrowDownResId);
                    if (!mGlobalThemeEnabled) {
                        int arrowColor = VResUtils.getColorRes(mContext, mArrowTintResId);
                        draw = VViewUtils.tintDrawable(draw, ColorStateList.valueOf(arrowColor), PorterDuff.Mode.SRC_IN);
                        arrowDownView.setImageDrawable(draw);
                    } else {
                        arrowDownView.setImageDrawable(draw);
                    }
                }
            }
        }
    }

    /**
     * Centers the child vertically between the card margins, then shifts it by paddingTop.
     * Example: height 200, card margins 10 and 10, paddingTop 4, child 40 tall gives top = 4 + 10
     * + (200 - 10 - 10 - 4 - 40) / 2 = 82 and bottom 122; integer division drops any odd pixel.
     * Returns the child's measured width.
     */
    private int layoutChildView(View child, int left, int right, int measuredHeight, int paddingTop) {
        int childMeasuredHeight = child.getMeasuredHeight();
        int childMeasuredWidth = child.getMeasuredWidth();
        int top = paddingTop + mCardStartMargin + (measuredHeight - mCardStartMargin - mCardEndMargin - paddingTop - childMeasuredHeight) / 2;
        int bottom = top + childMeasuredHeight;
        child.layout(left, top, right, bottom);
        return childMeasuredWidth;
    }

    /**
     * Pins the custom widget to the end edge. Types 16, 17 and 18 shrink the end inset by 14dp or
     * 18dp, clamped at 0; for example mMarginEnd 48px with 14dp = 42px leaves 6px. Types 16 and 19
     * also get a top padding.
     */
    private void layoutTextWidget() {
        int left;
        int right;
        int layoutPaddingTop = 0;
        // In RTL the end side is the left edge, so the same insets are measured from the left and
        // the right edge follows from the measured width.
        if (isLayoutRtl()) {
            left = getPaddingEnd() + mMarginEnd;
            if (currentWidgetType == 16) {
                left = getPaddingEnd() + Math.max(0, (mMarginEnd - VPixelUtils.dp2Px(14)));
                layoutPaddingTop = arrowBluePaddingTop;
            } else if (currentWidgetType == 18) {
                left = getPaddingEnd() + Math.max(0, (mMarginEnd - VPixelUtils.dp2Px(18)));
            } else if (currentWidgetType == 17) {
                left = getPaddingEnd() + Math.max(0, (mMarginEnd - VPixelUtils.dp2Px(18)));
            } else if (currentWidgetType == 19) {
                layoutPaddingTop = titlePaddingTop;
            }
            right = left + mCustomWidget.getMeasuredWidth();
        } else {
            right = getWidth() - getPaddingEnd() - mMarginEnd;
            if (currentWidgetType == 16) {
                right = getWidth() - getPaddingEnd() - Math.max(0, (mMarginEnd - VPixelUtils.dp2Px(14)));
                layoutPaddingTop = arrowBluePaddingTop;
            } else if (currentWidgetType == 18) {
                right = getWidth() - getPaddingEnd() - Math.max(0, (mMarginEnd - VPixelUtils.dp2Px(18)));
            } else if (currentWidgetType == 17) {
                right = getWidth() - getPaddingEnd() - Math.max(0, (mMarginEnd - VPixelUtils.dp2Px(18)));
            } else if (currentWidgetType == 19) {
                layoutPaddingTop = titlePaddingTop;
            }
            left = right - mCustomWidget.getMeasuredWidth();
        }
        layoutChildView(mCustomWidget, left, right, getMeasuredHeight(), layoutPaddingTop);
    }

    /**
     * End-aligned at mMarginEnd in either direction and shifted down by arrowPaddingTop.
     */
    private void layoutArrow() {
        int left;
        int right;
        if (isLayoutRtl()) {
            left = getPaddingEnd() + mMarginEnd;
            right = left + mArrowView.getMeasuredWidth();
        } else {
            right = getWidth() - getPaddingEnd() - mMarginEnd;
            left = right - mArrowView.getMeasuredWidth();
        }
        layoutChildView(mArrowView, left, right, getMeasuredHeight(), arrowPaddingTop);
    }

    /**
     * Without sUseFLayout the loading view sits just past the title's end edge, plus
     * mSummaryMarginEnd, so the title must be laid out first; with sUseFLayout it is pinned to the
     * end margin like the arrow.
     */
    private void layoutLoading() {
        int left;
        int right;
        if (isLayoutRtl()) {
            if (!sUseFLayout) {
                right = mTitleView.getLeft() - mSummaryMarginEnd;
                left = right - mProgressBar.getMeasuredWidth();
            } else {
                left = getPaddingEnd() + mMarginEnd;
                right = left + mProgressBar.getMeasuredWidth();
            }
        } else {
            if (!sUseFLayout) {
                left = mTitleView.getRight() + mSummaryMarginEnd;
                right = left + mProgressBar.getMeasuredWidth();
            } else {
                right = getWidth() - getPaddingEnd() - mMarginEnd;
                left = right - mProgressBar.getMeasuredWidth();
            }
        }
        layoutChildView(mProgressBar, left, right, getMeasuredHeight(), loadPaddingTop);
    }

    /**
     * The summary ends mSummaryMarginEnd before the arrow if it is shown, otherwise before the
     * custom widget, otherwise at mMarginEnd; the arrow wins when both are shown. It reads their
     * edges, so they must already be laid out.
     */
    private void layoutSummary() {
        int left;
        int right;
        if (isLayoutRtl()) {
            int tmpLeft = getPaddingEnd();
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                tmpLeft = mArrowView.getRight();
                tmpLeft += mSummaryMarginEnd;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                tmpLeft = mCustomWidget.getRight();
                tmpLeft += mSummaryMarginEnd;
            } else {
                tmpLeft += mMarginEnd;
            }
            left = tmpLeft;
            right = left + mSummaryView.getMeasuredWidth();
        } else {
            int tmpRight = getWidth() - getPaddingEnd();
            if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                tmpRight = mArrowView.getLeft();
                tmpRight -= mSummaryMarginEnd;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                tmpRight = mCustomWidget.getLeft();
                tmpRight -= mSummaryMarginEnd;
            } else {
                tmpRight -= mMarginEnd;
            }
            right = tmpRight;
            left = right - mSummaryView.getMeasuredWidth();
        }
        layoutChildView(mSummaryView, left, right, getMeasuredHeight(), titlePaddingTop);
    }

    /**
     * The title starts at the start margin and is cut so it stops mMiddleMargin before the
     * summary, or mSwitchMargin before the widget when no summary shows. LTR example: marginStart
     * 40, measured width 700 gives right 740; summary left 600 and mMiddleMargin 20 clip it to
     * 580. Only LTR also clamps it to the end margin.
     */
    private void layoutTitle() {
        int left;
        int right;
        if (isLayoutRtl()) {
            right = getWidth() - getPaddingStart() - mMarginStart;
            left = right - mTitleView.getMeasuredWidth();

            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int minLeft = mSummaryView.getRight() + mMiddleMargin;
                if (left < minLeft) {
                    left = minLeft;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int minLeft = mCustomWidget.getRight() + mSwitchMargin;
                if (left < minLeft) {
                    left = minLeft;
                }
            }
        } else {
            left = getPaddingStart() + mMarginStart;
            right = left + mTitleView.getMeasuredWidth();
            right = Math.min(right, getWidth() - getPaddingEnd() - mMarginEnd);

            if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
                int maxRight = mSummaryView.getLeft() - mMiddleMargin;
                if (right > maxRight) {
                    right = maxRight;
                }
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                int maxRight = mCustomWidget.getLeft() - mSwitchMargin;
                if (right > maxRight) {
                    right = maxRight;
                }
            }
        }
        layoutChildView(mTitleView, left, right, getMeasuredHeight(), titlePaddingTop);
    }

    @Override
    protected void onTitleUpdated() {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
            layoutArrow();
        }

        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            layoutTextWidget();
        }

        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            layoutSummary();
        }

        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            layoutTitle();
        }

        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            layoutLoading();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super runs first so getMeasuredWidth below gives the row width that the split is based
        // on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //1.测量Summary
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            measureChildView(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
            measureChildView(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            measureChildView(mCustomWidget, widthMeasureSpec, heightMeasureSpec);
        }
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            measureChildView(mProgressBar, widthMeasureSpec, heightMeasureSpec);
        }

        //2.测量标题
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            measureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }

        // The split uses text widths from measureTextWidth, not the measured view widths found
        // above; a GONE view counts as 0.
        int leftTextWidth = 0;
        if (mTitleView != null && mTitleView.getVisibility() != View.GONE) {
            leftTextWidth = (int) measureTextWidth(mTitleView);
        }
        int summaryWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            summaryWidth = (int) measureTextWidth(mSummaryView);
        }
        if (DEBUG) {
            VLogUtils.d("vlistitem_5.0.2.1", " leftTextWidth:" + leftTextWidth + " summaryWidth:" + summaryWidth + " text:" + mTitleView.getText());
        }

        int usedWidth = 0;
        //3.计算summary等的宽度
        usedWidth += (mMarginStart + mMarginEnd);
        int widgetWidth = getWidgetWidth();
        usedWidth += widgetWidth;
        if (mProgressBar != null && mProgressBar.getVisibility() == View.VISIBLE) {
            usedWidth += sUseFLayout ? mProgressBar.getMeasuredWidth() : (mProgressBar.getMeasuredWidth() + mSummaryMarginEnd); //使用计算后的mProgressBar控件宽度
        }
        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            usedWidth += (mWidgetType == 1 ? 0 : mSummaryMarginEnd);
        }
        if (mProgressBar != null && mProgressBar.getVisibility() != View.GONE) {
            usedWidth += mMiddleMargin;
        } else if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
            usedWidth += mMiddleMargin;
        } else if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            usedWidth += mMiddleMargin;
        }

        //4.根据评估规则计算标题和summary的显示宽度
        int availableWidth = getMeasuredWidth() - usedWidth;
        if (DEBUG) {
            VLogUtils.d("vlistitem_5.0.2.1", "usedWidth:" + usedWidth + " listContentWidth:" + getMeasuredWidth() + " availableWidth:" + availableWidth + " text:" + mTitleView.getText());
        }
        int maxWidth;
        int line;
        int mod;
        // 35% of the available width, rounded; for 600 this is 210.
        int maxSummaryWidth = Math.round(0.35F * availableWidth);      // 整行宽度的35%
        // This branch runs only when title and summary overflow together and at least one of them
        // alone fills the row.
        if (leftTextWidth + summaryWidth > availableWidth && (leftTextWidth >= availableWidth || summaryWidth >= availableWidth)) {
            if (leftTextWidth >= availableWidth && summaryWidth >= availableWidth) {
                // title和summary都超出整行时，两者均分整行宽度
                maxWidth = Math.round(availableWidth * 0.5F);
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (DEBUG) {
                    VLogUtils.d("vlistitem_5.0.2.1", "divide equally:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else if (leftTextWidth >= availableWidth) {        //当leftTextWidth >= availableWidth，leftText单独占用两行及以上时
                maxWidth = availableWidth - summaryWidth; //leftTextWidth占用两行及以上时的maxWidth
                line = leftTextWidth / maxWidth;
                mod = leftTextWidth % maxWidth;
                if (line <= 2 && !(line == 2 && mod != 0)) { //如果leftTextWidth不超过两倍maxWidth，summary 宽度不变，其余空间给title
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                } else { //如果leftTextWidth超过两倍maxWidth，判断summaryView的宽度是否 > 整行宽度的35%
                    if (summaryWidth > maxSummaryWidth) { //如果 > 整行宽度的35%，设置 summary 为 整行宽度的35%，剩余空间给title
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(maxSummaryWidth);
                            measureTextView(mSummaryView, maxSummaryWidth);
                        }
                        // Example: available 600, summary 300 exceeds the 210 cap, so the summary
                        // gets 210 and the title 390.
                        maxWidth = availableWidth - maxSummaryWidth;
                    } else { //如果 <=整行宽度的35%，summary 宽度不变，剩余空间给title
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                        maxWidth = availableWidth - summaryWidth;
                    }
                }
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (DEBUG) {
                    VLogUtils.d("vlistitem_5.0.2.1", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxSummaryWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {  //当summaryWidth >= availableWidth，单独占用两行及以上时
                // Mirror of the title case: line and mod count the summary's lines at the width
                // left by the title.
                maxWidth = availableWidth - leftTextWidth; //summaryWidth占用两行及以上时的maxWidth
                line = summaryWidth / maxWidth;
                mod = summaryWidth % maxWidth;
                if (line <= 2 && !(line == 2 && mod != 0)) { //如果summaryWidth不超过两倍maxWidth，title 宽度不变，其余空间给summary
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextView(mTitleView, leftTextWidth);
                } else { //如果summaryWidth超过两倍maxWidth，判断leftTextWidth的宽度是否 > 整行宽度的35%
                    if (leftTextWidth > maxSummaryWidth) { //如果 > 整行宽度的35%，设置 title 为 整行宽度的35%，剩余空间给summary
                        mTitleView.setMaxWidth(maxSummaryWidth);
                        measureTextView(mTitleView, maxSummaryWidth);
                        maxWidth = availableWidth - maxSummaryWidth;
                    } else { //如果 <=整行宽度的35%，title 宽度不变，剩余空间给summary
                        mTitleView.setMaxWidth(leftTextWidth);
                        measureTextView(mTitleView, leftTextWidth);
                        maxWidth = availableWidth - leftTextWidth;
                    }
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (DEBUG) {
                    VLogUtils.d("vlistitem_5.0.2.1", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + maxSummaryWidth + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            }
        } else {
            // 其余情况：以整行宽度的50%为界分配title和summary的宽度
            boolean isTitleLayoutLonger;
            // Equal widths count as the title being longer, so the summary is the one capped at
            // half.
            if (leftTextWidth >= summaryWidth) {
                isTitleLayoutLonger = true;
            } else {
                isTitleLayoutLonger = false;
            }
            // Example: available 600 gives 300; title 250 and summary 400 take the else branch,
            // the title keeps 250 and the summary gets 350.
            int maxLength = Math.round(availableWidth * 0.5F);      // 整行宽度的50%
            if (isTitleLayoutLonger) {
                //判断summaryWidth宽度是否>maxLength
                if (summaryWidth > maxLength) {           //如果 > 整行宽度的50%，设置 summaryWidth 为 整行宽度的50%，剩余空间给title
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxLength);
                        measureTextView(mSummaryView, maxLength);
                    }
                    maxWidth = availableWidth - maxLength;
                } else {                                //如果 <=整行宽度的50%，summary 宽度不变，剩余空间给title
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                    maxWidth = availableWidth - summaryWidth;
                }
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (DEBUG) {
                    VLogUtils.d("vlistitem_5.0.2.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else { //leftTextWidth < summaryWidth的情况下，判断leftTextWidth宽度是否 > 整行宽度的50%
                if (leftTextWidth > maxLength) {                //如果 > 整行宽度的50%，设置 leftTextWidth 为 整行宽度的一半 ，剩余空间给summary
                    mTitleView.setMaxWidth(maxLength);
                    measureTextView(mTitleView, maxLength);
                    maxWidth = availableWidth - maxLength;
                } else { //如果 <= 整行宽度的50%，leftTextWidth 宽度不变，剩余空间给summary
                    mTitleView.setMaxWidth(leftTextWidth);
                    measureTextView(mTitleView, leftTextWidth);
                    maxWidth = availableWidth - leftTextWidth;
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }
                if (DEBUG) {
                    VLogUtils.d("vlistitem_5.0.2.1", "TitleLayoutLess leftTextWidth:" + leftTextWidth + " maxLength:" + maxLength + " maxWidth:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText() + " titleWidth:" + mTitleView.getMeasuredWidth());
                }
            }
        }
        //5.更新item的最小高度(title、summary）
        if (mCardStartMargin != 0 || mCardEndMargin != 0) {
            setMinimumHeight(minHeight + mCardStartMargin + mCardEndMargin);
            if (DEBUG) {
                VLogUtils.d("vlistitem_5.0.2.1", "increasePaddingTop: " + VPixelUtils.pxToDp(mCardStartMargin) + "mItemIncreasePaddingBottom: " + VPixelUtils.pxToDp(mCardEndMargin) + " getMinimumHeight:" + VPixelUtils.pxToDp(getMinimumHeight()));
            }
        }

        // These two checks only raise the minimum. The title check counts the view's own top and
        // bottom padding; the summary check does not.
        if (mTitleView.getVisibility() != View.GONE) {
            int minHeightTemp = mTitleView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom() + mCardStartMargin + mCardEndMargin + minHeightPaddingTop + minHeightPaddingBottom;
            if (getMinimumHeight() < minHeightTemp) {
                setMinimumHeight(minHeightTemp);
            }
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != View.GONE) {
            int minHeightTemp = mSummaryView.getMeasuredHeight() + mCardStartMargin + mCardEndMargin + minHeightPaddingTop + minHeightPaddingBottom;
            if (getMinimumHeight() < minHeightTemp) {
                setMinimumHeight(minHeightTemp);
            }
        }
        // With WRAP_CONTENT given as the height spec, getDefaultSize falls through to the
        // suggested minimum, so the row's height is the minimum height worked out above.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), getDefaultSize(getSuggestedMinimumHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            onFollowSystemColorChanged();
        }
    }

    @Override
    protected void initViews() {
        titlePaddingTop = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_title_padding_top);
        arrowPaddingTop = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_arrow_padding_top);
        loadPaddingTop = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_load_padding_top);
        arrowBluePaddingTop = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_heading_arrow_blue_padding_top);
        initTitleView();
        initArrowView();
    }

    @Override
    public void setArrowBlueWidgetColor(ColorStateList colorStateList) {
        if (arrowBlueView != null) {
            arrowTintList = colorStateList == null ? ColorStateList.valueOf(VThemeIconUtils.getThemeMainColor(mContext)) : colorStateList;
            onFollowSystemColorChanged();
        }
    }

    @Override
    public void setCardStyle(int style) {
        if (style == 500) {
            if (isRom15OrLater(mContext)) {
                setMarginStartAndEnd(0);
            } else {
                setMarginStartAndEnd(mDefaultMarginStart);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        //再设置子view
        int widgetType = getWidgetType();
        if (mCustomWidget != null && (widgetType == 2 || widgetType == 16 || widgetType == 17 || widgetType == 18)) {
            setViewAlpha(mCustomWidget, enabled);
        }
    }

    @Override
    public void setLoadingVisible(boolean show) {
        if (show) {
            initLoadingView();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setTextWidgetColor(ColorStateList colorStateList) {
        if (mCustomWidget != null) {
            VComponentProxy.setTextWidgetColor(mCustomWidget, colorStateList);
        }
    }

    @Override
    public void setTextWidgetStr(String widgetStr) {
        if (mCustomWidget != null) {
            VComponentProxy.setTextWidgetStr(mCustomWidget, widgetStr);
        }
    }

    @Override
    public void setWidgetType(int type) {
        View widgetView = createWidgetView(type, null);
        if (widgetView != null) {
            super.applyWidgetType(4, widgetView);
        } else {
            super.setWidgetType(type);
        }

        // For types 2 and 16 without the global theme, the title switches to the content title
        // color, and a disabled row also dims the widget.
        if (type == 2 || type == 16) {
            if (mTitleView != null) {
                if (!mGlobalThemeEnabled) {
                    int titleColorResId = R.color.torviria_vlistitem_heading_content_title_color_rom13_0;
                    mTitleView.setTextColor(VResUtils.getColorRes(mContext, titleColorResId));
                    if (!isEnabled()) {
                        setViewAlpha(mCustomWidget, false);
                    }
                }
            }
        }
    }

    @Override
    public void applyWidgetType(int widgetType, View widgetView) {
        super.applyWidgetType(widgetType, widgetView);
    }
}
