/*
 * Builds the edit-mode row of a toolbar as a ViewGroup that creates its own three TextViews: a
 * start-side button, a centered title and an end-side button. Construction runs in a fixed order.
 * It hides the view and makes it fill its parent, resolves the title color, creates the children,
 * then applies colors, text weight and accessibility roles, because those later steps use the
 * children. Each layout pass measures the two buttons to a shared width, pins them to the padded
 * edges, then measures and places the title in the width left between them. An optional underline
 * below a one-line title is drawn in onDraw from a flag, color and alpha that the setters change
 * before they repaint.
 */
package com.torviria.widget.toolbar;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.text.TextPaint;
import android.text.TextUtils.TruncateAt;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.ViewCompat;

import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.Objects;

/**
 * 功能:toolbar的编辑模式的布局，是在{@link VToolbar}内的子视图<br>
 * 主要提供中间标题的TextView，左右两个的按钮区域TextView
 */
public class EditLayout extends ViewGroup {
    /**
     * Default button colors that resetTwoButtonsTextColorStateList restores. They are replaced by
     * the ColorStateList setters when isDefaultValue is true, and by
     * updateButtonViewUiModeDayNight.
     */
    private ColorStateList mDefaultEditLayoutLeftButtonColors;
    private ColorStateList mDefaultEditLayoutRightButtonColors;
    private static final String TAG = "EditLayout";
    /*横线高度*/
    private int mSecondTitleHorLineHeight;
    /**
     * Paint for the title underline. Dither and anti-alias are set once in init; color and alpha
     * are set again before every draw.
     */
    private Paint mPaint;
    /*副标题底边横线颜色*/
    private int mSecondTitleHorLineColor;
    /*副标题底边横线当前透明度*/
    private int mCurAlphaSecondTitleHorLine;
    /*副标题底边横线原始透明度值*/
    private int mOriginAlphaSecondTitleHorLine;
    /*是否展示平滑高亮跟随的横线*/
    private boolean showHighlightLine = false;
    /**
     * The underline is drawn only when this flag and showHighlightLine are both true. It starts
     * from a boolean resource and is changed by setSecondTitleHorLineVisibility.
     */
    private boolean drawInEdit;

    /**
     * 中间的标题
     */
    private TextView mCenterTitle;
    /**
     * Resource id of the title color, resolved in init and kept so updateViewUiModeDayNight can
     * read the color again after a theme mode change; 0 means no color attribute was found.
     */
    private int mTitleTextColorResId = 0;
    /**
     * 左侧功能按钮，普通的TextView
     */
    private TextView mLeftButton;
    /**
     * 右侧功能按钮，普通的TextView
     */
    private TextView mRightButton;

    /**
     * Kept for resource lookups and setTextAppearance calls made after construction.
     */
    private Context mContext;


    public EditLayout(Context context) {
        this(context, null);
    }

    public EditLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        // When no flag is given, whether to apply the global theme is worked out from the context,
        // and no default style resource is used.
        this(context, attrs, defStyleAttr, 0, VGlobalThemeUtils.isAdaptedGlobalTheme(context));
    }

    /**
     * The flag must be stored before init runs, because init uses it both to resolve the title
     * color and to choose the button color.
     */
    public EditLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes, boolean isApplyGlobalTheme) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.isApplyGlobalTheme = isApplyGlobalTheme;
        mContext = context;
        initEditlayoutParams();
        init(context, attrs);
    }

    private void initEditlayoutParams() {
        // The layout starts GONE, so edit mode stays hidden until something makes this view
        // visible.
        setVisibility(View.GONE);
        LayoutParams mEditLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        setLayoutParams(mEditLayoutParams);
    }

    /**
     * Read during init, which is why the four-argument constructor assigns it before calling init.
     */
    private boolean isApplyGlobalTheme;

    private void init(Context context, AttributeSet attrs) {
        drawInEdit = getResources().getBoolean(R.bool.torviria_vtoolbar_drawInEdit_rom13_5);
        mSecondTitleHorLineHeight = context.getResources().getDimensionPixelOffset(R.dimen.torviria_vtoolbar_horizontal_line_height_rom13_5);
        mPaint = new Paint();
        mPaint.setDither(true);
        mPaint.setAntiAlias(true);
        // A ViewGroup skips onDraw by default; without this call the underline would never be
        // drawn.
        setWillNotDraw(false);
        setId(View.NO_ID);
        // Attributes are read with the center-title style attribute as the default, so the theme's
        // title style can supply textColor when the layout XML gives none.
        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.VActionMenuItemView,
                R.attr.vToolBarEditCenterTitleStyle, 0);
        mTitleTextColorResId = typedArray.getResourceId(R.styleable.VActionMenuItemView_android_textColor, 0);
        mTitleTextColorResId = VGlobalThemeUtils.resolveResourceId(mContext,mTitleTextColorResId,isApplyGlobalTheme,"window_Title_Color_light","color","vivo");
        typedArray.recycle();
        // The children must exist before the next two calls, which set their colors and
        // accessibility delegates.
        ensureChildViews();// 初始化创建子View：左右两边的功能按钮子View，中间放置标题的子View
        ensureFinishedInflate();// 初始化子View需要的资源
        ensureTalkBack();// 处理无障碍
    }

    /**
     * 初始化创建子View,添加到当前ViewGroup中<br>
     * 包括中间的标题的TextView，左右两个功能按钮的TextView
     */
    private void ensureChildViews() {
        // One padding value is used on both sides of both buttons.
        int edit_start_padding = VResUtils.d(mContext, R.dimen.torviria_vtoolbar_edit_start_padding_rom13_5);
        VResUtils.d(mContext, R.dimen.torviria_vtoolbar_edit_center_margin_startend_rom13_5);
        int edit_button_min_width = VResUtils.d(mContext, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);
        int edit_button_min_height = VResUtils.d(mContext, R.dimen.torviria_vtoolbar_touch_area_min_height_rom13_5);
        // The title's minimum width comes from the same dimension as the buttons' minimum width.
        int title_min_width = VResUtils.d(mContext, R.dimen.torviria_vtoolbar_text_touch_area_min_width_rom13_5);

        //实例化左侧文字按钮,并设置宽高布局参数
        mLeftButton = new AppCompatTextView(mContext, null, R.attr.vToolBarEditButtonStyle);
        // Fixed ids let callers and accessibility tools find each child by id.
        mLeftButton.setId(R.id.torviria_vtoolbar_edit_left_button_rom14_0);
        mLeftButton.setGravity(Gravity.START|Gravity.CENTER_VERTICAL);
        mLeftButton.setPadding(edit_start_padding, 0, edit_start_padding, 0);
        // A button label wraps to at most two lines and is cut off with an ellipsis at the end.
        mLeftButton.setMaxLines(2);
        mLeftButton.setEllipsize(TruncateAt.END);
        mLeftButton.setMinHeight(edit_button_min_height);
        mLeftButton.setMinWidth(edit_button_min_width);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Children are added as left button, title, right button, so they have indices 0, 1 and 2.
        addView(mLeftButton, lp);

        //实例化标题,并设置宽高布局参数
        mCenterTitle = new AppCompatTextView(mContext, null, R.attr.vToolBarEditCenterTitleStyle);
        mCenterTitle.setId(R.id.torviria_vtoolbar_edit_center_title_rom14_0);
        mCenterTitle.setGravity(Gravity.CENTER);
        // The line limit is read from a resource that may hold either a dimension or an integer;
        // setMaxLines can change it later.
        int maxLines = VResUtils.getDimensionOrIntegerRes(mContext, R.integer.torviria_vtoolbar_title_maxlines_rom13_5);
        mCenterTitle.setMaxLines(maxLines);
        mCenterTitle.setEllipsize(TruncateAt.END);
        LayoutParams lp2 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        //初始化当前文字最小宽度,避免中间文字被挤压变成竖排不可见
        mCenterTitle.setMinWidth(title_min_width);
        addView(mCenterTitle, lp2);

        //实例化右侧文字按钮,并设置宽高布局参数
        mRightButton = new AppCompatTextView(mContext, null, R.attr.vToolBarEditButtonStyle);
        mRightButton.setId(R.id.torviria_vtoolbar_edit_right_button_rom14_0);
        // Mirrors the left button: text sits against the outer (end) edge and is centered
        // vertically.
        mRightButton.setGravity(Gravity.END|Gravity.CENTER_VERTICAL);
        mRightButton.setPadding(edit_start_padding, 0, edit_start_padding, 0);
        mRightButton.setMaxLines(2);
        mRightButton.setEllipsize(TruncateAt.END);
        mRightButton.setMinHeight(edit_button_min_height);
        mRightButton.setMinWidth(edit_button_min_width);
        LayoutParams lp3 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mRightButton, lp3);
    }

    /**
     * 处理无障碍
     */
    private void ensureTalkBack() {
        // The layout itself can take focus, while the title is made neither focusable nor
        // clickable.
        setFocusable(true);
        mCenterTitle.setFocusable(false);
        mCenterTitle.setClickable(false);
        mLeftButton.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The buttons report their class as Button, so accessibility services announce
                // them as buttons even though they are TextViews.
                info.setClassName(Button.class.getName());
            }
        });
        mRightButton.setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
    }

    /**
     * 初始化设置子View需要的资源（色彩、字重等）
     */
    private void ensureFinishedInflate() {
        VLogUtils.d(TAG, "ensureFinishedInflate: ");
        // With the global theme, the buttons take the title color. Otherwise they use a theme
        // color that falls back to the theme's main color.
        int titleTextColor = VResUtils.getColorRes(mContext, mTitleTextColorResId);
        VViewUtils.setTextColorSafe(mCenterTitle, titleTextColor);
        int left0rightButtonTextColor = titleTextColor;
        if(!isApplyGlobalTheme){
            left0rightButtonTextColor = VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(mContext));
        }
        // Two separate lists are built from the same color, so each button's default can later be
        // replaced on its own.
        mDefaultEditLayoutLeftButtonColors = VViewUtils.createTranslucentColorStateList(left0rightButtonTextColor);
        mDefaultEditLayoutRightButtonColors = VViewUtils.createTranslucentColorStateList(left0rightButtonTextColor);
        VViewUtils.setTextColorList(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColorList(mRightButton, mDefaultEditLayoutRightButtonColors);
        VTextWeightUtils.setWeight65(mLeftButton);
        VTextWeightUtils.setWeight65(mCenterTitle);
        VTextWeightUtils.setWeight65(mRightButton);
        VViewUtils.b(mLeftButton);
        VViewUtils.b(mRightButton);
        // Also run on every configuration change, so truncation follows the current locale.
        refreshLanguage();
    }

    private void refreshLanguage() {
        // In a Chinese locale the title is cut at the end; in any other locale it is cut in the
        // middle. This overrides the END set when the title was created.
        mCenterTitle.setEllipsize(VResUtils.isChineseLocale(mContext) ? TruncateAt.END : TruncateAt.MIDDLE);
    }

    /**
     * 居左布局中间的的子视图,并返回过程中累加的子视图宽度<br>
     * 视图充满整个父布局View宽度，所以只看垂直位置居中，水平上就是居左
     */
    private int layoutChildLeft(TextView child, final int left, int right, int height) {
        // The right argument is not read. The child is pinned at left and centered vertically
        // within height; for example, height 56 and a 40-pixel child give top = 8. The returned
        // width marks where the title space begins.
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int top = (height - childHeight) / 2;
        child.layout(left, top, left + childWidth, top + childHeight);
        return childWidth;
    }

    /**
     * 居右布局中间的的子视图，并返回过程中累加的子视图宽度<br>
     * 视图充满整个父布局View宽度，所以只看垂直位置居中，水平上就是居右
     */
    private int layoutChildRight(TextView child, int left, final int right, int height) {
        // The child's right edge is placed at right, and it extends leftward by its measured
        // width. Vertical centering works the same as in layoutChildLeft.
        int childHeight = child.getMeasuredHeight();
        int childWidth = child.getMeasuredWidth();
        int top = (height - childHeight) / 2;
        child.layout(right - childWidth, top, right, top + childHeight);
        return childWidth;
    }

    /**
     * 居中布局标题子视图<br>
     * 水平和垂直都需要控制居中<br>
     * 此时外部需要的宽度就是整个{@link VToolbar}宽度回头右两边按钮宽度，因为中间的标题是无限拉伸的<br>
     */
    private void layoutChildCenter(TextView child, final int left, int right, int height) {
        // The available width is the full view width minus both buttons, with padding not
        // subtracted. With width 1080 and buttons of 200 each, 680 is available: a title measuring
        // 900 is cut to 680, and one measuring 50 with a minimum of 60 grows to 60. The maximum is
        // checked first, so when the available width is below the minimum, the available width
        // wins.
        int childWidth = mCenterTitle.getMeasuredWidth();
        int childHeight = mCenterTitle.getMeasuredHeight();
        int top = (height - childHeight) / 2;
        int mCenterTitleMinWidth = mCenterTitle.getMinWidth();
        int measuredWidth = getWidth() - mLeftButton.getMeasuredWidth() - mRightButton.getMeasuredWidth();
        if (childWidth > measuredWidth) {
            childWidth = measuredWidth;
        } else if (childWidth < mCenterTitleMinWidth) {
            childWidth = mCenterTitleMinWidth;
        }
        mCenterTitle.layout(left, top, left + childWidth, top + childHeight);
    }

    /**
     * 测量左右两个按钮子视图<br>
     * 这里结合长度防变形动态调节，以获取更合适的布局展示
     */
    private void measureBtnMargins(int measuredWidth, int childHeightMeasureSpec) {
        // Each button gets at most half of what is left after the title's minimum width. For
        // example, width 1000 and minimum 120 give 440. Because the button width is WRAP_CONTENT,
        // getChildMeasureSpec turns the EXACTLY 440 parent spec into AT_MOST 440.
        int eachButtonWidth = (measuredWidth - mCenterTitle.getMinWidth()) / 2;
        int leftWidth;
        int rightWidth;
        //测量左侧文字按钮
        LayoutParams lp_1 = mLeftButton.getLayoutParams();
        int childWidthMeasureSpec_3 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(eachButtonWidth, MeasureSpec.EXACTLY), 0, lp_1.width);
        // The second argument is the padded height in pixels passed by onLayout, wrapped as an
        // EXACTLY size. With a WRAP_CONTENT child height this yields AT_MOST that height. The
        // right button is then measured with the same two specs.
        int childHeightMeasureSpec_3 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, MeasureSpec.EXACTLY), 0, lp_1.height);
        mLeftButton.measure(childWidthMeasureSpec_3, childHeightMeasureSpec_3);

        //测量右侧文字按钮
        mRightButton.measure(childWidthMeasureSpec_3, childHeightMeasureSpec_3);

        //左边宽度大于右边，则以左边的宽度为基准宽度
        leftWidth = mLeftButton.getMeasuredWidth();
        rightWidth = mRightButton.getMeasuredWidth();
        // The narrower button is measured again at the wider one's width. Because a positive width
        // is passed as the child dimension, getChildMeasureSpec returns EXACTLY that width; for
        // example, left 300 and right 180 make the right button exactly 300. When the widths are
        // equal, neither button is measured again.
        if (leftWidth > rightWidth) {
            LayoutParams lp_end = mRightButton.getLayoutParams();
            int childWidthMeasureSpec_4 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(leftWidth, MeasureSpec.EXACTLY), 0, leftWidth);
            int childHeightMeasureSpec_4 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, MeasureSpec.EXACTLY), 0, lp_end.height);
            mRightButton.measure(childWidthMeasureSpec_4, childHeightMeasureSpec_4);
        } else if (leftWidth < rightWidth) {
            //右边宽度大于左边，则以右边的宽度为基准宽度
            LayoutParams lp_end = mLeftButton.getLayoutParams();
            int childWidthMeasureSpec_4 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(rightWidth, MeasureSpec.EXACTLY), 0, rightWidth);
            int childHeightMeasureSpec_4 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, MeasureSpec.EXACTLY), 0, lp_end.height);
            mLeftButton.measure(childWidthMeasureSpec_4, childHeightMeasureSpec_4);
        }
    }

    /**
     * 测量标题子视图<br>
     * 此时外部需要的宽度就是整个{@link VToolbar}宽度回头右两边按钮宽度，因为中间的标题是无限拉伸的<br>
     */
    private void measureCenterTitleMargins(int childWidthMeasureSpec, int childHeightMeasureSpec) {
        // This must run after the buttons are measured, since it subtracts their final widths from
        // the full view width. Passing that difference as the child dimension makes the title's
        // width spec EXACTLY that difference.
        int measuredWidth = getWidth() - mLeftButton.getMeasuredWidth() - mRightButton.getMeasuredWidth();
        LayoutParams lp_4 = mCenterTitle.getLayoutParams();
        int childWidthMeasureSpec_4 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY), 0, measuredWidth);
        int childHeightMeasureSpec_4 = getChildMeasureSpec(MeasureSpec.makeMeasureSpec(childHeightMeasureSpec, MeasureSpec.EXACTLY), 0, lp_4.height);
        mCenterTitle.measure(childWidthMeasureSpec_4, childHeightMeasureSpec_4);
    }


    /**
     * Only the default View measuring runs here; the children are measured inside onLayout.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 期望宽度自适应，充满整个VToolbar布局<br>
     * 期望高度自适应，充满整个VToolbar布局<br>
     * 测量子视图的布局（长和宽）<br>
     * 分布计算出左右功能按钮子子视图和中间标题子子视图的宽度和高度，处理好间距<br>
     * 水平上，防止内容拥挤，<br>
     * 三个子视图:左右侧按钮，各占一半宽度，剩余则是留给中间标题即可，然后再利用布局策略处理好layout展示即可<br>
     * 垂直上，按照高度占满，也就是充分padding处理，然后按照总高度和子视图高度关系布局即可，并且防止挤压<br>
     */
    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int width = getWidth();
        int height = getHeight();
        int paddingStart = getPaddingLeft();
        int paddingEnd = getPaddingRight();
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        // The right edge is computed from the unpadded width before width and height are reduced
        // by padding. The buttons are measured and placed before the title, because the title's
        // space depends on their widths.
        int right = width - paddingEnd;
        width = width - paddingStart - paddingEnd;
        height = height - paddingTop - paddingBottom;

        //--测量两边宽度--
        //以短边的宽度为基准，将两端的宽度调为一致
        measureBtnMargins(width, height);
        //--左布局--
        final int leftSideWidth = layoutChildLeft(mLeftButton, paddingStart, right, height);
        //--右布局--
        final int rightSideWidth = layoutChildRight(mRightButton, paddingStart, right, height);

        //--中间布局--
        //--测量中间文字的宽度--
        measureCenterTitleMargins(width, height);
        //--布局--
        layoutChildCenter(mCenterTitle, paddingStart + leftSideWidth, right - rightSideWidth, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // ViewGroup draws in onDraw before its children, so the underline is painted beneath the
        // child views.
        drawTitleTextLine(canvas);
    }

    /**
     * 画标题下方横线
     */
    private void drawTitleTextLine(Canvas canvas) {
        if (drawInEdit && showHighlightLine) {
            // Width of the title view, used both to decide whether the text fits and to center the
            // line.
            int parentWidth = mCenterTitle.getMeasuredWidth();//标题的宽
            int maxLines = mCenterTitle.getMaxLines();
            // A null title becomes an empty string, which measures 0 and gives a zero-width line.
            String titleTextStr = Objects.toString(mCenterTitle.getText(), ""); //文字标题
            TextPaint textPaint = mCenterTitle.getPaint();
            float sideTextAllWidth = textPaint.measureText(titleTextStr, 0, titleTextStr.length());//测量文字宽度
            // The line is drawn only when the title is limited to one line or its whole text fits
            // the title width; for example, 300 pixels of text in a 400-pixel title is drawn.
            if (maxLines <= 1 || sideTextAllWidth <= parentWidth) {
                FontMetrics fontMetrics = mCenterTitle.getPaint().getFontMetrics();
                // The line is centered under the text. With title left 100, width 400 and text
                // 300, the line runs from x = 150 to 450. It starts the font's bottom metric above
                // the title's bottom edge and extends down by the line height. All coordinates are
                // truncated to whole pixels.
                float startX = (int) (mCenterTitle.getLeft() + ((parentWidth - sideTextAllWidth) / 2));
                float startY = (int) (mCenterTitle.getBottom() - fontMetrics.bottom);
                float endX = (int) (startX + sideTextAllWidth);
                float endY = (int) (startY + mSecondTitleHorLineHeight);
                mPaint.setColor(mSecondTitleHorLineColor);
                // Setting the alpha after the color means the stored current alpha, not the
                // color's own alpha, decides the line's opacity.
                mPaint.setAlpha(mCurAlphaSecondTitleHorLine);
                VReflectionUtils.setCanvasNightMode(canvas, 0);
                canvas.drawRect(startX, startY, endX, endY, mPaint);
            }
        }
    }

    /**
     * 更新副标题的横线颜色，并记录原始值，请先调用本方法，然后再使用setSecondTitleHorLineAlpha()，否则无效
     */
    public void updateSecondTitleHorLineColor(int color) {
        mSecondTitleHorLineColor = color;
        // The color's alpha becomes both the current and the original alpha.
        // setSecondTitleHorLineAlpha scales the original, so it only works as intended after this
        // call.
        mCurAlphaSecondTitleHorLine = mOriginAlphaSecondTitleHorLine = Color.alpha(color);
    }

    /**
     * 设置副标题的横线透明度,使用与原始值有关的百分比调整更为合理
     * 本方法须先调用updateSecondTitleHorLineColor（）方法，再调用本方法，否则调用无效
     *
     * @param percent range:[0,1]
     */
    public void setSecondTitleHorLineAlpha(float percent) {
        // A percent outside [0, 1] is ignored and nothing changes.
        if (percent < 0 || percent > 1) {
            return;
        }
        // The percent scales the original alpha; for example, an original of 200 and 0.5 give 100.
        // When the result matches the current alpha, no redraw is requested.
        int alphaValue = Math.round(percent * mOriginAlphaSecondTitleHorLine);
        if (mCurAlphaSecondTitleHorLine == alphaValue) {
            return;
        }
        mCurAlphaSecondTitleHorLine = alphaValue;
        invalidate();
    }

    /**
     * 设置副标题横线颜色
     *
     * @param color ：ARGB
     */
    public void setSecondTitleHorLineColor(int color) {
        // This changes only the RGB used when drawing. The stored alpha values are left as they
        // are and still override the color's alpha at draw time.
        if (mSecondTitleHorLineColor == color) {
            return;
        }
        mSecondTitleHorLineColor = color;
        invalidate();
    }

    /**
     * 控制是否显示横线
     *
     * @param visible :false-不显示，true-显示
     */
    public void setSecondTitleHorLineVisibility(boolean visible) {
        // This sets drawInEdit. The line still needs showHighlightLine to be true before it is
        // drawn.
        if (drawInEdit == visible) {
            return;
        }
        drawInEdit = visible;
        invalidate();
    }


    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Truncation is chosen again for the new locale.
        refreshLanguage();

    }

    public void setMaxLines(int maxLines) {
        // A zero or negative limit is ignored, so the title keeps its current line limit.
        if (maxLines > 0) {
            mCenterTitle.setMaxLines(maxLines);
        }
    }

    public void setMaxEms(int maxEms) {
        mCenterTitle.setMaxEms(maxEms);
    }

    public void setRightButtonTextColor(int mCurrentRightButtonTextColor) {
        // The int overloads wrap the color in a translucent state list and pass false, so the
        // stored default that reset restores is kept.
        setRightButtonTextColor(VViewUtils.createTranslucentColorStateList(mCurrentRightButtonTextColor), false);
    }

    public void setLeftButtonTextColor(int mCurrentLeftButtonTextColor) {
        setLeftButtonTextColor(VViewUtils.createTranslucentColorStateList(mCurrentLeftButtonTextColor), false);
    }


    /**
     * With isDefaultValue true, this list also becomes the one resetTwoButtonsTextColorStateList
     * restores.
     */
    public void setLeftButtonTextColor(ColorStateList mCurrentLeftButtonTextColor, boolean isDefaultValue) {
        mLeftButton.setTextColor(mCurrentLeftButtonTextColor);
        if (isDefaultValue) {
            mDefaultEditLayoutLeftButtonColors = mCurrentLeftButtonTextColor;
        }
    }

    public void setRightButtonTextColor(ColorStateList mCurrentRightButtonTextColor, boolean isDefaultValue) {
        mRightButton.setTextColor(mCurrentRightButtonTextColor);
        if (isDefaultValue) {
            mDefaultEditLayoutRightButtonColors = mCurrentRightButtonTextColor;
        }
    }


    void setTwoButtonsTextColorStateList(int color) {
        // Both buttons share one temporary list. The stored defaults are untouched, so
        // resetTwoButtonsTextColorStateList can bring them back.
        ColorStateList mTwoButtonSelectTextColor = VViewUtils.createTranslucentColorStateList(color);
        VViewUtils.setTextColorList(mLeftButton, mTwoButtonSelectTextColor);
        VViewUtils.setTextColorList(mRightButton, mTwoButtonSelectTextColor);
    }

    void resetTwoButtonsTextColorStateList() {
        VViewUtils.setTextColorList(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColorList(mRightButton, mDefaultEditLayoutRightButtonColors);
    }

    void updateViewUiModeDayNight() {
        // The color is read again from the stored id so it follows the current day or night
        // resources; this is skipped when the id is not valid.
        if (VResUtils.isValidResId(mTitleTextColorResId)) {
            mCenterTitle.setTextColor(VResUtils.getColorRes(mContext, mTitleTextColorResId));
        }
    }

    void updateButtonViewUiModeDayNight() {
        // Unlike ensureFinishedInflate, this always uses the theme color, even with the global
        // theme, and it replaces both stored defaults.
        int left0rightButtonTextColor = VThemeIconUtils.getThemeColor(mContext, "torviria.toolbar.edit_button_text_color", VThemeIconUtils.getThemeMainColor(mContext));
        mDefaultEditLayoutLeftButtonColors = VViewUtils.createTranslucentColorStateList(left0rightButtonTextColor);
        mDefaultEditLayoutRightButtonColors = VViewUtils.createTranslucentColorStateList(left0rightButtonTextColor);
        VViewUtils.setTextColorList(mLeftButton, mDefaultEditLayoutLeftButtonColors);
        VViewUtils.setTextColorList(mRightButton, mDefaultEditLayoutRightButtonColors);
    }

    /**
     * The getters hand out the child views themselves, so changes made through them skip this
     * class's stored defaults.
     */
    public TextView getLeftButton() {
        return mLeftButton;
    }

    public TextView getCenterTitle() {
        return mCenterTitle;
    }

    public void setCenterTitleText(CharSequence text) {
        mCenterTitle.setText(text);
        ViewCompat.b(this, text);
    }

    public void setLeftButtonText(CharSequence text) {
        mLeftButton.setText(text);
    }

    public void setRightButtonClickListener(OnClickListener listener) {
        mRightButton.setOnClickListener(listener);
    }

    public void setCenterTitleShadowLayer(float radius, float dx, float dy, int shadowColor) {
        mCenterTitle.setShadowLayer(radius, dx, dy, shadowColor);
    }

    public void setCenterTitleContentDescription(String description) {
        mCenterTitle.setContentDescription(description);
        ViewCompat.b(this, description);
    }

    public void setLeftButtonStyle(int bgResId, int width, int height, int translationX) {
        // Applies a custom background, centers the label and clears its padding. Width, height and
        // translationX are in dp, and a value of -1 or less skips that part; for example, width 40
        // sets the exact width to 40 dp in pixels.
        mLeftButton.setBackgroundResource(bgResId);
        mLeftButton.setGravity(Gravity.CENTER);
        mLeftButton.setPaddingRelative(0, 0, 0, 0);
        if (width > -1) {
            VViewUtils.f(mLeftButton, Math.min(mLeftButton.getMinimumWidth(), VPixelUtils.dp2Px((float) width)));
            mLeftButton.setWidth(VPixelUtils.dp2Px((float) width));
        }
        if (height > -1) {
            VViewUtils.e(mLeftButton, Math.min(mLeftButton.getMinimumHeight(),  VPixelUtils.dp2Px((float) height)));
            mLeftButton.setHeight(VPixelUtils.dp2Px((float) height));
        }
        if (translationX > -1) {
            // The layout's start padding is cleared, keeping top, end and bottom. The button is
            // then moved toward the end by a positive translationX.
            setPaddingRelative(0, getPaddingTop(), getPaddingEnd(), getPaddingBottom());
            mLeftButton.setTranslationX(VPixelUtils.dp2Px(translationX));
        }
    }

    public void setLeftButtonClickListener(OnClickListener listener) {
        mLeftButton.setOnClickListener(listener);
    }

    public void setRightButtonText(CharSequence text) {
        mRightButton.setText(text);
    }

    public void setRightButtonVisibility(int visibility) {
        mRightButton.setVisibility(visibility);
    }

    public void setRightButtonContentDescription(String description) {
        mRightButton.setContentDescription(description);
    }

    public void setRightButtonAlpha(float alpha) {
        mRightButton.setAlpha(alpha);
    }

    public TextView getRightButton() {
        return mRightButton;
    }

    public CharSequence getRightButtonText() {
        return mRightButton.getText();
    }

    public void setRightButtonEnable(boolean enable) {
        mRightButton.setEnabled(enable);
    }

    public void setLeftButtonEnable(boolean enable) {
        mLeftButton.setEnabled(enable);
    }

    public void setRightButtonTextAppearance(int resId) {
        mRightButton.setTextAppearance(mContext, resId);
    }

    public void setRightButtonStyle(int bgResId, int width, int height, int translationX) {
        // Mirrors setLeftButtonStyle for the end-side button, with the same dp units and -1 skip
        // rule.
        mRightButton.setBackgroundResource(bgResId);
        mRightButton.setGravity(Gravity.CENTER);
        mRightButton.setPaddingRelative(0, 0, 0, 0);
        if (width > -1) {
            VViewUtils.f(mRightButton, Math.min(mRightButton.getMinimumWidth(), VPixelUtils.dp2Px((float) width)));
            mRightButton.setWidth(VPixelUtils.dp2Px((float) width));
        }
        if (height > -1) {
            VViewUtils.e(mRightButton, Math.min(mRightButton.getMinimumHeight(), VPixelUtils.dp2Px((float) height)));
            mRightButton.setHeight(VPixelUtils.dp2Px((float) height));
        }
        if (translationX > -1) {
            // The layout's end padding is cleared, and the button is moved by a negated
            // translation, so a positive translationX shifts it toward the start.
            setPaddingRelative(getPaddingStart(), getPaddingTop(), 0, getPaddingBottom());
            mRightButton.setTranslationX(0 - VPixelUtils.dp2Px(translationX));
        }
    }

    public void setCenterTitleTextColor(int color) {
        mCenterTitle.setTextColor(color);
    }

    public CharSequence getCenterTitleViewText() {
        return mCenterTitle.getText();
    }

    public void setCenterTitleTextAppearance(int resid) {
        mCenterTitle.setTextAppearance(mContext, resid);
    }

    public void setLeftButtonVisibility(int visibility) {
        mLeftButton.setVisibility(visibility);
    }

    public void setLeftButtonBackground(int resid) {
        mLeftButton.setBackgroundResource(resid);
    }

    public void setLeftButtonContentDescription(String description) {
        mLeftButton.setContentDescription(description);
    }

    public void setLeftButtonAlpha(float alpha) {
        mLeftButton.setAlpha(alpha);
    }

    public void setLeftButtonTextAppearance(int resid) {
        mLeftButton.setTextAppearance(mContext, resid);
    }

    public CharSequence getLeftButtonText() {
        return mLeftButton.getText();
    }

    public void setFontScaleLevel_LeftButton(int level) {
        // Caps how far the system font scale can enlarge this button's text, at the given level.
        VFontSizeLimitUtils.limitTextViewFontSize(mContext, mLeftButton, level);
    }

    public void setFontScaleLevel_RightButton(int level) {
        VFontSizeLimitUtils.limitTextViewFontSize(mContext, mRightButton, level);
    }

    public void setFontScaleLevel_CenterButton(int level) {
        VFontSizeLimitUtils.limitTextViewFontSize(mContext, mCenterTitle, level);
    }

    public void translateXForLeftSide(float translationX) {
        mLeftButton.setTranslationX(translationX);
        // The title moves half as far as the left button, so a shift of 40 moves it 20.
        mCenterTitle.setTranslationX(translationX / 2);
    }

}
