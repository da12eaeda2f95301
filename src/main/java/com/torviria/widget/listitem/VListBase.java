/*
 * Abstract base for a list row drawn as a custom ViewGroup with title, subtitle, summary, icon,
 * badge, progress bar and one trailing widget chosen by an integer type: 1 shows none, 2 the
 * arrow, 3 a lazily created switch and 4 a caller-supplied view. The four-argument constructor
 * reads dimensions, sets margins, prepares the divider and only then calls the subclass's
 * initViews. Subclasses also supply ensureSummaryView and onTitleUpdated and do their own
 * measuring and layout with the helpers here: measureChildView, measureTextWidth, getWidgetWidth
 * and layoutDivider. On ROM 15 and later, setCardStyle picks bleed margins, rounded selector
 * corners and whether a bottom divider shows; onDraw paints that divider as a line unless a global
 * theme supplies a divider view instead. Enabled state, disabled alpha and night-mode text colors
 * are pushed down to the child views.
 */
package com.torviria.widget.listitem;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.BaseBundle;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VColorUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.vclickdrawable.VCardStyleUtils;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;

import java.lang.reflect.Method;

public abstract class VListBase extends ViewGroup implements VListInterface {
    /**
     * Shared by all instances; each pass through the four-argument constructor overwrites it with
     * the phone dimension read there, and initMargins copies it into a row's own margins when the
     * device is not a tablet.
     */
    public static int sMarginStartEnd;
    /**
     * Tablet counterpart of sMarginStartEnd, copied into the row margins by initMargins when
     * sIsPad is set.
     */
    public static int sPadMarginStartEnd;
    protected static final boolean sDebug = VLogUtils.debugEnabled;
    /**
     * Reflected Paint method shared across all rows; once measureTextWidth finds it, the lookup is
     * not repeated.
     */
    private static Method sMeasureTextMethod = null;
    /**
     * Reflected TextView check used only on SDK 33 to decide whether sMeasureTextMethod is looked
     * up; cached the same way.
     */
    private static Method sSolvedMeasureMethod = null;

    /**
     * 是否使用自定义断句逻辑measureText
     */
    protected static boolean sUseFLayout = false;

    /**
     * Set from VDeviceUtils.isTablet in the four-argument constructor; it selects the pad
     * dimensions for margins, middle margin and divider height.
     */
    protected static boolean sIsPad = false;
    protected int mArrowTintResId;

    protected ImageView mArrowView;
    protected int mArrowResId;
    private boolean mAlphaEnabled;
    protected float mBaseRadius;
    protected Context mContext;
    /**
     * Bleed in pixels read by initCardBleed; setCardStyle gives it to the side or sides a card
     * shape extends past.
     */
    private int mCardBleed;

    /**
     * card style
     */
    protected int mCardStyle;

    protected View mCardDividerView;

    protected int mCardEndMargin;

    protected int mCardStartMargin;

    /**
     * 是否已应用卡片 margin
     */
    private boolean mCardMarginApplied;

    protected Drawable mCardDividerDrawable;

    protected int mSummaryColorResId;
    protected int mSubtitleColorResId;
    protected int mTitleColorResId;

    protected View mCustomWidget;
    /**
     * Divider endpoints in this view's coordinates, written by layoutDivider and read by onDraw;
     * start and end Y are always set to the same value, so the line is horizontal.
     */
    protected float mDividerEndX;
    protected float mDividerEndY;
    /**
     * Offset of the divider line above the bottom edge, taken from a pad or phone dimension in
     * initDivider.
     */
    protected float mDividerHeight;
    protected int mDividerColorResId;
    protected Paint mDividerPaint;
    protected float mDividerStartX;
    protected float mDividerStartY;

    /**
     * Whether divider follows text width
     */
    private boolean mDividerFollowsText;

    /**
     * The distance between the badge and the title
     */
    protected int mTitleBadgeMargin;

    /**
     * The badge size
     */
    protected int mBadgeSize;
    /**
     * Both defaults come from VThemeIconUtils; setFollowSystemColor changes the first one and
     * passes it on to the switch.
     */
    protected boolean mFollowSystemColor = VThemeIconUtils.getDefaultFollowSystemColor();
    protected boolean mRomThemeIcon = VThemeIconUtils.getDefaultRomThemeIcon();
    /**
     * Set from VGlobalThemeUtils in the four-argument constructor; when true, the divider comes
     * from a themed child view instead of onDraw, the arrow is not tinted, and the disabled alpha
     * depends on the title luminance.
     */
    protected boolean mGlobalThemeEnabled;
    /**
     * Cache for isNativeIdEnabled; only a true value lets later calls skip reading the package
     * metadata.
     */
    private boolean mIsNativeId;
    protected int mIconTitleMargin;
    protected ImageView mIconView;
    protected int mMarginEnd;
    protected int mMarginStart;

    protected int mMiddleMargin;
    /**
     * Set to true on construction and whenever night mode flips in onConfigurationChanged; nothing
     * in this class sets it back to false.
     */
    protected boolean mNeedRefresh;
    /**
     * When true, a night-mode change does not call refreshTextColors.
     */
    protected boolean mSkipColorUpdate;
    private boolean mRoundBottom;
    private boolean mRoundEnd;
    private boolean mRoundStart;
    private boolean mRoundTop;
    protected boolean mShowCardDivider;
    protected float mSelectorRadius;
    protected int mSummaryMarginEnd;
    protected TextView mSummaryView;
    protected ProgressBar mProgressBar;
    /**
     * Night-mode bits of the configuration uiMode, recorded at construction and compared in
     * onConfigurationChanged.
     */
    protected int mUiModeNight;

    /**
     * Always the end margin minus mSwitchAdjust; initMargins, setMarginEnd and
     * setMarginStartAndEnd recompute it together with mMarginEnd.
     */
    protected int mSwitchMargin;
    private int mSwitchAdjust;

    protected TextView mSubtitleView;
    protected ImageView mBadgeView;
    protected TextView mTitleView;

    // 标题文字颜色的亮度，-1 表示尚未计算
    private int mTextLuminance;

    /**
     * Arrow drawable resource ids fixed by every constructor.
     */
    private final int mArrowUpResId;
    private final int mArrowDownResId;
    private final int mArrowRightBlueResId;

    /**
     * 默认的左右边界，用于非 ROM 15 时恢复 margin
     */
    protected int mDefaultMarginStart;

    /**
     * 右侧辅助部件
     */
    protected View mSwitchView;

    /**
     * 当前使用的控件类型
     */
    protected int mWidgetType;

    /**
     * 是否为 ROM 15 及以上
     */
    public static boolean isRom15OrLater(Context context) {
        // A merged ROM version of 15 or higher counts as ROM 15; setCardStyle uses this to choose
        // between card styling and the default margins.
        return !(VRomVersionUtils.getMergedRomVersion(context) < 15.0F);
    }

    /**
     * Pushes the stored radius and per-corner flags into a VListItemSelectorDrawable, with the
     * radius truncated to an int (12.7 becomes 12); any other drawable is left alone and false is
     * returned. Both background setters call this, which is how setSelectorParams reaches the
     * selector.
     */
    private boolean applySelectorParams(Drawable background) {
        if (background instanceof VListItemSelectorDrawable) {
            ((VListItemSelectorDrawable) background).updateCorners((int) mSelectorRadius, mRoundTop, mRoundBottom, mRoundStart, mRoundEnd);
            return true;
        }

        return false;
    }

    private void addCustomWidget(int id) {
        if (mCustomWidget == null) {
            return;
        }

        // A View can have only one parent, and addView throws IllegalStateException for a view
        // that is still attached, so the widget is detached first.
        if (mCustomWidget.getParent() instanceof ViewGroup) {
            ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
        }

        mCustomWidget.setId(id);
        // Keeps any layout params the caller gave the widget so subclass measuring honors its
        // width and height; otherwise the ViewGroup defaults are used.
        LayoutParams params = (mCustomWidget.getLayoutParams() != null) ? mCustomWidget.getLayoutParams() : generateDefaultLayoutParams();
        addView(mCustomWidget, params);
    }

    /**
     * Creates the switch at most once, through VComponentProxy, matching the row's current enabled
     * state and follow-system-color flag. It starts GONE so that applyWidgetType alone decides
     * when it shows.
     */
    private void ensureSwitchView() {
        if (mSwitchView == null) {
            mSwitchView = VComponentProxy.createSwitchView(mContext);
            if (!this.isEnabled()) {
                mSwitchView.setEnabled(false);
            }
            VComponentProxy.setSwitchFollowSystemColor(mSwitchView, mFollowSystemColor);
            mSwitchView.setId(R.id.switch_btn);
            mSwitchView.setVisibility(GONE);
            LayoutParams params = generateDefaultLayoutParams();
            addView(mSwitchView, params);
        }
    }

    /**
     * Subclasses create mSummaryView on demand here; setSummary and getSummaryView both call it.
     */
    protected abstract void ensureSummaryView();

    /**
     * 读取应用 meta-data 中的 "torviria.listitem.nativeId"，读取到 true 后会被缓存
     *
     * @param context 上下文
     * @return meta-data 中配置的值，默认为false
     */
    protected boolean isNativeIdEnabled(Context context) {
        // Only a cached true returns early; a false or missing value means the metadata is read
        // again on the next call.
        if (this.mIsNativeId) {
            return this.mIsNativeId;
        }

        try {
            // getApplicationInfo can throw when the package is not found; the catch below logs
            // only in debug builds and the current cached value is returned.
            BaseBundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (data != null) {
                Object object = data.get("torviria.listitem.nativeId");
                if (object != null) {
                    String objStr = object.toString();
                    if (!TextUtils.isEmpty(objStr)) {
                        // parseBoolean yields true only for the text "true" in any letter case;
                        // every other value becomes false.
                        this.mIsNativeId = Boolean.parseBoolean(objStr);
                        VLogUtils.logInfoWithCaller("getIsNativeID mIsNativeID : " + this.mIsNativeId);
                        return this.mIsNativeId;
                    }
                }
            }
        } catch (Exception e) {
            if (VLogUtils.debugEnabled) {
                VLogUtils.logErrorWithException("vlistitem_5.0.2.1", "getIsNativeID error = ", e);
            }
        }

        return this.mIsNativeId;
    }

    /**
     * Called last in the four-argument constructor, after margins, divider and card bleed are set
     * up.
     */
    protected abstract void initViews();

    private void initCardBleed() {
        mCardBleed = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_card_style_bleed);
    }

    private void initDivider() {
        // From ROM 15 the card divider is shown by default; setCardStyle can switch it off later.
        mShowCardDivider = VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0F;
        mDividerHeight = (sIsPad) ? mContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_pad_rom15_0) : mContext.getResources().getDimension(R.dimen.torviria_vlistitem_divider_line_height_rom13_5);
        mDividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mGlobalThemeEnabled) {
            // Under a global theme the divider drawable is looked up by name; when found, a
            // divider view holding it is inflated and added as a child. If the identifier is 0, no
            // view is added, and because onDraw also returns early under a global theme, no
            // divider is shown.
            int drawableId = VGlobalThemeUtils.getIdentifierWithCache(mContext, "vigour_linear_view_divider_light", "drawable", "vivo");
            if (drawableId != 0) {
                mCardDividerView = LayoutInflater.from(mContext).inflate(R.layout.torviria_card_theme_divider_rom15_0, null);
                addView(mCardDividerView);
                try {
                    mCardDividerDrawable = VResUtils.getDrawable(getContext(), drawableId);
                    if (mCardDividerDrawable != null) {
                        mCardDividerView.findViewById(R.id.card_divider).setBackground(mCardDividerDrawable);
                    }
                } catch (Exception e) {
                    VLogUtils.logErrorWithException("vlistitem_5.0.2.1", "GlobalTheme getDrawable error:", e);
                }
            }
        }
        // Uses mDividerColorResId, which the constructor set to the default color before this
        // runs; setDividerLineColor replaces it later.
        mDividerPaint.setColor(VResUtils.getColorRes(mContext, mDividerColorResId));
        mDividerPaint.setAntiAlias(false);
    }

    /**
     * Picks the tablet or phone margin for both sides, derives the switch margin from it, and
     * saves the start value as mDefaultMarginStart, which setCardStyle restores below ROM 15.
     */
    private void initMargins() {
        if (sIsPad) {
            mMarginEnd = mMarginStart = sPadMarginStartEnd;
            mSwitchMargin = mMarginEnd - mSwitchAdjust;
        } else {
            mMarginEnd = mMarginStart = sMarginStartEnd;
            mSwitchMargin = mMarginEnd - mSwitchAdjust;
        }

        mDefaultMarginStart = mMarginStart;
    }

    /**
     * Called when the follow-system-color setting changes.
     */
    protected void onFollowSystemColorChanged() {
    }

    /**
     * Reapplies colors from the stored resource ids, but only to views that are currently visible;
     * hidden views keep their old color.
     */
    private void refreshTextColors() {
        if (mTitleView != null && mTitleView.getVisibility() == View.VISIBLE) {
            mTitleView.setTextColor(VResUtils.getColorRes(mContext, mTitleColorResId));
        }

        if (mSubtitleView != null && mSubtitleView.getVisibility() == View.VISIBLE) {
            mSubtitleView.setTextColor(VResUtils.getColorRes(mContext, mSubtitleColorResId));
        }

        if (mSummaryView != null && mSummaryView.getVisibility() == View.VISIBLE) {
            mSummaryView.setTextColor(VResUtils.getColorRes(mContext, mSummaryColorResId));
        }

        // The arrow drawable is reloaded and tinted with mArrowTintResId, except under a global
        // theme, where the drawable keeps its own colors.
        if (mArrowView != null && mArrowView.getVisibility() == View.VISIBLE) {
            Drawable drawable = VResUtils.getDrawable(mContext, mArrowResId);
            if (mGlobalThemeEnabled) {
                this.mArrowView.setImageDrawable(drawable);
            } else {
                drawable = VViewUtils.tintDrawable(drawable, ColorStateList.valueOf(VResUtils.getColorRes(mContext, mArrowTintResId)), PorterDuff.Mode.SRC_IN);
                this.mArrowView.setImageDrawable(drawable);
            }
        }
    }

    /**
     * Stores the radius and corner flags, then sets the current background again so the
     * setBackground override passes them to the selector drawable; with no background, the values
     * wait for the next setBackground call.
     */
    protected void setSelectorParams(float radius, boolean roundTop, boolean roundBottom, boolean roundStart, boolean roundEnd) {
        this.mSelectorRadius = radius;
        this.mRoundTop = roundTop;
        this.mRoundBottom = roundBottom;
        this.mRoundStart = roundStart;
        this.mRoundEnd = roundEnd;

        Drawable background = getBackground();
        if (background != null) {
            setBackground(background);
        }
    }

    /**
     * Hook called by setTitle after the title text and visibility have changed.
     */
    protected abstract void onTitleUpdated();

    /**
     * The two- and three-argument constructors only assign defaults; only the four-argument one
     * resolves the context, dimensions and theme and builds the views. mBaseRadius copies
     * mSelectorRadius while it is still 0.
     */
    public VListBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mWidgetType = 1;
        mGlobalThemeEnabled = false;
        mAlphaEnabled = true;
        mShowCardDivider = false;
        mDividerFollowsText = true;
        mBaseRadius = mSelectorRadius;
        mDividerColorResId = R.color.torviria_vlistitem_divider_color;
        mNeedRefresh = true;
        mSkipColorUpdate = false;
        mTextLuminance = -1;
        mArrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
        mArrowDownResId = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
        mArrowRightBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;
    }


    public VListBase(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWidgetType = 1;
        mGlobalThemeEnabled = false;
        mAlphaEnabled = true;
        mShowCardDivider = false;
        mDividerFollowsText = true;
        mBaseRadius = mSelectorRadius;
        mDividerColorResId = R.color.torviria_vlistitem_divider_color;
        mNeedRefresh = true;
        mSkipColorUpdate = false;
        mTextLuminance = -1;
        mArrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
        mArrowDownResId = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
        mArrowRightBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;
    }


    public VListBase(Context context, AttributeSet attrs, int defStyleAttr,
                     int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mWidgetType = 1;
        mGlobalThemeEnabled = false;
        mAlphaEnabled = true;
        mShowCardDivider = false;
        mDividerFollowsText = true;
        mBaseRadius = mSelectorRadius;
        mDividerColorResId = R.color.torviria_vlistitem_divider_color;
        mNeedRefresh = true;
        mSkipColorUpdate = false;
        mTextLuminance = -1;
        mArrowUpResId = R.drawable.torviria_vlistitem_icon_arrow_up_normal_rom14_0;
        mArrowDownResId = R.drawable.torviria_vlistitem_icon_arrow_down_normal_rom14_0;
        mArrowRightBlueResId = R.drawable.torviria_vlistitem_icon_arrow_right_blue_normal_rom14_0;
        // mContext is assigned inside this argument, so the ROM bridge context replaces the passed
        // one for every resource lookup below; this must happen before any VResUtils call.
        mGlobalThemeEnabled = VGlobalThemeUtils.isGlobalThemeActive(mContext = ResMapManager.getRomBridge(context));
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
        mIconTitleMargin = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_icon_title_margin_rom13_5);
        sMarginStartEnd = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_margin_start_end_rom13_5);
        sPadMarginStartEnd = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_margin_start_end_pad_rom13_5);
        // Uses the context that was passed in, not mContext.
        sUseFLayout = VRomVersionUtils.getMergedRomVersion(context) >= 14.0F;
        sIsPad = VDeviceUtils.isTablet();
        mMiddleMargin = VResUtils.getDimensionPixelSizeRes(mContext, sIsPad ? R.dimen.torviria_vlistitem_middle_margin_pad_rom13_5 : R.dimen.torviria_vlistitem_middle_margin_rom13_5);
        mSummaryMarginEnd = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_summary_margin_end_rom13_5);

        mSwitchAdjust = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_switch_adjust_rom13_5);
        mTitleBadgeMargin = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_title_badge_margin_rom13_5);
        mBadgeSize = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_badge_size_rom13_5);
        // Order matters: initMargins needs sIsPad, sMarginStartEnd and mSwitchAdjust read above,
        // and initDivider needs sIsPad and mGlobalThemeEnabled.
        initMargins();
        initDivider();
        initCardBleed();
        initViews();

        // ViewGroups skip onDraw by default; clearing this flag lets onDraw paint the divider
        // line.
        setWillNotDraw(false);
        // Masking with 0x30 keeps only the night-mode bits of uiMode.
        mUiModeNight = mContext.getResources().getConfiguration().uiMode & 0x30;
        VReflectionUtils.setViewNightMode(this, 0);
        VLogUtils.logDebug("VListBase", "vlistitem_5.0.2.1");
    }

    @Override
    public void setBackground(Drawable background) {
        // Selector corners are applied before the platform stores the drawable.
        applySelectorParams(background);
        super.setBackground(background);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        // The deprecated setter gets the same corner handling as setBackground.
        applySelectorParams(background);
        super.setBackgroundDrawable(background);
    }

    /**
     * 设置卡片样式，仅 ROM 15 及以上生效
     *
     * @param cardStyle 卡片样式类型
     */
    public void setCardStyle(int cardStyle) {
        // Below ROM 15 only the first call does anything: it restores mDefaultMarginStart on both
        // sides and a square selector, and the style value is not stored.
        if (isRom15OrLater(mContext)) {
            this.mCardStyle = cardStyle;
            // Style 1 bleeds on both sides, sets every corner flag and hides the card divider; 2
            // bleeds at the start, rounds top and bottom and keeps the divider; 3 bleeds at the
            // end, rounds start and end and hides the divider. Any other value means no bleed, no
            // rounding and a visible divider. Every branch ends in break, so the default label
            // sitting before case 1 does not change matching.
            switch (cardStyle) {
                case 3:
                    setCardStartMargin(0);
                    setCardEndMargin(mCardBleed);
                    setDividerFlags(false, true);
                    this.mRoundTop = false;
                    this.mRoundBottom = false;
                    this.mRoundStart = true;
                    this.mRoundEnd = true;
                    break;

                case 2:
                    setCardStartMargin(mCardBleed);
                    setCardEndMargin(0);
                    setDividerFlags(true, true);
                    this.mRoundTop = true;
                    this.mRoundBottom = true;
                    this.mRoundStart = false;
                    this.mRoundEnd = false;
                    break;

                default:
                    setCardStartMargin(0);
                    setCardEndMargin(0);
                    setDividerFlags(true, true);
                    this.mRoundTop = false;
                    this.mRoundBottom = false;
                    this.mRoundStart = false;
                    this.mRoundEnd = false;
                    break;

                case 1:
                    setCardStartMargin(mCardBleed);
                    setCardEndMargin(mCardBleed);
                    setDividerFlags(false, true);
                    this.mRoundTop = true;
                    this.mRoundBottom = true;
                    this.mRoundStart = true;
                    this.mRoundEnd = true;
                    break;
            }
            // 动态设置 margin（只应用一次）
            if (!mCardMarginApplied) {
                // Only the first call sets the card margin, so later style changes keep whatever
                // margins are current.
                int cardMargin = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_card_margin_start_end_rom15_0);
                setMarginStartAndEnd(cardMargin);
                mCardMarginApplied = true;
            }
            // The selector radius and corners are reapplied on every call, unlike the margin.
            updateCardStyle();
        } else if (!mCardMarginApplied) {
            // 低于 ROM 15 时恢复默认的 margin
            setMarginStartAndEnd(mDefaultMarginStart);
            updateDefaultStyle();
            mCardMarginApplied = true;
        }
    }

    /** Card rows round their selector by the card corner radius on the corners chosen above. */
    protected void updateCardStyle() {
        setSelectorParams(VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vlistitem_card_style_corner),
                mRoundTop, mRoundBottom, mRoundStart, mRoundEnd);
    }

    /** Plain rows keep a square selector. */
    protected void updateDefaultStyle() {
        setSelectorParams(0, false, false, false, false);
    }

    /**
     * Only the direct children of a ViewGroup widget are toggled; a widget that is not a group, or
     * an empty group, is left as it is.
     */
    protected void setCustomWidgetEnable(boolean enable) {
        if (!(mCustomWidget instanceof ViewGroup)) {
            return;
        }

        ViewGroup widget = (ViewGroup) mCustomWidget;
        int widgetChildCount = widget.getChildCount();
        if (widgetChildCount > 0) {
            for (int i = 0; i < widgetChildCount; i++) {
                View child = widget.getChildAt(i);
                child.setEnabled(enable);
                if (mAlphaEnabled) {
                    setViewAlpha(child, enable);
                }
            }
        }
    }

    /**
     * Inflates the layout and installs it as the custom widget (type 4).
     */
    public void setCustomWidgetView(int layoutId) {
        inflateWidget(4, layoutId);
    }

    /**
     * A null view makes applyWidgetType throw IllegalArgumentException.
     */
    public void setCustomWidgetView(View view) {
        applyWidgetType(4, view);
    }

    /**
     * Sets whether the bottom card divider shows and whether layoutDivider trims it to the text
     * edge or runs it across the full width.
     */
    public void setDividerFlags(boolean showCardDivider, boolean dividerFollowsText) {
        mShowCardDivider = showCardDivider;
        mDividerFollowsText = dividerFollowsText;
    }

    /**
     * Needs mDividerPaint, which initDivider creates in the four-argument constructor.
     */
    public void setDividerLineColor(int resId) {
        mDividerColorResId = resId;
        mDividerPaint.setColor(VResUtils.getColorRes(mContext, resId));
    }

    /**
     * Each listed view gets both enabled state and alpha, and null views are skipped; the switch
     * only has its enabled state changed, with no alpha.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setEnabledWithAlpha(mTitleView, enabled);
        setEnabledWithAlpha(mSubtitleView, enabled);
        setEnabledWithAlpha(mSummaryView, enabled);
        setEnabledWithAlpha(mIconView, enabled);
        setEnabledWithAlpha(mBadgeView, enabled);
        setEnabledWithAlpha(mProgressBar, enabled);
        setEnabledWithAlpha(mArrowView, enabled);
        setCustomWidgetEnable(enabled);
        if (mSwitchView != null) {
            mSwitchView.setEnabled(enabled);
        }
    }

    /**
     * Does nothing in this class.
     */
    public void setFollowFillet(boolean isFollowFillet) {
    }

    /**
     * Set whether the item follows the system color. The switch view, if present, is updated too.
     *
     * @param followSystemColor whether the item should follow the system color.
     */
    public void setFollowSystemColor(boolean followSystemColor) {
        // Only a real change triggers the hook and the switch update; passing the current value
        // again does nothing.
        if (mFollowSystemColor != followSystemColor) {
            mFollowSystemColor = followSystemColor;
            onFollowSystemColorChanged();

            if (mSwitchView != null) {
                VComponentProxy.setSwitchFollowSystemColor(mSwitchView, mFollowSystemColor);
            }
        }
    }

    /**
     * Start margin is untouched; requestLayout lets the subclass measure again with the new
     * margin.
     */
    public void setMarginEnd(int marginEnd) {
        mMarginEnd = marginEnd;
        mSwitchMargin = (marginEnd - mSwitchAdjust);

        requestLayout();
    }

    public void setMarginStart(int marginStart) {
        mMarginStart = marginStart;
        requestLayout();
    }

    /**
     * 设置VListItem控件左右边界<br/>
     * 如果要分别定义左边边界和右边边界，可以使用{@link #setMarginStart(int)}和
     * {@link #setMarginEnd(int)}
     */
    public void setMarginStartAndEnd(int limit) {
        // Example: a limit of 48 with an mSwitchAdjust of 8 gives start and end margins of 48 and
        // a switch margin of 40.
        mMarginEnd = mMarginStart = limit;
        mSwitchMargin = (limit - mSwitchAdjust);

        requestLayout();
    }

    /**
     * The resource id is stored only when the view exists, so refreshTextColors later reapplies
     * the same color.
     */
    public void setSubTitleColorResId(int resid) {
        if (mSubtitleView != null) {
            mSubtitleColorResId = resid;
            mSubtitleView.setTextColor(VResUtils.getColorStateListRes(mContext, resid));
        } else if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "setSubTitleColorResId mSubtitleView is null");
        }
    }

    /**
     * Set summary text.
     */
    public void setSummary(CharSequence summary) {
        // A summary view is created only for non-empty text; null or empty text hides an existing
        // summary and never creates one.
        if (!TextUtils.isEmpty(summary)) {
            ensureSummaryView();
        }

        if (mSummaryView != null) {
            mSummaryView.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
            mSummaryView.setText(summary);
        }
    }

    public void setSummaryColorResId(int resid) {
        if (mSummaryView != null) {
            mSummaryColorResId = resid;
            mSummaryView.setTextColor(VResUtils.getColorStateListRes(mContext, resid));
        } else if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "setSummaryColorResId mSummaryView is null");
        }
    }

    /**
     * 设置列表条目的标题
     */
    public void setTitle(CharSequence title) {
        // mTitleView is used without a null check, so the title view must already exist; null or
        // empty text hides it.
        mTitleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTitleView.setText(title);

        // 通知子类更新
        onTitleUpdated();
    }

    public void setTitleColorResId(int resid) {
        if (mTitleView != null) {
            mTitleColorResId = resid;
            mTitleView.setTextColor(VResUtils.getColorStateListRes(mContext, resid));
        } else if (VLogUtils.debugEnabled) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "setTitleColorResId mTitleView is null");
        }
    }

    public void setWidgetType(int widgetType) {
        // Type 4 needs a view, so it has to go through setCustomWidgetView or inflateWidget.
        if (widgetType == 4) {
            throw new IllegalArgumentException("this interface can only pass default types");
        }

        applyWidgetType(widgetType, null);
    }

    /**
     * Returns the pixel width of the text plus any left and right compound drawables and their
     * padding. When sUseFLayout is set it tries a hidden Paint method by reflection, and any
     * failure falls back to Paint.measureText.
     */
    protected float measureTextWidth(TextView textView) {
        Paint paint = textView.getPaint();
        float measureText;
        String text = textView.getText().toString();

        if (sUseFLayout) {
            try {
                // On SDK 33 the Paint method is looked up only if the TextView's hidden check
                // returns true; if it is still null, the invoke below throws and the catch
                // measures with Paint.measureText instead.
                if (Build.VERSION.SDK_INT == 33) {
                    if (sSolvedMeasureMethod == null) {
                        sSolvedMeasureMethod = TextView.class.getDeclaredMethod("isSolvedMeasureTextUseFLayoutNE");
                        sSolvedMeasureMethod.setAccessible(true);
                    }

                    boolean isSolvedMeasureTextUseFLayout = (boolean) sSolvedMeasureMethod.invoke(textView);
                    if (isSolvedMeasureTextUseFLayout && sMeasureTextMethod == null) {
                        sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        sMeasureTextMethod.setAccessible(true);
                    }
                } else {
                    if (sMeasureTextMethod == null) {
                        sMeasureTextMethod = Paint.class.getDeclaredMethod("measureTextUseFLayout", String.class);
                        sMeasureTextMethod.setAccessible(true);
                    }
                }

                // The reflected result is converted through toString and parseFloat into a float.
                measureText = Float.parseFloat(sMeasureTextMethod.invoke(paint, text).toString());
            } catch (Exception e) {
                measureText = paint.measureText(text);
                if (sDebug) {
                    VLogUtils.logError("VListBase", "measureTextUseFLayout error:" + e.getMessage());
                }
            }
        } else {
            measureText = paint.measureText(text);
        }

        // getCompoundDrawables returns left, top, right, bottom, so indices 0 and 2 are the
        // horizontal ones. Example: text 100 px, a 24 px left drawable and padding 8 give 132.
        Drawable[] compoundDrawables = textView.getCompoundDrawables();
        int drawablePadding = textView.getCompoundDrawablePadding();
        if (compoundDrawables[0] != null) {
            measureText += compoundDrawables[0].getIntrinsicWidth() + drawablePadding;
        }

        if (compoundDrawables[2] != null) {
            measureText += compoundDrawables[2].getIntrinsicWidth() + drawablePadding;
        }

        return measureText;
    }

    protected void setEnabledWithAlpha(View view, boolean enable) {
        if (view != null) {
            setViewAlpha(view, enable);
            view.setEnabled(enable);
        }
    }

    /**
     * Enabled views always get alpha 1.0. Under a global theme the title color's luminance is
     * computed once and cached in mTextLuminance: above VCardStyleUtils.LUMINANCE_THRESHOLD a
     * disabled view gets 0.45, otherwise 0.40. Without a global theme it is 0.40 or 0.3, depending
     * on VThemeIconUtils.useHigherDisabledAlpha.
     */
    protected void setViewAlpha(View view, boolean enable) {
        if (mGlobalThemeEnabled) {
            // 根据标题文字颜色的亮度选择禁用时的透明度
            if (mTextLuminance == -1) {
                // After it is cached, later changes to the title color do not update it.
                mTextLuminance = (int) VColorUtils.getLuminance(mTitleView.getCurrentTextColor());
            }
            if (mTextLuminance > VCardStyleUtils.LUMINANCE_THRESHOLD) {
                view.setAlpha(enable ? 1.0f : 0.45f);
            } else {
                view.setAlpha(enable ? 1.0f : 0.40f);
            }
        } else {
            if (VThemeIconUtils.useHigherDisabledAlpha(mContext)) {
                view.setAlpha(enable ? 1.0f : 0.40f);
            } else {
                view.setAlpha(enable ? 1.0f : 0.3f);
            }
        }
    }

    /**
     * Inflating with a null root drops the root's layout params, so addCustomWidget falls back to
     * generateDefaultLayoutParams for it.
     */
    public void inflateWidget(int widgetType, int layoutRes) {
        View inflateView = LayoutInflater.from(mContext).inflate(layoutRes, null);
        if (inflateView == null) {
            return;
        }

        applyWidgetType(widgetType, inflateView);
    }

    public void applyWidgetType(int widgetType, View customWidget) {
        // A custom type must come with a view; any other type ignores customWidget except type 4.
        if (widgetType == 4 && customWidget == null) {
            throw new IllegalArgumentException("custom view can't be null");
        }

        // Repeating the current type returns early, except type 4, so every new custom view
        // replaces the old one. Calling setWidgetType(2) twice does work only once.
        if (mWidgetType == widgetType && mWidgetType != 4) {
            return;
        }
        mWidgetType = widgetType;

        // Every trailing widget starts out hidden and at most one is made visible below, so
        // switching types hides the previous widget without removing it, except that an old custom
        // view is detached.
        int switchVisible = GONE;
        int arrowVisible = GONE;
        int customVisible = GONE;

        switch (mWidgetType) {
            case 1:
                break;
            case 3:
                ensureSwitchView();
                switchVisible = View.VISIBLE;
                break;
            case 2:
                arrowVisible = View.VISIBLE;
                break;
            case 4:
                // The previous custom view is detached before the new one takes its place.
                if (mCustomWidget != null) {
                    if (mCustomWidget.getParent() instanceof ViewGroup) {
                        ((ViewGroup) mCustomWidget.getParent()).removeView(mCustomWidget);
                    }
                }

                mCustomWidget = customWidget;
                // A row that is already disabled passes its state on to the new widget; alpha is
                // applied only when mAlphaEnabled is set.
                if (!this.isEnabled()) {
                    if (mAlphaEnabled) {
                        setViewAlpha(mCustomWidget, false);
                    }
                    customWidget.setEnabled(false);
                }
                // Keeps the caller's id when one is set, otherwise uses R.id.widget.
                addCustomWidget((mCustomWidget.getId() != View.NO_ID) ? mCustomWidget.getId() : R.id.widget);
                customVisible = View.VISIBLE;
                break;
            default:
                break;
        }

        // Applied to every existing widget, so a switch created for type 3 stays a child but is
        // hidden under other types.
        if (mSwitchView != null) {
            mSwitchView.setVisibility(switchVisible);
        }
        if (mArrowView != null) {
            mArrowView.setVisibility(arrowVisible);
        }
        if (mCustomWidget != null) {
            mCustomWidget.setVisibility(customVisible);
        }
    }

    public View getCustomWidget() {
        return mCustomWidget;
    }

    public ImageView getArrowView() {
        return mArrowView;
    }

    public ImageView getBadgeView() {
        lazyInitBadge();
        return mBadgeView;
    }

    protected void lazyInitBadge() {
    }

    public ImageView getIconView() {
        lazyInitIcon();
        return mIconView;
    }

    protected void lazyInitIcon() {
    }

    public TextView getSubtitleView() {
        lazyInitSubtitle();
        return mSubtitleView;
    }

    protected void lazyInitSubtitle() {
    }

    public TextView getSummaryView() {
        ensureSummaryView();
        return mSummaryView;
    }

    public TextView getTitleView() {
        return mTitleView;
    }

    public int getWidgetType() {
        return mWidgetType;
    }

    /**
     * Horizontal space the visible trailing widget takes, including its end margin; it is 0 for
     * type 1 or when the widget is GONE. Example: a 24 px arrow with mMarginEnd 16 takes 40, while
     * a switch adds mSwitchMargin instead.
     */
    protected int getWidgetWidth() {
        int width = 0;
        switch (mWidgetType) {
            case 2:
                if (mArrowView != null && mArrowView.getVisibility() != View.GONE) {
                    width = mArrowView.getMeasuredWidth() + mMarginEnd;
                }
                break;
            case 3:
                if (mSwitchView != null && mSwitchView.getVisibility() != View.GONE) {
                    width = mSwitchView.getMeasuredWidth() + mSwitchMargin;
                }
                break;
            case 4:
                if (mCustomWidget != null && mCustomWidget.getVisibility() != View.GONE) {
                    width = mCustomWidget.getMeasuredWidth() + mMarginEnd;
                }
                break;
            default:
                break;
        }
        return width;
    }

    /**
     * Reads this view's own measured size, so the subclass should set its measured dimension
     * before calling this. Negative space is clamped to 0 by Math.max.
     */
    protected void measureChildView(View child, int widthMeasureSpec, int heightMeasureSpec) {
        LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            VLogUtils.logDebug("vlistitem_5.0.2.1", "getLayoutParams is null , childMeasure error");
            child.measure(
                    MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() -
                            getPaddingRight()), MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() -
                            getPaddingTop() - getPaddingBottom()), MeasureSpec.AT_MOST));
            return;
        }

        // MATCH_PARENT children get exactly the space inside the padding; other sizes go through
        // getChildMeasureSpec against the parent spec.
        final int childWidthMeasureSpec = (lp.width == LayoutParams.MATCH_PARENT) ?
                MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredWidth() - getPaddingLeft() -
                        getPaddingRight()), MeasureSpec.EXACTLY) : getChildMeasureSpec(widthMeasureSpec,
                getPaddingLeft() + getPaddingRight(), lp.width);
        final int childHeightMeasureSpec = (lp.height == LayoutParams.MATCH_PARENT) ?
                MeasureSpec.makeMeasureSpec(Math.max(0, getMeasuredHeight() - getPaddingTop() -
                        getPaddingBottom()), MeasureSpec.EXACTLY) : getChildMeasureSpec(heightMeasureSpec,
                getPaddingTop() + getPaddingBottom(), lp.height);

        child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * Width is capped at the given size while height is unconstrained, so long text can wrap and
     * grow taller.
     */
    protected void measureTextView(TextView titleView, int widthSpecSize) {
        titleView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
    }

    public boolean isLayoutRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }

    /**
     * Stores the card end margin, which setCardStyle sets to 0 or mCardBleed.
     */
    public void setCardEndMargin(int cardEndMargin) {
        mCardEndMargin = cardEndMargin;
    }

    public void setCardStartMargin(int cardStartMargin) {
        mCardStartMargin = cardStartMargin;
    }

    /**
     * Must run after the children are laid out, because it reads the title and subtitle bounds. In
     * RTL the line runs from 0 to the right edge of the visible title, or else the subtitle; in
     * LTR it runs from that text's left edge to the full width. If neither is visible while
     * following text, that coordinate keeps its previous value.
     */
    protected void layoutDivider() {
        if (isLayoutRtl()) {
            mDividerStartX = 0;
            if (!mDividerFollowsText) {
                mDividerEndX = getMeasuredWidth();
            } else {
                if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                    mDividerEndX = mTitleView.getRight();
                } else if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
                    mDividerEndX = mSubtitleView.getRight();
                }
            }
        } else {
            mDividerEndX = getMeasuredWidth();
            if (!mDividerFollowsText) {
                mDividerStartX = 0;
            } else {
                if (mTitleView != null && mTitleView.getVisibility() != GONE) {
                    mDividerStartX = mTitleView.getLeft();
                } else if (mSubtitleView != null && mSubtitleView.getVisibility() != GONE) {
                    mDividerStartX = mSubtitleView.getLeft();
                }
            }
        }

        // Example: a measured height of 120 with a divider height of 2 puts the line at y 118.
        mDividerEndY = mDividerStartY = getMeasuredHeight() - mDividerHeight;

        // The themed divider view is placed on the bottom edge between the same X bounds; clipping
        // to padding is turned off while it shows so it can draw into the padding area.
        if (mShowCardDivider && mCardDividerView != null) {
            setClipToPadding(false);
            mCardDividerView.setVisibility(VISIBLE);
            mCardDividerView.layout((int) mDividerStartX, getMeasuredHeight() - mCardDividerView.getMeasuredHeight(),
                    (int) mDividerEndX, getMeasuredHeight());
        } else if (mCardDividerView != null) {
            setClipToPadding(true);
            mCardDividerView.setVisibility(GONE);
        }
    }

    /**
     * Reacts only to night-mode changes; any other configuration change leaves colors as they are.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newUiMode = newConfig.uiMode & 0x30;
        if (newUiMode != this.mUiModeNight) {
            this.mUiModeNight = newUiMode;
            this.mNeedRefresh = true;
            if (!this.mSkipColorUpdate) {
                refreshTextColors();
            }
        }
    }

    /**
     * No line is drawn when the card divider is off or a global theme is active, since the themed
     * divider view is used in that case.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!mShowCardDivider || this.mGlobalThemeEnabled) {
            return;
        }
        VReflectionUtils.setCanvasNightMode(canvas, 0);
        canvas.drawLine(mDividerStartX, mDividerStartY, mDividerEndX, mDividerEndY, mDividerPaint);
    }

}
