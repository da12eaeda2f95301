/*
 * Builds and lays out the edit-mode bar of a VToolbar: a left button, a centred title and a right
 * button, all created in the constructor and owned by this group. The constructor first reads
 * offsets, then the title colour resource id, then creates the children, because the title's first
 * colour comes from that id. onLayout measures the buttons itself and pins them to the two edges,
 * swapping them in RTL. It then measures the title into the width left after reserving the wider
 * button's width on both sides, and centres it on the full bar width. The ISystemColorRom14
 * callbacks and several setters re-apply the title colour or report title changes to the owning
 * toolbar's title callback, and the accessibility helpers move focus between this container and
 * the title.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.TextView;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

/**
 * The interface callbacks at the bottom of the class all recolour only the centre title; the
 * buttons keep whatever colour their own setters gave them.
 */
public class VEditLayout extends ViewGroup implements VThemeIconUtils.ISystemColorRom14 {
    private static final String TAG = "VEditLayout";
    private boolean isApplyGlobalTheme;
    private final Context mContext;
    /**
     * mCurrentUiMode keeps only the night-mode bits of uiMode, so onConfigurationChanged reacts
     * only to a day/night switch; mTitleTextColorResId is the colour resource that every
     * default-colour callback re-reads.
     */
    private int mCurrentUiMode, mTitleTextColorResId;
    private TextView mCenterTitle;
    private VEditLayoutButton mLeftButton, mRightButton;
    private TextUtils.TruncateAt centerTitleEllpsizedCustom = null;//居中标题view的省略号策略。
    /**
     * mDeltaTopBtn is added to the vertically centred top of both buttons in layoutChildLeft and
     * layoutChildRight.
     */
    private int mDeltaTopBtn, mDeltaTopTitle;

    /**
     * The owning toolbar supplies the global-theme flag, the title text-size resource, the
     * night-mode policy and the title callback that mirrors title text, alpha and colour.
     */
    private final VToolbar mVToolbar;

    /**
     * Adds the children in the order title, left button, right button. It must run after
     * initDefStyle, because setTextColorSafe below reads mTitleTextColorResId, which is still 0
     * before loadThemeColorFromAttrs has run.
     */
    private void ensureChildViews_initStep0() {

        //1.居中大标题-初始化设置
        int centerTitle_vertMargins = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_edit_center_margin_topbottom_rom13_5);
        mCenterTitle = new TextView(mContext, null, R.attr.vToolBarEditCenterTitleStyle);
        mCenterTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        mCenterTitle.setGravity(Gravity.CENTER);
        VViewUtils.setTextSizeWithUnit(mCenterTitle, TypedValue.COMPLEX_UNIT_PX, VResUtils.getDimensionPixelSizeRes(mContext, VToolbarUtils.romMergeTextSizeResId_editTitleView(mVToolbar)));
        VViewUtils.setTextColorSafe(mCenterTitle, VResUtils.getColorRes(mContext, mTitleTextColorResId));
        // Top and bottom padding both come from one vertical margin dimension, so the title's
        // measured height grows by twice that value.
        mCenterTitle.setPadding(mCenterTitle.getPaddingLeft(),
                centerTitle_vertMargins, getPaddingRight(), centerTitle_vertMargins);

        mCenterTitle.setMaxLines(VResUtils.getIntegerRes(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5));
        // The text is still empty here, so outside a Chinese locale this picks END;
        // setCenterTitleText runs the rule again once real text exists.
        refreshCenterTitleEllpsized();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mCenterTitle, params);

        //==========================================
        //2.左边button
        mLeftButton = new VEditLayoutButton(mContext, null, R.attr.vToolBarEditButtonStyle, 0, mVToolbar);
        mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        // The left button's drawable hugs the start side and the right button's the end side, so
        // an image sits at the outer edge of each button without scaling.
        mLeftButton.setScaleType(VEditLayoutButton.ScaleType.FIT_START_CENTER_NOSCALE);
        ViewGroup.LayoutParams params1 = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mLeftButton, params1);
        //==========================================
        //3.右边button
        mRightButton = new VEditLayoutButton(mContext, null, R.attr.vToolBarEditButtonStyle, 0, mVToolbar);
        mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        // Width and height come from the same dimension, so the right button's loading drawable is
        // square until setRightButtonLoadingDrawableWidth or Height changes it.
        mRightButton.setImageDrawableWidth(VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        mRightButton.setImageDrawableHeight(VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_editmode_rightbutton_loadingdrawable_widthheight_rom14_0));
        mRightButton.setScaleType(VEditLayoutButton.ScaleType.FIT_END_CENTER_NOSCALE);
        ViewGroup.LayoutParams params2 = new ViewGroup.LayoutParams
                (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRightButton, params2);
    }

    /**
     * The child views exist only after this returns, so no setter may be called from a superclass
     * constructor path.
     */
    public VEditLayout(Context context, AttributeSet attrs, int defStyle, int defStyleRes, VToolbar vToolbar) {
        super(context, attrs, defStyle, defStyleRes);
        mContext = context;
        isApplyGlobalTheme = vToolbar.isApplyGlobalTheme();
        this.mVToolbar = vToolbar;
        // Masking with UI_MODE_NIGHT_MASK drops the other uiMode bits; a change that leaves night
        // mode alone does not look like a new mode later.
        mCurrentUiMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        initEditlayoutParams();
        initDefStyle(attrs);
        ensureChildViews_initStep0();
    }

    /**
     * Passing false keeps loadThemeColorFromAttrs from calling refreshSystemColor while the child
     * views have not been created yet. The TypedArray is obtained here, so this method recycles
     * it.
     */
    private void initDefStyle(AttributeSet attrs) {
        drawInEdit = VResUtils.getBooleanRes(mContext, R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        mSecondTitleHorLineHeight = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        //load themeColorID
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
        loadThemeColorFromAttrs(a, false);
        a.recycle();
    }

    /**
     * The bar starts GONE and fills its parent. setWillNotDraw(false) is needed so that onDraw
     * runs for a ViewGroup.
     */
    private void initEditlayoutParams() {
        mDeltaTopTitle = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        mDeltaTopBtn = VDeviceUtils.isTablet() ? VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_padtablet_editbtn_delta_veroffset_rom13_5) : VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_editbtn_delta_veroffset_rom13_5);
        setVisibility(View.GONE);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setFocusable(true);
        setWillNotDraw(false);
        setId(R.id.torviria_vtoolbar_veditlayout_container_rom14_0);
        setBackground(null);
    }

    /**
     * A value of -1 or below leaves that aspect unchanged. The minimum width or height is lowered
     * to the requested size if needed, so a larger minimum cannot override setWidth or setHeight.
     * For example, width 48 at density 3 gives 144 px, and a 200 px minimum becomes 144.
     */
    public void setLeftButtonStyle(int dicId, int width, int height, int translationXDp) {
        mLeftButton.setButtonBackground(dicId);
        mLeftButton.setGravity(Gravity.CENTER);
        mLeftButton.setPaddingRelative(0, 0, 0, 0);

        if (width > -1) {
            VViewUtils.setMinimumWidthIfChanged(mLeftButton, Math.min(mLeftButton.getMinimumWidth(), VPixelUtils.dp2Px(width)));
            mLeftButton.setWidth(VPixelUtils.dp2Px(width));
        }
        if (height > -1) {
            VViewUtils.setMinimumHeightIfChanged(mLeftButton, Math.min(mLeftButton.getMinimumHeight(), VPixelUtils.dp2Px(height)));
            mLeftButton.setHeight(VPixelUtils.dp2Px(height));
        }
        if (translationXDp > -1) {
            // The container's start padding is cleared and the button is pushed toward the centre
            // by translationXDp converted to pixels instead.
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            mLeftButton.setTranslationX(VPixelUtils.dp2Px(translationXDp));
        }
    }

    public void setLeftButtonVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    public void setLeftButtonViewUIMode(@VToolbar.EditButtonViewUIMode int buttonViewUIMode) {
        mLeftButton.setButtonViewUIMode(buttonViewUIMode);
    }

    public void setLeftButtonText(CharSequence buttonText) {
        setBtnText(mLeftButton, buttonText);
    }

    public void setLeftButtonTextAppearance(int resid) {
        mLeftButton.setButtonAppearance(resid);
    }

    public void setLeftButtonTextColor(int color) {
        // The plain colour becomes a state list through createTranslucentColorStateList, and false
        // marks the call as not coming from VToolbarButton.
        setLeftButtonTextColor(VViewUtils.createTranslucentColorStateList(color), false);
    }

    public void setLeftButtonBackground(int dicId) {
        mLeftButton.setButtonBackground(dicId);
    }

    public TextView getLeftButton() {
        return mLeftButton;
    }

    public void setLeftButtonContentDescription(String contentDescription) {
        mLeftButton.setContentDescription(contentDescription);
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
    }

    public void setLeftButtonAlpha(float alpha) {
        mLeftButton.setAlpha(alpha);
    }

    public CharSequence getLeftButtonText() {
        return mLeftButton.getText();
    }

    public void setRightButtonViewUIMode(@VToolbar.EditButtonViewUIMode int buttonViewUIMode) {
        mRightButton.setButtonViewUIMode(buttonViewUIMode);
    }

    /**
     * This mirrors setLeftButtonStyle: it clears the end padding instead and uses a negative
     * translation, so the button moves inward from the right edge.
     */
    public void setRightButtonStyle(int dicId, int width, int height, int translationXDp) {
        mRightButton.setButtonBackground(dicId);
        mRightButton.setGravity(Gravity.CENTER);
        mRightButton.setPaddingRelative(0, 0, 0, 0);

        if (width > -1) {
            VViewUtils.setMinimumWidthIfChanged(mRightButton, Math.min(mRightButton.getMinimumWidth(), VPixelUtils.dp2Px(width)));
            mRightButton.setWidth(VPixelUtils.dp2Px(width));
        }
        if (height > -1) {
            VViewUtils.setMinimumHeightIfChanged(mRightButton, Math.min(mRightButton.getMinimumHeight(), VPixelUtils.dp2Px(height)));
            mRightButton.setHeight(VPixelUtils.dp2Px(height));
        }
        if (translationXDp > -1) {
            // Only the end padding is cleared, so a start-side offset set through
            // setLeftButtonStyle is kept.
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            mRightButton.setTranslationX(-VPixelUtils.dp2Px(translationXDp));
        }
    }

    public void setRightButtonVisibility(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setRightButtonText(CharSequence buttonText) {
        setBtnText(mRightButton, buttonText);
    }

    public void setRightButtonTextAppearance(int resid) {
        mRightButton.setButtonAppearance(resid);
    }

    public void setRightButtonTextColor(int color) {
        setRightButtonTextColor(VViewUtils.createTranslucentColorStateList(color), false);
    }

    public void setRightButtonBackground(int dicId) {
        mRightButton.setButtonBackground(dicId);
    }

    public void setRightButtonContentDescription(String contentDescription) {
        mRightButton.setContentDescription(contentDescription);
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
    }

    public void setRightButtonAlpha(float alpha) {
        mRightButton.setAlpha(alpha);
    }

    public CharSequence getRightButtonText() {
        return mRightButton.getText();
    }

    public void setRightButtonLoadingDrawableWidth(int width) {
        mRightButton.setImageDrawableWidth(width);
    }

    public void setRightButtonLoadingDrawableHeight(int height) {
        mRightButton.setImageDrawableHeight(height);
    }

    public void setRightButtonLoadingScaleType(VEditLayoutButton.ScaleType scaleType) {
        mRightButton.setScaleType(scaleType);
    }

    public TextView getCenterTitle() {
        return mCenterTitle;
    }

    public void setCenterTitleText(CharSequence centerTitle) {
        // Visibility is set first, because ensureCenterTitle_initStep1 acts only on a visible
        // title.
        VViewUtils.setVisibilitySafe(mCenterTitle, VStringUtils.e(String.valueOf(centerTitle))?View.GONE:View.VISIBLE);
        ensureCenterTitle_initStep1(mCenterTitle);
        mCenterTitle.setText(centerTitle);
        // Ellipsizing depends on whether the new text contains digits, so it must run after
        // setText.
        refreshCenterTitleEllpsized();
        // With true, this container becomes the accessibility node and takes the title's text as
        // its description, so it must also run after setText.
        refreshTalkback(true);
        mVToolbar.getTitleCallBack().c(centerTitle);
    }

    /**
     * Runs at most once per title view: a Boolean tag marks the title as done, and a hidden title
     * is skipped, so the weight is applied the first time the title is shown with text.
     */
    private static void ensureCenterTitle_initStep1(TextView mCenterTitle) {
        if (VViewUtils.isVisible(mCenterTitle)) {
            int torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0 = R.id.torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0;
            if (!VStringUtils.j(VViewUtils.getViewTag(mCenterTitle, torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0), false)) {
                // mark the title as initialized so the text weight is applied only once
                VViewUtils.setViewTag(mCenterTitle, torviria_vtoolbar_tagkey_optimize_viewcomsume_isinit_rom14_0, Boolean.TRUE);

                VTextWeightUtils.setWeight75(mCenterTitle);
            }
        }
    }

    public CharSequence getCenterTitleViewText() {
        return mCenterTitle.getText();
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int color) {
        mCenterTitle.setShadowLayer(radius, dx, dy, color);
    }

    public void setCenterTitleTextAppearance(int resid) {
        mCenterTitle.setTextAppearance(mContext, resid);
    }

    public void setCenterTitleTextColor(int color) {
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        setCenterTitleTextColorFinal(colorStateList);
    }

    public void setCenterTitleViewAplha(float alpha) {
        // The view's alpha changes only if it differs, but the value is still passed to the title
        // callback every time.
        VViewUtils.setViewAlphaIfChanged(mCenterTitle, alpha);
        mVToolbar.getTitleCallBack().j(alpha);

    }

    public void setCenterTitleContentDescription(String contentDescription) {
        mCenterTitle.setContentDescription(contentDescription);
        refreshTalkback(true);
    }

    public void setMaxLines(int maxLines) {
        // Zero or negative values are ignored, so the title keeps its resource-defined line limit.
        if (maxLines > 0) {
            mCenterTitle.setMaxLines(maxLines);
        }
    }

    public void setMaxEms(int maxEms) {
        mCenterTitle.setMaxEms(maxEms);
    }

    /**
     * The value is stored before the null check, and while it is non-null
     * refreshCenterTitleEllpsized leaves the title's ellipsize alone on later text or
     * configuration changes.
     */
    public void setCenterTitleEllpsizedCustom(TextUtils.TruncateAt ellpsizedCustom) {
        this.centerTitleEllpsizedCustom = ellpsizedCustom;
        if (mCenterTitle == null) {
            return;
        }
        if (ellpsizedCustom == null) {
            //restore auto
            refreshCenterTitleEllpsized();

        } else {
            mCenterTitle.setEllipsize(ellpsizedCustom);
        }
    }

    /**
     * The automatic rule applies only when no custom value is set: a Chinese locale always gets
     * END. Other locales get MIDDLE when the text has a digit, so "Selected 12 items" keeps its
     * start and end visible, and END otherwise.
     */
    private void refreshCenterTitleEllpsized() {
        if (mCenterTitle != null) {
            if (centerTitleEllpsizedCustom == null) {
                if (VResUtils.isChineseLocale(mCenterTitle.getContext())) {
                    mCenterTitle.setEllipsize(TextUtils.TruncateAt.END);
                } else {
                    if (VToolbarBaseUtils.hasNumber(mCenterTitle.getText())) {//如果中大标题有数字
                        mCenterTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
                    } else {
                        mCenterTitle.setEllipsize(TextUtils.TruncateAt.END);
                    }
                }
            }
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A locale change can flip the automatic ellipsize rule, so the rule is re-evaluated on
        // every configuration change.
        refreshCenterTitleEllpsized();

        int newUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mVToolbar.isNightModeFollowwConfigurationChange()
                && mCurrentUiMode != newUiMode) {
            // The new mode is stored before the refresh, so repeated callbacks with the same mode
            // trigger only one colour refresh.
            mCurrentUiMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            VToolbarBaseUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
        VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        VToolbarUtils.romMergeFontScaleLevel_edit(mVToolbar);
        // Children are not clipped here because the buttons and title may be translated or offset
        // vertically past this group's bounds.
        setClipChildren(false);
    }

    /**
     * The child is centred on the full view height, not the padded height, and then moved down by
     * mDeltaTopBtn. For example, height 160 with a child height 100 gives top 30 plus the offset.
     * The returned width is what onLayout reserves on that side.
     */
    private int layoutChildLeft(TextView child, int left, int right, int selfHeight) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int childTop = (selfHeight - childHeight) / 2;

        child.layout(left, childTop + mDeltaTopBtn, left + childWidth, childTop + mDeltaTopBtn + childHeight);
        return childWidth;
    }

    private int layoutChildRight(TextView child, int left, int right, int selfHeight) {
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int childTop = (selfHeight - childHeight) / 2;
        child.layout(right - childWidth, childTop + mDeltaTopBtn, right, childTop + mDeltaTopBtn + childHeight);
        return childWidth;
    }

    /**
     * The width is clamped into [minWidth, maxWidth]: a title measured at 500 with maxWidth 440 is
     * laid out 440 wide, starting at the given left. The vertical offset is re-read from resources
     * on each call.
     */
    private void layoutChildCenter(TextView child, int maxWidth, int left, int right, int selfHeight) {
        int childWidth = child.getMeasuredWidth();
        int childHeight = child.getMeasuredHeight();
        int childTop = (selfHeight - childHeight) / 2;
        int deltaTop = VResUtils.getDimensionPixelSizeRes(mContext, R.dimen.torviria_vtoolbar_edittitle_delta_veroffset_rom13_5);
        int minWidth = child.getMinWidth();
        if (childWidth > maxWidth) { // 布局宽度 - 左右两个Button的最大宽度
            childWidth = maxWidth;
        } else if (childWidth < minWidth) {
            childWidth = minWidth;
        }

        mCenterTitle.layout(left, childTop + deltaTop, left + childWidth, childTop + childHeight + deltaTop);
    }

    /**
     * drawInEdit is toggled by setSecondTitleHorLineVisibility. The current and origin alpha
     * fields let setSecondTitleHorLineAlpha scale from the alpha of the colour last given to
     * updateSecondTitleHorLineColor.
     */
    private boolean drawInEdit;
    private Paint mPaint;
    private int mSecondTitleHorLineHeight;
    private int mSecondTitleHorLineColor;
    private int mCurAlphaSecondTitleHorLine, mOriginAlphaSecondTitleHorLine;
    private final boolean showHighlightLine = false;

    private void drawTitleTextLine(Canvas canvas) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawTitleTextLine(canvas);
    }

    /**
     * The buttons are measured and placed first, because the title's available width depends on
     * their measured widths. For example, with width 1080, no padding and buttons 200 and 260
     * wide, maxWidth is 1080 - 2*260 = 560. A title measured at 400 then starts at (1080-400)/2 =
     * 340.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int selfWidth = getWidth();
        int selfHeight = getHeight();
        int selfLeft = getPaddingLeft();
        int selfRight = selfWidth - getPaddingRight();

        int layoutWidth = selfWidth - getPaddingLeft() - getPaddingRight();
        int layoutHeight = selfHeight - getPaddingTop() - getPaddingBottom();

        int leftSideWidth;
        int rightSideWidth;
        measureBtnMargins(layoutWidth, layoutHeight);

        // when set, the two buttons swap sides
        boolean swapSides = VDisplayUtils.isRtl(mContext);
        // left button
        leftSideWidth = layoutChildLeft(swapSides ? mRightButton : mLeftButton, selfLeft, selfRight, selfHeight);

        // right button
        rightSideWidth = layoutChildRight(swapSides ? mLeftButton : mRightButton, selfLeft, selfRight, selfHeight);

        // Reserving the wider button on both sides keeps the title centred on the whole bar even
        // when the buttons differ in width. The value uses the full width, not the padded width.
        int maxWidth = getWidth() - 2 * Math.max(leftSideWidth, rightSideWidth);
        measureCenterTitleMargins(maxWidth, layoutWidth, layoutHeight);
        int titleWidth = mCenterTitle.getMeasuredWidth();
        int leftSidePadding = (selfWidth - titleWidth) / 2;
        int rightSidePadding = (selfWidth + titleWidth) / 2;
        // center title
        layoutChildCenter(mCenterTitle, maxWidth, leftSidePadding, rightSidePadding, selfHeight);

    }

    /**
     * Each button may take at most half of the width left after the title's minimum width. For
     * example, with layoutWidth 1080 and a title minWidth of 280, each side gets 400. Both buttons
     * were added with WRAP_CONTENT, so after subtracting a button's left and right padding of 40
     * it is measured AT_MOST 360, and AT_MOST the padded height vertically.
     */
    private void measureBtnMargins(int layoutWidth, int layoutHeight) {
        int centerWidth = layoutWidth - mCenterTitle.getMinWidth();
        int sideTotalWidth = centerWidth / 2;

        int childWidthMeasureSpec;
        int childHeightMeasureSpec;
        LayoutParams params = mLeftButton.getLayoutParams();
        childHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY),
                0, params.height);
        int margins = mLeftButton.getViewPaddingLeftRight();
        childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(sideTotalWidth, MeasureSpec.EXACTLY),
                margins, params.width);

        mLeftButton.measure(childWidthMeasureSpec, childHeightMeasureSpec);

        margins = mRightButton.getViewPaddingLeftRight();
        childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(sideTotalWidth, MeasureSpec.EXACTLY),
                margins, params.width);

        mRightButton.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }

    /**
     * The title was added with WRAP_CONTENT, so the EXACTLY maxWidth parent spec becomes an
     * AT_MOST limit and a short title measures narrower than maxWidth.
     */
    private void measureCenterTitleMargins(int maxWidth, int layoutWidth, int layoutHeight) {
        LayoutParams params;
        int childWidthMeasureSpec;
        int childHeightMeasureSpec;
        params = mCenterTitle.getLayoutParams();
        childWidthMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY),
                0, params.width);
        childHeightMeasureSpec = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(layoutHeight, MeasureSpec.EXACTLY),
                0, params.height);

        mCenterTitle.measure(childWidthMeasureSpec, childHeightMeasureSpec);
    }


    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Any visibility change of this view or an ancestor re-applies system colours, so a bar
        // made visible picks up the current theme.
        if (mVToolbar != null) {
            VToolbarBaseUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * Every title colour change goes through here, so the title callback always receives the
     * colour list actually set on the view.
     */
    private void setCenterTitleTextColorFinal(ColorStateList colorStateList) {
        mCenterTitle.setTextColor(colorStateList);
        mVToolbar.getTitleCallBack().d(mCenterTitle.getTextColors());
    }

    @Override
    public void setSystemColorRom13AndLess(float systemColorAlpha) {
        // The title is recoloured only while the toolbar reports it uses the default title colour;
        // the alpha argument is not read.
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColorRes(mContext, mTitleTextColorResId)));
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] colors) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColorRes(mContext, mTitleTextColorResId)));
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] colors) {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColorRes(mContext, mTitleTextColorResId)));
        }
    }

    /**
     * Unlike the other callbacks, this one applies the palette text colour without checking
     * isTitleColorUseDefault.
     */
    @Override
    public void setMyDynamicColor() {
        ColorStateList colorStateList = ColorStateList.valueOf(
                VThemeIconUtils.getSystemColor(mContext, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_TEXT));
        setCenterTitleTextColorFinal(colorStateList);
    }

    @Override
    public void setMyDynamicColorNightMode() {
        setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColorRes(mContext, mTitleTextColorResId)));
    }

    @Override
    public void setViewDefaultColor() {
        if (mVToolbar.isTitleColorUseDefault()) {
            setCenterTitleTextColorFinal(ColorStateList.valueOf(VResUtils.getColorRes(mContext, mTitleTextColorResId)));
        }
    }

    /**
     * Visibility is chosen from VStringUtils.e applied to String.valueOf(buttonText); a null text
     * is passed on as the string "null".
     */
    private static void setBtnText(TextView textView, CharSequence buttonText) {
        VViewUtils.setVisibilitySafe(textView, VStringUtils.e(String.valueOf(buttonText)) ? View.GONE : View.VISIBLE);
        textView.setText(buttonText);
    }

    @VToolbar.EditButtonViewUIMode
    public int getLeftButtonViewUIMode() {
        return mLeftButton.getCurEditButtonViewMode();
    }

    @VToolbar.EditButtonViewUIMode
    public int getRightButtonViewUIMode() {
        return mRightButton.getCurEditButtonViewMode();
    }

    /**
     * Three cases: the same null drawable does nothing, and the same non-null drawable clears the
     * text and restarts its animation. A different drawable, including null when one is showing,
     * is handed to setImageDrawableByAnim.
     */
    public void startRightButtonLoading(Drawable imageDrawable) {
        if (mRightButton.getImageDrawable() == imageDrawable) {
            if (imageDrawable == null) {
                return;
            }
            //已经启动，重启
            mRightButton.setText("");
            restartRightButtonLoading();
            return;
        }
        mRightButton.setImageDrawableByAnim(imageDrawable);
    }

    public boolean isRightButtonLoading() {
        return mRightButton.isDrawableAnimationRunning();
    }

    public void restartRightButtonLoading() {
        mRightButton.restartDrawableAnimationRunning();
    }

    public void stopRightButtonLoading() {
        mRightButton.stopDrawableLoading();
    }

    public void finishRightButtonLoading(CharSequence contentDescription) {
        // The argument is shown as the button's text through setTextByAnim, which ends the loading
        // display.
        mRightButton.setTextByAnim(contentDescription);
    }

    /**
     * A null array makes the method obtain and recycle its own. A caller-supplied array is left
     * open, so the caller must recycle it, as initDefStyle does.
     */
    public void loadThemeColorFromAttrs(TypedArray a, boolean needRefreshTheme) {
        boolean obtainedHere = false;
        if (a == null) {
            a = mContext.obtainStyledAttributes(null, R.styleable.VToolbarTitleView, R.attr.vToolBarEditCenterTitleStyle, 0);
            obtainedHere = true;
        }
        // When the style sets no text colour, the default title colour resource is used.
        // resolveResourceId may then replace the id when the global theme is applied.
        mTitleTextColorResId = a.getResourceId(R.styleable.VToolbarTitleView_android_textColor, R.color.torviria_vtoolbar_title_text_color_rom13_5);
        mTitleTextColorResId = VGlobalThemeUtils.resolveResourceId(mContext, mTitleTextColorResId, isApplyGlobalTheme, "window_Title_Color_light", "color", "vivo");
        if (obtainedHere) {
            a.recycle();
        }

        // Callers that change theme attributes after construction pass true to recolour at once;
        // the constructor path passes false.
        if (needRefreshTheme) {
            VToolbarBaseUtils.refreshSystemColor(mContext, mVToolbar, this);
        }
    }

    /**
     * The colour's alpha is saved as the origin that later alpha fractions scale from.
     */
    public void updateSecondTitleHorLineColor(int secondTitleColor) {
        mSecondTitleHorLineColor = secondTitleColor;
        mCurAlphaSecondTitleHorLine = Color.alpha(secondTitleColor);
        mOriginAlphaSecondTitleHorLine = mCurAlphaSecondTitleHorLine;
    }

    /**
     * Values outside 0..1 are ignored. For example, an origin alpha of 204 with alpha 0.5 gives
     * round(102.0) = 102, and an unchanged result skips invalidate.
     */
    public void setSecondTitleHorLineAlpha(float alpha) {
        if (alpha < 0.0f || alpha > 1.0f) {
            return;
        }
        int curAlpha = Math.round(alpha * mOriginAlphaSecondTitleHorLine);
        if (mCurAlphaSecondTitleHorLine == curAlpha) {
            return;
        }
        mCurAlphaSecondTitleHorLine = curAlpha;
        invalidate();
    }

    /**
     * Redraws only when the flag actually changes.
     */
    public void setSecondTitleHorLineVisibility(boolean visibility) {
        if (drawInEdit == visibility) {
            return;
        }
        drawInEdit = visibility;
        invalidate();
    }

    public void setSecondTitleHorLineColor(int color) {
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }


    /**
     * The title moves half as far as the left button; an offset of 40 shifts the button 40 and the
     * title 20.
     */
    public void translateXForLeftSide(float offset) {
        mLeftButton.setTranslationX(offset);
        mCenterTitle.setTranslationX(offset / 2.0f);
    }

    /**
     * After 200 ms, one view is chosen by priority. With isOverrideBack it is the container (for a
     * titled bar), then the left button, then the right button; without it, the left button comes
     * first. A candidate must be visible and pass the VStringUtils.e check on its text or
     * description.
     */
    public void setTalkbackAutoFoucusTitleView(final boolean isOverrideBack) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                View ready = null;
                if (isOverrideBack == true) {
                    if (VViewUtils.isVisible(mCenterTitle) && !VStringUtils.e(mCenterTitle.getText() + "")) {
                        ready = VEditLayout.this;
                    } else if (VViewUtils.isVisible(mLeftButton) && !(VStringUtils.e(VViewUtils.getContentDescriptionOrText(mLeftButton) + ""))) {
                        ready = mLeftButton;
                    } else if (VViewUtils.isVisible(mRightButton) && !(VStringUtils.e(VViewUtils.getContentDescriptionOrText(mRightButton) + ""))) {
                        ready = mRightButton;
                    }
                } else {
                    if (VViewUtils.isVisible(mLeftButton) && !(VStringUtils.e(VViewUtils.getContentDescriptionOrText(mLeftButton) + ""))) {
                        ready = mLeftButton;
                    } else if (VViewUtils.isVisible(mCenterTitle) && !VStringUtils.e(mCenterTitle.getText() + "")) {
                        ready = VEditLayout.this;
                    } else if (VViewUtils.isVisible(mRightButton) && !(VStringUtils.e(VViewUtils.getContentDescriptionOrText(mRightButton) + ""))) {
                        ready = mRightButton;
                    }
                }
                if (ready == null) {
                    return;
                }
                // Only when the container was chosen with isOverrideBack does the container take
                // over the title's accessibility; every other choice gives it back to the title
                // view.
                refreshTalkback(isOverrideBack && ready == VEditLayout.this);

                ready.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
            }
        }, 200);
    }

    /**
     * true makes this container focusable and describes it with the title's description or text,
     * while the title becomes unfocusable and unimportant for accessibility. false reverses this
     * and clears the container's description.
     */
    private void refreshTalkback(boolean overrideBack) {
        VViewUtils.setFocusableIfChanged(this, overrideBack);
        VViewUtils.setFocusableIfChanged(mCenterTitle, !overrideBack);
        VViewUtils.setImportantForAccessibility(mCenterTitle, overrideBack ? View.IMPORTANT_FOR_ACCESSIBILITY_NO : View.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        VViewUtils.setViewContentDescription(this, overrideBack ? VViewUtils.getContentDescriptionOrText(mCenterTitle) : null);
    }

    //------------------------字体限制----------------------

    public void setFontScaleLevel_LeftButton(int fontScaleLevelWithoutEmbedMode) {
        // Each child is limited separately, so the buttons and title can get different font scale
        // caps.
        VFontSizeLimitUtils.limitTextViewFontSize(mContext, mLeftButton, fontScaleLevelWithoutEmbedMode);
    }


    public void setFontScaleLevel_CenterTitle(int fontScaleLevelWithoutEmbedMode) {
        VFontSizeLimitUtils.limitTextViewFontSize(mContext, mCenterTitle, fontScaleLevelWithoutEmbedMode);
    }

    public void setFontScaleLevel_RightButton(int fontScaleLevelWithoutEmbedMode) {
        VFontSizeLimitUtils.limitTextViewFontSize(mContext, mRightButton, fontScaleLevelWithoutEmbedMode);
    }

    //----------------------------------------------------------------

    public void setLeftButtonTextColor(ColorStateList color, boolean fromVToolbarButton) {
        // The int-colour overload routes here with false after wrapping the colour through
        // createTranslucentColorStateList.
        mLeftButton.setButtonTextColor(color, fromVToolbarButton);
    }

    public void setRightButtonTextColor(ColorStateList color, boolean fromVToolbarButton) {
        mRightButton.setButtonTextColor(color, fromVToolbarButton);
    }
}
