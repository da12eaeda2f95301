/*
 * Shows an empty-state screen inside a scrolling container: an icon, a main and an assist message,
 * and either up to two center buttons or one bottom button. The constructor reads XML attributes,
 * inflates the layout and keeps the view GONE; the first attach, or Builder.build(), loads size
 * and margin dimensions and then rebuilds the content from the stored fields. Each rebuild binds
 * the view to a BaseStateManager, whose ResponsiveState feeds updatePictureMode and the margin
 * refreshers, and onLayout then places the center block with an explicit top margin or
 * CENTER_VERTICAL. showAnimated fades the texts and buttons from 0 to 1 while the icon drawable
 * plays; showImmediately skips the fade.
 */
package com.torviria.widget.blank;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.IResponsive;
import com.torviria.widget.responsive.ResponsiveState;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Fill-viewport mode makes the single inflated child at least as tall as this view, and
 * onTouchEvent only lets ScrollView scroll when that child is taller than the view.
 */
public class VBlankView extends ScrollView implements IResponsive {
    private static final String TAG = "VBlankView";
    /**
     * Context returned by ResMapManager.getRomBridge; every resource lookup in this class goes
     * through it, while styled attributes are read from the original constructor argument and
     * getBottomButtonMargin checks getContext().
     */
    private Context context;
    /**
     * Found by unwrapping ContextWrappers in the constructor; null when no Activity is in the
     * chain, and returned unchanged as the responsive subject.
     */
    private Activity activity;

    // 图标drawable是否可重用，避免重复创建的问题
    private boolean iconDrawableCached = false;

    /**
     * Zero means no resource; a nonzero id or a non-empty JSON string makes updateIcon ignore
     * customIconDrawable.
     */
    private int iconResId; // the animated vector RES id to display
    private String iconLottieJson; //Lottie JSON animation
    private CharSequence blankText; // message when there is nothing
    private CharSequence blankAssistText; // message when there is nothing(assist text)
    private CharSequence firstCenterButtonText;
    private CharSequence secondCenterButtonText;
    private CharSequence bottomButtonText;
    /**
     * Passed to LinearLayout.setOrientation, so 1 is VERTICAL (stacked buttons capped at
     * centerButtonMaxWidth) and 0 is HORIZONTAL (side-by-side buttons with a horizontal max width
     * and a gap on the second one).
     */
    private int centerButtonOrientation = 1;

    /**
     * When true and not in picture mode, onLayout places the center block with a computed top
     * margin that aims at the screen's vertical midline, instead of using CENTER_VERTICAL.
     */
    private boolean pageCenterVertical = false;

    /**
     * Set from inflate(..., this, true), which returns the root it attaches to, so this is this
     * view itself and rootLayout.getWidth() equals getWidth().
     */
    private View rootLayout;
    private RelativeLayout blankCenterLayout;
    private RelativeLayout blankIconTextLayout;
    private ImageView blankIcon; // blankIcon of animated vector which display
    private TextView blankTextView;
    private TextView blankAssistTextView;
    private LinearLayout centerButtonLayout;
    private RelativeLayout bottomButtonLayout;
    /**
     * Button wrappers are recreated by each updateContent and set back to null first, so the alpha
     * code, the getters and the layout listener only see buttons from the latest rebuild.
     */
    private OperateButton firstCenterButton;
    private OperateButton secondCenterButton;
    private OperateButton bottomButton;
    /**
     * Runs a value from 0 to 1 that the update listener applies as alpha to the texts and buttons;
     * the icon is not faded.
     */
    private ValueAnimator showAnimator;

    /**
     * updateContent binds this view to the manager after each rebuild and onConfigurationChanged
     * forwards new configurations to it; the IResponsive callbacks below take the resulting
     * ResponsiveState.
     */
    private BaseStateManager stateManager = new BaseStateManager();

    private int centerButtonColor;
    private int bottomButtonColor;
    /**
     * Room kept for the bottom button, equal to its minimum height plus its bottom-margin
     * dimension; it is reset to 0 on every rebuild and only set again when the bottom button is
     * built, and it serves as the center block's top and bottom margin.
     */
    private int bottomBlankMargin = 0;

    private boolean iconLoop = false;

    /**
     * Set by updatePictureMode: true for window states 256 and 2, and for state 4 when the window
     * is taller than half the real screen height.
     */
    private boolean pictureMode = false;

    /**
     * Passed to updateColors of all three buttons; the deprecated Builder setter changes it only
     * while bottomButtonConfigurable is true.
     */
    private boolean bottomButtonCorner = true;

    private int blankTextMarginTop;
    private int centerButtonMarginTop;
    private int bottomButtonMarginTop;
    private boolean bottomButtonConfigurable = true;

    /**
     * -1 means "use the dimension default"; any other value is applied in pixels through
     * COMPLEX_UNIT_PX.
     */
    private int customBlankTextSize = -1;
    private int customBlankAssistTextSize = -1;

    private View.OnClickListener bottomButtonClickListener;
    private View.OnClickListener firstCenterClickListener;
    private View.OnClickListener secondCenterClickListener;

    /**
     * True from the fade's start until its end or cancel; showAnimated returns at once while it is
     * set, so a second call cannot restart a running fade.
     */
    private boolean animating = false;
    /**
     * Cleared at the end of every non-null updatePictureMode call; while still true,
     * updatePictureMode skips the freeform top-offset placement.
     */
    private boolean firstResponsiveCall = true;

    /**
     * With picture mode and window state 256, the center block is placed at the offset from
     * computeFreeformTopOffset, both in updatePictureMode and in onLayout.
     */
    private boolean forcePictureModeScreenCenter = false;

    private int centerButtonMaxWidth;
    private int centerButtonMinWidth;
    private int centerButtonMinHeight;
    private int bottomButtonMarginBottom;

    /**
     * -1 means no custom color; updateContent then leaves the main text's current color and
     * applies the resource color to the assist text.
     */
    private int customBlankTextColor = -1;
    private int customBlankAssistTextColor = -1;

    /**
     * Used only when there is neither a resource id nor animation JSON, and passed to
     * IconDrawable.createFromDrawable together with iconDefaultFlag.
     */
    private Drawable customIconDrawable;
    private boolean iconDefaultFlag;

    /**
     * Applied as both minimum width and minimum height of the icon on every rebuild; the tablet
     * dimension is chosen on tablets.
     */
    private int iconMinSize;

    /**
     * Last state given to either responsive callback; isFreeFormState and updatePictureMode read
     * its window value.
     */
    private ResponsiveState responsiveState;
    private boolean attachedLayoutDone = false; // 防止重复执行的标志位

    /**
     * Extra offset added to each top margin computed in onLayout; when pageCenterVertical is
     * false, setTopSpace also applies it as this view's own top margin.
     */
    private int topSpace = 0;
    // application in panel
    private boolean isInPanel;

    /**
     * Passed to setFollowSystemColor of both center buttons on each rebuild; the bottom button
     * does not use it.
     */
    private boolean useDefaultButtonColor = true;
    private int defaultBlankTextSize;
    private int defaultBlankAssistTextSize;

    /**
     * Reused buffer for the icon-text block's content description; updateContent appends the two
     * texts with no separator, while the two text setters join them with a space.
     */
    private StringBuilder contentDescriptionBuilder = new StringBuilder();
    /**
     * Keeps the last text under the keys blank_text and blank_assist_text, so each text setter can
     * rebuild the description with the other text.
     */
    private Map<String, CharSequence> textMap = new HashMap<>();

    public VBlankView(Context context) {
        this(context, null);
    }

    public VBlankView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the optional XML attributes, inflates the layout into this view, builds the fade
     * animator and hides the view; dimensions and content are filled in later by
     * onAttachedToWindow or Builder.build().
     */
    public VBlankView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All later inflation and resource lookups use this returned context, not the argument.
        this.context = ResMapManager.getRomBridge(context);

        TorviRiaDebugUtils.showDebugLabel(this, "5.0.0.8");

        activity = findActivity(this.context);
        if (attrs != null) {
            // No default style resource is passed, so unset attributes fall back to the defaults
            // given in each getter call; the array is recycled right after.
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.VBlankView, defStyleAttr, 0);
            iconResId = ta.getResourceId(R.styleable.VBlankView_iconImageResource, 0);
            iconLottieJson = ta.getString(R.styleable.VBlankView_iconLottieJson);
            blankText = ta.getString(R.styleable.VBlankView_blankText);
            blankAssistText = ta.getString(R.styleable.VBlankView_blankAssistText);
            firstCenterButtonText = ta.getString(R.styleable.VBlankView_firstCenterButtonText);
            secondCenterButtonText = ta.getString(R.styleable.VBlankView_secondCenterButtonText);
            bottomButtonText = ta.getString(R.styleable.VBlankView_bottomButtonText);
            centerButtonOrientation = ta.getInteger(R.styleable.VBlankView_centerButtonOrientation, 1);
            pageCenterVertical = ta.getBoolean(R.styleable.VBlankView_pageCenterVertical, false);
            centerButtonColor = ta.getColor(R.styleable.VBlankView_centerButtonColor, 0);
            bottomButtonColor = ta.getColor(R.styleable.VBlankView_bottomButtonColor, 0);
            forcePictureModeScreenCenter = ta.getBoolean(R.styleable.VBlankView_forcePictureModeScreenCenter, false);
            isInPanel = ta.getBoolean(R.styleable.VBlankView_isInPanel, false);
            ta.recycle();
        }
        setFillViewport(true);
        rootLayout = LayoutInflater.from(this.context).inflate(R.layout.vigour_default_blank_layout, this, true);
        blankCenterLayout = rootLayout.findViewById(R.id.blank_center);
        blankIconTextLayout = rootLayout.findViewById(R.id.blank_icon_text_layout);
        blankIcon = rootLayout.findViewById(R.id.blank_icon);
        blankTextView = rootLayout.findViewById(R.id.blank_text);
        blankAssistTextView = rootLayout.findViewById(R.id.blank_assist_text);
        centerButtonLayout = rootLayout.findViewById(R.id.blank_operate);
        bottomButtonLayout = rootLayout.findViewById(R.id.blank_bottom_operate);

        // 创建动画
        showAnimator = ValueAnimator.ofFloat(0f, 1f);
        // Fade lasts 250 ms; the PathInterpolator's control points (0.33, 0) and (0.67, 1) give a
        // symmetric ease-in-out curve.
        showAnimator.setDuration(250L);
        showAnimator.setInterpolator(new PathInterpolator(0.33f, 0.0f, 0.67f, 1.0f));
        showAnimator.addUpdateListener(animatorUpdateListener);
        showAnimator.addListener(animatorListener);

        // Hidden until a show method runs: showImmediately sets VISIBLE directly, and showAnimated
        // does it through the animator's start listener.
        setVisibility(GONE);

        VLogUtils.logDebug(TAG, "vblank_5.0.0.8");
    }

    /**
     * Returns a top margin that centers the content on the freeform window's scaled screen, or -1
     * when no freeform bundle is found. Example: heightPixels 2400 and scale 0.5 give virtual
     * height 1200; window y 100 and content height 400 (scaled 200) give (600 - 50 - 100) / 0.5 =
     * 900. The result can be negative when the view starts low enough.
     */
    private int computeFreeformTopOffset() {
        Bundle bundle = getFreeModeBundle();
        if (bundle == null) {
            return -1;
        }
        // The scale is read from the bundle and cast to float, so the stored value has to be a
        // Float for this line to succeed.
        float scale = (float) bundle.get("vivo_freeform_scale");
        Resources resources = context.getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        int virtualScreenHeight = (int) (displayMetrics.heightPixels * scale);

        int[] location = new int[2];
        getLocationInWindow(location);

        // Uses the current laid-out height, which is 0 before the first layout pass.
        int contentHeight = blankCenterLayout.getHeight();
        int scaledContentHeight = (int) (contentHeight * scale);
        int topOffset = (int) ((virtualScreenHeight / 2 - location[1] * scale - scaledContentHeight / 2) / scale);
        return topOffset;
    }


    /**
     * Uses reflection: the static getWindowManagerService of WindowManagerGlobal, then a
     * non-public method on the returned service's class that yields a list of task bundles. The
     * first bundle is returned; an empty or null list gives null, and any exception is logged and
     * also gives null.
     */
    private Bundle getFreeModeBundle() {
        // 获取WindowManagerGlobal的类
        Class<?> wmgClass = null;
        Bundle bundle = null;
        try {
            wmgClass = Class.forName("android.view.WindowManagerGlobal");
            Method getWindowManagerServiceMethod = wmgClass.getDeclaredMethod("getWindowManagerService");
            getWindowManagerServiceMethod.setAccessible(true);
            // The Class object is passed as the receiver, which reflection ignores when the
            // invoked method is static.
            Object windowManagerService = getWindowManagerServiceMethod.invoke(wmgClass);
            Method getVivoFreeformTasksMethod = windowManagerService.getClass().getDeclaredMethod("getVivoFreeformTasks");
            getVivoFreeformTasksMethod.setAccessible(true);
            List<Bundle> vivoFreeformTasks = (List<Bundle>) getVivoFreeformTasksMethod.invoke(windowManagerService);
            if (VCollectionUtils.isEmpty(vivoFreeformTasks)) {
                return bundle;
            }
            bundle = vivoFreeformTasks.get(0);
        } catch (Exception e) {
            VLogUtils.logDebug(TAG, "getFreeModeBundle error");
        }
        return bundle;
    }

    /**
     * Picks phone or tablet dimensions for icon, text sizes, button sizes and margins;
     * updateContent reads all of them, so this has to run before it, as it does in
     * onAttachedToWindow and Builder.build().
     */
    private void loadDimensions() {
        iconMinSize = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_icon_min_rom13_5 : R.dimen.torviria_blank_icon_min_rom13_5);

        // The getters named get... write their result into a field rather than returning it; this
        // one sets blankTextMarginTop by device type and orientation.
        getBlankTextMarginTop();
        // 默认文字大小
        defaultBlankTextSize = context.getResources().getDimensionPixelSize((!VDeviceUtils.isTablet() && !isInPanel) ? R.dimen.torviria_blank_text_size_rom13_5 : R.dimen.torviria_pad_blank_text_size_rom13_5);
        defaultBlankAssistTextSize = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_assist_text_size_rom13_5 : R.dimen.torviria_blank_assist_text_size_rom13_5);
        getOperationButtonMargin();
        centerButtonMinWidth = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_center_button_min_width_rom13_5 : R.dimen.torviria_blank_center_button_min_width_rom13_5);
        centerButtonMaxWidth = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_center_button_max_width_rom13_5 : R.dimen.torviria_blank_center_button_max_width_rom13_5);
        centerButtonMinHeight = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_center_button_min_height_rom13_5 : R.dimen.torviria_blank_center_button_min_height_rom13_5);
        bottomButtonMarginTop = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_bottom_button_margint_rom13_5 : R.dimen.torviria_blank_bottom_button_margint_rom13_5);
        getBottomButtonMargin();
    }

    /**
     * The first attach resets night mode on the icon and texts, sets text weight, loads dimensions
     * and builds the content, in that order; the flag keeps later re-attaches from rebuilding and
     * overwriting content set through Builder.build().
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!attachedLayoutDone) {
            resetViewsReflection();
            applyTextWeight();
            loadDimensions();
            updateContent();
            attachedLayoutDone = true;
        }
    }

    /**
     * Called at the start of both show methods, so icon changes made through the Builder take
     * effect on the next show rather than on build(); the icon view shows the drawable that the
     * wrapper exposes.
     */
    private void updateIcon() {
        // The drawable is rebuilt when this view's cache flag is cleared or when this instance has
        // none. A resource id or Lottie JSON wins over a custom drawable.
        if (!iconDrawableCached || iconDrawable == null) {
            if (iconResId != 0 || !TextUtils.isEmpty(iconLottieJson)) {
                iconDrawable = IconDrawable.create(context, iconResId, iconLottieJson);
            } else {
                iconDrawable = IconDrawable.createFromDrawable(context, customIconDrawable, iconDefaultFlag);
            }
            blankIcon.setImageDrawable(iconDrawable.getDrawable());

            iconDrawableCached = true; // 标记已缓存
        }
    }

    /**
     * Rebuilds the visible content from the stored fields: old buttons are removed and recreated,
     * empty texts are hidden, and center buttons take priority, so the bottom button is built only
     * when both center texts are empty. It ends by setting the center block's margins and
     * rebinding the responsive manager.
     */
    private void updateContent() {
        // Both button containers are emptied and hidden first, so a rebuild with no button texts
        // leaves no stale buttons behind.
        centerButtonLayout.removeAllViews();
        bottomButtonLayout.removeAllViews();
        centerButtonLayout.setVisibility(GONE);
        bottomButtonLayout.setVisibility(GONE);
        firstCenterButton = null;
        secondCenterButton = null;
        bottomButton = null;
        bottomBlankMargin = 0;
        VViewUtils.setMinimumHeightIfChanged(blankIcon, iconMinSize);
        VViewUtils.setMinimumWidthIfChanged(blankIcon, iconMinSize);
        contentDescriptionBuilder.setLength(0);

        // An empty or null main text hides the text view; otherwise the custom size in pixels wins
        // over the default.
        if (!TextUtils.isEmpty(blankText)) {
            if (customBlankTextSize != -1) {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customBlankTextSize);
            } else {
                blankTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultBlankTextSize);
            }
            blankTextView.setText(blankText);
            textMap.put("blank_text", blankText);
            contentDescriptionBuilder.append(blankText);
            blankTextView.setVisibility(VISIBLE);
            // Only a custom color is applied; without one, the view keeps the color it already
            // has, including one set by an earlier rebuild.
            if (customBlankTextColor != -1) {
                blankTextView.setTextColor(customBlankTextColor);
            }
            VViewUtils.setTopMargin(blankTextView, blankTextMarginTop);
        } else {
            blankTextView.setVisibility(GONE);
        }
        // The assist text always gets a color: the custom one if set, otherwise the resource
        // color, so clearing a custom color restores the default here.
        if (!TextUtils.isEmpty(blankAssistText)) {
            blankAssistTextView.setText(blankAssistText);
            textMap.put("blank_assist_text", blankAssistText);
            contentDescriptionBuilder.append(blankAssistText);
            if (customBlankAssistTextSize != -1) {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, customBlankAssistTextSize);
            } else {
                blankAssistTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultBlankAssistTextSize);
            }
            if (customBlankAssistTextColor != -1) {
                blankAssistTextView.setTextColor(customBlankAssistTextColor);
            } else {
                blankAssistTextView.setTextColor(context.getResources().getColor(R.color.torviria_vblank_assist_text_color_rom13_5));
            }
            blankAssistTextView.setVisibility(VISIBLE);
        } else {
            blankAssistTextView.setVisibility(GONE);
        }
        // With both texts empty the description is left unchanged.
        if (contentDescriptionBuilder.length() > 0) {
            blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
        }

        CharSequence centerBtnText1 = firstCenterButtonText;
        CharSequence centerBtnText2 = secondCenterButtonText;
        // Either non-empty center text shows the center container; each button is built only for
        // its own non-empty text.
        if ((!TextUtils.isEmpty(centerBtnText1)) || (!TextUtils.isEmpty(centerBtnText2))) {
            centerButtonLayout.setVisibility(VISIBLE);
            VViewUtils.setTopMargin(centerButtonLayout, centerButtonMarginTop);
            centerButtonLayout.setOrientation(centerButtonOrientation);
            if (!TextUtils.isEmpty(centerBtnText1)) {
                // The style argument passed to OperateButton.create differs for tablets and
                // phones.
                firstCenterButton = OperateButton.create(context, VDeviceUtils.isTablet() ? 4 : 2);
                firstCenterButton.setFollowSystemColor(useDefaultButtonColor);
                firstCenterButton.updateColors(centerButtonColor, context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), bottomButtonCorner);
                firstCenterButton.setMinHeight(centerButtonMinHeight);
                firstCenterButton.setMinWidth(centerButtonMinWidth);
                firstCenterButton.setText(centerBtnText1);
                firstCenterButton.getView().setOnClickListener(firstCenterClickListener);

                // Vertical layout keeps the match-parent width capped by centerButtonMaxWidth;
                // horizontal layout switches to wrap-content with the narrower horizontal max
                // width.
                FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                if (centerButtonOrientation == 1) {
                    firstCenterButton.setMaxWidth(centerButtonMaxWidth);
                } else {
                    layoutParams1.width = LayoutParams.WRAP_CONTENT;
                    firstCenterButton.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                }
                firstCenterButton.getView().setLayoutParams(layoutParams1);

                firstCenterButton.setMinLines(1);
                centerButtonLayout.addView(firstCenterButton.getView());
            }
            if (!TextUtils.isEmpty(centerBtnText2)) {
                secondCenterButton = OperateButton.create(context, VDeviceUtils.isTablet() ? 4 : 2);
                secondCenterButton.setFollowSystemColor(useDefaultButtonColor);
                secondCenterButton.updateColors(centerButtonColor, context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_corner_rom13_5), bottomButtonCorner);
                secondCenterButton.setMinHeight(centerButtonMinHeight);
                secondCenterButton.setMinWidth(centerButtonMinWidth);
                secondCenterButton.setText(centerBtnText2);
                secondCenterButton.getView().setOnClickListener(secondCenterClickListener);

                // Two equivalent parameter sets are prepared; the target SDK check further down
                // picks which one the second button gets.
                ViewGroup.MarginLayoutParams layoutParams2 = new ViewGroup.MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                // In a vertical stack the top margin separates the second button from the first;
                // side by side, a start-side gap is used instead.
                if (centerButtonOrientation == 1) {
                    layoutParams2.topMargin = centerButtonMarginTop;
                    layoutParams3.topMargin = centerButtonMarginTop;
                    secondCenterButton.setMaxWidth(centerButtonMaxWidth);
                } else {
                    layoutParams2.width = LayoutParams.WRAP_CONTENT;
                    layoutParams3.width = LayoutParams.WRAP_CONTENT;

                    // In RTL the gap goes on the right, which is still the side facing the first
                    // button.
                    if (isRtlLayout()) {
                        layoutParams2.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                        layoutParams3.rightMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                    } else {
                        layoutParams2.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                        layoutParams3.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                    }
                    secondCenterButton.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_center_button_horizontal_max_width_rom13_5));
                    if (firstCenterButton != null) {
                        // Waits for a layout pass in which at least one button has a width, then
                        // makes the two side-by-side buttons equal or shrinks both to fit, and
                        // removes itself after that first pass even if no change was needed.
                        secondCenterButton.getView().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (secondCenterButton != null && firstCenterButton != null && (secondCenterButton.getView().getWidth() > 0 || firstCenterButton.getView().getWidth() > 0)) {
                                    // Width the pair needs: both outer page margins, the gap
                                    // between buttons, and the two measured widths.
                                    int measureWidth2 = 2 * context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_margin_rom13_5) + context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5) + secondCenterButton.getView().getWidth() + firstCenterButton.getView().getWidth();
                                    VLogUtils.logDebug(TAG, "mCenterOperate : " + firstCenterButton.getView().getWidth() + " , mCenterOperate1 : " + secondCenterButton.getView().getWidth() + " , mBlankCenterLayout : " + rootLayout.getWidth() + " , getWidth : " + getWidth() + ",measureWidth:" + measureWidth2 + "_vblank_5.0.0.8");
                                    // Resizing happens only when the widths differ or the pair is
                                    // wider than the root view.
                                    if (firstCenterButton != null && firstCenterButton.getView().getWidth() > 0 && (firstCenterButton.getView().getWidth() != secondCenterButton.getView().getWidth() || measureWidth2 > rootLayout.getWidth())) {
                                        int rootLayoutWidth = rootLayout.getWidth();
                                        int minContentWidth = rootLayoutWidth - 2 * context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_margin_rom13_5) - context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_button_margin_left_rom13_5);
                                        // Example: root 1080, page margin 48, gap 24 gives (1080 -
                                        // 96 - 24) / 2 = 480. Widths 300 and 360 are both under
                                        // 480, so the narrower one is set to 360; widths 600 and
                                        // 300 are not, so both become 480.
                                        int adjustedWidth = minContentWidth / 2;
                                        if (adjustedWidth > firstCenterButton.getView().getWidth() && adjustedWidth > secondCenterButton.getView().getWidth()) {
                                            if (firstCenterButton.getView().getWidth() > secondCenterButton.getView().getWidth()) {
                                                ViewGroup.LayoutParams layoutParams4 = secondCenterButton.getView().getLayoutParams();
                                                layoutParams4.width = firstCenterButton.getView().getWidth();
                                                secondCenterButton.getView().setLayoutParams(layoutParams4);
                                            } else {
                                                ViewGroup.LayoutParams layoutParams4 = firstCenterButton.getView().getLayoutParams();
                                                layoutParams4.width = secondCenterButton.getView().getWidth();
                                                firstCenterButton.getView().setLayoutParams(layoutParams4);
                                            }
                                        } else {
                                            ViewGroup.LayoutParams layoutParams4 = firstCenterButton.getView().getLayoutParams();
                                            layoutParams4.width = adjustedWidth;
                                            firstCenterButton.getView().setLayoutParams(layoutParams4);
                                            ViewGroup.LayoutParams layoutParams5 = secondCenterButton.getView().getLayoutParams();
                                            layoutParams5.width = adjustedWidth;
                                            secondCenterButton.getView().setLayoutParams(layoutParams5);
                                        }
                                    }
                                    secondCenterButton.getView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                }
                            }
                        });
                    }
                }
                // Apps targeting an SDK above M give the second button the MarginLayoutParams;
                // older targets get the LinearLayout.LayoutParams with the same widths and
                // margins.
                if (getContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.M) {
                    secondCenterButton.getView().setLayoutParams(layoutParams2);
                } else {
                    secondCenterButton.getView().setLayoutParams(layoutParams3);
                }
                secondCenterButton.setMinLines(1);
                centerButtonLayout.addView(secondCenterButton.getView());
            }

        } else if (!TextUtils.isEmpty(bottomButtonText)) {
            // The reserved space is the button's minimum height plus its bottom-margin dimension;
            // the center block uses it as top and bottom margin so it stays clear of the button.
            bottomBlankMargin = context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5) + context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_marginb_rom13_5);
            bottomButtonLayout.setVisibility(VISIBLE);
            VViewUtils.setBottomMargin(bottomButtonLayout, bottomButtonMarginBottom);
            VViewUtils.setTopMargin(bottomButtonLayout, bottomButtonMarginTop);
            // The bottom button uses style 3 and the bottom-button color and corner dimension
            // instead of the center-button ones.
            bottomButton = OperateButton.create(context, 3);
            bottomButton.updateColors(bottomButtonColor, context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_corner_rom13_5), bottomButtonCorner);
            bottomButton.setMinHeight(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_height_rom13_5));
            bottomButton.setMinWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));
            // Minimum and maximum width use the same dimension, and so do the layout params below,
            // which gives the bottom button a fixed width.
            bottomButton.setMaxWidth(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5));

            bottomButton.setText(bottomButtonText);

            bottomButton.getView().setOnClickListener(bottomButtonClickListener);
            bottomButton.setMinLines(1);

            RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.torviria_blank_bottom_button_min_width_rom13_5), LayoutParams.WRAP_CONTENT);
            // The button is pinned to the bottom of its container, and the container's margins
            // come from the orientation and navigation-mode dimension chosen in
            // getBottomButtonMargin.
            rp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            bottomButtonLayout.addView(bottomButton.getView(), rp);
        }

        // Page-centered mode outside picture mode clears the rule and the top margin so onLayout
        // can set its own; otherwise equal top and bottom margins with CENTER_VERTICAL keep the
        // block centered above the bottom button's space.
        ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
        if ((params instanceof RelativeLayout.LayoutParams)) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
            layoutParams.bottomMargin = bottomBlankMargin;
            layoutParams.topMargin = bottomBlankMargin;
            if (pageCenterVertical && !pictureMode) {
                layoutParams.topMargin = 0;
                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                layoutParams.topMargin = bottomBlankMargin;
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
            blankCenterLayout.setLayoutParams(layoutParams);
        }
        stateManager.bindResponsive(this);

    }

    /**
     * False until a responsive state has arrived; true only for window state 256.
     */
    private boolean isFreeFormState() {
        return responsiveState != null && responsiveState.getWindow() == 256;
    }

    /**
     * Real size of the default display, which is not reduced by system bars; the Rect only
     * converts the point into a height.
     */
    private int getFullScreenHeight() {
        WindowManager windowManager = (WindowManager) context.getSystemService(android.content.Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        Rect outBounds = new Rect();
        Point point1 = new Point();
        display.getRealSize(point1);
        outBounds.set(0, 0, point1.x, point1.y);
        return outBounds.height();
    }

    /**
     * Example: window height 1300 on a 2400-pixel screen gives about 0.54, so the result is true;
     * exactly half gives false.
     */
    private boolean isHalfScreenHeight(ResponsiveState state) {
        int windowHeight = state.windowHeight;
        int screenHeight = getFullScreenHeight();
        float ratio = (float) windowHeight / (float) screenHeight;
        return ratio > 0.5f;
    }

    /**
     * Recomputes picture mode from the window state and updates the center block's placement only
     * when the mode flips and page-centered mode is on; a null state is ignored and leaves
     * firstResponsiveCall unchanged. Window states other than 256, 2 and 4 always mean no picture
     * mode.
     */
    public void updatePictureMode(ResponsiveState state) {
        if (state == null) {
            return;
        }
        boolean nowPictureMode = false;
        int newWindowState = state.getWindow();
        switch (newWindowState) {
            case 256:
            case 2: {
                nowPictureMode = true;
                break;
            }
            case 4: {
                nowPictureMode = isHalfScreenHeight(state);
                break;
            }
        }
        if (pictureMode != nowPictureMode) {
            pictureMode = nowPictureMode;
            if (pageCenterVertical) {
                VLogUtils.logInfoWithCaller(" updatePictureMode :" + state.toString() + "_vblank_5.0.0.8");
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if ((params instanceof RelativeLayout.LayoutParams)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    // Both margins start from the reserved bottom space before the branches below
                    // adjust them.
                    layoutParams.topMargin = bottomBlankMargin;
                    layoutParams.bottomMargin = bottomBlankMargin;
                    if (pictureMode) {
                        // Freeform placement is skipped on the first responsive call; then only
                        // the margin reset above is applied.
                        if (forcePictureModeScreenCenter && isFreeFormState()) {
                            if (!firstResponsiveCall) {
                                int topOffset = 0;
                                if (responsiveState.getWindow() == 256) {
                                    topOffset = computeFreeformTopOffset();
                                }
                                // A negative offset, which includes the -1 returned when no
                                // freeform bundle exists, falls back to CENTER_VERTICAL.
                                if (topOffset < 0) {
                                    int topMarginTmp = layoutParams.topMargin;
                                    if (topMarginTmp != topOffset) {
                                        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                                    }
                                } else {
                                    int topMarginTmp = layoutParams.topMargin;
                                    if (topMarginTmp != topOffset) {
                                        layoutParams.bottomMargin = bottomBlankMargin;
                                        layoutParams.topMargin = topOffset;
                                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                        blankCenterLayout.setLayoutParams(layoutParams);
                                    }
                                }
                            }
                        } else {
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                        }
                    } else {
                        // Leaving picture mode clears the rule and the top margin, so the
                        // page-center calculation in onLayout decides the position.
                        layoutParams.topMargin = 0;
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                    }
                    blankCenterLayout.setLayoutParams(layoutParams);
                }
            }
        }
        firstResponsiveCall = false;
    }

    /**
     * Recomputes the bottom margin only when a bottom-button text exists, so orientation or
     * gesture-navigation changes reach the button's container.
     */
    private void updateBottomButtonMargin(ResponsiveState state) {
        if (!TextUtils.isEmpty(bottomButtonText)) {
            getBottomButtonMargin();
            VViewUtils.setBottomMargin(bottomButtonLayout, bottomButtonMarginBottom);
        }
    }

    /**
     * Recomputes the orientation-dependent margins and applies them to the main text, the center
     * container, and, in a vertical stack only, the second button's gap.
     */
    private void updateLayoutMargins(ResponsiveState state) {
        getOperationButtonMargin();
        getBlankTextMarginTop();
        VViewUtils.setTopMargin(blankTextView, blankTextMarginTop);

        VViewUtils.setTopMargin(centerButtonLayout, centerButtonMarginTop);
        if (centerButtonOrientation == 1 && !TextUtils.isEmpty(secondCenterButtonText) && secondCenterButton != null) {
            VViewUtils.setTopMargin(secondCenterButton.getView(), centerButtonMarginTop);
        }
    }

    /**
     * RTL is assumed if either the default locale or this view's own direction is right-to-left.
     */
    private boolean isRtlLayout() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL || this.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    /**
     * Initial binding: stores the state and updates picture mode and bottom margin, without
     * recomputing the orientation margins.
     */
    @Override
    public void onBindResponsive(ResponsiveState responsiveState) {
        this.responsiveState = responsiveState;
        updatePictureMode(responsiveState);
        updateBottomButtonMargin(responsiveState);
    }

    /**
     * Later changes additionally recompute the text and button margins first, so picture-mode
     * placement uses the new values.
     */
    @Override
    public void onResponsiveLayout(Configuration config, ResponsiveState responsiveState, boolean valueChanged) {
        this.responsiveState = responsiveState;
        updateLayoutMargins(responsiveState);
        updatePictureMode(responsiveState);
        updateBottomButtonMargin(responsiveState);
    }

    /**
     * Forwards the new configuration so the responsive manager can deliver an updated state.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        stateManager.onConfigurationChanged(newConfig);
    }

    /**
     * Places the center block by adjusting its top margin after the normal layout. Every branch
     * changes the params only when the margin differs, because setLayoutParams requests another
     * layout and the check lets the passes settle.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (VLogUtils.isDebug) {
            VLogUtils.logDebug(TAG, "onLayout-mPageCenterVertical:" + pageCenterVertical);
        }
        // Page-centered mode: when the content fits above the reserved bottom space, its center is
        // placed on the screen's vertical midline if this view spans that line, otherwise it is
        // centered inside this view.
        if (pageCenterVertical && !pictureMode) {
            int contentHeight = blankCenterLayout.getHeight();
            int layoutHeight = bottom - top;
            int maxHeight = layoutHeight - bottomBlankMargin - topSpace;

            if (maxHeight > contentHeight) {
                int scrReenHeight = getFullScreenHeight();
                int windowHeightHalf = scrReenHeight / 2;

                int[] layoutLocalParentLayoutLocation = {0, 0};
                this.getLocationOnScreen(layoutLocalParentLayoutLocation);
                int layoutScreenY = layoutLocalParentLayoutLocation[1];

                // Example: screen 2400 (half 1200), view at y 200 with height 2000, content 600,
                // no bottom space or top space: pageCenterY is 900 and the margin is 700, which
                // lies between 0 and 1400, so the content sits at 900 to 1500 on screen.
                if (layoutScreenY < windowHeightHalf && layoutScreenY + layoutHeight > windowHeightHalf) {
                    // 布局空间包含全屏中线
                    int[] contentLocation = {0, 0};
                    blankCenterLayout.getLocationOnScreen(contentLocation);
                    int contentScreenY = contentLocation[1];
                    int pageCenterY = windowHeightHalf - contentHeight / 2;
                    int centerMarginTop = pageCenterY - layoutLocalParentLayoutLocation[1];

                    if (VLogUtils.isDebug) {
                        VLogUtils.logDebug(TAG, "windowCenter : " + windowHeightHalf + " layoutHeight : " + layoutHeight + " contentHeight : " + contentHeight
                                + " layoutScreenY : " + layoutLocalParentLayoutLocation[1] + " | contentScreenY : " + contentScreenY + " pageCenterY : " + pageCenterY
                                + " centerMarginTop : " + centerMarginTop + "_vblank_5.0.0.8");
                    }
                    // A margin outside that range would push the content above the view or into
                    // the reserved bottom space, so the in-view fallback is used instead.
                    if (centerMarginTop > 0 && centerMarginTop < (maxHeight - contentHeight)) {
                        ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                        if ((params instanceof RelativeLayout.LayoutParams)) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                            if (layoutParams.topMargin != (centerMarginTop + topSpace)) {
                                layoutParams.bottomMargin = bottomBlankMargin;
                                layoutParams.topMargin = centerMarginTop + topSpace;
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(layoutParams);
                            }
                        }
                    } else {
                        ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                        if ((params instanceof RelativeLayout.LayoutParams)) {
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                            // Centers within the view; if the centered gap would not exceed the
                            // bottom space, the block is moved down so it ends right above that
                            // space.
                            centerMarginTop = (layoutHeight - contentHeight) / 2;
                            if (centerMarginTop <= bottomBlankMargin) {
                                centerMarginTop = layoutHeight - contentHeight - bottomBlankMargin;
                            }
                            centerMarginTop = centerMarginTop + topSpace;
                            if (layoutParams.topMargin != centerMarginTop) {
                                layoutParams.bottomMargin = bottomBlankMargin;
                                layoutParams.topMargin = centerMarginTop;
                                layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                                blankCenterLayout.setLayoutParams(layoutParams);
                            }
                        }
                    }
                } else {
                    ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                    if ((params instanceof RelativeLayout.LayoutParams)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                        // The view does not contain the screen midline, so the same in-view
                        // centering as above is used.
                        int centerMarginTop = (layoutHeight - contentHeight) / 2;
                        if (centerMarginTop <= bottomBlankMargin) {
                            centerMarginTop = layoutHeight - contentHeight - bottomBlankMargin;
                        }
                        centerMarginTop = centerMarginTop + topSpace;
                        if (layoutParams.topMargin != centerMarginTop) {
                            layoutParams.bottomMargin = bottomBlankMargin;
                            layoutParams.topMargin = centerMarginTop;
                            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            blankCenterLayout.setLayoutParams(layoutParams);
                        }
                    }
                }
            } else {
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if ((params instanceof RelativeLayout.LayoutParams)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    // Content taller than the available height is placed at the top, offset only
                    // by topSpace.
                    int centerMarginTop = topSpace;
                    if (layoutParams.topMargin != centerMarginTop) {
                        layoutParams.bottomMargin = bottomBlankMargin;
                        layoutParams.topMargin = centerMarginTop;
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        } else {
            // With a bottom button, the block is centered when the free height is at least twice
            // the reserved space; otherwise its top margin is shrunk so the block ends right above
            // the button's space.
            if (bottomBlankMargin > 0) {
                int contentHeight = blankCenterLayout.getHeight();
                int layoutHeight = bottom - top;
                // Example: height 2000, content 1500, no top space gives 500 free; with a reserved
                // space of 300, 500 is under 600, so the top margin becomes 500 - 300 = 200.
                int maxHeight = layoutHeight - topSpace - contentHeight;
                if (maxHeight >= bottomBlankMargin * 2) {

                    ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                    if ((params instanceof RelativeLayout.LayoutParams)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                        if (layoutParams.topMargin != -1) {
                            layoutParams.bottomMargin = bottomBlankMargin;
                            // A top margin of -1 is the value the check above compares against, so
                            // the centered state is not applied again on every pass.
                            layoutParams.topMargin = -1;
                            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                            blankCenterLayout.setLayoutParams(layoutParams);
                        }
                    }
                } else {

                    ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                    if ((params instanceof RelativeLayout.LayoutParams)) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                        int centerMarginTop = Math.max(maxHeight - bottomBlankMargin, 0);
                        centerMarginTop = centerMarginTop + topSpace;
                        if (layoutParams.topMargin != centerMarginTop) {
                            layoutParams.bottomMargin = bottomBlankMargin;
                            layoutParams.topMargin = centerMarginTop;
                            layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                            blankCenterLayout.setLayoutParams(layoutParams);
                        }
                    }
                }
            } else if (pictureMode && forcePictureModeScreenCenter && isFreeFormState()) {
                int topOffset = computeFreeformTopOffset();
                int topMargin = topOffset + topSpace;
                ViewGroup.LayoutParams params = blankCenterLayout.getLayoutParams();
                if ((params instanceof RelativeLayout.LayoutParams)) {
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) params;
                    if (layoutParams.topMargin != topMargin) {
                        layoutParams.bottomMargin = bottomBlankMargin;
                        layoutParams.topMargin = topMargin;
                        layoutParams.removeRule(RelativeLayout.CENTER_VERTICAL);
                        blankCenterLayout.setLayoutParams(layoutParams);
                    }
                }
            }
        }
    }


    /**
     * Only the texts and existing buttons are faded; the icon relies on its own drawable
     * animation.
     */
    private void hideContentAlpha() {
        blankTextView.setAlpha(0f);
        blankAssistTextView.setAlpha(0f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(0f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(0f);
        }
        if (bottomButton != null) {
            bottomButton.getView().setAlpha(0f);
        }
    }

    private void showContentAlpha() {
        blankTextView.setAlpha(1f);
        blankAssistTextView.setAlpha(1f);
        if (firstCenterButton != null) {
            firstCenterButton.getView().setAlpha(1f);
        }
        if (secondCenterButton != null) {
            secondCenterButton.getView().setAlpha(1f);
        }
        if (bottomButton != null) {
            bottomButton.getView().setAlpha(1f);
        }
    }

    /**
     * Runs once, from the first attach, before the texts are filled.
     */
    private void resetViewsReflection() {
        VReflectionUtils.setViewNightMode(blankIcon, 0);
        VReflectionUtils.setViewNightMode(blankTextView, 0);
        VReflectionUtils.setViewNightMode(blankAssistTextView, 0);
    }

    /**
     * Both text views get weight 60; tablets go through the Rom14 helper, phones through
     * setWeight60.
     */
    private void applyTextWeight() {
        if (VDeviceUtils.isTablet()) {
            VTextWeightUtils.setTextWeightRom14(blankTextView, 60);
            VTextWeightUtils.setTextWeightRom14(blankAssistTextView, 60);
        } else {
            VTextWeightUtils.setWeight60(blankTextView);
            VTextWeightUtils.setWeight60(blankAssistTextView);
        }
    }

    /**
     * Tablets use one margin in any orientation; phones choose between the landscape and portrait
     * dimensions.
     */
    private void getOperationButtonMargin() {
        boolean mIs_Hor = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        centerButtonMarginTop = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_button_margin_top_rom13_5 : (mIs_Hor ? R.dimen.torviria_blank_button_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_button_margin_top_rom13_5));
    }

    /**
     * The tablet dimensions are used only when getContext() is itself an Activity; they depend on
     * orientation and on whether full-screen gesture navigation is on. Every other case keeps the
     * phone dimension.
     */
    private void getBottomButtonMargin() {
        int R_dimen_bottom_margin = R.dimen.torviria_blank_bottom_button_marginb_rom13_5;
        if (VDeviceUtils.isTablet() && getContext() instanceof Activity) {
            int orientation = getContext().getResources().getConfiguration().orientation;
            boolean isFullScreenGesture = VNavigationBarUtils.isFullScreenGestureMode((Activity) getContext());
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R_dimen_bottom_margin = isFullScreenGesture ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_landscape_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_landscape_rom13_5;
            } else {
                R_dimen_bottom_margin = isFullScreenGesture ? R.dimen.torviria_pad_blank_bottom_button_marginb_has_navigation_portrait_rom13_5 : R.dimen.torviria_pad_blank_bottom_button_marginb_no_navigation_portrait_rom13_5;
            }
        }

        bottomButtonMarginBottom = context.getResources().getDimensionPixelSize(R_dimen_bottom_margin);
    }

    private void getBlankTextMarginTop() {
        boolean mIs_Hor = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        blankTextMarginTop = context.getResources().getDimensionPixelSize(VDeviceUtils.isTablet() ? R.dimen.torviria_pad_blank_text_margin_top_rom13_5 : (mIs_Hor ? R.dimen.torviria_blank_text_horizontal_margin_top_rom13_5 : R.dimen.torviria_blank_text_margin_top_rom13_5));
    }

    /**
     * Null until the first show; shared by updateIcon, both show methods, hideBlank,
     * onVisibilityChanged and onDetachedFromWindow.
     */
    private IconDrawable iconDrawable;

    /**
     * Stops the icon and cancels the fade before hiding; the cancel listener restores full alpha,
     * so a later showImmediately starts from opaque content.
     */
    public void hideBlank() {
        if (iconDrawable != null) {
            iconDrawable.stopAnimation(); // 停止动画
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel(); // 取消动画
        }
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Walks the base contexts until an Activity is found; returns null when the chain ends without
     * one.
     */
    public Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /**
     * Example: view height 1000, child 950, padding 30 top and 30 bottom gives 1010, which is more
     * than 1000, so the content overflows.
     */
    public boolean isContentOverflowing() {
        View child = getChildAt(0);            // 取出唯一的子视图
        if (child != null) {
            int childHeight = child.getHeight();
            return getHeight() < childHeight + getPaddingTop() + getPaddingBottom();
        }
        return false;
    }

    /**
     * Sequence: ensure the icon exists, fade the content to 0, hide and scroll to the top, start
     * the icon, then start the fade, whose start listener makes the view visible. Hiding comes
     * before the icon starts because onVisibilityChanged stops the icon when the view leaves
     * VISIBLE.
     */
    public void showAnimated() {
        if (animating) {
            return;
        }

        // 确保图标drawable已初始化
        updateIcon();

        // 先将视图设置为完全透明
        hideContentAlpha();

        // 确保视图初始状态为隐藏
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }

        scrollTo(0, 0);

        if (iconDrawable != null) {
            if (iconLoop) {
                // With looping on, the callback restarts the icon each time it ends, as long as
                // iconLoop is still true; without looping, any earlier callback is removed so the
                // icon plays once.
                Animatable2.AnimationCallback animationCallback = new Animatable2.AnimationCallback() {
                    @Override
                    public void onAnimationEnd(Drawable drawable) {
                        if (iconLoop) {
                            iconDrawable.startAnimation(); // 开始播放动画
                        }
                    }
                };
                iconDrawable.registerCallback(animationCallback);
            } else {
                iconDrawable.unregisterCallback();
            }
            iconDrawable.startAnimation();
        }

        showAnimator.start();
    }

    /**
     * Shows at once: the icon restarts, any running fade is cancelled, the content is set opaque
     * and the view becomes visible; no loop callback is registered here.
     */
    public void showImmediately() {
        updateIcon();
        if (iconDrawable != null) {
            iconDrawable.restart(); // 重新开始播放动画
        }
        if (showAnimator != null && showAnimator.isRunning()) {
            showAnimator.cancel(); // 取消动画
        }
        // 直接设置内容可见
        showContentAlpha();

        if (getVisibility() == GONE) {
            setVisibility(VISIBLE);
        }

        scrollTo(0, 0);
    }

    // 动画监听器
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            animating = true;
            setVisibility(VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            animating = false;
            showContentAlpha();
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            animating = false;
            showContentAlpha();
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    // 动画更新监听器
    private ValueAnimator.AnimatorUpdateListener animatorUpdateListener = new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float alpha = (float) animation.getAnimatedValue();
            blankTextView.setAlpha(alpha);
            blankAssistTextView.setAlpha(alpha);
            if (firstCenterButton != null) {
                firstCenterButton.getView().setAlpha(alpha);
            }
            if (secondCenterButton != null) {
                secondCenterButton.getView().setAlpha(alpha);
            }
            if (bottomButton != null) {
                bottomButton.getView().setAlpha(alpha);
            }
        }
    };

    public TextView getBlankAssistTextView() {
        return blankAssistTextView;
    }

    public View getBlankCenterLayout() {
        return blankCenterLayout;
    }

    public TextView getBlankTextView() {
        return blankTextView;
    }

    /**
     * Null when no bottom button was built, for example before the first rebuild, when its text is
     * empty, or when center buttons take priority.
     */
    public View getBottomButtonView() {
        if (bottomButton != null && bottomButton.getView() != null) {
            return bottomButton.getView();
        }
        return null;
    }

    /**
     * Null when the first center text was empty on the last rebuild.
     */
    public View getFirstCenterButtonView() {
        if (firstCenterButton != null && firstCenterButton.getView() != null) {
            return firstCenterButton.getView();
        }
        return null;
    }

    public View getIconView() {
        return blankIcon;
    }

    /**
     * May be null when the view was created from a context that does not wrap an Activity.
     */
    @Override
    public Activity getResponsiveSubject() {
        return activity;
    }

    public View getSecondCenterButtonView() {
        if (secondCenterButton != null && secondCenterButton.getView() != null) {
            return secondCenterButton.getView();
        }
        return null;
    }

    /**
     * Also removes the icon callback, so a looping icon is not restarted through it while the view
     * is detached.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clears the cache flag so the next show of this view rebuilds its icon
        // drawable.
        iconDrawableCached = false;
        if (iconDrawable != null) {
            iconDrawable.unregisterCallback();
        }
    }

    /**
     * When all content fits, every touch is consumed without scrolling; ScrollView handles touches
     * only when the content overflows.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean contentOverflowing = isContentOverflowing();
        if (contentOverflowing) { // 内容未能完整展示
            return super.onTouchEvent(event);
        } else {
            return true; // 触摸事件被消费
        }
    }

    /**
     * Any change away from VISIBLE, of this view or an ancestor, stops the icon and cancels the
     * fade, which brings the content back to full alpha through the cancel listener.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != VISIBLE) {
            if (iconDrawable != null) {
                iconDrawable.stopAnimation(); // 不可见时停止动画
            }
            if (showAnimator != null && showAnimator.isRunning()) {
                showAnimator.cancel(); // 取消动画
            }
        }
    }

    /**
     * Updates the assist text in place without a rebuild; size and color are left unchanged. An
     * empty text only hides the view, and the stored text and description keep the earlier assist
     * text.
     */
    public void setBlankAssistText(CharSequence blankAssistText) {
        this.blankAssistText = blankAssistText;
        if (!TextUtils.isEmpty(blankAssistText)) {
            blankAssistTextView.setText(this.blankAssistText);
            blankAssistTextView.setVisibility(VISIBLE);
            contentDescriptionBuilder.setLength(0);
            // The description becomes main text, a space, then assist text, using the last main
            // text stored in the map.
            contentDescriptionBuilder.append(textMap.get("blank_text") != null ? textMap.get("blank_text") + " " : "").append(blankAssistText);
            textMap.put("blank_assist_text", blankAssistText);
            if (blankIconTextLayout != null && contentDescriptionBuilder.length() > 0) {
                blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
            }
        } else {
            blankAssistTextView.setVisibility(GONE);
        }
    }

    /**
     * Updates the main text in place without changing its visibility, so a hidden text view stays
     * hidden until the next rebuild.
     */
    public void setBlankText(CharSequence blankText) {
        this.blankText = blankText;
        blankTextView.setText(this.blankText);
        contentDescriptionBuilder.setLength(0);
        contentDescriptionBuilder.append(blankText).append(textMap.get("blank_assist_text") != null ? " " + textMap.get("blank_assist_text") : "");
        textMap.put("blank_text", blankText);
        if (blankIconTextLayout != null && contentDescriptionBuilder.length() > 0) {
            blankIconTextLayout.setContentDescription(contentDescriptionBuilder.toString());
        }
    }

    /**
     * Stored for the next rebuild and also attached to the current bottom button, if one exists.
     */
    public void setBottomButtonClickListener(View.OnClickListener bottomButtonClickListener) {
        this.bottomButtonClickListener = bottomButtonClickListener;
        if (bottomButton != null && bottomButton.getView() != null) {
            bottomButton.getView().setOnClickListener(bottomButtonClickListener);
        }
    }

    /**
     * The stored value is used by every onLayout branch; the view's own top margin is set only
     * outside page-centered mode.
     */
    public void setTopSpace(int topSpace) {
        if (!pageCenterVertical) {
            VViewUtils.setTopMargin(this, topSpace);
        }
        this.topSpace = topSpace;
    }

    /**
     * Takes effect on the next rebuild, when the center buttons are recreated.
     */
    public void setUseDefaultButtonColor(boolean useDefaultButtonColor) {
        this.useDefaultButtonColor = useDefaultButtonColor;
    }

    /**
     * Setters write the view's fields directly and do nothing else; changes become visible through
     * build(), or through the next show for the icon. Each setter does nothing when blankView is
     * null.
     */
    public static class Builder {
        private WeakReference<Context> contextRef;
        private VBlankView blankView;

        /**
         * Creates the view immediately with no XML attributes; only a weak reference to the
         * context is kept.
         */
        public Builder(Context context) {
            this.contextRef = new WeakReference<>(context);
            if (this.contextRef.get() != null) {
                blankView = new VBlankView(this.contextRef.get());
            }
        }

        /**
         * Wraps an existing view, for example one inflated from XML, so it can be reconfigured and
         * rebuilt.
         */
        public Builder(VBlankView blankView) {
            this.blankView = blankView;
        }

        /**
         * Loads dimensions before rebuilding because updateContent reads them; the icon is not
         * refreshed here, only on the next show.
         */
        public VBlankView build() {
            blankView.loadDimensions();
            blankView.updateContent();
            return blankView;
        }

        /**
         * Empty strings hide the texts and buttons, and -1 restores the default colors and sizes;
         * the XML-only fields forcePictureModeScreenCenter and isInPanel are not changed.
         */
        public Builder reset() {
            setIconLottieJson("");
            setIconResId(0);
            setBlankText("");
            setBlankAssistText("");
            setCenterButtons("", "", null, null);
            setCenterButtonOrientation(1);
            setPageCenterVertical(false);
            setCenterButtonColor(0);
            setBottomButton("", null);
            setBottomButtonColor(0);
            setBottomButtonCorner(true);

            setIconDrawable(null); // 清除图标drawable
            setBlankTextColor(-1); // 重置文字颜色
            setBlankAssistTextColor(-1); // 重置辅助文字颜色
            setBlankTextSize(-1); // 重置文字大小
            setBlankAssistTextSize(-1);// 重置辅助文字大小

            setIconLoop(false); // 图标动画不循环
            setDefaultButtonColorUse(true);// 默认按钮颜色
            return this;
        }

        public Builder setIconLoop(boolean loop) {
            if (blankView != null) {
                blankView.iconLoop = loop;
            }
            return this;
        }

        public Builder setBlankAssistText(CharSequence text) {
            if (blankView != null) {
                blankView.blankAssistText = text;
            }
            return this;
        }

        public Builder setBlankAssistTextColor(int color) {
            if (blankView != null) {
                blankView.customBlankAssistTextColor = color;
            }
            return this;
        }

        public Builder setBlankAssistTextSize(int size) {
            if (blankView != null) {
                blankView.customBlankAssistTextSize = size;
            }
            return this;
        }

        /**
         * Also clears this view's cache flag so the new drawable replaces the current one on the
         * next show.
         */
        public Builder setIconDrawable(Drawable drawable) {
            if (blankView != null) {
                blankView.customIconDrawable = drawable;
                blankView.iconDrawableCached = false; // 标记需要重新创建
            }
            return this;
        }

        public Builder setBlankTextColor(int color) {
            if (blankView != null) {
                blankView.customBlankTextColor = color;
            }
            return this;
        }

        public Builder setBlankTextSize(int size) {
            if (blankView != null) {
                blankView.customBlankTextSize = size;
            }
            return this;
        }

        public Builder setBottomButton(CharSequence bottomButtonText, View.OnClickListener bottomButtonClickListener) {
            if (blankView != null) {
                blankView.bottomButtonText = bottomButtonText;
                blankView.bottomButtonClickListener = bottomButtonClickListener;
            }
            return this;
        }

        public Builder setBottomButtonColor(int bottomButtonColor) {
            if (blankView != null) {
                blankView.bottomButtonColor = bottomButtonColor;
            }
            return this;
        }

        /**
         * Writes the corner flag only while bottomButtonConfigurable is true; the flag is used by
         * all three buttons.
         */
        @Deprecated
        public Builder setBottomButtonCorner(boolean bottomButtonCorner) {
            if (blankView != null && blankView.bottomButtonConfigurable) {
                blankView.bottomButtonCorner = bottomButtonCorner;
            }
            return this;
        }

        /**
         * Use 1 for a vertical stack and 0 for side by side, following LinearLayout's orientation
         * constants.
         */
        public Builder setCenterButtonOrientation(int centerButtonOrientation) {
            if (blankView != null) {
                blankView.centerButtonOrientation = centerButtonOrientation;
            }
            return this;
        }

        /**
         * A non-empty text for either center button keeps the bottom button from being built on
         * the next rebuild.
         */
        public Builder setCenterButtons(CharSequence firstCenterButtonText, CharSequence secondCenterButtonText, View.OnClickListener firstClickListener, View.OnClickListener secondClickListener) {
            if (blankView != null) {
                blankView.firstCenterButtonText = firstCenterButtonText;
                blankView.secondCenterButtonText = secondCenterButtonText;
                blankView.firstCenterClickListener = firstClickListener;
                blankView.secondCenterClickListener = secondClickListener;
            }
            return this;
        }

        public Builder setCenterButtonColor(int centerButtonColor) {
            if (blankView != null) {
                blankView.centerButtonColor = centerButtonColor;
            }
            return this;
        }

        /**
         * Clears the cache flag so the next show builds a new icon drawable.
         */
        public Builder setIconResId(int iconResId) {
            if (blankView != null) {
                blankView.iconResId = iconResId;
                blankView.iconDrawableCached = false; // 标记需要重新创建
            }
            return this;
        }

        /**
         * An empty or null string counts as no animation, so a nonzero resource id or the custom
         * drawable is used instead.
         */
        public Builder setIconLottieJson(String animationJson) {
            if (blankView != null) {
                blankView.iconLottieJson = animationJson;
                blankView.iconDrawableCached = false; // 标记需要重新创建
            }
            return this;
        }

        public Builder setPageCenterVertical(boolean pageCenterVertical) {
            if (blankView != null) {
                blankView.pageCenterVertical = pageCenterVertical;
            }
            return this;
        }

        public Builder setBlankText(CharSequence blankText) {
            if (blankView != null) {
                blankView.blankText = blankText;
            }
            return this;
        }

        public Builder setDefaultButtonColorUse(boolean defaultButtonColorUse) {
            if (blankView != null) {
                blankView.useDefaultButtonColor = defaultButtonColorUse;
            }
            return this;
        }
    }
}
