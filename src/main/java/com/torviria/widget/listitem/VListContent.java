/*
 * Lays out one list row with a leading icon, a title with an optional badge and subtitle beneath
 * it, a summary text, and a trailing arrow, switch or custom widget. onMeasure measures the
 * visible children and takes each text's natural width. computeAvailableWidth subtracts the fixed
 * horizontal costs from the row width, divideTextWidths splits what remains between the title
 * column and the summary by capping their max widths, and adjustMinimumHeight then sets the
 * vertical padding and minimum height from the remeasured texts. onLayout places the trailing
 * views first, because the summary and subtitle clamp against their bounds. The selector
 * background depends on the selectable flag, one lazily created selectorDrawable, and the stored
 * color resource ids that are resolved again after a configuration change.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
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
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;

/**
 * 列表布局<br>
 * <li>支持配备图标 标题 以及小部件
 */
public class VListContent extends VListBase {
    /**
     * Pixel sizes read once in the constructor. The padding values become top and bottom padding
     * in adjustMinimumHeight, and the min heights are the floors it starts from. Some have a
     * separate pad dimension, chosen by sIsPad.
     */
    private int multiLinePadding;
    private int singleLinePadding;
    private int singleLineMinHeight;
    private int singleLineWithIconMinHeight;
    private int multiLineMinHeight;

    /**
     * Set in initViews. updateCornerRadius compares mBaseRadius against it, so a themed fillet
     * radius is pushed to the selector only while the base radius is still this default.
     */
    private float defaultCornerRadius;
    /**
     * Created on the first call to showListItemSelector or showCardItemSelectorMode and reused
     * after that, so later calls only change its colors or card style.
     */
    private VListItemSelectorDrawable selectorDrawable;
    /**
     * Color resource ids stored by showCardItemSelectorMode. onConfigurationChanged resolves them
     * again only when both are nonzero, so the initial 0 means nothing is stored.
     */
    private int selectorPrimaryColor = 0;
    private int selectorSecondaryColor = 0;
    /**
     * Bottom padding given to the title, with font padding turned off, when the title and subtitle
     * are both visible (see onTitleUpdated).
     */
    private int titleSubtitleFontPadding = 0;
    /**
     * Gates every selector path: when false, showListItemSelector and refresh clear the
     * background, and showCardItemSelectorMode only logs.
     */
    private boolean selectable = true;

    public VListContent(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VListContent(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The dimension fields are resolved after super returns. Each attribute below is applied
     * through the public setters, so XML and code share one path.
     */
    public VListContent(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        multiLinePadding = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistitem_content_muliline_padding_rom13_5);
        singleLinePadding = VResUtils.getDimensionPixelSizeRes(context,
            sIsPad ? R.dimen.torviria_vlistitem_content_singleline_pad_padding_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_padding_rom13_5);

        singleLineMinHeight = VResUtils.getDimensionPixelSizeRes(context,
            sIsPad ? R.dimen.torviria_vlistitem_content_singleline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_singleline_min_height_rom13_5);
        singleLineWithIconMinHeight = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistitem_content_singleline_with_icon_min_height_rom13_5);
        multiLineMinHeight = VResUtils.getDimensionPixelSizeRes(context,
            sIsPad ? R.dimen.torviria_vlistitem_content_multiline_pad_min_height_rom13_5 : R.dimen.torviria_vlistitem_content_multiline_min_height_rom13_5);

        titleSubtitleFontPadding = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistitem_title_subtitle_font_padding_rom13_5);

        // The attributes are read in a fixed order. Icon and size come before the title, so an
        // icon view exists before any widget or selector is set up. The TypedArray is recycled at
        // the end and must not be used after that.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VListContent, defStyleAttr, 0);

        if (a.hasValue(R.styleable.VListContent_icon)) {
            int resId = a.getResourceId(R.styleable.VListContent_icon, 0);
            setIcon(VResUtils.getDrawable(mContext, resId));
        }
        // The size is read as a plain int and handed to setIconSize, which converts it with
        // intToPx. A zero or negative value is ignored and the icon keeps its default layout size.
        if (a.hasValue(R.styleable.VListContent_icon_size)) {
            int size = a.getInt(R.styleable.VListContent_icon_size, -1);
            if (size > 0) {
                setIconSize(size);
            }
        }
        if (a.hasValue(R.styleable.VListContent_title)) {
            setTitle(a.getText(R.styleable.VListContent_title));
        }
        if (a.hasValue(R.styleable.VListContent_subtitle)) {
            setSubtitle(a.getText(R.styleable.VListContent_subtitle));
        }
        // With the default false, setBadgeVisible does not create a badge view, so rows without a
        // badge have no badge child.
        setBadgeVisible(a.getBoolean(R.styleable.VListContent_showBadge, false));
        if (a.hasValue(R.styleable.VListContent_summary)) {
            setSummary(a.getText(R.styleable.VListContent_summary));
        }
        // Type 4 takes its content from widgetLayout and inflates that layout. If widgetLayout is
        // missing, nothing is added for type 4. Every other value goes straight to setWidgetType.
        if (a.hasValue(R.styleable.VListContent_contentWidgetType)) {
            int mainContentWidgetType = a.getInt(R.styleable.VListContent_contentWidgetType, 1);
            if (mainContentWidgetType == 4) {
                if (a.hasValue(R.styleable.VListContent_widgetLayout)) {
                    int widgetLayoutId = a.getResourceId(R.styleable.VListContent_widgetLayout, 0);
                    inflateWidget(mainContentWidgetType, widgetLayoutId);
                }
            } else {
                setWidgetType(mainContentWidgetType);
            }
        }
        // When the attribute is present, it overrides the default of true. A true value installs
        // the default list selector right away through refresh. A false value stores the flag
        // only, so selector calls later clear the background instead.
        if (a.hasValue(R.styleable.VListContent_showItemSelector)) {
            selectable = a.getBoolean(R.styleable.VListContent_showItemSelector, false);
            if (selectable) {
                refresh();
            }
        }
        // Runs after showItemSelector, so if refresh has already built the drawable, this color is
        // applied to it, and only when the global theme is off. An attribute color that equals -1
        // as an int (opaque white) is taken as "no color" and gives the default selector.
        if (a.hasValue(R.styleable.VListContent_showItemSelectorColor)) {
            int color = a.getColor(R.styleable.VListContent_showItemSelectorColor, -1);
            showListItemSelector(color);
        }
        // A nonzero card style turns the card divider off before setCardStyle runs. Style 0 leaves
        // both the divider flag and the card style untouched.
        if (a.hasValue(R.styleable.VListContent_vlistitem_card_style)) {
            int cardStyle = a.getInt(R.styleable.VListContent_vlistitem_card_style, 0);
            if (cardStyle != 0) {
                mShowCardDivider = false;
                setCardStyle(cardStyle);
            }
        }
        a.recycle();
    }

    // 按可用宽度分配标题(含子标题)与摘要的最大宽度
    private void divideTextWidths(int maxLength, int titleLayoutWidth, int summaryWidth) {
        // maxLength is the width left for text, titleLayoutWidth is the wider of title-plus-badge
        // and subtitle, and summaryWidth is the summary's natural width. Each branch sets max
        // widths and remeasures, so the later measured heights show the wrapping. 50% and 35% of
        // maxLength are the caps used when a side has to give way.
        int secondHalfMaxWidth = Math.round(maxLength * 0.50F);
        int firstHalfMaxWidth = Math.round(maxLength * 0.35F);

        // This branch covers the case where the texts do not fit together and at least one of them
        // alone fills a whole line. Example: maxLength 600, title 650, summary 100 enters here.
        // Title 400 with summary 300 does not, because neither fills a line alone.
        if (titleLayoutWidth + summaryWidth > maxLength && (titleLayoutWidth >= maxLength || summaryWidth >= maxLength)) {
            // 两边都超过一行
            if (titleLayoutWidth >= maxLength && summaryWidth >= maxLength) {
                // Both sides overflow on their own, so each gets half. Example: maxLength 600
                // gives a max width of 300 to the title, subtitle and summary alike.
                int maxWidth = Math.round(maxLength * 0.5F);
                mTitleView.setMaxWidth(maxWidth);
                measureTextView(mTitleView, maxWidth);
                if (mSubtitleView != null) {
                    mSubtitleView.setMaxWidth(maxWidth);
                    measureTextView(mSubtitleView, maxWidth);
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(maxWidth);
                    measureTextView(mSummaryView, maxWidth);
                }

                if (sDebug) {
                    VLogUtils.logDebug("vlistitem_5.0.2.1", "divide equally:" + maxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else if (titleLayoutWidth >= maxLength) {
                // 优先分压左边
                int allowMaxWidth = maxLength - summaryWidth;
                int line = titleLayoutWidth / allowMaxWidth;
                int mod = titleLayoutWidth % allowMaxWidth;
                if (line > 2 ||
                    (line == 2 && mod != 0)) {
                    // The title would run past two lines, so a summary wider than 35% is cut down
                    // to 35% and the title column gets the other 65%. Example: maxLength 600 gives
                    // a 210 cap, so a 250 summary becomes 210 and the title gets 390.
                    if (summaryWidth > firstHalfMaxWidth) {
                        // 右边占35%
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(firstHalfMaxWidth);
                            measureTextView(mSummaryView, firstHalfMaxWidth);
                        }
                        allowMaxWidth = maxLength - firstHalfMaxWidth;
                        mTitleView.setMaxWidth(allowMaxWidth);
                        measureTextView(mTitleView, allowMaxWidth);

                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(allowMaxWidth);
                            measureTextView(mSubtitleView, allowMaxWidth);
                        }
                    } else {
                        // 右边占全部
                        if (mSummaryView != null) {
                            mSummaryView.setMaxWidth(summaryWidth);
                            measureTextView(mSummaryView, summaryWidth);
                        }
                        allowMaxWidth = maxLength - summaryWidth;
                        mTitleView.setMaxWidth(allowMaxWidth);
                        measureTextView(mTitleView, allowMaxWidth);

                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(allowMaxWidth);
                            measureTextView(mSubtitleView, allowMaxWidth);
                        }
                    }
                } else {
                    // The title fits in at most two lines next to the whole summary (exactly two
                    // full widths counts as fitting, since mod is 0). The summary keeps its
                    // natural width and the title wraps in the rest.
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                    allowMaxWidth = maxLength - summaryWidth;
                    mTitleView.setMaxWidth(allowMaxWidth);
                    measureTextView(mTitleView, allowMaxWidth);

                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(allowMaxWidth);
                        measureTextView(mSubtitleView, allowMaxWidth);
                    }
                }
                if (sDebug) {
                    VLogUtils.logDebug("vlistitem_5.0.2.1", "leftTextWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + firstHalfMaxWidth + " maxWidth:" + allowMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                // 优先分压右边
                int allowMaxWidth = maxLength - titleLayoutWidth;
                int line = summaryWidth / allowMaxWidth;
                int mod = summaryWidth % allowMaxWidth;

                if (line > 2 ||
                    (line == 2 && mod != 0)) {
                    // The summary would run past two lines, so a title column wider than 35% is
                    // cut to 35% and the summary takes the rest. The title and subtitle always
                    // share one cap.
                    if (titleLayoutWidth > firstHalfMaxWidth) {
                        // 左边占35%
                        mTitleView.setMaxWidth(firstHalfMaxWidth);
                        measureTextView(mTitleView, firstHalfMaxWidth);
                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(firstHalfMaxWidth);
                            measureTextView(mSubtitleView, firstHalfMaxWidth);
                        }
                        allowMaxWidth = maxLength - firstHalfMaxWidth;
                    } else {
                        mTitleView.setMaxWidth(titleLayoutWidth);
                        measureTextView(mTitleView, titleLayoutWidth);

                        if (mSubtitleView != null) {
                            mSubtitleView.setMaxWidth(titleLayoutWidth);
                            measureTextView(mSubtitleView, titleLayoutWidth);
                        }
                        allowMaxWidth = maxLength - titleLayoutWidth;
                    }
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(allowMaxWidth);
                        measureTextView(mSummaryView, allowMaxWidth);
                    }
                } else {
                    // The summary needs two lines or fewer, so the title column keeps its natural
                    // width and the summary wraps in the remainder.
                    mTitleView.setMaxWidth(titleLayoutWidth);
                    measureTextView(mTitleView, titleLayoutWidth);

                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(titleLayoutWidth);
                        measureTextView(mSubtitleView, titleLayoutWidth);
                    }
                    allowMaxWidth = maxLength - titleLayoutWidth;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(allowMaxWidth);
                        measureTextView(mSummaryView, allowMaxWidth);
                    }
                }
                if (sDebug) {
                    VLogUtils.logDebug("vlistitem_5.0.2.1", "summaryWidth >= availableWidth line:" + line + " mod:" + mod + " summaryWidth:" + summaryWidth + " maxLength:" + firstHalfMaxWidth + " maxWidth:" + allowMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            }
        } else {
            // Neither side alone fills a line. The longer side takes whatever the shorter one
            // leaves, and the shorter one is capped at 50%. Example: maxLength 600, title 400,
            // summary 350 caps the summary at 300 and gives the title 300. With summary 150, the
            // summary keeps 150 and the title may use 450.
            boolean titleLayoutLonger = titleLayoutWidth >= summaryWidth;
            int maxWidth = secondHalfMaxWidth;
            if (titleLayoutLonger) {
                int allowMaxWidth;
                if (summaryWidth >= maxWidth) {
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(maxWidth);
                        measureTextView(mSummaryView, maxWidth);
                    }
                    allowMaxWidth = maxLength - maxWidth;
                } else {
                    allowMaxWidth = maxLength - summaryWidth;
                    if (mSummaryView != null) {
                        mSummaryView.setMaxWidth(summaryWidth);
                        measureTextView(mSummaryView, summaryWidth);
                    }
                }
                mTitleView.setMaxWidth(allowMaxWidth);
                measureTextView(mTitleView, allowMaxWidth);
                if (mSubtitleView != null) {
                    mSubtitleView.setMaxWidth(allowMaxWidth);
                    measureTextView(mSubtitleView, allowMaxWidth);
                }
                if (sDebug) {
                    VLogUtils.logDebug("vlistitem_5.0.2.1", "isTitleLayoutLonger summaryWidth:" + summaryWidth + " maxLength:" + maxWidth + " maxWidth:" + allowMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            } else {
                int allowMaxWidth;
                // The summary is the longer side. A title column wider than half (possible only
                // when the two together overflow) is capped at 50%, and the summary gets the rest.
                if (titleLayoutWidth > maxWidth) {
                    mTitleView.setMaxWidth(maxWidth);
                    measureTextView(mTitleView, maxWidth);

                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(maxWidth);
                        measureTextView(mSubtitleView, maxWidth);
                    }
                    allowMaxWidth = maxLength - maxWidth;
                } else {
                    mTitleView.setMaxWidth(titleLayoutWidth);
                    measureTextView(mTitleView, titleLayoutWidth);
                    if (mSubtitleView != null) {
                        mSubtitleView.setMaxWidth(titleLayoutWidth);
                        measureTextView(mSubtitleView, titleLayoutWidth);
                    }
                    allowMaxWidth = maxLength - titleLayoutWidth;
                }
                if (mSummaryView != null) {
                    mSummaryView.setMaxWidth(allowMaxWidth);
                    measureTextView(mSummaryView, allowMaxWidth);
                }
                if (sDebug) {
                    VLogUtils.logDebug("vlistitem_5.0.2.1", "TitleLayoutLess leftTextWidth:" + titleLayoutWidth + " maxLength:" + maxWidth + " maxWidth:" + allowMaxWidth + " summaryHeight:" + (mSummaryView != null ? mSummaryView.getMeasuredHeight() : 0) + " text:" + mTitleView.getText());
                }
            }
        }
    }

    /**
     * Returns the width left for the title column and summary together: the measured row width
     * minus the icon with its start margin, the margin before the title, the trailing widget
     * width, the summary end margin, the middle gap, the badge, and the horizontal padding. The
     * result can be zero or negative on narrow rows.
     */
    private int computeAvailableWidth() {
        int middleMargin = mMiddleMargin;

        int iconWidth = 0;
        int badgeWidth = 0;
        int marginLeft = 0;

        // The icon and badge widths count only when VISIBLE. The title's start margin below,
        // however, switches to mIconTitleMargin for any icon that is not GONE, which matches
        // layoutTitleView.
        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            iconWidth = mIconView.getMeasuredWidth() + mMarginStart;
        }

        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            badgeWidth = mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
        }

        if (mIconView != null && mIconView.getVisibility() != GONE) {
            marginLeft = mIconTitleMargin;
        } else {
            marginLeft = mMarginStart;
        }
        // 考虑自定义布局
        int titleMarginRight = getWidgetWidth();

        // With widget type 1, the summary's end margin is mMarginEnd. With other types,
        // mSummaryMarginEnd is used, and the widget width is already counted through
        // getWidgetWidth.
        int summaryMarginRight = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            if (mWidgetType == 1) {
                summaryMarginRight = mMarginEnd;
            } else {
                summaryMarginRight = mSummaryMarginEnd;
            }
        } else {
            // With no visible summary and widget type 1, the middle gap is replaced by the end
            // margin, so the title runs up to the row's end inset.
            if (mWidgetType == 1) {
                middleMargin = mMarginEnd;
            }
        }
        // Example: icon 48 + start 16, icon-title margin 12, widget 24, summary end margin 8,
        // middle gap 16, no badge adds up to 140. On a 720 px row with padding 0, that leaves 580
        // for the text.
        int titleS = iconWidth + marginLeft + titleMarginRight + summaryMarginRight + middleMargin + badgeWidth;
        int listContentWidth = getMeasuredWidth();
        int maxLength = listContentWidth - titleS;
        maxLength -= getPaddingStart() + getPaddingEnd();
        if (sDebug) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "iconWidth:" + iconWidth + " titleMarginStart:" + marginLeft + " widgetWidth:" + titleMarginRight + " badgeWidth: " + badgeWidth + " summaryMarginEnd:" + summaryMarginRight + " listContentWidth:" + listContentWidth + " availableWidth:" + maxLength + " text:" + mTitleView.getText());
        }
        return maxLength;
    }

    /**
     * The arrow is pinned to the end edge, inset by the end padding and mMarginEnd. In RTL the
     * same inset is measured from the left side, and vertical placement goes through layoutView.
     */
    private void layoutArrowView() {
        if (isLayoutRtl()) {
            int left = mMarginEnd + getPaddingEnd();
            layoutView(mArrowView, left, left + mArrowView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int right = getWidth() - getPaddingEnd() - mMarginEnd;
            layoutView(mArrowView, right - mArrowView.getMeasuredWidth(), right, getMeasuredHeight());
        }
    }

    /**
     * The badge is placed on the title's trailing side at mTitleBadgeMargin and centered against
     * the title's measured height. Its size comes from its layout params (mBadgeSize, set in
     * lazyInitBadge). If the title is GONE, the badge keeps its previous bounds.
     */
    private void layoutBadgeView() {
        if (isLayoutRtl()) {
            ViewGroup.LayoutParams lp = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                int right = mTitleView.getLeft() - mTitleBadgeMargin;
                int top = mTitleView.getTop();
                top += (mTitleView.getMeasuredHeight() - lp.height) / 2;
                int left = right - lp.width;
                mBadgeView.layout(left, top, right, top + lp.height);
            }
        } else {
            ViewGroup.LayoutParams lp = mBadgeView.getLayoutParams();
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                int left = mTitleView.getRight() + mTitleBadgeMargin;
                int top = mTitleView.getTop();
                top += (mTitleView.getMeasuredHeight() - lp.height) / 2;
                int right = left + lp.width;
                mBadgeView.layout(left, top, right, top + lp.height);
            }
        }
    }

    /**
     * 垂直方向:在中央位置
     */
    private int layoutView(View child, int left, int right, int layoutHeight) {
        // Centers the child vertically between the card start and end margins. Example:
        // layoutHeight 100, child 40, start margin 8, end margin 4 gives top = 8 + (100 - 40 - 12)
        // / 2 = 32. Returns the child's measured width.
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int top = mCardStartMargin + (layoutHeight - childHeight - mCardStartMargin - mCardEndMargin) / 2;
        // A custom widget that asks for MATCH_PARENT height ignores centering and fills the space
        // between the top and bottom padding instead.
        if (child == mCustomWidget && child.getLayoutParams().height == LayoutParams.MATCH_PARENT) {
            top = getPaddingTop();
            childHeight = layoutHeight - getPaddingTop() - getPaddingBottom();
        }
        child.layout(left, top, right, top + childHeight);
        return childWidth;
    }

    /**
     * The custom widget takes the same end-edge slot as the arrow, with the same insets.
     */
    private void layoutWidgetView() {
        if (isLayoutRtl()) {
            int left = mMarginEnd + getPaddingEnd();
            layoutView(mCustomWidget, left, left + mCustomWidget.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int right = getWidth() - getPaddingEnd() - mMarginEnd;
            layoutView(mCustomWidget, right - mCustomWidget.getMeasuredWidth(), right, getMeasuredHeight());
        }
    }

    /**
     * The icon sits at the start edge, inset by the start padding and mMarginStart, and is
     * mirrored in RTL.
     */
    private void layoutIconView() {
        if (isLayoutRtl()) {
            int right = getWidth() - getPaddingStart() - mMarginStart;
            layoutView(mIconView, right - mIconView.getMeasuredWidth(), right, getMeasuredHeight());
        } else {
            int left = getPaddingStart() + mMarginStart;
            layoutView(mIconView, left, left + mIconView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Treats the title and subtitle as one block centered between the card margins: the title is
     * moved up to the block's top and the subtitle goes directly under it. It runs after
     * layoutTitleView and the trailing views, so their bounds are current when it clamps against
     * them.
     */
    private void layoutSubtitleView() {
        // 布局中间子标题
        if (isLayoutRtl()) {
            int leftLimit = getPaddingEnd() + mMarginEnd;
            int right;
            int top;
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                right = mTitleView.getRight();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int realHeight = getMeasuredHeight();
                int remainderHeight = realHeight - titleHeight - subtitleHeight;
                // Example: row height 120, title 40, subtitle 30, card margins 0 gives remainder
                // 50 and titleTop 25, so the subtitle starts at 65.
                int titleTop = mCardStartMargin + (remainderHeight - mCardStartMargin - mCardEndMargin) / 2;

                mTitleView.layout(mTitleView.getLeft(), titleTop, right, titleTop + mTitleView.getMeasuredHeight());
                top = mTitleView.getBottom();
            } else {
                // With no title, the subtitle is centered alone and starts where the title would
                // have started: after the icon and its margin, or after mMarginStart.
                right = getWidth() - getPaddingStart();
                if (mIconView != null && mIconView.getVisibility() != GONE) {
                    right = mIconView.getLeft();
                    right -= mIconTitleMargin;
                } else {
                    right -= mMarginStart;
                }
                int realHeight = getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int remainderHeight = realHeight - subtitleHeight;
                top = mCardStartMargin + (remainderHeight - mCardStartMargin - mCardEndMargin) / 2;
            }

            // The subtitle reaches from its start edge for its measured width. Each visible
            // trailing view then pushes the far edge back so that a gap of mMiddleMargin is kept,
            // and the last clamp holds it inside the padding and end margin.
            int left = right - mSubtitleView.getMeasuredWidth();

            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                int checkLeft = mArrowView.getRight();
                checkLeft += mMiddleMargin;
                if (left < checkLeft) {
                    left = checkLeft;
                }
            }

            if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                int checkLeft = mCustomWidget.getRight();
                checkLeft += mMiddleMargin;
                if (left < checkLeft) {
                    left = checkLeft;
                }
            }

            if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
                int checkLeft = mSummaryView.getRight();
                checkLeft += mMiddleMargin;
                if (left < checkLeft) {
                    left = checkLeft;
                }
            }
            if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                int checkLeft = mSwitchView.getRight();
                checkLeft += mMiddleMargin;
                if (left < checkLeft) {
                    left = checkLeft;
                }
            }
            if (left < leftLimit) {
                left = leftLimit;
            }
            mSubtitleView.layout(left, top, right, top + mSubtitleView.getMeasuredHeight());
        } else {
            // LTR mirror of the RTL branch: the subtitle starts at the title's left (or after the
            // icon) and its right edge is clamped against the trailing views.
            int rightLimit = getPaddingEnd() + mMarginEnd;
            int left;
            int top;
            if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                left = mTitleView.getLeft();
                int titleHeight = mTitleView.getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int realHeight = getMeasuredHeight();
                int remainderHeight = realHeight - titleHeight - subtitleHeight;
                int titleTop = mCardStartMargin + (remainderHeight - mCardStartMargin - mCardEndMargin) / 2;
                mTitleView.layout(left, titleTop, mTitleView.getRight(), titleTop + mTitleView.getMeasuredHeight());
                top = mTitleView.getBottom();
            } else {
                left = getPaddingStart();
                if (mIconView != null && mIconView.getVisibility() != GONE) {
                    left = mIconView.getRight();
                    left += mIconTitleMargin;
                } else {
                    left += mMarginStart;
                }
                int realHeight = getMeasuredHeight();
                int subtitleHeight = mSubtitleView.getMeasuredHeight();
                int remainderHeight = realHeight - subtitleHeight;
                top = mCardStartMargin + (remainderHeight - mCardStartMargin - mCardEndMargin) / 2;
            }

            int right = left + mSubtitleView.getMeasuredWidth();

            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                int checkWidth = mArrowView.getLeft();
                checkWidth -= mMiddleMargin;
                if (right > checkWidth) {
                    right = checkWidth;
                }
            }
            if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                int checkWidth = mCustomWidget.getLeft();
                checkWidth -= mMiddleMargin;
                if (right > checkWidth) {
                    right = checkWidth;
                }
            }
            if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
                int checkWidth = mSummaryView.getLeft();
                checkWidth -= mMiddleMargin;
                if (right > checkWidth) {
                    right = checkWidth;
                }
            }
            if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                int checkWidth = mSwitchView.getLeft();
                checkWidth -= mMiddleMargin;
                if (right > checkWidth) {
                    right = checkWidth;
                }
            }
            // Even with no trailing view, the right edge never passes the end padding plus
            // mMarginEnd.
            if (right > getWidth() - rightLimit) {
                right = getWidth() - rightLimit;
            }
            mSubtitleView.layout(left, top, right, top + mSubtitleView.getMeasuredHeight());
        }
    }

    /**
     * The summary's end edge is aligned to the first visible view in the order arrow, custom
     * widget, switch, with a gap of mSummaryMarginEnd. If none of them is visible, it aligns to
     * the row edge inset by mMarginEnd. Only the first match in that order is used.
     */
    private void layoutSummaryView() {
        if (isLayoutRtl()) {
            int left = getPaddingEnd();
            int marginEnd = 0;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                left = mArrowView.getRight();
                marginEnd = mSummaryMarginEnd;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                left = mCustomWidget.getRight();
                marginEnd = mSummaryMarginEnd;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                left = mSwitchView.getRight();
                marginEnd = mSummaryMarginEnd;
            } else {
                marginEnd = mMarginEnd;
            }
            left += marginEnd;

            layoutView(mSummaryView, left, left + mSummaryView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int right = getWidth() - getPaddingEnd();
            int marginEnd = 0;
            if (mArrowView != null && mArrowView.getVisibility() != GONE) {
                right = mArrowView.getLeft();
                marginEnd = mSummaryMarginEnd;
            } else if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
                right = mCustomWidget.getLeft();
                marginEnd = mSummaryMarginEnd;
            } else if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
                right = mSwitchView.getLeft();
                marginEnd = mSummaryMarginEnd;
            } else {
                marginEnd = mMarginEnd;
            }

            right -= marginEnd;
            layoutView(mSummaryView, right - mSummaryView.getMeasuredWidth(), right, getMeasuredHeight());
        }
    }

    /**
     * The switch is pinned like the arrow but uses mSwitchMargin as its end inset.
     */
    private void layoutSwitchView() {
        if (isLayoutRtl()) {
            int left = mSwitchMargin + getPaddingEnd();
            layoutView(mSwitchView, left, left + mSwitchView.getMeasuredWidth(), getMeasuredHeight());
        } else {
            int right = getWidth() - getPaddingEnd() - mSwitchMargin;
            layoutView(mSwitchView, right - mSwitchView.getMeasuredWidth(), right, getMeasuredHeight());
        }
    }

    /**
     * The title starts after the icon plus mIconTitleMargin when the icon is not GONE, so an
     * INVISIBLE icon still keeps its space. Otherwise it starts at the padding plus mMarginStart.
     */
    private void layoutTitleView() {
        if (isLayoutRtl()) {
            int right = getWidth() - getPaddingStart();
            if (mIconView != null && mIconView.getVisibility() != GONE) {
                right = mIconView.getLeft();
                right -= mIconTitleMargin;
            } else {
                right -= mMarginStart;
            }
            layoutView(mTitleView, right - mTitleView.getMeasuredWidth(), right, getMeasuredHeight());
        } else {
            int left = getPaddingStart();
            if (mIconView != null && mIconView.getVisibility() != GONE) {
                left = mIconView.getRight();
                left += mIconTitleMargin;
            } else {
                left += mMarginStart;
            }
            layoutView(mTitleView, left, left + mTitleView.getMeasuredWidth(), getMeasuredHeight());
        }
    }

    /**
     * Measures only the VISIBLE children, each with the row's own specs. INVISIBLE children keep
     * their last measurement, and the width caps are applied later in divideTextWidths.
     */
    private void measureContentChildren(int widthMeasureSpec, int heightMeasureSpec) {
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            measureChildView(mSummaryView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mArrowView != null && mArrowView.getVisibility() == VISIBLE) {
            measureChildView(mArrowView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mSwitchView != null && mSwitchView.getVisibility() == VISIBLE) {
            measureChildView(mSwitchView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() == VISIBLE) {
            measureChildView(mCustomWidget, widthMeasureSpec, heightMeasureSpec);
        }
        if (mIconView != null && mIconView.getVisibility() == VISIBLE) {
            measureChildView(mIconView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            measureChildView(mBadgeView, widthMeasureSpec, heightMeasureSpec);
        }

        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            measureChildView(mTitleView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            measureChildView(mSubtitleView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Chooses the vertical padding and a minimum height, then raises that height so each visible
     * child fits with the padding above and below it. single is true only with no icon and widget
     * type 1 or 2. The card start and end margins are added at the end.
     */
    private void adjustMinimumHeight(int maxLength, int leftTextWidth, int summaryWidth, int measureLeftWidth) {
        boolean single = false;
        if (mIconView == null || mIconView.getVisibility() == GONE) {
            if (mWidgetType == 1 || mWidgetType == 2) {
                single = true;
            }
        }
        int padding = 0;
        int minHeight = 0;
        // When the title and subtitle are both shown, the two-line floor applies. The padding is
        // multiLinePadding if the texts overflow the available width or the subtitle contains an
        // explicit line break, and singleLinePadding otherwise.
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE && mTitleView.getVisibility() == VISIBLE) {
            minHeight = multiLineMinHeight;
            if (leftTextWidth + summaryWidth >= maxLength) {
                padding = multiLinePadding;
            } else {
                if (mSubtitleView.getVisibility() == VISIBLE) {
                    String text = mSubtitleView.getText().toString();
                    boolean multiline = text.contains("\n");
                    if (multiline) {
                        padding = multiLinePadding;
                    } else {
                        padding = singleLinePadding;
                    }
                }
            }
        } else {
            // On pad the single-line floor always applies. On other devices it applies only to
            // rows without an icon and with widget type 1 or 2, unless height adjustment is
            // disabled.
            if (sIsPad) {
                minHeight = singleLineMinHeight;
            } else if (single && !mDisableHeightAdjust) {
                minHeight = singleLineMinHeight;
            } else {
                minHeight = singleLineWithIconMinHeight;
            }

            // This is a wrap test against the caps set by divideTextWidths: the row counts as
            // multi-line when the title's natural width (without badge or the 1 dp slack) exceeds
            // its max width, or the summary's does.
            boolean multiLine = !(measureLeftWidth <= mTitleView.getMaxWidth() && (mSummaryView == null || summaryWidth <= mSummaryView.getMaxWidth()));

            if (sDebug) {
                VLogUtils.logInfo("vlistitem_5.0.2.1", "titleWidth:" + measureLeftWidth + " title max:" + mTitleView.getMaxWidth() +
                    " summaryWidth:" + summaryWidth + " summary max:" + ((mSummaryView == null) ? 0 : mSummaryView.getMaxWidth()) +
                    " hasMultiLine:" + multiLine);
            }

            if (multiLine) {
                padding = multiLinePadding;
            }
        }
        // In the single-line case with no wrapping, padding stays 0, so the top and bottom padding
        // are cleared.
        if (!mDisablePaddingAdjust) {
            setPaddingRelative(getPaddingStart(), padding, getPaddingEnd(), padding);
        }
        // Example: padding 12 and a title 40 high with no subtitle gives calcHeight 64, which
        // replaces a smaller floor. Each later check can only raise minHeight.
        if (mTitleView.getVisibility() != GONE && (mSubtitleView == null || mSubtitleView.getVisibility() == GONE)) {
            int calcHeight = padding + mTitleView.getMeasuredHeight() + padding;
            if (minHeight < calcHeight) {
                minHeight = calcHeight;
            }
        }

        if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
            if (mTitleView.getVisibility() != GONE) {
                int calcHeight = padding + mTitleView.getMeasuredHeight() + mSubtitleView.getMeasuredHeight() + padding;
                if (minHeight < calcHeight) {
                    minHeight = calcHeight;
                }
            } else {
                int calcHeight = padding + mSubtitleView.getMeasuredHeight() + padding;
                if (minHeight < calcHeight) {
                    minHeight = calcHeight;
                }
            }
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            int calcHeight = padding + mSummaryView.getMeasuredHeight() + padding;
            if (minHeight < calcHeight) {
                minHeight = calcHeight;
            }
        }

        if (mIconView != null && mIconView.getVisibility() != GONE) {
            int calcHeight = padding + mIconView.getMeasuredHeight() + padding;
            if (minHeight < calcHeight) {
                minHeight = calcHeight;
            }
        }

        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            int calcHeight = padding + mCustomWidget.getMeasuredHeight() + padding;
            if (minHeight < calcHeight) {
                minHeight = calcHeight;
            }
        }
        minHeight += mCardStartMargin + mCardEndMargin;
        // The min height is applied only when not disabled. onMeasure reads it back through
        // getSuggestedMinimumHeight.
        if (!mDisableMinHeightAdjust) {
            setMinimumHeight(minHeight);
        }
    }

    /**
     * Runs only when following the theme fillet: the system fillet level is mapped to a dp radius,
     * with any unlisted level using 12 dp. mSelectorRadius is updated whenever the radius changes,
     * but the selector is rebuilt only for a card style row whose base radius is still
     * defaultCornerRadius.
     */
    private void updateCornerRadius() {
        if (mRomThemeIcon) {
            int newRadius;
            switch (VThemeIconUtils.getSystemFilletLevel()) {
                case 0:
                    newRadius = VPixelUtils.dp2Px(4);
                    break;
                case 2:
                    newRadius = VPixelUtils.dp2Px(17);
                    break;
                case 3:
                    newRadius = VPixelUtils.dp2Px(24);
                    break;
                default:
                    newRadius = VPixelUtils.dp2Px(12);
                    break;
            }
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vlistitem_5.0.2.1", "newRadius:" + newRadius + " mCurrentRadius:" + mSelectorRadius + " mCardStyle:" + mCardStyle);
            }
            if (newRadius != mSelectorRadius) {
                mSelectorRadius = newRadius;
                if (mCardStyle != 0 && mBaseRadius == defaultCornerRadius) {
                    // The four flags come from the card style: styles 1 and 2 set the first pair,
                    // and styles 1 and 3 set the second pair.
                    setSelectorParams(newRadius, mCardStyle == 1 || mCardStyle == 2,
                            mCardStyle == 1 || mCardStyle == 2,
                            mCardStyle == 3 || mCardStyle == 1,
                            mCardStyle == 3 || mCardStyle == 1);
                }
            }
        }
    }

    /**
     * Called after the subtitle changes. When the title and subtitle are both VISIBLE, the title
     * drops its font padding and takes titleSubtitleFontPadding as bottom padding. In every other
     * case, font padding is turned back on and the padding is reset to zero.
     */
    @Override
    protected void onTitleUpdated() {
        if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "updateTitlePosition " + mTitleView.getText() + ",mSubtitleView=" + mSubtitleView);
        }
        if (mTitleView != null && mSubtitleView != null) {
            boolean twoLine = (mTitleView.getVisibility() == View.VISIBLE && mSubtitleView.getVisibility() == View.VISIBLE);
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vlistitem_5.0.2.1", "updateTitlePosition " + mTitleView.getText() + " allShow");
            }
            if (twoLine) {
                mTitleView.setIncludeFontPadding(false);
                mTitleView.setPadding(0, 0, 0, titleSubtitleFontPadding);
            } else {
                mTitleView.setIncludeFontPadding(true);
                mTitleView.setPadding(0, 0, 0, 0);
            }
        } else if (mTitleView != null) {
            mTitleView.setIncludeFontPadding(true);
            mTitleView.setPadding(0, 0, 0, 0);
        }
    }

    /**
     * A change of value rebuilds the selector background through reset, or clears it when turned off.
     */
    public void setSelectable(boolean mIsSelectable) {
        // Setting the same value again does nothing. Switching it on goes through reset, which
        // installs the card selector with -1 for both colors.
        if (selectable != mIsSelectable) {
            selectable = mIsSelectable;
            if (selectable) {
                reset();
            } else {
                setBackground(null);
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs only when mNeedRefresh has been set, and clears it first, so each setting of the
        // flag causes one refresh. Colors are resolved again from the stored resource ids, not
        // from earlier resolved values.
        if (mNeedRefresh) {
            mNeedRefresh = false;
            if (!mSkipColorUpdate) {
                if (selectorDrawable != null) {
                    // The stored card colors are applied again only when both were given, and
                    // refreshColors runs in every case.
                    if (selectorPrimaryColor != 0 && selectorSecondaryColor != 0) {
                        int primaryColor = VResUtils.getColorRes(mContext, selectorPrimaryColor);
                        int secondaryColor = VResUtils.getColorRes(mContext, selectorSecondaryColor);
                        selectorDrawable.setPrimaryColor(ColorStateList.valueOf(primaryColor));
                        selectorDrawable.updateSecondaryColor(secondaryColor);
                    }
                    selectorDrawable.refreshColors(mContext);
                }
                if (mShowCardDivider) {
                    mDividerPaint.setColor(VResUtils.getColorRes(mContext, mDividerColorResId));
                }
            }
        }
    }

    /**
     * 支持固定高度,不再动态调整
     */
    private boolean mDisableHeightAdjust = false;
    /**
     * A snapshot of the measured height taken when setDisableHeightAdjust(true) is called. It
     * stays 0 if that call comes before the first measure, and then no fixed height is forced.
     */
    private int mFixItemHeight = 0;
    /**
     * When true, these skip the setPaddingRelative and setMinimumHeight steps at the end of
     * adjustMinimumHeight.
     */
    private boolean mDisablePaddingAdjust = false;
    private boolean mDisableMinHeightAdjust = false;

    /**
     * Should be called after the row has been measured, because the height to hold is taken from
     * getMeasuredHeight at that moment. Passing false resets the snapshot to 0.
     */
    public void setDisableHeightAdjust(boolean mDisableHeightAdjust) {
        this.mDisableHeightAdjust = mDisableHeightAdjust;
        mFixItemHeight = mDisableHeightAdjust ? getMeasuredHeight() : 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super.onMeasure runs first, then the children are measured, then the natural text widths
        // feed the width split and the height calculation.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureContentChildren(widthMeasureSpec, heightMeasureSpec);
        int badgeWidth = 0;
        if (mBadgeView != null && mBadgeView.getVisibility() == VISIBLE) {
            badgeWidth = mBadgeView.getMeasuredWidth() + mTitleBadgeMargin;
        }

        int titleTextWidth = 0;
        int measureTitleWidth = 0;
        if (mTitleView != null && mTitleView.getVisibility() == VISIBLE) {
            // The badge width is added to the title for the width split, but adjustMinimumHeight
            // gets the bare title width.
            measureTitleWidth = (int) measureTextWidth(mTitleView);
            titleTextWidth = measureTitleWidth + badgeWidth;
        }

        int subTitleWidth = 0;
        if (mSubtitleView != null && mSubtitleView.getVisibility() == VISIBLE) {
            subTitleWidth += (int) measureTextWidth(mSubtitleView);
        }
        int summaryWidth = 0;
        if (mSummaryView != null && mSummaryView.getVisibility() == VISIBLE) {
            summaryWidth += (int) measureTextWidth(mSummaryView);
            // The 1 dp added here and to the left column below is slack on top of the measured
            // text width.
            summaryWidth += VPixelUtils.dp2Px(1);
        }
        int leftTextWidth = Math.max(titleTextWidth, subTitleWidth) + VPixelUtils.dp2Px(1);
        if (sDebug) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "badgeWidth:" + badgeWidth + " titleAndBadgeWidth:" + titleTextWidth + " subtitleWidth:" + subTitleWidth + " summaryWidth:" + summaryWidth + " leftTextWidth:" + leftTextWidth + " text:" + mTitleView.getText());
        }
        // The order matters: computeAvailableWidth needs the children's measured widths,
        // divideTextWidths sets the max widths and remeasures, and adjustMinimumHeight reads those
        // max widths and the new measured heights.
        int maxLength = computeAvailableWidth();
        divideTextWidths(maxLength, leftTextWidth, summaryWidth);

        adjustMinimumHeight(maxLength, leftTextWidth, summaryWidth, measureTitleWidth);

        // 重新计算自身高度
        int finalHeight = 0;
        // With a fixed height, the row is forced back to mFixItemHeight whenever its measured
        // height has moved away from it. finalHeight then holds an EXACTLY MeasureSpec built from
        // that height.
        if (mDisableHeightAdjust) {
            int realHeight = getMeasuredHeight();
            if (mFixItemHeight != 0 && realHeight != mFixItemHeight) {
                finalHeight = MeasureSpec.makeMeasureSpec(mFixItemHeight, MeasureSpec.EXACTLY);
            }

            if (sDebug) {
                VLogUtils.logInfo("vlistitem_5.0.2.1", "getminHeight:" + getMinimumHeight() + " mDisableHeightAdjust:" + mDisableHeightAdjust + " fixItemHeight:" + mFixItemHeight + " currentHeight:" + realHeight + " title:" + mTitleView.getText());
            }
        }

        // The width follows the incoming width spec. Without a fixed height, the height is taken
        // from getSuggestedMinimumHeight, the min height just set in adjustMinimumHeight, because
        // WRAP_CONTENT passed as a spec matches no MeasureSpec mode in getDefaultSize.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
            finalHeight == 0 ? getDefaultSize(getSuggestedMinimumHeight(), LayoutParams.WRAP_CONTENT) : finalHeight);
        // The card divider is measured last, with the row's original specs, after the row size is
        // set.
        if (mCardDividerView != null) {
            measureChildView(mCardDividerView, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // The corner radius is checked again each time the row becomes visible, so a fillet level
        // change made while it was hidden takes effect.
        if (visibility == VISIBLE) {
            updateCornerRadius();
        }
    }

    /**
     * The icon, arrow, custom widget and switch are placed first. The summary aligns to the
     * trailing views, the title follows the icon, the subtitle clamps against all of them and
     * moves the title, and the badge reads the title's final bounds, so changing this order shifts
     * the results.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (mIconView != null && mIconView.getVisibility() != GONE) {
            layoutIconView();
        }
        if (mArrowView != null && mArrowView.getVisibility() != GONE) {
            layoutArrowView();
        }
        if (mCustomWidget != null && mCustomWidget.getVisibility() != GONE) {
            layoutWidgetView();
        }
        if (mSwitchView != null && mSwitchView.getVisibility() != GONE) {
            layoutSwitchView();
        }
        if (mSummaryView != null && mSummaryView.getVisibility() != GONE) {
            layoutSummaryView();
        }
        if (mTitleView != null && mTitleView.getVisibility() != GONE) {
            layoutTitleView();
        }
        if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
            layoutSubtitleView();
        }
        if (mBadgeView != null && mBadgeView.getVisibility() != GONE) {
            layoutBadgeView();
        }
        // The divider is placed after all content views, whatever their visibility.
        layoutDivider();
    }

    @Override
    protected void ensureSummaryView() {
        // The summary view is created once, hidden, and added as a child. It gets the disabled
        // alpha if the row is already disabled, and its text is aligned to the end so a wrapped
        // summary lines up with the row edge.
        if (mSummaryView == null) {
            mSummaryView = new ClickableSpanTextView(mContext);
            mSummaryView.setId(R.id.summary);
            mSummaryView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setEnabledWithAlpha(mSummaryView, false);
            }
            mSummaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 12 : 13);
            int summaryColorResId = sIsPad ? R.color.torviria_vlistitem_summary_color_pad_rom13_0 : R.color.torviria_vlistitem_summary_color_rom13_0;
            int color = VGlobalThemeUtils.resolveResourceId(mContext, summaryColorResId, mGlobalThemeEnabled, "preference_summary_text_color", "color", "vivo");
            mSummaryView.setTextColor(VResUtils.getColorRes(mContext, color));
            VTextWeightUtils.setWeight55(mSummaryView);
            mSummaryView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);

            ViewGroup.LayoutParams marginLayoutParams = generateDefaultLayoutParams();
            addView(mSummaryView, marginLayoutParams);
        }
    }

    @Override
    protected void initViews() {
        // mSelectorRadius and mBaseRadius both start at the default corner radius, which keeps the
        // equality check in updateCornerRadius true until the base radius is changed. The title
        // and arrow views are created here, hidden, and the other children are created lazily.
        defaultCornerRadius = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_card_style_corner);
        mSelectorRadius = defaultCornerRadius;
        mBaseRadius = defaultCornerRadius;
        addTitleView();
        addArrowView();
    }

    private void addTitleView() {
        if (mTitleView == null) {
            mTitleView = new ClickableSpanTextView(mContext);
            // When native ids are enabled, the title uses the platform android.R.id.title, so
            // outside code can find it by the standard id.
            if (isNativeIdEnabled(mContext)) {
                mTitleView.setId(android.R.id.title);
            } else {
                mTitleView.setId(R.id.title);
            }
            mTitleView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setEnabledWithAlpha(mTitleView, false);
            }
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sIsPad ? 15 : 16);
            int titleColor = sIsPad || sUseFLayout ? R.color.torviria_vlistitem_content_title_color_rom14_0 : R.color.torviria_vlistitem_content_title_color_rom13_0;
            mTitleColorResId = VGlobalThemeUtils.resolveResourceId(mContext, titleColor, mGlobalThemeEnabled, "vigour_text_color_primary_light", "color", "vivo");
            mTitleView.setTextColor(VResUtils.getColorRes(mContext, mTitleColorResId));
            VTextWeightUtils.setWeight60(mTitleView);
            mTitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            ViewGroup.LayoutParams marginLayoutParams = generateDefaultLayoutParams();
            addView(mTitleView, marginLayoutParams);
        }
    }

    private void addArrowView() {
        if (mArrowView == null) {
            mArrowView = new ImageView(mContext);
            mArrowView.setId(R.id.arrow);
            mArrowView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setEnabledWithAlpha(mArrowView, false);
            }
            mArrowResId = sUseFLayout ? R.drawable.torviria_vlistitem_content_icon_arrow_right_normal_rom14_0 : R.drawable.torviria_vlistitem_icon_arrow_normal_rom13_0;
            // With the global theme on, or without sUseFLayout, the arrow resource goes through
            // theme resolution and is set untinted. Otherwise the drawable is tinted with
            // mArrowTintResId using SRC_IN.
            if (mGlobalThemeEnabled || !sUseFLayout) {
                mArrowResId = VGlobalThemeUtils.resolveResourceId(mContext, mArrowResId, true, "vigour_ic_btn_arrow_light", "drawable", "vivo");
                mArrowView.setImageResource(mArrowResId);
            } else {
                Drawable d = VResUtils.getDrawable(mContext, mArrowResId);
                mArrowTintResId = R.color.torviria_vlistitem_arrow_color_rom13_0;
                ColorStateList colorStateList = ColorStateList.valueOf(VResUtils.getColorRes(mContext, mArrowTintResId));
                d = VViewUtils.tintDrawable(d, colorStateList, PorterDuff.Mode.SRC_IN);
                mArrowView.setImageDrawable(d);
            }

            ViewGroup.LayoutParams marginLayoutParams = generateDefaultLayoutParams();
            addView(mArrowView, marginLayoutParams);
        }
    }

    @Override
    public View getSwitchView() {
        return mSwitchView;
    }

    @Override
    protected void lazyInitBadge() {
        if (mBadgeView == null) {
            mBadgeView = new ImageView(mContext);
            mBadgeView.setId(R.id.badge);
            mBadgeView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setEnabledWithAlpha(mBadgeView, false);
            }
            // The badge background is expected to be a GradientDrawable so it can be recolored. If
            // the cast or any lookup throws, the error is logged and the drawable is used without
            // recoloring.
            try {
                Drawable background = VResUtils.getDrawable(mContext, R.drawable.torviria_vlistitem_badge_background_rom13_0);
                ((GradientDrawable) background).setColor(VResUtils.getColorRes(mContext, R.color.torviria_vlistitem_badge_color_rom13_0));
                mBadgeView.setImageDrawable(background);
            } catch (Exception e) {
                VLogUtils.logErrorWithException("vlistitem_5.0.2.1", "addBadgeView error:", e);
                mBadgeView.setImageDrawable(VResUtils.getDrawable(mContext, R.drawable.torviria_vlistitem_badge_background_rom13_0));
            }

            // The badge gets a square mBadgeSize layout size, which layoutBadgeView reads directly
            // instead of the measured size.
            ViewGroup.LayoutParams marginLayoutParams = new ViewGroup.LayoutParams(mBadgeSize, mBadgeSize);
            addView(mBadgeView, marginLayoutParams);
        }
    }

    /**
     * The icon view is created once, hidden, with the platform icon id. setIcon and setIconSize
     * call this before they touch mIconView.
     */
    @Override
    protected void lazyInitIcon() {
        if (mIconView == null) {
            mIconView = new ImageView(mContext);
            mIconView.setId(android.R.id.icon);
            mIconView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setEnabledWithAlpha(mIconView, false);
            }

            ViewGroup.LayoutParams marginLayoutParams = generateDefaultLayoutParams();
            addView(mIconView, marginLayoutParams);
        }
    }

    /**
     * The subtitle view is created only when non-empty text arrives (see setSubtitle), and is
     * hidden until then.
     */
    @Override
    protected void lazyInitSubtitle() {
        if (mSubtitleView == null) {
            mSubtitleView = new ClickableSpanTextView(mContext);
            mSubtitleView.setId(R.id.subtitle);
            mSubtitleView.setVisibility(View.GONE);
            if (!isEnabled()) {
                setEnabledWithAlpha(mSubtitleView, false);
            }
            mSubtitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mSubtitleColorResId = R.color.torviria_vlistitem_subtitle_color_rom13_0;
            mSubtitleColorResId = VGlobalThemeUtils.resolveResourceId(mContext, mSubtitleColorResId, mGlobalThemeEnabled, "vigour_preference_summary_ex_text_color", "color", "vivo");
            mSubtitleView.setTextColor(VResUtils.getColorRes(mContext, mSubtitleColorResId));
            VTextWeightUtils.setWeight55(mSubtitleView);
            mSubtitleView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);

            ViewGroup.LayoutParams marginLayoutParams = generateDefaultLayoutParams();
            addView(mSubtitleView, marginLayoutParams);
        }
    }

    /**
     * Stores the color resource ids for a later configuration change, resolves them, and creates
     * the card style drawable on the first call. Later calls only update its card style. The row
     * becomes clickable only when the drawable is first created.
     */
    public void showCardItemSelectorMode(int primaryColor, int secondaryColor, boolean isPrimary) {
        // When the row is not selectable, this only logs, so any existing background is left in
        // place, unlike showListItemSelector.
        if (!selectable) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "showCardListItemSelector, but mIsSelectable is false");
        } else {
            selectorPrimaryColor = primaryColor;
            selectorSecondaryColor = secondaryColor;
            int primaryColorId = VResUtils.getColorRes(mContext, selectorPrimaryColor);
            int secondaryColorId = VResUtils.getColorRes(mContext, selectorSecondaryColor);
            if (selectorDrawable == null) {
                setClickable(true);
                selectorDrawable = new VListItemSelectorDrawable(mContext, mCardStyle, isPrimary);
            } else {
                selectorDrawable.setCardStyle(mCardStyle);
            }

            // Explicit colors are applied only with the global theme off and when at least one id
            // resolves to a nonzero color.
            if (!mGlobalThemeEnabled && (primaryColorId != 0 || secondaryColorId != 0)) {
                selectorDrawable.setPrimaryColor(ColorStateList.valueOf(primaryColorId));
                selectorDrawable.setSecondaryColor(ColorStateList.valueOf(secondaryColorId));
            }
            selectorDrawable.setIsPrimary(isPrimary);
            setBackground(selectorDrawable);
        }
    }

    /**
     * reset and setSelectable(true) both rebuild the card selector, passing -1 for the colors and
     * the current selectable value as isPrimary.
     */
    @Override
    public void reset() {
        showCardItemSelector(-1, -1);
    }

    public void showCardItemSelector(int primaryColor, int secondaryColor) {
        showCardItemSelectorMode(primaryColor, secondaryColor, selectable);
    }

    /**
     * A color of -1 means the drawable's default colors. Once the drawable exists, a real color
     * replaces its primary color only when the global theme is off. Passing -1 leaves the existing
     * colors as they are.
     */
    public void showListItemSelector(int color) {
        if (!selectable) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.logDebug("vlistitem_5.0.2.1", "showListItemSelector, but mIsSelectable is false");
            }
            setBackground(null);
        } else {
            setClickable(true);
            if (selectorDrawable == null) {
                selectorDrawable = (color == -1) ? new VListItemSelectorDrawable(mContext) : new VListItemSelectorDrawable(mContext, color);
            } else if (!mGlobalThemeEnabled && color != -1) {
                selectorDrawable.setPrimaryColor(ColorStateList.valueOf(color));
            }
            setBackground(selectorDrawable);
        }
    }

    /**
     * Installs the default list selector when selectable, and clears the background otherwise.
     */
    @Override
    public void refresh() {
        if (selectable) {
            showListItemSelector(-1);
        } else {
            setBackground(null);
        }
    }

    /**
     * 设置圆角是否跟随新的主题圆角
     */
    @Override
    public void setFollowFillet(boolean isFollowFillet) {
        // Setting the same value again does nothing. A change recomputes the radius at once, and
        // switching it off stops further radius updates.
        if (mRomThemeIcon != isFollowFillet) {
            mRomThemeIcon = isFollowFillet;
            updateCornerRadius();
        }
    }


    @Override
    public void setSubtitle(CharSequence subtitle) {
        // The view is created only for non-empty text. Empty or null text hides an existing
        // subtitle but keeps the view, and the title padding is re-evaluated through
        // onTitleUpdated.
        if (!TextUtils.isEmpty(subtitle)) {
            lazyInitSubtitle();
        }
        if (mSubtitleView != null) {
            mSubtitleView.setVisibility(TextUtils.isEmpty(subtitle) ? View.GONE : View.VISIBLE);
            mSubtitleView.setText(subtitle);
            onTitleUpdated();
        }
    }

    /**
     * Showing the badge creates it on demand. Hiding it never creates the view, and an existing
     * badge is set to GONE.
     */
    @Override
    public void setBadgeVisible(boolean isVisible) {
        if (isVisible) {
            lazyInitBadge();
        }
        if (mBadgeView != null) {
            mBadgeView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Replaces the current icon view with the caller's view. A view with no id (-1) gets
     * android.R.id.icon. The view is added with default layout params, which replace any params
     * the caller set on it, and it is made VISIBLE.
     */
    @Override
    public void setCustomIconView(ImageView iconView) {
        lazyInitIcon();
        if (mIconView != null) {
            removeView(mIconView);
            mIconView = iconView;
            mIconView.setId(iconView.getId() == -1 ? android.R.id.icon : iconView.getId());
            mIconView.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams marginLayoutParams = generateDefaultLayoutParams();
            addView(mIconView, marginLayoutParams);
        }
    }

    /**
     * A null drawable hides the icon but keeps the view, so setIconSize and a later setIcon reuse
     * it.
     */
    @Override
    public void setIcon(Drawable drawable) {
        lazyInitIcon();
        mIconView.setVisibility(drawable != null ? View.VISIBLE : View.GONE);
        mIconView.setImageDrawable(drawable);
    }

    /**
     * The same converted size is used for width and height, and FIT_CENTER scales the drawable
     * into that square.
     */
    @Override
    public void setIconSize(int iconSize) {
        lazyInitIcon();
        if (mIconView != null) {
            ViewGroup.LayoutParams mIconLayoutParams = mIconView.getLayoutParams();
            mIconLayoutParams.height = mIconLayoutParams.width = VResUtils.intToPx(iconSize);
            mIconView.setLayoutParams(mIconLayoutParams);
            mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    /**
     * Setting an ellipsize mode also limits the title to one line, so a long title is cut instead
     * of wrapping in the width that divideTextWidths gives it.
     */
    @Override
    public void setTitleViewEllipsize(TextUtils.TruncateAt where) {
        if (mTitleView != null) {
            mTitleView.setMaxLines(1);
            mTitleView.setEllipsize(where);
        }
    }
}
