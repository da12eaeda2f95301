/*
 * Hosts a VTabLayout that fills the width, two optional ImageView icons at its end edge, and a
 * gradient mask view that fades tab content out beside the innermost visible icon. initViews
 * builds these children, and the later calls work on them. The visibility setters re-anchor the
 * mask, reset the tab layout's end padding and refresh hover targets. Orientation and top-padding
 * changes re-apply icon paddings and heights. The icons and the tab layout share
 * lastAccessibilityEventTime through two accessibility delegates, so focus that leaves an icon and
 * lands on a tab within 20 ms makes the tab layout call requestEndFocus.
 */
package com.torviria.widget.tabs;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VPixelUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.vivo.widget.hover.HoverEffect;
import com.vivo.widget.hover.scene.SingleScene;

public class VTabLayoutWithIcon extends RelativeLayout {
    /**
     * Elapsed-realtime milliseconds when an icon last lost accessibility focus; 0 means nothing is
     * pending, which makes any measured gap far larger than the threshold.
     */
    private long lastAccessibilityEventTime = 0L;

    private View maskView;
    private int orientation;
    private ImageView secondIconView;
    private ImageView firstIconView;
    private Context context;
    private VTabLayout tabLayout;
    /**
     * Portrait and landscape start/end paddings of the icons, read in initViews and swapped by
     * onConfigurationChanged.
     */
    private int firstIconPadding;
    private int secondIconPadding;
    private int firstIconPaddingLandscape;
    private int secondIconPaddingLandscape;
    private int firstIconPaddingEnd;
    private int firstIconPaddingEndLandscape;
    /**
     * Null until setHoverEffect is called; while null, hover targets are skipped and the mask
     * width is left out of the tab end padding.
     */
    private HoverEffect hoverEffect;

    /**
     * Whether a global theme is active; initViews uses it to pick the icon background colour
     * resource.
     */
    private boolean themeEnabled = false;

    public VTabLayoutWithIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VTabLayoutWithIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // All resource lookups in this class go through the context returned by
        // ResMapManager.getRomBridge, not the one passed in.
        this.context = ResMapManager.getRomBridge(context);
        themeEnabled = VGlobalThemeUtils.isGlobalThemeActive(this.context);
        // The style resource named by the "style" attribute, or the default title style, is passed
        // as the tab init type; without attrs no children are built, so the icon methods need
        // initViews to run first.
        if (attrs != null) {
            initViews(attrs.getAttributeResourceValue(null, "style", R.style.Vigour_Widget_VTabLayout_Title));
        }
    }

    /**
     * Records when accessibility focus leaves the given icon and clears the record when the icon
     * itself gains focus, so only a focus move away from an icon leaves a timestamp for
     * setupTabAccessibility to measure.
     */
    private void setupTouchTimestamp(View view) {
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void sendAccessibilityEventUnchecked(View host, AccessibilityEvent event) {
                super.sendAccessibilityEventUnchecked(host, event);
                if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED) {
                    lastAccessibilityEventTime = SystemClock.elapsedRealtime();
                } else if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                    lastAccessibilityEventTime = 0L;
                }
            }
        });
    }

    /**
     * When a child of the tab layout asks to announce that it gained accessibility focus, compares
     * now with the last icon focus loss; e.g. an icon cleared at 5000 ms and a tab focused at 5012
     * ms give a gap of 12, under 20, so requestEndFocus is called. The timestamp is reset each
     * time, so one icon exit triggers at most one redirect.
     */
    private void setupTabAccessibility(VTabLayout tabLayout) {
        tabLayout.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public boolean onRequestSendAccessibilityEvent(ViewGroup host, View child, AccessibilityEvent event) {
                boolean sendRet = super.onRequestSendAccessibilityEvent(host, child, event);
                if (AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED == event.getEventType()) {
                    long timeGap = SystemClock.elapsedRealtime() - lastAccessibilityEventTime;
                    lastAccessibilityEventTime = 0;
                    if (timeGap < 20) {
                        tabLayout.requestEndFocus();
                    }
                    VLogUtils.logInfo("VTabLayoutWithIcon", "onRequestSendAccessibilityEvent(), time gap:" + timeGap);
                }
                return sendRet;
            }
        });
    }

    /**
     * Convert the given number of pixels to dp.
     * @param pixel The number of pixels
     * @return The number of converted dp
     */
    private int pxToDp(int pixel) {
        // Uses the system display density, not this view's context; e.g. 96 px at density 3.0
        // rounds to 32 dp.
        return Math.round(pixel / Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Recomputes the mask position and the tab layout's end padding from which icons are visible;
     * callers must change an icon's visibility before calling it.
     */
    private void updateIconPadding() {
        boolean showFirstIcon = firstIconView.getVisibility() == View.VISIBLE;
        boolean showSecondIcon = secondIconView.getVisibility() == View.VISIBLE;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) maskView.getLayoutParams();
        // Anchors the mask just before the innermost visible icon: the second icon sits start-of
        // the first, so it is used whenever it is shown. addRule overwrites any earlier START_OF
        // rule on these params.
        params.addRule(RelativeLayout.START_OF, showSecondIcon ? R.id.vigour_second_icon : R.id.vigour_first_icon);
        maskView.setLayoutParams(params);
        maskView.setVisibility(View.VISIBLE);
        int paddingRes = 0;
        // One padding dimension per case: both icons, no icon (which also hides the mask), or
        // exactly one.
        if (showFirstIcon && showSecondIcon) {
            paddingRes = R.dimen.torviria_vtablayout_padding_end_two_icon;
        } else if (!showFirstIcon && !showSecondIcon) {
            paddingRes = R.dimen.torviria_vtablayout_padding_no_icon;
            maskView.setVisibility(GONE);
        } else {
            paddingRes = R.dimen.torviria_vtablayout_padding_one_icon;
        }
        int padding = 0;
        // With a hover effect set, the mask width is added on top; e.g. a 60 px mask and a 40 px
        // one-icon dimension give an end padding of 100 px.
        if (hoverEffect != null) {
            padding = params.width;
        }
        getVTabLayout().setTabLayoutPaddingEnd(padding + VResUtils.getDimensionPixelSizeRes(context, paddingRes));
    }

    /**
     * Setup icons as hovering targets.
     *
     * @param view The view of icon
     */
    private void updateHoverTarget(View view) {
        // only set the hover target in tablet mode
        if (!VDeviceUtils.isTablet() || hoverEffect == null || view == null) {
            return;
        }

        // only need add/update the hover target if the icon is shown
        if (view.getVisibility() == VISIBLE) {
            // Size falls back to the layout params when the view has not been laid out yet
            // (measured width or height below 1).
            ViewGroup.LayoutParams layoutParam = view.getLayoutParams();

            // Try to get the width from the view or layout parameter.
            int width = view.getWidth();
            if (width < 1 && layoutParam.width > 0) width = layoutParam.width;

            // Try to get the height from the view or layout parameter.
            int height = view.getHeight();
            if (height < 1 && layoutParam.height > 0) height = layoutParam.height;

            // Sizes are converted to dp before use; e.g. a 144x120 px icon at density 3.0 becomes
            // 48x40 dp, so 40 is passed for both radius arguments, along with 8.
            width = pxToDp(width);
            height = pxToDp(height);

            // filter out invalid size (e.g. both are 0 or less than 0).
            if (width < 1 || height < 1) return;

            int hoverTargetRadius = Math.min(width, height); // take the min value as radius

            hoverEffect.addHoverTarget(view, new SingleScene(),
                    hoverTargetRadius,
                    hoverTargetRadius,
                    8);
        } else {
            // A hidden icon has its targets removed; the position update below runs after both
            // branches, but the invalid-size return above skips it.
            hoverEffect.clearTargetsByParent(view);
        }

        // update the hover position
        hoverEffect.updateTargetsPosition(view);
    }

    /**
     * Only for tab layout type 10: resizes each icon and the mask to the tab row height (divider
     * height plus the tab's top and bottom padding, minus 0.66 dp) and copies the tab's vertical
     * padding onto them, keeping their start and end padding.
     */
    private void updateIconHeights() {
        if (tabLayout.getTabLayoutType() == 10) {
            int iconHeight = VPixelUtils.dp2Px(tabLayout.dividerHeight(orientation))
                    + tabLayout.getPaddingTop() + tabLayout.getPaddingBottom()
                    - VResUtils.dpToPx(0.66f);
            if (firstIconView != null) {
                firstIconView.setPaddingRelative(firstIconView.getPaddingStart(), tabLayout.getPaddingTop(), firstIconView.getPaddingEnd(), tabLayout.getPaddingBottom());
                ViewGroup.LayoutParams params = firstIconView.getLayoutParams();
                params.height = iconHeight;
                firstIconView.setLayoutParams(params);
            }
            if (secondIconView != null) {
                secondIconView.setPaddingRelative(secondIconView.getPaddingStart(), tabLayout.getPaddingTop(), secondIconView.getPaddingEnd(), tabLayout.getPaddingBottom());
                ViewGroup.LayoutParams params = secondIconView.getLayoutParams();
                params.height = iconHeight;
                secondIconView.setLayoutParams(params);
            }
            if (maskView != null) {
                maskView.setPaddingRelative(maskView.getPaddingStart(), tabLayout.getPaddingTop(), maskView.getPaddingEnd(), tabLayout.getPaddingBottom());
                ViewGroup.LayoutParams params = maskView.getLayoutParams();
                params.height = iconHeight;
                maskView.setLayoutParams(params);
            }
        }
    }

    /**
     * Builds the tab layout, two hidden icons and a hidden mask, and adds them as children in that
     * order; each call adds a new set, and the constructor calls it once.
     */
    public void initViews(int tabInitType) {
        // 当前屏幕状态——横屏or竖屏，英文名为orientation（方向）
        orientation = context.getResources().getConfiguration().orientation;

        tabLayout = new VTabLayout(context, null, 0, tabInitType);
        tabLayout.setId(R.id.vigour_tabLayout);
        RelativeLayout.LayoutParams layoutTabParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutTabParams.addRule(ALIGN_PARENT_START);
        addView(tabLayout, layoutTabParams);
        // Row height: the divider height in px plus the tab's vertical padding, minus 0.66 dp;
        // both icons and the mask use it.
        int iconHeight = VResUtils.intToPx(tabLayout.dividerHeight(orientation))
                + tabLayout.getPaddingTop() + tabLayout.getPaddingBottom()
                - VResUtils.dpToPx(0.66f);
        firstIconPadding = VResUtils.getDimensionPixelSizeRes(
                context, R.dimen.torviria_vtablayout_icon_padding);
        secondIconPadding = firstIconPadding;
        firstIconPaddingLandscape = VResUtils.getDimensionPixelSizeRes(
                context, R.dimen.torviria_vtablayout_icon_padding_start_end_landscape);
        secondIconPaddingLandscape = firstIconPaddingLandscape;
        firstIconPaddingEnd = VResUtils.getDimensionPixelSizeRes(
                context, R.dimen.torviria_vtablayout_first_icon_padding_end);
        firstIconPaddingEndLandscape = VResUtils.getDimensionPixelSizeRes(
                context, R.dimen.torviria_vtablayout_first_icon_padding_end_landscape);
        // The first icon's start padding follows orientation, and its end padding comes from the
        // separate first-icon end dimensions.
        int endPadding = firstIconPadding;
        int firstLeft = firstIconPadding;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            firstLeft = firstIconPaddingLandscape;
            endPadding = firstIconPaddingEndLandscape;
        } else {
            endPadding = firstIconPaddingEnd;
        }
        // The second icon's start padding is always the portrait value; only its end padding
        // depends on orientation, here and in onConfigurationChanged.
        int padding = firstIconPadding;
        firstIconView = new ImageView(context);
        VViewUtils.applyDefaultTouchAnimation(firstIconView);
        firstIconView.setScaleType(ImageView.ScaleType.CENTER);
        firstIconView.setId(R.id.vigour_first_icon);
        // One background colour, picked by theme state, is shared by both icons and the opaque end
        // of the mask gradient, so the mask blends into the icons.
        int bgColorId = VGlobalThemeUtils.resolveColorId(context,
                R.color.torviria_vtablayout_icon_bg_color_rom13_0,
                themeEnabled,
                "vivo_window_statusbar_bg_color");
        int bgColor = VResUtils.getColorRes(context, bgColorId);
        firstIconView.setBackgroundColor(bgColor);
        firstIconView.setPaddingRelative(firstLeft,
                tabLayout.getPaddingTop(),
                endPadding,
                tabLayout.getPaddingBottom());
        // Icons start hidden; setFirstIconVisible and setSecondIconVisible show them.
        firstIconView.setVisibility(GONE);
        int firstWidth = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_first_icon_width);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(firstWidth, iconHeight);
        // The first icon is pinned to the end edge; the second is placed start-of it below, giving
        // the order first, then second, from the end inward.
        params1.addRule(ALIGN_PARENT_END);
        params1.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(firstIconView, params1);

        secondIconView = new ImageView(context);
        VViewUtils.applyDefaultTouchAnimation(secondIconView);
        secondIconView.setId(R.id.vigour_second_icon);
        secondIconView.setScaleType(ImageView.ScaleType.CENTER);
        secondIconView.setBackgroundColor(bgColor);
        int secondRight = orientation == Configuration.ORIENTATION_LANDSCAPE ? secondIconPaddingLandscape : secondIconPadding;
        secondIconView.setPaddingRelative(padding,
                tabLayout.getPaddingTop(),
                secondRight,
                tabLayout.getPaddingBottom());
        secondIconView.setVisibility(GONE);

        int secondWidth = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_second_icon_width);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(secondWidth, iconHeight);
        params2.addRule(RelativeLayout.START_OF, R.id.vigour_first_icon);
        params2.addRule(RelativeLayout.CENTER_VERTICAL);
        addView(secondIconView, params2);

        setupTouchTimestamp(firstIconView);
        setupTouchTimestamp(secondIconView);
        setupTabAccessibility(tabLayout);

        maskView = new View(context);
        maskView.setId(R.id.vigour_icon_mask);
        // mutate() gives this view its own drawable state, so setColors does not change other
        // users of the same resource; the gradient runs from the opaque background colour to the
        // same colour at zero alpha.
        GradientDrawable drawable =
                (GradientDrawable) VResUtils.getDrawable(context,
                        R.drawable.torviria_vtablayout_icon_mask_bg_rom13_0).mutate();
        drawable.setColors(new int[]{bgColor, VResUtils.withAlpha(bgColor, 0)});
        maskView.setBackground(drawable);
        // The mask gets no horizontal rule here; updateIconPadding anchors it once an icon's
        // visibility changes. Added last, it draws above the tab layout.
        RelativeLayout.LayoutParams params3 =
                new RelativeLayout.LayoutParams(VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtablayout_mask_view_width), iconHeight);
        maskView.setVisibility(GONE);
        addView(maskView, params3);

        updateIconHeights();
        // Passes the currently stored hover effect, which is still null when this runs from the
        // constructor.
        tabLayout.setHoverEffect(hoverEffect);
    }

    public ImageView getFirstIconView() {
        return firstIconView;
    }

    public View getMaskView() {
        return maskView;
    }

    public ImageView getSecondIconView() {
        return secondIconView;
    }

    public VTabLayout getVTabLayout() {
        return tabLayout;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        int newOrientation = newConfig.orientation;
        // Acts only when the orientation actually flips; other configuration changes leave the
        // paddings untouched.
        if (orientation != newOrientation) {
            orientation = newOrientation;
            boolean landscape = orientation == Configuration.ORIENTATION_LANDSCAPE;
            // The first icon swaps both its start and end padding; the second keeps its start
            // padding and swaps only its end, matching initViews.
            firstIconView.setPaddingRelative(landscape ? firstIconPaddingLandscape : firstIconPadding,
                    firstIconView.getPaddingTop(),
                    landscape ? firstIconPaddingEndLandscape : firstIconPaddingEnd,
                    firstIconView.getPaddingBottom());
            secondIconView.setPaddingRelative(secondIconView.getPaddingStart(),
                    secondIconView.getPaddingTop(),
                    landscape ? secondIconPaddingLandscape : secondIconPadding,
                    secondIconView.getPaddingBottom());
            updateIconHeights();
        }
    }

    /**
     * 给图标设置点击事件
     */
    public void setFirstIconListener(OnClickListener onClickListener) {
        firstIconView.setOnClickListener(onClickListener);
    }

    /**
     * 设置图标的显示和隐藏状态
     */
    public void setFirstIconVisible(int visible) {
        // Setting the same visibility does nothing; otherwise the visibility is set first, because
        // updateIconPadding and updateHoverTarget read it.
        if (firstIconView.getVisibility() != visible) {
            firstIconView.setVisibility(visible);
            updateIconPadding();

            // add or remove hover target of the first icon view when setting the visibility by users.
            updateHoverTarget(firstIconView);
        }
    }

    /**
     * set the hover effect of the icon view and its tabLayout
     *
     * @param hoverEffect the hover effect of the tabLayout and its icon views
     */
    public void setHoverEffect(HoverEffect hoverEffect) {
        // Stored before the icon updates, which read the field. Passing null makes
        // updateHoverTarget return early without clearing existing targets, and the tab end
        // padding is not recomputed until the next visibility change.
        this.hoverEffect = hoverEffect;
        // update hover effect for tabLayout
        if (tabLayout != null) tabLayout.setHoverEffect(hoverEffect);
        // also update hover target for icon views
        updateHoverTarget(firstIconView);
        updateHoverTarget(secondIconView);
    }

    /**
     * 给图标设置点击事件
     */
    public void setSecondIconListener(OnClickListener onClickListener) {
        secondIconView.setOnClickListener(onClickListener);
    }

    /**
     * 设置图标的显示和隐藏状态
     */
    public void setSecondIconVisible(int visible) {
        // Mirrors setFirstIconVisible for the second icon; showing it moves the mask to sit before
        // it.
        if (secondIconView.getVisibility() != visible) {
            secondIconView.setVisibility(visible);
            updateIconPadding();

            // add or update hover target of second icon view when setting the visibility by users.
            updateHoverTarget(secondIconView);
        }
    }

    public void setTabLayoutPaddingTop(int top) {
        // Keeps the tab layout's other paddings; the icons and mask follow the new top padding
        // only for type 10 layouts.
        tabLayout.setPadding(
                tabLayout.getPaddingStart(),
                top,
                tabLayout.getPaddingEnd(),
                tabLayout.getPaddingBottom());
        updateIconHeights();
    }
}
