/*
 * Turns the platform ListPopupWindow into a themed drop-down menu whose rows are built from
 * VDropDownListItem objects, unless a caller supplies its own adapter through setAdapter. show()
 * first checks the anchor and its activity. It then refreshes responsive sizing and theme colors,
 * measures the rows to choose a width and height, and derives offsets and an animation style from
 * where the anchor sits in the root view. After the window opens, it styles the list, blurred
 * background and shadow. This object is handed to VThemeIconUtils.applySystemColor as the
 * ISystemColorRom14 receiver, and its color callbacks write the tint fields that
 * MenuAdapter.getView and bindItemState read on the next bind. Configuration, focus and attach
 * callbacks re-run sizing, recolor or re-show while the popup is up, and every dismissal ends in
 * an internal listener that resets state and notifies each registered listener.
 */
package com.torviria.widget.popup;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.blur.CornerRadius;
import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.blur.VBlurParams;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VCollectionUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VDisplayUtils;
import com.torviria.core.utils.VFontSizeLimitUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNightModeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStatusBarUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.ResponsiveCalculate;
import com.torviria.widget.responsive.ResponsiveState;
import com.torviria.widget.vclickdrawable.VListItemSelectorDrawable;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class VListPopupWindow extends ListPopupWindow implements VThemeIconUtils.ISystemColorRom14, ViewTreeObserver.OnWindowFocusChangeListener, ComponentCallbacks, ViewTreeObserver.OnWindowAttachListener {
    /**
     * show() passes these titles, icons and the two flag arrays to buildItems, which turns index b
     * of each into row b. The first flag array sets each row's dot and the second sets its
     * divider, whatever the field names suggest.
     */
    private String[] itemTitles;
    /**
     * Background set through setBackgroundDrawable. While it is null, the color callbacks tint the
     * default background drawable; once set, it is reapplied as is and also turns on the corner
     * flag passed to the blur call.
     */
    private Drawable popupBackground;
    private List<Drawable> itemIcons;
    private Boolean[] itemSelectedFlags;
    private Boolean[] itemEnabledFlags;
    private View popupContentView;
    /**
     * Window state from responsiveState recorded at show(); onConfigurationChanged re-shows the
     * whole popup when the current value differs.
     */
    public int lastStatus;
    /**
     * Selects which tint bindItemState applies in the choice modes (0 to 4). The value 0 also
     * enables focus drawing on the row selector and, with a choice mode set, the longer delay in
     * dismissDelayed.
     */
    private int itemType;
    /**
     * A set, so adding the same listener twice keeps one entry; dispatch iterates over a copy, so
     * listeners may add or remove others during onDismiss.
     */
    private Set<PopupWindow.OnDismissListener> dismissListeners = new HashSet<>();
    /**
     * Caller adapter from setAdapter; while non-null, show() skips building menu rows and measures
     * and lays out this adapter instead.
     */
    private ListAdapter userAdapter;
    private Drawable lastBackground;
    /**
     * Direction last chosen by applyAnimationStyle; measureAdapterContent treats 0 and 2 as
     * opening below the anchor and every other value as above it.
     */
    private int animationDirection = 0;
    /**
     * Layout inflated into each row's view stub by MenuAdapter.getView, so every row shares this
     * content.
     */
    private int itemLayoutRes = R.layout.torviria_vlistpopupwindow_item_merge_content_rom13_0;
    private View rootViewOverride;
    /**
     * Set from VReflectionUtils.isOverSeas(); when true, getView leaves the normal divider alone
     * and skips the custom divider margins and stroke height.
     */
    private boolean canUseReflection;
    /**
     * Anchor that was current before the last setAnchorView call; animateAnchorSelected clears its
     * selected state once and then drops the reference.
     */
    private WeakReference<View> previousAnchorRef;
    /**
     * Both auto flags start true and are cleared by setHorizontalOffset or setVerticalOffset,
     * after which the layout methods keep the caller's offset and skip their own computation.
     */
    private boolean autoHorizontalOffset;
    private boolean autoVerticalOffset;
    private ColorStateList iconTint;
    private ColorStateList selectedTitleTint;
    private ColorStateList dividerTintOverride;
    private ColorStateList normalDividerTintOverride;
    /**
     * When non-null, getView uses this value as both width and height of the left icon, and
     * rightIconTint does the same for the right icon; otherwise the sizes come from
     * VListPopupWindowUtils.
     */
    private Integer leftIconTint;
    private Integer rightIconTint;
    private boolean accessibilityEnabled = true;
    /**
     * Cleared at each show(); the first focus gain after showing only sets it, and later gains
     * replay onConfigurationChanged.
     */
    private boolean hasFocusedOnce = false;
    private ResponsiveState responsiveState;
    /**
     * Last value passed to the list view's setSpringEffect, so updateScrollEffect calls it only on
     * a change; reset to false on dismiss.
     */
    private boolean springEffectEnabled = false;
    private ValueAnimator downAnimator;
    private ValueAnimator upAnimator;
    private ValueAnimator alphaAnimator;
    private boolean isVosSystem;
    private Animator.AnimatorListener downAnimatorListener;
    private Animator.AnimatorListener upAnimatorListener;
    /**
     * Requested direction from setPopupDirection. In both layout methods, 0 and 2 prefer opening
     * below and 1 and 3 above, 0 and 1 align to an anchor edge and 2 and 3 center on it; any other
     * value leaves the offsets untouched.
     */
    private int popupDirection = 0;
    /**
     * While these flags are true, refreshResponsiveState overwrites maxWidth and minWidth with
     * responsive defaults; the setters clear them. show() treats -1 as no bound.
     */
    private boolean useDefaultMaxWidth = true;
    private boolean useDefaultMinWidth = true;
    /**
     * Added on top of the computed offsets; the horizontal one is negated in right-to-left layouts
     * by layoutPopupBottomAligned.
     */
    private int verticalOffsetExtra;
    private int horizontalOffsetExtra;
    private int maxWidth = -1;
    private int minWidth = -1;
    /**
     * Width after measuring and clamping to maxWidth and minWidth; the layout methods use it for
     * horizontal fitting.
     */
    private int popupWidth;
    /**
     * Holds the popup height returned by measureAdapterContent; both layout methods use it as the
     * popup height when testing whether it fits above or below the anchor.
     */
    private int edgeMargin = 0;
    /**
     * When set, getView builds each row selector with this press color ahead of the global theme
     * or selectorStyle choices.
     */
    private ColorStateList itemSelectorTint = null;
    private int verticalPadding;
    private int horizontalPadding;
    /**
     * Gates refreshThemeColors on night-mode changes, the text tints in setViewDefaultColor, and
     * applyHighlightTint.
     */
    private boolean colorEnabled = true;
    private ColorStateList titleTint = null;
    private int menuTextColor;
    private int itemTextColor;
    /**
     * When not -1, getView passes this value as the title text size with unit 0 instead of the
     * size from VListPopupWindowUtils.
     */
    private int titleMaxWidth = -1;
    private int titleFontLimit = -1;
    private MenuAdapter menuAdapter;
    /**
     * When false, setHeightIfAllowed ignores every computed height, so the popup keeps the height
     * the base class already has.
     */
    private boolean customHeightEnabled = true;
    /**
     * Rotation the adapter was last attached for; updateOrientation re-attaches the adapter when
     * the rotation changes so rows are inflated again.
     */
    private int lastOrientation = 0;
    /**
     * Added to the popup content view at each show(), so every layout pass reapplies the shadow
     * settings below.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View param1View, int param1Int1, int param1Int2, int param1Int3, int param1Int4, int param1Int5, int param1Int6, int param1Int7, int param1Int8) {
            try {
                // Spot and ambient shadow colors are set to opaque black before the reflective
                // light-source calls.
                if (Build.VERSION.SDK_INT >= 28) {
                    param1View.setOutlineSpotShadowColor(-16777216);
                    param1View.setOutlineAmbientShadowColor(-16777216);
                }
                // Looks up View's setLightSourceGeometry and setLightSourceAlpha by reflection. If
                // either lookup or call throws, the catch block applies a resource elevation and
                // shadow color instead.
                Class<?> clazz = Class.forName("android.view.View");
                Method method2 = clazz.getMethod("setLightSourceGeometry", new Class[] { float.class, float.class, float.class, float.class });
                Method method1 = clazz.getMethod("setLightSourceAlpha", new Class[] { float.class, float.class });
                param1View.setElevation(VListPopupWindowUtils.getPopupShadowSize(context, romVersion));
                method2.setAccessible(true);
                method2.invoke(param1View, new Object[] { Float.valueOf(0.0F), Float.valueOf(0.0F), Float.valueOf(10000.0F), Float.valueOf(2650.0F) });
                method1.setAccessible(true);
                // The two alphas from VListPopupWindowUtils.getShadowAlphas are passed in order to
                // setLightSourceAlpha.
                float[] arrayOfFloat = VListPopupWindowUtils.getShadowAlphas(context, romVersion);
                method1.invoke(param1View, new Object[] { Float.valueOf(arrayOfFloat[0]), Float.valueOf(arrayOfFloat[1]) });
                param1View.invalidate();
            } catch (Exception exception) {
                // Fallback path: elevation from a dimension resource and only the spot shadow
                // color from VListPopupWindowUtils, applied on API 28 and above.
                param1View.setElevation(VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vlistpopupwindow_elevation_rom13_5));
                int i = VListPopupWindowUtils.getPopupShadowColor(context, romVersion);
                if (Build.VERSION.SDK_INT >= 28)
                    param1View.setOutlineSpotShadowColor(i);
                VLogUtils.logError("VListPopupWindow", "setLightSourceGeometry: " + exception);
            }
        }
    };
    /**
     * Set by setItemRatio so refreshResponsiveState stops replacing visibleItemRatio with the
     * responsive default.
     */
    private boolean customItemRatio = false;
    /**
     * ListView choice mode passed to setChoiceMode; 0 disables selection handling in
     * applyItemSelected and bindItemState.
     */
    private int choiceMode;
    /**
     * Rows shown by MenuAdapter; show() appends the title-array rows, removes duplicates and
     * renumbers positions before handing the list to the adapter.
     */
    private List<VDropDownListItem> itemList = new ArrayList<>();
    private boolean systemColorEnabled = true;
    /**
     * Holds a color resource id, not a color; it is resolved through VResUtils.getColorRes
     * wherever the default background is tinted.
     */
    private int statusBarColor;
    /**
     * Handed to every VListItemView row; a message with what 100 replays onConfigurationChanged on
     * the main thread with the current configuration.
     */
    private Handler configHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message param1Message) {
            if (param1Message.what == 100)
                VListPopupWindow.this.onConfigurationChanged(VListPopupWindow.this.context.getResources().getConfiguration());
        }
    };
    /**
     * Passed to VListPopupWindowBaseUtils.isAdaptiveLayout in getView, which decides the padding
     * set each row receives.
     */
    private boolean extraFlag = true;
    private VBlurParams blurParams = new VBlurParams();
    private int blurLevel;
    /**
     * When true, applyBlurBackground passes false for the corner flag even if a custom background
     * is set.
     */
    private boolean ignoreCornerRadius;
    /**
     * Result reported by the blur callback; when false the background drawable is set directly on
     * the content view.
     */
    private boolean blurApplied;
    private boolean blurSupported;
    /**
     * Number of rows, possibly fractional, that count toward the measured height; for example 4.5
     * counts four full rows and half of the fifth.
     */
    private float visibleItemRatio;
    /**
     * Chooses layoutPopupTopAligned over layoutPopupBottomAligned in show().
     */
    private boolean alignToAnchorTop = false;
    private Context context;
    /**
     * isHeightFixed holds only when this is true and layoutPopupBottomAligned found room neither
     * above nor below; then the height is clamped to the space available.
     */
    private boolean fixedHeight = false;
    private boolean hasSpaceBelow = true;
    private boolean hasSpaceAbove = true;
    private float romVersion;
    /**
     * Minimum distance, in pixels from VResUtils.intToPx(4), that the layout methods keep between
     * the popup and the root view's edges.
     */
    private int verticalGap;
    private int horizontalGap;
    private boolean systemColorRom14;
    private boolean globalThemeEnabled;
    /**
     * Receives every highlight color chosen by the color callbacks so it can recolor highlighted
     * rows.
     */
    private VListPopupWindowItemHighLightMananger highlightManager;
    private boolean useAlphaAnimation = false;
    /**
     * Computed once from the ROM version; when false, animateAnchorSelected does nothing, so the
     * anchor gets neither selection nor alpha feedback.
     */
    private boolean animationAllowed;
    private boolean dismissingInternally = false;
    /**
     * Night-mode bits of uiMode seen last; updateNightMode recolors only when they change.
     */
    private int nightModeFlags;
    /**
     * Start and end margins and stroke height for the group divider, read once in the constructor
     * and applied by getView when canUseReflection is false.
     */
    private int[] dividerMargins;
    private int dividerStroke;
    private int dividerHeight;

    private Set<VListPopupWindow.OnShowListener> showListeners = new HashSet<>();
    /**
     * Internal listener installed at each show(); it is null between a completed dismissal and the
     * next show, which lets onDismiss detect a second call.
     */
    private VListPopupDimissListener dismissListener;
    private OnShowListener showListenerDispatcher = new OnShowListener() {
        @Override
        public void onPopupShowing(VListPopupWindow param1VListPopupWindow) {
            // Dispatch iterates over a copy so a listener may change showListeners during its
            // callback without breaking the loop.
            Set<OnShowListener> set = new HashSet<>();
            VCollectionUtils.addAllTo(set, VListPopupWindow.this.showListeners);
            for (OnShowListener onShowListener : set) {
                if (onShowListener == null)
                    continue;
                onShowListener.onPopupShowing(param1VListPopupWindow);
            }
        }

        @Override
        public void onPopupShown(VListPopupWindow param1VListPopupWindow) {
            Set<OnShowListener> set = new HashSet<>();
            VCollectionUtils.addAllTo(set, VListPopupWindow.this.showListeners);
            for (OnShowListener onShowListener : set) {
                if (onShowListener == null)
                    continue;
                onShowListener.onPopupShown(param1VListPopupWindow);
            }
        }
    };

    /**
     * Caches the row subviews found once at inflation; getView stores it as the row's tag so
     * recycled rows skip the lookups, and applyItemSelected reads the tag to rebind visible rows.
     */
    private static final class ListMenuHolder {
        View dividerView;

        View itemView;
        View normalDividerView;

        View itemContent;

        ImageView leftIconView;

        ImageView dotView;

        View itemContentWithDot;

        ImageView rightIconView;

        ImageView rightSelectedIconView;

        TextView titleView;

        private ListMenuHolder(View param1View) {
            this.itemView = param1View;
            View itemContent = param1View.findViewById(R.id.item_content);
            View itemContentWithDot = param1View.findViewById(R.id.item_content_with_dot);

            TextView titleView = (TextView)param1View.findViewById(R.id.item_title);

            ImageView leftIconView = (ImageView)param1View.findViewById(R.id.left_icon);
            ImageView rightIconView = (ImageView)param1View.findViewById(R.id.right_icon);
            ImageView rightSelectedIconView = (ImageView)param1View.findViewById(R.id.right_selected_icon);
            ImageView dotView = (ImageView)param1View.findViewById(R.id.dot);
            View dividerView = param1View.findViewById(R.id.item_divider);
            View normalDividerView = param1View.findViewById(R.id.item_normal_divider);
            this.itemContent = itemContent;
            this.itemContentWithDot = itemContentWithDot;
            this.leftIconView = leftIconView;
            this.titleView = titleView;
            this.rightIconView = rightIconView;
            this.rightSelectedIconView = rightSelectedIconView;
            this.dotView = dotView;
            this.dividerView = dividerView;
            this.normalDividerView = normalDividerView;
        }
    }

    /**
     * Adapter behind the built-in menu. It holds its own copy of the rows and reads the outer
     * tint, size and mode fields at every bind, so color changes appear after the next
     * notifyDataSetChanged or re-attach.
     */
    private final class MenuAdapter extends BaseAdapter {

        private ColorStateList dividerTint;
        private ColorStateList normalDividerTint;
        private LayoutInflater inflater;
        /**
         * Selector color used when neither itemSelectorTint nor the global theme applies; the
         * color callbacks replace it through setSelectorStyle.
         */
        private int selectorStyle = VListPopupWindowUtils.getItemBackgroundSelectorColor(context, romVersion, isGlobalThemeEnabled());

        private List<VDropDownListItem> items = new ArrayList<>();

        public void setSelectorStyle(int param1Int) {
            this.selectorStyle = param1Int;
        }

        public void setDividerTint(ColorStateList param1ColorStateList) {
            this.dividerTint = param1ColorStateList;
        }

        public void setNormalDividerTint(ColorStateList param1ColorStateList) {
            this.normalDividerTint = param1ColorStateList;
        }

        MenuAdapter() {
            this.inflater = LayoutInflater.from(context);
        }

        /**
         * Called from setItemList and show(); it does not notify the list, so callers notify
         * afterwards.
         */
        public void setItems(List<VDropDownListItem> param1List) {
            VCollectionUtils.replaceAll(this.items, param1List);
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int param1Int) {
            return VCollectionUtils.getListElement(this.items, param1Int);
        }

        @Override
        public long getItemId(int param1Int) {
            // The position doubles as the id; ids from VDropDownListItem.getItemId are not used
            // here.
            return param1Int;
        }

        /**
         * Four layouts differ only in edge padding: 0 for the first of several rows, 1 for middle
         * rows, 2 for the last and 3 for a single row. With three items the types are 0, 1 and 2;
         * with one item it is 3.
         */
        @Override
        public int getItemViewType(int param1Int) {
            if (param1Int == 0)
                return (getCount() == 1) ? 3 : 0;
            if (param1Int == getCount() - 1)
                return 2;
            return 1;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * Binds a row in a fixed order: inflate or reuse, apply paddings, title, icons, choice
         * state, dot, dividers, enabled alpha, selector, hover and accessibility, then hand the
         * views to the item.
         */
        @Override
        public View getView(int param1Int, View param1View, ViewGroup param1ViewGroup) {
            VListPopupWindow.ListMenuHolder listMenuHolder;
            int i = getItemViewType(param1Int);
            // A new row gets the layout for its type, then the merge content layout is inflated
            // into its view stub before the holder looks up the subviews.
            if (param1View == null) {
                switch (i) {
                    default:
                        param1View = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_no_padding_rom13_0, null);
                        break;
                    case 3:
                        param1View = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_bottom_padding_rom13_0, null);
                        break;
                    case 2:
                        param1View = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_bottom_padding_rom13_0, null);
                        break;
                    case 0:
                        param1View = this.inflater.inflate(R.layout.torviria_vlistpopupwindow_item_top_padding_rom13_0, null);
                        break;
                }
                VViewUtils.findAndInflateViewStub(param1View, R.id.vlistpopupwindow_vs_item_merge_content, itemLayoutRes);
                listMenuHolder = new VListPopupWindow.ListMenuHolder(param1View);
                param1View.setTag(listMenuHolder);
            } else {
                listMenuHolder = (VListPopupWindow.ListMenuHolder)param1View.getTag();
            }
            boolean bool = VListPopupWindowBaseUtils.isAdaptiveLayout(romVersion, extraFlag, responsiveState);
            // Element 0 of the padding array is the minimum content height and element 1 the
            // vertical padding used for both edges below.
            int[] arrayOfInt = VListPopupWindowUtils.getItemPaddings(context, romVersion, responsiveState, bool, i);
            // Below ROM 15 the inner content takes the minimum height and symmetric padding. The
            // outer content pads only the popup's outer edges: top for type 0, bottom for type 2,
            // both for type 3. From ROM 15 every type gets both.
            if (romVersion < 15.0F) {
                VViewUtils.setMinimumHeightIfChanged(listMenuHolder.itemContent, arrayOfInt[0]);
                VViewUtils.setPaddingTop(listMenuHolder.itemContent, arrayOfInt[1]);
                VViewUtils.setPaddingBottom(listMenuHolder.itemContent, arrayOfInt[1]);
            }
            if (i == 3) {
                VViewUtils.setPaddingTop(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
                VViewUtils.setPaddingBottom(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
            } else if (i == 0) {
                VViewUtils.setPaddingTop(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
                if (romVersion >= 15.0F)
                    VViewUtils.setPaddingBottom(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
            } else if (i == 2) {
                if (romVersion >= 15.0F)
                    VViewUtils.setPaddingTop(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
                VViewUtils.setPaddingBottom(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
            } else if (romVersion >= 15.0F) {
                VViewUtils.setPaddingTop(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
                VViewUtils.setPaddingBottom(listMenuHolder.itemContentWithDot, arrayOfInt[1]);
            }
            // The cast requires each layout above to have a VListItemView root; it receives the
            // handler so the row can post configuration replays.
            VListItemView vListItemView = (VListItemView)listMenuHolder.itemView;
            vListItemView.setHandler(configHandler);
            VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(this.items, param1Int);
            VViewUtils.setTextString(listMenuHolder.titleView, vDropDownListItem.getTitle());
            VViewUtils.setBottomMargin(listMenuHolder.titleView, VListPopupWindowUtils.getItemTitleMarginBottom(context, romVersion));
            if (titleMaxWidth != -1) {
                VViewUtils.setTextSizeWithUnit(listMenuHolder.titleView, 0, titleMaxWidth);
            } else {
                int j = VListPopupWindowUtils.getItemTextSize(context);
                VViewUtils.setTextSizeWithUnit(listMenuHolder.titleView, 0, j);
            }
            if (titleFontLimit != -1)
                VFontSizeLimitUtils.limitTextViewFontSize(context, listMenuHolder.titleView, titleFontLimit);
            VTextWeightUtils.setWeight60(listMenuHolder.titleView);
            // Each icon view is shown only when the item has that icon (visibility 8 hides it, 0
            // shows it), and the drawable is set either way.
            VViewUtils.setVisibilitySafe(listMenuHolder.leftIconView, (vDropDownListItem.getLeftIcon() == null) ? 8 : 0);
            VViewUtils.setVisibilitySafe(listMenuHolder.rightIconView, (vDropDownListItem.getRightIcon() == null) ? 8 : 0);
            VViewUtils.setImageDrawableSafe(listMenuHolder.leftIconView, vDropDownListItem.getLeftIcon());
            VViewUtils.setImageDrawableSafe(listMenuHolder.rightIconView, vDropDownListItem.getRightIcon());
            if (leftIconTint != null) {
                VViewUtils.setLayoutSize(listMenuHolder.leftIconView, leftIconTint.intValue(), leftIconTint.intValue());
            } else {
                int j = VListPopupWindowUtils.getLeftIconSize(context);
                VViewUtils.setLayoutSize(listMenuHolder.leftIconView, j, j);
            }
            if (rightIconTint != null) {
                VViewUtils.setLayoutSize(listMenuHolder.rightIconView, rightIconTint.intValue(), rightIconTint.intValue());
            } else {
                int j = VListPopupWindowUtils.getRightIconSize(context);
                VViewUtils.setLayoutSize(listMenuHolder.rightIconView, j, j);
            }
            int j = VListPopupWindowUtils.getLeftIconSizeMarginEnd(context);
            VViewUtils.setEndMargin(listMenuHolder.leftIconView, j);
            // Choice-mode tints and selection state are applied after the icons are set, because
            // applyIconTint skips icons whose drawable is null.
            bindItemState(listMenuHolder, vDropDownListItem);
            listMenuHolder.dotView.setVisibility(vDropDownListItem.isShowDot() ? 0 : 8);
            // Rows showing a dot use a separate end margin so the dot has room beside the content.
            VViewUtils.setEndMargin(listMenuHolder.itemContent, VResUtils.getDimensionPixelSizeRes(context, vDropDownListItem.isShowDot() ? R.dimen.torviria_vlistpopupwindow_item_margin_end_showdot_rom13_5 : R.dimen.torviria_vlistpopupwindow_item_margin_end_rom13_5));
            // On ROM 15 and above, the normal divider is shown exactly when the item has no group
            // divider, so each row there shows one of the two.
            if (!canUseReflection)
                if (romVersion >= 15.0F && listMenuHolder.normalDividerView != null) {
                    VViewUtils.setVisibilitySafe(listMenuHolder.normalDividerView, !vDropDownListItem.hasDivider() ? 0 : 8);
                    if (VViewUtils.isVisible(listMenuHolder.normalDividerView))
                        VViewUtils.setBackgroundTint(listMenuHolder.normalDividerView, this.normalDividerTint);
                }
            VViewUtils.setVisibilitySafe(listMenuHolder.dividerView, vDropDownListItem.hasDivider() ? 0 : 8);
            if (VViewUtils.isVisible(listMenuHolder.dividerView)) {
                VViewUtils.setBackgroundTint(listMenuHolder.dividerView, this.dividerTint);
                // Top and bottom margins come from VListPopupWindowBaseUtils; start, end and
                // stroke height are applied only when canUseReflection is false.
                j = VListPopupWindowBaseUtils.getItemDividerMarginTopBottom(context, romVersion, responsiveState, bool, canUseReflection);
                VViewUtils.setTopBottomMargins(listMenuHolder.dividerView, j, j);
                if (!canUseReflection) {
                    VViewUtils.setStartEndMargins(listMenuHolder.dividerView, dividerMargins[0], dividerMargins[1]);
                    VViewUtils.setLayoutHeight(listMenuHolder.dividerView, dividerStroke);
                }
            }
            // Disabled rows are drawn at 30 percent alpha and also report disabled through
            // isEnabled below, so the list does not click them.
            listMenuHolder.itemContentWithDot.setAlpha(vDropDownListItem.isItemEnable() ? 1.0F : 0.3F);
            listMenuHolder.itemView.setEnabled(vDropDownListItem.isItemEnable());
            VListItemSelectorDrawable vListItemSelectorDrawable;
            // Selector precedence: an explicit itemSelectorTint first, then the global theme
            // color, then the selectorStyle set by the color callbacks.
            if (VListPopupWindow.this.itemSelectorTint != null) {
                vListItemSelectorDrawable = new VListItemSelectorDrawable(VListPopupWindow.this.context);
                vListItemSelectorDrawable.setPressColor(VListPopupWindow.this.itemSelectorTint);
            } else if (VListPopupWindow.this.globalThemeEnabled) {
                int m = VResUtils.getColorRes(VListPopupWindow.this.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_rom13_0);
                int n = m;
                // When the global theme color equals the non-global-theme color, the press color
                // becomes black with alpha 51 of 255, about 20 percent.
                if (m == VResUtils.getColorRes(VListPopupWindow.this.context, R.color.torviria_vlistpopupwindow_item_background_selector_color_noglobaltheme_rom13_0))
                    n = VResUtils.withAlpha(-16777216, 51);
                vListItemSelectorDrawable = new VListItemSelectorDrawable(VListPopupWindow.this.context);
                vListItemSelectorDrawable.setPressColor(ColorStateList.valueOf(n));
            } else {
                vListItemSelectorDrawable = new VListItemSelectorDrawable(VListPopupWindow.this.context, this.selectorStyle);
            }
            // Focus highlighting on the selector applies only to itemType 0.
            vListItemSelectorDrawable.setFocusEnabled(VListPopupWindow.this.itemType == 0);
            VViewUtils.setViewBackground(listMenuHolder.itemContentWithDot, vListItemSelectorDrawable);
            listMenuHolder.itemContentWithDot.setOnHoverListener(new View.OnHoverListener() {
                @Override
                public boolean onHover(View param1View, MotionEvent param1MotionEvent) {
                    // Hover feedback only for a mouse pointer, not for a stylus
                    if (param1MotionEvent.isFromSource(8194) && param1MotionEvent.getToolType(param1MotionEvent.getActionIndex()) != 2) {
                        // Enter sets hovered and exit clears it; every path returns false so other
                        // hover handling still runs.
                        switch (param1MotionEvent.getAction()) {
                            default:
                                return false;
                            case 9:
                                param1View.setHovered(true);
                                return false;
                            case 10:
                                param1View.setHovered(false);
                                break;
                        }
                    }
                    return false;
                }
            });
            // Select or clear-selection, click and long-click actions are offered only when both
            // the list and the item are enabled; long click appears only if the list is
            // long-clickable.
            listMenuHolder.itemView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                    @Override
                    public void onInitializeAccessibilityNodeInfo(View param2View, AccessibilityNodeInfo param2AccessibilityNodeInfo) {
                        super.onInitializeAccessibilityNodeInfo(param2View, param2AccessibilityNodeInfo);
                        boolean bool = (param1ViewGroup.isEnabled() && vDropDownListItem.isItemEnable());
                        if (vDropDownListItem.isItemSelected()) {
                            param2AccessibilityNodeInfo.setSelected(true);
                            addAccessibilityAction(param2AccessibilityNodeInfo, bool, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLEAR_SELECTION);
                        } else {
                            addAccessibilityAction(param2AccessibilityNodeInfo, bool, AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                        }
                        if (!param2View.hasExplicitFocusable()) {
                            param2AccessibilityNodeInfo.setClickable(bool);
                            addAccessibilityAction(param2AccessibilityNodeInfo, bool, AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                        }
                        if (param1ViewGroup.isLongClickable()) {
                            param2AccessibilityNodeInfo.setLongClickable(bool);
                            addAccessibilityAction(param2AccessibilityNodeInfo, bool, AccessibilityNodeInfo.AccessibilityAction.ACTION_LONG_CLICK);
                        }
                    }
                });
            // Gives the item its bound views last, after all styling above has been applied.
            vDropDownListItem.bindViews(listMenuHolder.leftIconView, listMenuHolder.rightIconView, listMenuHolder.titleView, listMenuHolder.itemContent, listMenuHolder.itemView);
            return param1View;
        }

        @Override
        public boolean isEnabled(int param1Int) {
            // A position with no item falls back to the base adapter's answer; otherwise the
            // item's own enabled flag decides.
            VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(this.items, param1Int);
            if (vDropDownListItem == null)
                return super.isEnabled(param1Int);
            return vDropDownListItem.isItemEnable();
        }
    }

    /**
     * The shorter constructors chain down to the four-argument one with the widget's default
     * style.
     */
    public VListPopupWindow(Context param1Context) {
        this(param1Context, null);
    }

    public VListPopupWindow(Context param1Context, AttributeSet param1AttributeSet) {
        this(param1Context, param1AttributeSet, 0);
    }

    public VListPopupWindow(Context param1Context, AttributeSet param1AttributeSet, int param1Int) {
        this(param1Context, param1AttributeSet, param1Int, R.style.Torviria_VListPopupWindow_Widget);
    }

    public VListPopupWindow(Context param1Context, AttributeSet param1AttributeSet, int param1Int1, int param1Int2) {
        // Order matters: romVersion and the divider metrics must be set before refreshThemeColors,
        // which must run before the highlight manager copies itemTextColor. responsiveState is
        // still null here and is passed on as is.
        super(param1Context, param1AttributeSet, param1Int1, param1Int2);
        this.autoHorizontalOffset = true;
        this.autoVerticalOffset = true;
        this.choiceMode = 0;
        this.itemType = 0;
        // Default gaps from the root view edges; setVerticalGap replaces the vertical one.
        this.verticalGap = VResUtils.intToPx(4);
        this.horizontalGap = VResUtils.intToPx(4);
        this.systemColorRom14 = VThemeIconUtils.isFollowSystemColor();
        this.globalThemeEnabled = false;
        this.statusBarColor = 0;
        this.blurLevel = 0;
        this.ignoreCornerRadius = false;
        // the context field is not assigned yet at this point
        this.blurSupported = VBlurUtils.isGlobalBlurEnabled(param1Context);
        this.useAlphaAnimation = false;
        this.dismissingInternally = false;
        VLogUtils.logDebug("VListPopupWindow", "VListPopupWindow: vlistpopupwindow_5.0.2.1-\u5468\u4e8c \u4e0b\u5348 2024-10-22 20:45:35.347 CST +0800");
        this.context = param1Context;
        this.romVersion = VRomVersionUtils.getMergedRomVersion(param1Context);
        // Read once here; getView and the color callbacks query isGlobalThemeEnabled() again each
        // time.
        this.globalThemeEnabled = isGlobalThemeEnabled();
        this.animationAllowed = VListPopupWindowUtils.isFeatureSupported(this.context, this.romVersion);
        this.dividerMargins = VListPopupWindowUtils.getItemDividerMargins(this.context, this.romVersion);
        this.dividerStroke = VListPopupWindowUtils.getItemDividerHeight(this.context, this.romVersion);
        this.dividerHeight = VListPopupWindowUtils.getNormalItemDividerHeight(this.context, this.romVersion);
        // 0x30 keeps only the night-mode bits of uiMode, the same mask updateNightMode compares
        // against.
        this.nightModeFlags = this.context.getResources().getConfiguration().uiMode & 0x30;
        refreshThemeColors();
        this.highlightManager = new VListPopupWindowItemHighLightMananger(this, this.context, this.itemTextColor);
        initAlphaAnimator();
        float f = VRomVersionUtils.getMergedRomVersion(param1Context);
        String str = VRomVersionUtils.getRomName();
        boolean bool = false;
        // Flag set when the merged ROM version is above 5 and the ROM name matches vos, ignoring
        // case.
        if (f > 5.0F && "vos".equalsIgnoreCase(str))
            bool = true;
        this.isVosSystem = bool;
        this.canUseReflection = VReflectionUtils.isOverSeas();
    }

    /**
     * Replaces the rows. If the adapter already exists it receives the new list, and the list is
     * notified only while showing, because show() itself pushes the rows before measuring.
     */
    public void setItemList(List<VDropDownListItem> paramList) {
        if (VCollectionUtils.isEmpty(paramList))
            VLogUtils.logWarning("VListPopupWindow", "setItemInfo: data should not be null!");
        VCollectionUtils.replaceAll(this.itemList, paramList);
        if (this.menuAdapter == null)
            return;
        this.menuAdapter.setItems(paramList);
        if (isShowing())
            this.menuAdapter.notifyDataSetChanged();
    }

    /**
     * Applied to the list view by updateChoiceMode during show() or refreshAdapter, not
     * immediately.
     */
    public void setChoiceMode(int paramInt) {
        this.choiceMode = paramInt;
    }

    /**
     * Synchronized on this object, like clearDismissListeners; null is ignored and a repeated
     * listener is stored once.
     */
    public synchronized void addDismissListener(PopupWindow.OnDismissListener paramOnDismissListener) {
        if (paramOnDismissListener == null)
            return;
        this.dismissListeners.add(paramOnDismissListener);
    }

    /**
     * Equal values return early without marking the ratio as custom.
     */
    public void setItemRatio(float paramFloat) {
        if (this.visibleItemRatio == paramFloat)
            return;
        this.visibleItemRatio = paramFloat;
        this.customItemRatio = true;
    }

    /**
     * Waits 250 ms when a choice mode of 1, 2 or 3 is set and itemType is 0, otherwise 60 ms.
     */
    public void dismissDelayed() {
        this.dismissingInternally = true;
        long l = ((this.choiceMode == 1 || this.choiceMode == 2 || this.choiceMode == 3) && this.itemType == 0) ? 250L : 60L;
        dismissAfterDelay(l);
    }

    /**
     * The delayed dismissal is posted on the anchor view; with no anchor the popup closes
     * immediately.
     */
    public void dismissAfterDelay(long paramLong) {
        this.dismissingInternally = true;
        View view = getAnchorView();
        if (view == null) {
            dismissInternal();
            return;
        }
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                VListPopupWindow.this.dismissInternal();
            }
        }, paramLong);
    }

    public void setVerticalGap(int paramInt) {
        this.verticalGap = paramInt;
    }

    protected int getBlurLevel() {
        return this.blurLevel;
    }

    /**
     * Recreates the parameters if they were cleared, so callers always get a usable object.
     */
    public VBlurParams getBlurParams() {
        if (this.blurParams == null)
            this.blurParams = new VBlurParams();
        return this.blurParams;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * The caller adapter wins; the built-in adapter is null until the first show().
     */
    public ListAdapter getEffectiveAdapter() {
        return (getUserAdapter() != null) ? getUserAdapter() : getMenuAdapter();
    }

    public ListAdapter getUserAdapter() {
        return this.userAdapter;
    }

    /**
     * Returns a new list, so adding or removing entries does not change itemList, though the items
     * themselves are shared.
     */
    public List<VDropDownListItem> getItemList() {
        List<VDropDownListItem> list = new ArrayList<>();
        VCollectionUtils.addAllTo(list, this.itemList);
        return list;
    }

    /**
     * Indexes itemList by position; an index with no element is ignored.
     */
    public void setItemSelected(int paramInt, boolean paramBoolean) {
        VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(this.itemList, paramInt);
        if (vDropDownListItem == null)
            return;
        applyItemSelected(paramBoolean, vDropDownListItem);
    }

    /**
     * Scans the whole list and keeps the last match, so with duplicate ids the later position
     * wins; -1 means no match. buildItems derives ids from title hash codes.
     */
    public int getItemPosition(int paramInt) {
        List<VDropDownListItem> list = getItemList();
        int position = -1;
        for (int i = 0; i < VCollectionUtils.sizeOf(list); i++) {
            VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(list, i);
            if (vDropDownListItem != null && vDropDownListItem.getItemId() == paramInt)
                position = i;
        }
        return position;
    }

    /**
     * No redraw is requested here; the dot appears or hides the next time getView binds that row.
     */
    public void setItemShowDot(int paramInt, boolean paramBoolean) {
        VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(this.itemList, paramInt);
        if (vDropDownListItem == null)
            return;
        vDropDownListItem.setShowDot(paramBoolean);
    }

    /**
     * Unchecked cast to the caller's expected type; returns null before the first show().
     */
    public <T extends ListAdapter> T getMenuAdapter() {
        return (this.menuAdapter == null) ? null : (T)this.menuAdapter;
    }

    public boolean isGlobalThemeEnabled() {
        return VGlobalThemeUtils.isGlobalThemeActive(this.context);
    }

    /**
     * Refuses to show when the anchor is missing or has no window token, or when an activity is
     * found for the context and is no longer alive. A context with no activity is allowed.
     */
    protected boolean canShowForContext() {
        if (getAnchorView() == null || getAnchorView().getWindowToken() == null) {
            VLogUtils.logWarning("VListPopupWindow", "isContextValidByCheckActivity: anchorView is invalide!!!");
            return false;
        }
        boolean bool = false;
        Activity activity = VViewUtils.getActivityFromContext(this.context);
        VLogUtils.logInfo("VListPopupWindow", "show: activityFromContext = " + activity);
        if (activity != null && !VViewUtils.isActivityAlive(activity))
            return bool;
        return true;
    }

    @Override
    public void dismiss() {
        dismissInternal();
    }

    /**
     * Ignored unless the popup is showing. A change of window state re-runs show() for new sizing
     * and position; otherwise colors are reapplied and rows are rebound in place.
     */
    @Override
    public void onConfigurationChanged(Configuration paramConfiguration) {
        if (getListView() == null || !isShowing())
            return;
        refreshResponsiveState();
        updateNightMode(paramConfiguration);
        VLogUtils.logInfo("VListPopupWindow", "onConfigurationChanged: sb = " + "orien  = " + (this.lastOrientation == this.responsiveState.rotation) + ";" + "status  = " + (this.lastStatus == this.responsiveState.window) + ";" + "isNightMode  = " + VNightModeUtils.isNightMode(this.context) + ";");
        VThemeIconUtils.applySystemColor(this.context, this.systemColorRom14, this);
        if (this.lastStatus != this.responsiveState.window && isShowing()) {
            this.lastStatus = this.responsiveState.window;
            show();
        } else {
            refreshAdapter(true);
        }
    }

    /**
     * Required by ComponentCallbacks; nothing is released here.
     */
    @Override
    public void onLowMemory() {}

    /**
     * Removing before adding keeps a single focus registration when the window attaches more than
     * once.
     */
    @Override
    public void onWindowAttached() {
        VLogUtils.logInfo("VListPopupWindow", "onWindowAttached: ");
        this.popupContentView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
        this.popupContentView.getViewTreeObserver().addOnWindowFocusChangeListener(this);
    }

    @Override
    public void onWindowDetached() {
        VLogUtils.logInfo("VListPopupWindow", "onWindowDetached: ");
        this.popupContentView.getViewTreeObserver().removeOnWindowFocusChangeListener(this);
    }

    /**
     * Each focus gain re-checks the spring effect; only gains after the first one since show()
     * replay the configuration handling.
     */
    @Override
    public void onWindowFocusChanged(boolean paramBoolean) {
        VLogUtils.logInfo("VListPopupWindow", "onWindowFocusChanged: hasFocus = " + paramBoolean + ";isPopWindowRegetFocus = " + this.hasFocusedOnce);
        if (paramBoolean && getListView() != null) {
            updateScrollEffect();
            if (!this.hasFocusedOnce) {
                this.hasFocusedOnce = true;
                return;
            }
            onConfigurationChanged(this.context.getResources().getConfiguration());
        }
    }

    public synchronized void clearDismissListeners() {
        this.dismissListeners.clear();
    }

    /**
     * The adapter is attached to the base class and remembered, which makes show() skip the
     * built-in rows from then on.
     */
    @Override
    @Deprecated
    public void setAdapter(ListAdapter paramListAdapter) {
        super.setAdapter(paramListAdapter);
        this.userAdapter = paramListAdapter;
    }

    /**
     * The old anchor is kept weakly so its selected state can be cleared at the next show without
     * holding the view.
     */
    @Override
    public void setAnchorView(View paramView) {
        this.previousAnchorRef = new WeakReference<>(getAnchorView());
        super.setAnchorView(paramView);
    }

    /**
     * Remembered so the color callbacks reapply this drawable instead of tinting the default one.
     */
    @Override
    public void setBackgroundDrawable(Drawable paramDrawable) {
        this.popupBackground = paramDrawable;
        super.setBackgroundDrawable(paramDrawable);
    }

    /**
     * A caller offset disables automatic horizontal placement for every later show();
     * setVerticalOffset does the same vertically.
     */
    @Override
    public void setHorizontalOffset(int paramInt) {
        super.setHorizontalOffset(paramInt);
        this.autoHorizontalOffset = false;
    }

    /**
     * Day-mode dynamic colors from the system palette: background, text tint, divider, highlight,
     * a scrollbar color at 25 percent alpha and the selector style. Divider and selector are
     * skipped until the built-in adapter exists, since they write into it.
     */
    @Override
    public void setMyDynamicColor() {
        int i = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_BACKGROUND);
        int j = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_TEXT);
        int k = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_DIVIDER);
        int m = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.ACCENT_PALETTE, VThemeIconUtils.TONE_HIGHLIGHT);
        int n = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_CONTRAST);
        n = withAlpha(n, 0.25F);
        int i1 = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_CONTRAST);
        if (this.popupBackground == null)
            applyBackgroundColor(i);
        this.titleTint = createTextTint(j, j);
        this.iconTint = this.titleTint;
        if (this.menuAdapter != null)
            applyDividerColor(k);
        applyHighlightTint(m);
        this.highlightManager.setHighLightPosition(m);
        applyScrollbarTint(ColorStateList.valueOf(n));
        if (this.menuAdapter != null)
            this.menuAdapter.setSelectorStyle(i1);
    }

    /**
     * Night variant: the background comes from the statusBarColor resource rather than the
     * palette, the divider uses 20 percent alpha and the scrollbar 30 percent.
     */
    @Override
    public void setMyDynamicColorNightMode() {
        int i = VResUtils.getColorRes(this.context, this.statusBarColor);
        int j = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_CONTRAST);
        int k = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_CONTRAST);
        k = withAlpha(k, 0.2F);
        int m = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.ACCENT_PALETTE, VThemeIconUtils.TONE_HIGHLIGHT_NIGHT);
        int n = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_CONTRAST);
        n = withAlpha(n, 0.3F);
        int i1 = VThemeIconUtils.getSystemColor(this.context, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_SELECTOR_NIGHT);
        Drawable drawable = this.popupBackground;
        if (drawable == null) {
            applyBackgroundColor(i);
        } else {
            applyBackground(drawable);
        }
        this.titleTint = createTextTint(j, j);
        this.iconTint = this.titleTint;
        if (this.menuAdapter != null)
            applyDividerColor(k);
        applyHighlightTint(m);
        this.highlightManager.setHighLightPosition(m);
        applyScrollbarTint(ColorStateList.valueOf(n));
        if (this.menuAdapter != null)
            this.menuAdapter.setSelectorStyle(i1);
    }

    /**
     * Adds rather than replaces; passing null clears every registered listener.
     */
    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener paramOnDismissListener) {
        addDismissListener(paramOnDismissListener);
        if (paramOnDismissListener == null)
            this.dismissListeners.clear();
    }

    /**
     * Reads palette entries 12 and 2, with 0 when missing. A nonzero entry 12 colors both
     * dividers, otherwise they take the defaults; a zero entry 2 leaves the highlight unchanged.
     */
    @Override
    public void setSystemColorByDayModeRom14(int[] paramArrayOfint) {
        int i = VCollectionUtils.getIntOrDefault(paramArrayOfint, 12, 0);
        if (this.menuAdapter != null)
            if (this.systemColorEnabled && i != 0) {
                applyNormalDividerColor(i);
                applyDividerColor(i);
            } else {
                applyNormalDividerColor(VListPopupWindowUtils.getNormalGroupDividerColor(this.context, this.romVersion, isGlobalThemeEnabled()));
                applyDividerColor(VListPopupWindowUtils.getGroupDividerColor(this.context, this.romVersion, isGlobalThemeEnabled()));
            }
        if (this.popupBackground == null)
            applyBackgroundColor(VResUtils.getColorRes(this.context, this.statusBarColor));
        int j = VCollectionUtils.getIntOrDefault(paramArrayOfint, 2, 0);
        if (j != 0) {
            applyHighlightTint(j);
            this.highlightManager.setHighLightPosition(j);
        }
    }

    /**
     * Night-mode palette: entry 6 colors the dividers, a nonzero entry 5 replaces the default
     * background and a nonzero entry 1 sets the highlight.
     */
    @Override
    public void setSystemColorNightModeRom14(int[] paramArrayOfint) {
        int i = VCollectionUtils.getIntOrDefault(paramArrayOfint, 6, 0);
        if (this.menuAdapter != null) {
            if (this.systemColorEnabled && i != 0) {
                applyNormalDividerColor(i);
                applyDividerColor(i);
            } else {
                applyNormalDividerColor(VListPopupWindowUtils.getNormalGroupDividerColor(this.context, this.romVersion, isGlobalThemeEnabled()));
                applyDividerColor(VListPopupWindowUtils.getGroupDividerColor(this.context, this.romVersion, isGlobalThemeEnabled()));
            }
        }
        int j = VCollectionUtils.getIntOrDefault(paramArrayOfint, 5, 0);
        if (this.popupBackground == null && j != 0)
            applyBackgroundColor(j);
        int k = VCollectionUtils.getIntOrDefault(paramArrayOfint, 1, 0);
        if (k != 0) {
            applyHighlightTint(k);
            this.highlightManager.setHighLightPosition(k);
        }
    }

    /**
     * Default colors first; from ROM 13 a system primary color other than -1 or 0 becomes the
     * highlight when system color mode is on.
     */
    @Override
    public void setSystemColorRom13AndLess(float paramFloat) {
        setViewDefaultColor();
        if (paramFloat >= 13.0F) {
            int i = VThemeIconUtils.getSystemPrimaryColor();
            if (VThemeIconUtils.isSystemColorModeEnabled() && i != -1 && i != 0) {
                applyHighlightTint(i);
                this.highlightManager.setHighLightPosition(i);
            }
        }
    }

    @Override
    public void setVerticalOffset(int paramInt) {
        super.setVerticalOffset(paramInt);
        this.autoVerticalOffset = false;
    }

    /**
     * Resets dividers, selector, background and highlight to resource defaults. When colorEnabled,
     * it rebuilds the title tint from the menu text color and the resolved normal color, and it
     * leaves the scrollbar untinted.
     */
    @Override
    public void setViewDefaultColor() {
        if (this.menuAdapter != null) {
            applyNormalDividerColor(VListPopupWindowUtils.getNormalGroupDividerColor(this.context, this.romVersion, isGlobalThemeEnabled()));
            applyDividerColor(VListPopupWindowUtils.getGroupDividerColor(this.context, this.romVersion, isGlobalThemeEnabled()));
            this.menuAdapter.setSelectorStyle(VListPopupWindowUtils.getItemBackgroundSelectorColor(this.context, this.romVersion, isGlobalThemeEnabled()));
        }
        Drawable drawable = this.popupBackground;
        if (drawable == null) {
            applyBackgroundColor(VResUtils.getColorRes(this.context, this.statusBarColor));
        } else {
            applyBackground(drawable);
        }
        applyHighlightTint(this.itemTextColor);
        this.highlightManager.setHighLightPosition(this.itemTextColor);
        if (this.colorEnabled) {
            int i = VListPopupWindowUtils.getItemNormalTextColor(this.context, this.romVersion, this.responsiveState);
            i = VGlobalThemeUtils.resolveColorId(this.context, i, this.globalThemeEnabled, "text_menu_color");
            i = VGlobalThemeUtils.resolveColorId(this.context, i, this.globalThemeEnabled, "title_btn_text_defualt_normal_light");
            int k = VResUtils.getColorRes(this.context, i);
            this.titleTint = createTextTint(this.menuTextColor, k);
            this.iconTint = this.titleTint;
        }
        applyScrollbarTint(null);
    }

    /**
     * Steps run in order: validity check and anchor feedback, then sizing state (needed by
     * measuring), rows, measure and clamp, position, base show, list styling, colors, then
     * listener setup. If the rows end up empty, the popup is dismissed instead.
     */
    @Override
    public void show() {
        if (!canShowForContext())
            return;
        updateAccessibility(true);
        refreshResponsiveState();
        this.lastStatus = this.responsiveState.window;
        updateNightMode(this.context.getResources().getConfiguration());
        setModal(true);
        // With a caller adapter all row building is skipped; without one, the built-in adapter is
        // created once and attached on the first show.
        if (this.userAdapter == null) {
            if (this.menuAdapter == null) {
                this.menuAdapter = new MenuAdapter();
                this.lastOrientation = this.responsiveState.rotation;
                super.setAdapter(this.menuAdapter);
            }
            // Appends the rows from the title arrays to itemList and removes duplicates before the
            // empty check.
            buildItems(this.itemTitles, this.itemIcons, this.itemSelectedFlags, this.itemEnabledFlags);
            if (VCollectionUtils.isEmpty(this.itemList)) {
                dismiss();
                return;
            }
            this.menuAdapter.setItems(this.itemList);
        }
        updateOrientation();
        // Element 0 is the widest row and element 1 the height, already limited by
        // visibleItemRatio.
        int[] arrayOfInt = measureAdapterContent(getEffectiveAdapter());
        setHeightIfAllowed(arrayOfInt[1]);
        this.popupWidth = arrayOfInt[0];
        // The max clamp runs before the min clamp, so min wins when they conflict; for example,
        // measured 900 with max 800 and min 300 gives 800.
        int i = this.maxWidth;
        if (i != -1)
            this.popupWidth = Math.min(i, this.popupWidth);
        i = this.minWidth;
        if (i != -1)
            this.popupWidth = Math.max(this.popupWidth, i);
        setWidth(this.popupWidth);
        // Either layout method sets offsets and the animation style before super.show() opens the
        // window.
        if (this.alignToAnchorTop) {
            layoutPopupTopAligned();
        } else {
            layoutPopupBottomAligned();
        }
        // Listeners hear onPopupShowing before the window exists and onPopupShown after all
        // styling is done.
        this.showListenerDispatcher.onPopupShowing(this);
        super.show();
        // The list view's parent is the content container that receives the background, blur,
        // shadow and listeners below.
        this.popupContentView = (View)getListView().getParent();
        ListView listView = getListView();
        if (listView == null || getListView().getParent() == null) {
            dismiss();
            return;
        }
        // The list's own dividers and selector are removed because each row draws its own dividers
        // and selector background.
        getListView().setDividerHeight(0);
        getListView().setDivider(null);
        getListView().setSelector(new ColorDrawable(0));
        VReflectionUtils.setViewNightMode(this.popupContentView, 0);
        // Re-registering attach tracking keeps a single registration across repeated show() calls.
        this.popupContentView.getViewTreeObserver().removeOnWindowAttachListener(this);
        this.popupContentView.getViewTreeObserver().addOnWindowAttachListener(this);
        updateChoiceMode();
        applyScrollbarTint(null);
        VThemeIconUtils.applySystemColor(this.context, this.systemColorRom14, this);
        // Reset so the first focus gain of this showing is not treated as a configuration change.
        this.hasFocusedOnce = false;
        addLayoutListener(this.popupContentView);
        // A fresh internal dismiss listener each show replaces whatever setDismissListenerInternal
        // installed before.
        this.dismissListener = new VListPopupDimissListener();
        setDismissListenerInternal(this.dismissListener);
        this.showListenerDispatcher.onPopupShown(this);
    }

    /**
     * Also seeds animationDirection, which the layout methods may change through
     * applyAnimationStyle.
     */
    public void setPopupDirection(int paramInt) {
        this.popupDirection = paramInt;
        this.animationDirection = paramInt;
    }

    public void setHorizontalOffsetExtra(int paramInt) {
        this.horizontalOffsetExtra = paramInt;
    }

    public void setVerticalOffsetExtra(int paramInt) {
        this.verticalOffsetExtra = paramInt;
    }

    /**
     * Both width setters switch off the responsive default for their bound permanently.
     */
    public void setMaxWidthValue(int paramInt) {
        this.maxWidth = paramInt;
        this.useDefaultMaxWidth = false;
    }

    public void setMinWidthValue(int paramInt) {
        this.minWidth = paramInt;
        this.useDefaultMinWidth = false;
    }

    /**
     * Actions are added only for enabled rows, so disabled rows expose none of them.
     */
    private void addAccessibilityAction(AccessibilityNodeInfo paramAccessibilityNodeInfo, boolean paramBoolean, AccessibilityNodeInfo.AccessibilityAction paramAccessibilityAction) {
        if (paramBoolean)
            paramAccessibilityNodeInfo.addAction(paramAccessibilityAction);
    }

    /**
     * Tints only VListPopupWindowImageView views that have a drawable; any other image view keeps
     * its colors.
     */
    private void applyIconTint(ImageView paramImageView, ColorStateList paramColorStateList, Drawable paramDrawable) {
        if (paramImageView instanceof VListPopupWindowImageView && paramDrawable != null)
            ((VListPopupWindowImageView)paramImageView).setImageTintListTorviRia(paramColorStateList);
    }

    /**
     * Ignored until the popup has shown and its content view is known, so colors chosen earlier
     * take effect only through a later callback.
     */
    private void applyBackground(Drawable paramDrawable) {
        if (getListView() == null)
            return;
        if (this.popupContentView == null)
            return;
        TorviRiaDebugUtils.showDebugLabel(this.popupContentView, "5.0.2.1");
        this.lastBackground = paramDrawable;
        applyBlurBackground(paramDrawable);
    }

    /**
     * Tints the current background, or the default popup drawable when none is set, using SRC_IN
     * so the drawable's shape keeps the new color.
     */
    private void applyBackgroundColor(int paramInt) {
        Drawable drawable = getBackground();
        if (drawable == null)
            drawable = VResUtils.getDrawable(getContext(), R.drawable.torviria_vlistpopupwindow_popup_background_rom13_0);
        VViewUtils.tintDrawable(drawable, ColorStateList.valueOf(paramInt), PorterDuff.Mode.SRC_IN);
        applyBackground(drawable);
    }

    private void addLayoutListener(View paramView) {
        paramView.addOnLayoutChangeListener(this.layoutChangeListener);
    }

    /**
     * A caller override in normalDividerTintOverride wins over any callback color; both divider
     * helpers need menuAdapter to be non-null.
     */
    private void applyNormalDividerTint(ColorStateList paramColorStateList) {
        this.menuAdapter.setNormalDividerTint((this.normalDividerTintOverride != null) ? this.normalDividerTintOverride : paramColorStateList);
    }

    private void applyNormalDividerColor(int paramInt) {
        applyNormalDividerTint(ColorStateList.valueOf(paramInt));
    }

    /**
     * Installs a listener on the base class directly, bypassing the public override that only adds
     * to dismissListeners.
     */
    private void setDismissListenerInternal(PopupWindow.OnDismissListener paramOnDismissListener) {
        super.setOnDismissListener(paramOnDismissListener);
    }

    /**
     * Marks the dismissal as handled so the internal onDismiss does not call dismiss() again;
     * dismissingInternally is reset right after the base call.
     */
    private void dismissInternal() {
        if (this.dismissListener != null)
            this.dismissListener.dismissHandled = true;
        this.dismissingInternally = true;
        super.dismiss();
        this.dismissingInternally = false;
    }

    /**
     * The second color fills only the fourth slot of the state list built by VViewUtils; the other
     * four slots get the first color.
     */
    private static ColorStateList createTextTint(int paramInt1, int paramInt2) {
        return VViewUtils.buildColorStateList(paramInt1, paramInt1, paramInt1, paramInt2, paramInt1);
    }

    /**
     * API 29 and above only: disables force-dark on the list, tints the scrollbar thumb and
     * replaces the list's touch listener on every call.
     */
    @SuppressLint({"ClickableViewAccessibility"})
    private void applyScrollbarTint(ColorStateList paramColorStateList) {
        if (Build.VERSION.SDK_INT >= 29 && getListView() != null) {
            getListView().setForceDarkAllowed(false);
            Drawable drawable = VResUtils.getDrawable(this.context, R.drawable.torviria_vlistpopupwindow_scroller_handle_vertical_rom13_0);
            VViewUtils.tintDrawable(drawable, paramColorStateList, PorterDuff.Mode.SRC_IN);
            getListView().setVerticalScrollbarThumbDrawable(drawable);
            // The scrollbar stays hidden until the finger has moved more than 50px
            getListView().setOnTouchListener(new View.OnTouchListener() {
                    // Records the touch-down Y; the listener always returns false so the list
                    // still scrolls and clicks normally.
                    int touchStartY = 0;

                    @Override
                    public boolean onTouch(View param2View, MotionEvent param2MotionEvent) {
                        if (param2MotionEvent.getAction() == 0) {
                            this.touchStartY = (int)param2MotionEvent.getY();
                            param2View.setVerticalScrollBarEnabled(false);
                        } else if (param2MotionEvent.getAction() == 2 && Math.abs((int)param2MotionEvent.getY() - this.touchStartY) > 50) {
                            param2View.setVerticalScrollBarEnabled(true);
                        }
                        return false;
                    }
                });
        }
    }

    /**
     * Lets customHeightEnabled suppress every computed height from show() and the fixed-height
     * path.
     */
    private void setHeightIfAllowed(int paramInt) {
        if (!this.customHeightEnabled)
            return;
        super.setHeight(paramInt);
    }

    /**
     * Without a choice mode, rows are unselected and use the normal tints. Otherwise itemType
     * picks the colors: 1 and 2 show the check icon on selected rows, 1 and 3 also tint the icons
     * with the selected tint, and 4 keeps normal icon tints.
     */
    private void bindItemState(VListPopupWindow.ListMenuHolder paramListMenuHolder, VDropDownListItem paramVDropDownListItem) {
        if (this.choiceMode == 0) {
            paramListMenuHolder.itemView.setSelected(false);
            paramListMenuHolder.itemView.setActivated(false);
            VViewUtils.setVisibilitySafe(paramListMenuHolder.rightSelectedIconView, 8);
            VViewUtils.setTextColorList(paramListMenuHolder.titleView, this.titleTint);
            applyIconTint(paramListMenuHolder.leftIconView, this.iconTint, paramVDropDownListItem.getLeftIcon());
            applyIconTint(paramListMenuHolder.rightIconView, this.iconTint, paramVDropDownListItem.getRightIcon());
            return;
        }
        if (this.itemType == 1) {
            VViewUtils.setVisibilitySafe(paramListMenuHolder.rightSelectedIconView, !paramVDropDownListItem.isItemSelected() ? 8 : 0);
            VViewUtils.setImageTint(paramListMenuHolder.rightSelectedIconView, this.selectedTitleTint);
            VViewUtils.setTextColorList(paramListMenuHolder.titleView, this.selectedTitleTint);
            applyIconTint(paramListMenuHolder.leftIconView, this.selectedTitleTint, paramVDropDownListItem.getLeftIcon());
            applyIconTint(paramListMenuHolder.rightIconView, this.selectedTitleTint, paramVDropDownListItem.getRightIcon());
        } else if (this.itemType == 2) {
            VViewUtils.setVisibilitySafe(paramListMenuHolder.rightSelectedIconView, !paramVDropDownListItem.isItemSelected() ? 8 : 0);
            VViewUtils.setImageTint(paramListMenuHolder.rightSelectedIconView, this.selectedTitleTint);
            VViewUtils.setTextColorList(paramListMenuHolder.titleView, this.selectedTitleTint);
            applyIconTint(paramListMenuHolder.leftIconView, this.iconTint, paramVDropDownListItem.getLeftIcon());
            applyIconTint(paramListMenuHolder.rightIconView, this.iconTint, paramVDropDownListItem.getRightIcon());
        } else if (this.itemType == 3) {
            VViewUtils.setVisibilitySafe(paramListMenuHolder.rightSelectedIconView, 8);
            VViewUtils.setTextColorList(paramListMenuHolder.titleView, this.selectedTitleTint);
            applyIconTint(paramListMenuHolder.leftIconView, this.selectedTitleTint, paramVDropDownListItem.getLeftIcon());
            applyIconTint(paramListMenuHolder.rightIconView, this.selectedTitleTint, paramVDropDownListItem.getRightIcon());
        } else if (this.itemType == 4) {
            VViewUtils.setVisibilitySafe(paramListMenuHolder.rightSelectedIconView, 8);
            VViewUtils.setTextColorList(paramListMenuHolder.titleView, this.selectedTitleTint);
            applyIconTint(paramListMenuHolder.leftIconView, this.iconTint, paramVDropDownListItem.getLeftIcon());
            applyIconTint(paramListMenuHolder.rightIconView, this.iconTint, paramVDropDownListItem.getRightIcon());
        } else if (this.itemType == 0) {
            VViewUtils.setVisibilitySafe(paramListMenuHolder.rightSelectedIconView, 8);
            VViewUtils.setTextColorList(paramListMenuHolder.titleView, this.titleTint);
            applyIconTint(paramListMenuHolder.leftIconView, this.iconTint, paramVDropDownListItem.getLeftIcon());
            applyIconTint(paramListMenuHolder.rightIconView, this.iconTint, paramVDropDownListItem.getRightIcon());
        }
        // Selected and activated track the item in every choice mode, which drives state-dependent
        // drawables in the row.
        paramListMenuHolder.itemView.setSelected(paramVDropDownListItem.isItemSelected());
        paramListMenuHolder.itemView.setActivated(paramVDropDownListItem.isItemSelected());
    }

    /**
     * Corner radius comes from a dimension resource and is applied both to the view outline and to
     * the blur parameters. Blur mode 3 is requested, and the callback decides whether the plain
     * drawable is needed.
     */
    private void applyBlurBackground(Drawable paramDrawable) {
        if (this.popupContentView == null)
            return;
        int i = VResUtils.getDimensionPixelSizeRes(this.context, VListPopupWindowUtils.getCornerRadii(this.context, this.romVersion));
        float radius = i;
        G2CornerUtil.applyG2Corner(this.popupContentView, radius);
        CornerRadius cornerRadius = new CornerRadius(radius);
        getBlurParams().setCornerRadius(cornerRadius);
        // The corner flag passed to the blur call is true only when a caller background is set and
        // ignoreCornerRadius is false.
        boolean bool = this.popupBackground == null || this.ignoreCornerRadius;
        VBlurUtils.setBlurEffectWithMode(this.popupContentView, 3, getBlurParams(), true, this.blurSupported, this.globalThemeEnabled, !bool, getBlurLevel(), new IBlurSetCallback() {
            @Override
            public void onBlurSet(boolean param1Boolean) {
                VListPopupWindow.this.blurApplied = param1Boolean;
                // The list's own background is cleared in either case so it does not paint over
                // the content view's background or blur.
                if (VListPopupWindow.this.getListView() != null)
                    VListPopupWindow.this.getListView().setBackground(null);
                if (!VListPopupWindow.this.blurApplied)
                    VListPopupWindow.this.popupContentView.setBackground(paramDrawable);
            }
        });
    }

    /**
     * Ignored when no choice mode is set. Otherwise other rows are updated first, then this item,
     * the ListView checked state, and every visible row's tint.
     */
    private void applyItemSelected(boolean paramBoolean, VDropDownListItem paramVDropDownListItem) {
        if (this.choiceMode == 0)
            return;
        updateSelectionState(paramBoolean, paramVDropDownListItem);
        paramVDropDownListItem.setItemSelected(paramBoolean);
        if (getListView() == null)
            return;
        // The position is found by id, so rows sharing an id resolve to the last one.
        int position = getItemPosition(paramVDropDownListItem.getItemId());
        getListView().setItemChecked(position, paramVDropDownListItem.isItemSelected());
        int firstVisiblePosition = getListView().getFirstVisiblePosition();
        int lastVisiblePosition = getListView().getLastVisiblePosition();
        // Rebinding happens only when the changed row is on screen; rows scrolled out are
        // refreshed when getView binds them again.
        if (position <= lastVisiblePosition && firstVisiblePosition <= position) {
            // Rebind the visible rows so their selection state is redrawn
            for (int i = 0; i <= lastVisiblePosition - firstVisiblePosition; i++) {
                View childAt = getListView().getChildAt(i);
                if (childAt.getTag() instanceof ListMenuHolder)
                    bindItemState((ListMenuHolder)childAt.getTag(), VCollectionUtils.getListElement(this.itemList, i + firstVisiblePosition));
            }
        }
    }

    /**
     * When the mode already matches, only the checked rows are restored. A new mode clears the
     * choices and restores them after the next layout pass.
     */
    private void updateChoiceMode() {
        if (getListView() == null)
            return;
        if (this.choiceMode == getListView().getChoiceMode()) {
            restoreCheckedItems();
            return;
        }
        getListView().setChoiceMode(this.choiceMode);
        getListView().clearChoices();
        getListView().post(new Runnable() {
            @Override
            public void run() {
                VListPopupWindow.this.restoreCheckedItems();
            }
        });
    }

    /**
     * In choice modes 2 and 3 other rows are left alone. Otherwise selecting a row deselects every
     * other one; for example, selecting id 7 clears ids 3 and 9, while deselecting id 7 leaves
     * them unchanged.
     */
    private void updateSelectionState(boolean paramBoolean, VDropDownListItem paramVDropDownListItem) {
        if (this.choiceMode == 2 || this.choiceMode == 3)
            return;
        for (int b = 0; b < VCollectionUtils.sizeOf(this.itemList); b++) {
            VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(this.itemList, b);
            if (vDropDownListItem == null)
                continue;
            if (paramVDropDownListItem.getItemId() == vDropDownListItem.getItemId()) {
                if (vDropDownListItem.isItemSelected() == paramBoolean)
                    continue;
                vDropDownListItem.setItemSelected(paramBoolean);
                continue;
            }
            if (paramBoolean)
                vDropDownListItem.setItemSelected(false);
        }
    }

    /**
     * With true, the current adapter is notified so rows rebind in place; with false, the adapter
     * is attached again so rows are inflated anew. A caller adapter that is not a BaseAdapter is
     * always attached again.
     */
    private void refreshAdapter(boolean paramBoolean) {
        if (this.userAdapter != null) {
            if (paramBoolean && (this.userAdapter instanceof BaseAdapter)) {
                ((BaseAdapter)this.userAdapter).notifyDataSetChanged();
            } else {
                super.setAdapter(this.userAdapter);
            }
        } else if (this.menuAdapter != null) {
            if (paramBoolean) {
                this.menuAdapter.notifyDataSetChanged();
            } else {
                super.setAdapter(this.menuAdapter);
            }
        }
        updateChoiceMode();
    }

    private void applyDividerColor(int paramInt) {
        applyDividerTint(ColorStateList.valueOf(paramInt));
    }

    private void applyDividerTint(ColorStateList paramColorStateList) {
        this.menuAdapter.setDividerTint((this.dividerTintOverride != null) ? this.dividerTintOverride : paramColorStateList);
    }

    /**
     * The override wins; otherwise the anchor's root is searched for the content view, falling
     * back to the root itself.
     */
    private static View resolveRootView(View paramView1, View paramView2) {
        if (paramView1 != null)
            return paramView1;
        View view1 = paramView2.getRootView();
        View view2 = VViewUtils.findViewByIdSafe(view1, android.R.id.content);
        return (view2 != null) ? view2 : view1;
    }

    /**
     * Arguments are: below fits, above fits, room at the start, and right-to-left. Direction 2
     * opens downward when below fits and direction 3 upward when above fits, else the other way.
     * Directions 0 and 1 also pick a left or right corner style; other directions pass -1.
     */
    private void applyAnimationStyle(boolean paramBoolean1, boolean paramBoolean2, boolean paramBoolean3, boolean paramBoolean4) {
        int i = -1;
        if (2 == this.popupDirection) {
            i = paramBoolean1 ? R.style.Torviria_VListPopupWindow_Animation_DOWN_Center : R.style.Torviria_VListPopupWindow_Animation_UP_Center;
            this.animationDirection = paramBoolean1 ? 2 : 3;
        } else if (3 == this.popupDirection) {
            i = paramBoolean2 ? R.style.Torviria_VListPopupWindow_Animation_UP_Center : R.style.Torviria_VListPopupWindow_Animation_DOWN_Center;
            this.animationDirection = paramBoolean2 ? 3 : 2;
        } else if (this.popupDirection == 0) {
            // With room at the start, animationDirection is 0 for direction 0 whether it opens
            // down or up, which measureAdapterContent then reads as opening below.
            if (paramBoolean3) {
                if (paramBoolean4) {
                    i = paramBoolean1 ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                    this.animationDirection = 0;
                } else {
                    i = paramBoolean1 ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                    this.animationDirection = 0;
                }
            } else if (paramBoolean4) {
                i = paramBoolean1 ? R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT : R.style.Torviria_VListPopupWindow_Animation_UP_LEFT;
                this.animationDirection = paramBoolean1 ? 0 : 1;
            } else {
                i = paramBoolean1 ? R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT : R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT;
                this.animationDirection = paramBoolean1 ? 0 : 1;
            }
        } else if (1 == this.popupDirection) {
            if (paramBoolean3) {
                if (paramBoolean4) {
                    i = paramBoolean2 ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
                    this.animationDirection = paramBoolean2 ? 1 : 0;
                } else {
                    i = paramBoolean2 ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
                    this.animationDirection = paramBoolean2 ? 1 : 0;
                }
            } else if (paramBoolean4) {
                i = paramBoolean2 ? R.style.Torviria_VListPopupWindow_Animation_UP_LEFT : R.style.Torviria_VListPopupWindow_Animation_DOWN_LEFT;
                this.animationDirection = paramBoolean2 ? 1 : 0;
            } else {
                i = paramBoolean2 ? R.style.Torviria_VListPopupWindow_Animation_UP_RIGHT : R.style.Torviria_VListPopupWindow_Animation_DOWN_RIGHT;
                this.animationDirection = paramBoolean2 ? 1 : 0;
            }
        }
        super.setAnimationStyle(i);
    }

    /**
     * Only a change of the night-mode bits triggers work: the scrollbar is reset and, when
     * colorEnabled, the theme colors are recomputed.
     */
    private void updateNightMode(Configuration paramConfiguration) {
        if (paramConfiguration == null)
            return;
        int i = paramConfiguration.uiMode & 0x30;
        if (this.nightModeFlags != i) {
            this.nightModeFlags = i;
            applyScrollbarTint(null);
            if (this.colorEnabled)
                refreshThemeColors();
        }
    }

    /**
     * Called by show() before measuring so a rotation since the last attach yields rows inflated
     * for the new state.
     */
    private void updateOrientation() {
        int i = this.responsiveState.rotation;
        if (i != this.lastOrientation) {
            this.lastOrientation = i;
            refreshAdapter(false);
        }
    }

    /**
     * Rebuilds the responsive state, then replaces the row ratio and width bounds unless the
     * caller fixed them.
     */
    private void refreshResponsiveState() {
        this.responsiveState = ResponsiveCalculate.buildState(this.context);
        if (!this.customItemRatio)
            this.visibleItemRatio = VListPopupWindowBaseUtils.getMaxShowItemCount(this.context, this.responsiveState);
        if (this.useDefaultMaxWidth)
            this.maxWidth = VListPopupWindowBaseUtils.getItemMaxWidth(this.context, this.responsiveState);
        if (this.useDefaultMinWidth)
            this.minWidth = VListPopupWindowUtils.getItemMinWidth(this.context, this.romVersion, this.responsiveState);
    }

    /**
     * Only selected rows are marked checked; rows already checked in the ListView are not cleared
     * here.
     */
    private void restoreCheckedItems() {
        if (getListView() == null) {
            return;
        }
        for (int b = 0; b < VCollectionUtils.sizeOf(this.itemList); b++) {
            VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(this.itemList, b);
            if (vDropDownListItem == null)
                continue;
            if (vDropDownListItem.isItemSelected())
                getListView().setItemChecked(b, vDropDownListItem.isItemSelected());
        }
    }

    /**
     * Posted so the check runs after layout, when canScrollVertically reflects the real content.
     * The spring effect is switched on only for a scrollable list.
     */
    private void updateScrollEffect() {
        ListView listView = getListView();
        if (listView == null)
            return;
        listView.post(new Runnable() {
            @Override
            public void run() {
                boolean bool;
                if (listView.canScrollVertically(1) || listView.canScrollVertically(-1)) {
                    bool = true;
                } else {
                    bool = false;
                }
                if (VListPopupWindow.this.springEffectEnabled == bool)
                    return;
                VListPopupWindow.this.springEffectEnabled = bool;
                // Called through reflection on the list view, and only when the value changed from
                // the last call.
                VReflectionUtils.invokeInstanceMethod(listView, "setSpringEffect", new Class[] { boolean.class }, new Object[] { Boolean.valueOf(VListPopupWindow.this.springEffectEnabled) });
                if (bool && listView.getAdapter() instanceof BaseAdapter)
                    ((BaseAdapter)listView.getAdapter()).notifyDataSetChanged();
            }
        });
    }

    /**
     * Removes margins, when the layout params have them, and padding; for example, height 120 with
     * margins 8 and 8 and padding 10 and 10 gives 84.
     */
    private static int subtractVerticalMargins(View param1View, int param1Int) {
        if (param1View == null)
            return param1Int;
        ViewGroup.LayoutParams layoutParams = param1View.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
            param1Int = param1Int - marginLayoutParams.topMargin - marginLayoutParams.bottomMargin;
        }
        return param1Int - param1View.getPaddingTop() - param1View.getPaddingBottom();
    }

    /**
     * Recomputes every text tint, the highlight color and the background resource id from the
     * current ROM, responsive state and global theme.
     */
    private void refreshThemeColors() {
        int i = VListPopupWindowUtils.getItemNormalTextColor(this.context, this.romVersion, this.responsiveState);
        i = VGlobalThemeUtils.resolveColorId(this.context, i, this.globalThemeEnabled, "text_menu_color");
        this.menuTextColor = VResUtils.getColorRes(this.context, i);
        // The second lookup starts from the id already resolved for the menu text color, not from
        // the original one.
        i = VGlobalThemeUtils.resolveColorId(this.context, i, this.globalThemeEnabled, "title_btn_text_defualt_normal_light");
        int j = VResUtils.getColorRes(this.context, i);
        this.titleTint = createTextTint(this.menuTextColor, j);
        this.iconTint = this.titleTint;
        if (this.globalThemeEnabled) {
            i = VGlobalThemeUtils.getIdentifierWithCache(this.context, "title_btn_text_defualt_normal_light", "color", "vivo");
            // With the global theme on, an invalid resource id falls back to the theme main color.
            if (VResUtils.isValidResId(i)) {
                this.itemTextColor = VResUtils.getColorRes(this.context, i);
            } else {
                this.itemTextColor = VThemeIconUtils.getThemeMainColor(this.context);
            }
        } else {
            this.itemTextColor = VThemeIconUtils.getThemeColor(this.context, "torviria.vlistpopupwindow.item_text_color", VThemeIconUtils.getThemeMainColor(this.context));
        }
        this.selectedTitleTint = createTextTint(this.menuTextColor, this.itemTextColor);
        i = VListPopupWindowUtils.getMenuBackgroundColor(this.context, this.romVersion);
        // Stores a color resource id; the color callbacks resolve it when painting the default
        // background.
        this.statusBarColor = VGlobalThemeUtils.resolveColorId(this.context, i, this.globalThemeEnabled, "vivo_window_statusbar_bg_color");
    }

    /**
     * Skipped when accessibility handling is off or no anchor is set. A delegate reporting the
     * anchor as not selected is installed only if the anchor has none, so the visual selected
     * state is not announced.
     */
    protected void updateAccessibility(boolean paramBoolean) {
        if (!this.accessibilityEnabled)
            return;
        if (getAnchorView() == null)
            return;
        animateAnchorSelected(paramBoolean);
        if (ViewCompat.getAccessibilityDelegate(getAnchorView()) != null)
            return;
        ViewCompat.setAccessibilityDelegate(getAnchorView(), new AccessibilityDelegateCompat() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View param1View, AccessibilityNodeInfoCompat param1AccessibilityNodeInfoCompat) {
                    super.onInitializeAccessibilityNodeInfo(param1View, param1AccessibilityNodeInfoCompat);
                    param1AccessibilityNodeInfoCompat.setSelected(false);
                }
            });
    }

    /**
     * Either fades the anchor's alpha or drives its selected state in step with press animators
     * kept in the anchor's tags; it does nothing when animations are not allowed.
     */
    private void animateAnchorSelected(boolean paramBoolean) {
        if (!this.animationAllowed)
            return;
        if (this.useAlphaAnimation) {
            animateAnchorAlpha(getAnchorView(), paramBoolean);
            return;
        }
        if (this.previousAnchorRef != null && this.previousAnchorRef.get() != null) {
            View view = this.previousAnchorRef.get();
            if (view != null) {
                view.setSelected(false);
                this.previousAnchorRef = null;
            }
        }
        if (paramBoolean) {
            // If a press animator is stored on the anchor, selection is set when it ends or is
            // cancelled, or right away if it is not running or has not started.
            Object object = VViewUtils.getViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_down_animator_rom14);
            if (object instanceof ValueAnimator) {
                this.downAnimator = (ValueAnimator)object;
                if (this.downAnimatorListener != null)
                    this.downAnimator.removeListener(this.downAnimatorListener);
                this.downAnimatorListener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationCancel(Animator param1Animator) {
                            getAnchorView().setSelected(true);
                        }

                        @Override
                        public void onAnimationEnd(Animator param1Animator) {
                            getAnchorView().setSelected(true);
                        }
                    };
                this.downAnimator.addListener(this.downAnimatorListener);
                if (!this.downAnimator.isRunning())
                    getAnchorView().setSelected(true);
                if (!this.downAnimator.isStarted() && this.downAnimator.getAnimatedFraction() == 0.0F)
                    getAnchorView().setSelected(true);
                // Tags a zero up-animation duration on the anchor while the popup is open; the
                // dismiss path clears the tag to null.
                VViewUtils.setViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, Integer.valueOf(0));
            } else {
                getAnchorView().setSelected(true);
            }
        } else {
            // On dismiss, the anchor is deselected when the release animator starts, or
            // immediately if it is already running or none is stored.
            Object object = VViewUtils.getViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_rom14);
            if (object instanceof ValueAnimator) {
                this.upAnimator = (ValueAnimator)object;
                if (this.upAnimatorListener != null)
                    this.upAnimator.removeListener(this.upAnimatorListener);
                if (this.upAnimator.isRunning())
                    getAnchorView().setSelected(false);
                this.upAnimatorListener = new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator param1Animator) {
                            getAnchorView().setSelected(false);
                        }
                    };
                this.upAnimator.addListener(this.upAnimatorListener);
                VViewUtils.setViewTag(getAnchorView(), com.torviria.core.R.id.torviria_vcore_viewtouchlistener_up_animator_duration_time_rom14, null);
                // The press animator listener is dropped here so a later press does not reselect
                // the anchor after the popup closed.
                if (this.downAnimator != null && this.downAnimatorListener != null) {
                    this.downAnimator.removeListener(this.downAnimatorListener);
                    this.downAnimatorListener = null;
                    this.downAnimator = null;
                }
                if (!this.upAnimator.isRunning()) {
                    // A release animator that is not running is started with a 250 ms duration.
                    this.upAnimator.setDuration(250L);
                    this.upAnimator.start();
                }
            } else {
                getAnchorView().setSelected(false);
            }
        }
    }

    // Location of paramView2 in window coordinates, relative to the root view
    private static int[] offsetByRoot(int[] paramArrayOfint, View paramView1, View paramView2) {
        // For example, an anchor at (300, 900) in the window with the root at (0, 80) gives (300,
        // 820).
        View view = resolveRootView(paramView1, paramView2);
        VDeviceUtils.getLocationInWindow(paramView2, paramArrayOfint);
        int[] arrayOfInt = new int[2];
        VDeviceUtils.getLocationInWindow(view, arrayOfInt);
        paramArrayOfint[0] = paramArrayOfint[0] - arrayOfInt[0];
        paramArrayOfint[1] = paramArrayOfint[1] - arrayOfInt[1];
        return paramArrayOfint;
    }

    /**
     * Despite the names, both return the size of the resolved root view, not of the anchor.
     */
    protected int getAnchorWidth(View paramView) {
        return resolveRootView(paramView, getAnchorView()).getMeasuredWidth();
    }

    protected int getAnchorHeight(View paramView) {
        return resolveRootView(paramView, getAnchorView()).getHeight();
    }

    /**
     * A 200 ms animator with a cubic path curve that writes its value into the anchor's alpha. It
     * has no values until animateAnchorAlpha sets them.
     */
    private void initAlphaAnimator() {
        PathInterpolator pathInterpolator = new PathInterpolator(0.33F, 0.0F, 0.67F, 1.0F);
        this.alphaAnimator = ValueAnimator.ofFloat(new float[0]);
        this.alphaAnimator.setDuration(200L);
        this.alphaAnimator.setInterpolator(pathInterpolator);
        this.alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator param1ValueAnimator) {
                    float f = ((Float)param1ValueAnimator.getAnimatedValue()).floatValue();
                    if (VListPopupWindow.this.getAnchorView() != null)
                        VListPopupWindow.this.getAnchorView().setAlpha(f);
                }
            });
    }

    /**
     * Fades the anchor from 1 to 0.3 when the popup opens and back from 0.3 to 1 when it closes.
     */
    private void animateAnchorAlpha(View paramView, boolean paramBoolean) {
        if (paramView == null)
            return;
        if (paramBoolean) {
            this.alphaAnimator.setFloatValues(new float[] { 1.0F, 0.3F });
        } else {
            this.alphaAnimator.setFloatValues(new float[] { 0.3F, 1.0F });
        }
        this.alphaAnimator.start();
    }

    /**
     * Binds each row through the adapter into a throwaway FrameLayout parent, tracks the widest
     * row, and sums heights up to visibleItemRatio rows. The sum is then passed through the
     * responsive height limit.
     */
    private int[] measureAdapterContent(ListAdapter paramListAdapter) {
        if (paramListAdapter == null)
            return new int[2];
        int count = paramListAdapter.getCount();
        int totalHeight = 0;
        int viewType = 0;
        int widest = 0;
        int measuredItems = 0;
        FrameLayout frameLayout = null;
        View view = null;
        for (int i = 0; i < count; i++) {
            int itemViewType = paramListAdapter.getItemViewType(i);
            // A view is reused only while consecutive rows share a view type, so each layout
            // variant is inflated fresh.
            if (itemViewType != viewType) {
                viewType = itemViewType;
                view = null;
            }
            if (frameLayout == null)
                frameLayout = new FrameLayout(this.context);
            view = paramListAdapter.getView(i, view, frameLayout);
            int[] size = measureView(view);
            if (size[0] > widest)
                widest = size[0];
            // Only the visible share of each item counts towards the height
            float f = this.visibleItemRatio - measuredItems;
            // With ratio 4.5 and rows 100 px tall, the first four rows add 400 and the fifth adds
            // 50, giving 450; later rows add nothing.
            if (f >= 1.0F) {
                totalHeight += size[1];
            } else {
                if (!(f > 0.0F))
                    continue;
                int itemHeight = size[1];
                // When the partial row is also the last row, its margins and padding are removed
                // before scaling, so only its content counts.
                if (i == count - 1) {
                    int innerHeight = subtractVerticalMargins(view, itemHeight);
                    itemHeight = subtractVerticalMargins(view.findViewById(R.id.item_content_with_dot), innerHeight);
                }
                totalHeight = (int)(totalHeight + f * itemHeight);
            }
            measuredItems++;
        }
        int[] arrayOfInt1 = new int[2];
        getAnchorView().getLocationInWindow(arrayOfInt1);
        int[] arrayOfInt2 = { getAnchorView().getMeasuredWidth(), getAnchorView().getMeasuredHeight() };
        int rootHeight = getAnchorHeight(this.rootViewOverride);
        // The summed height is limited by VListPopupWindowBaseUtils.getLimitedMaxHeight, and the
        // result is stored for the layout methods.
        this.edgeMargin = VListPopupWindowBaseUtils.getLimitedMaxHeight(this.context, this.visibleItemRatio, totalHeight, this.responsiveState);
        // In fixed-height mode the height is clamped to the space below the anchor for directions
        // 0 and 2, or to the space above it, minus the gap, offset and status bar.
        if (isHeightFixed()) {
            int spaceAbove = arrayOfInt1[1] - this.verticalGap - Math.abs(getVerticalOffset()) - VStatusBarUtils.getStatusBarHeight(this.context);
            int direction = this.animationDirection;
            this.edgeMargin = Math.min((direction == 2 || direction == 0)
                    ? rootHeight - arrayOfInt1[1] - Math.abs(getVerticalOffset()) - this.verticalGap - arrayOfInt2[1] : spaceAbove, this.edgeMargin);
        }
        return new int[] { widest, this.edgeMargin };
    }

    /**
     * Measures unconstrained first and, if wider than maxWidth, again with at most maxWidth so
     * text can wrap; for example, 900 wide with a max of 600 is measured again at most 600.
     */
    private int[] measureView(View paramView) {
        int[] arrayOfInt = new int[2];
        ViewGroup.LayoutParams layoutParams = paramView.getLayoutParams();
        if (layoutParams == null)
            layoutParams = new ViewGroup.LayoutParams(-2, -2);
        paramView.setLayoutParams(layoutParams);
        int i = View.MeasureSpec.makeMeasureSpec(0, 0);
        int j = View.MeasureSpec.makeMeasureSpec(0, 0);
        paramView.measure(i, j);
        i = paramView.getMeasuredWidth();
        int k = this.maxWidth;
        if (i > k)
            paramView.measure(View.MeasureSpec.makeMeasureSpec(k, Integer.MIN_VALUE), j);
        arrayOfInt[0] = paramView.getMeasuredWidth();
        arrayOfInt[1] = paramView.getMeasuredHeight();
        return arrayOfInt;
    }

    /**
     * Each array index becomes one row, with its id taken from the title's hash code. The rows are
     * appended to itemList, duplicates are dropped and positions renumbered from 0.
     */
    private void buildItems(String[] paramArrayOfString, List<Drawable> paramList, Boolean[] paramArrayOfBoolean1, Boolean[] paramArrayOfBoolean2) {
        List<VDropDownListItem> list = new ArrayList<>();
        for (int b = 0; b < VCollectionUtils.lengthOf(paramArrayOfString); b++) {
            VDropDownListItem vDropDownListItem = new VDropDownListItem();
            vDropDownListItem.setTitle(VCollectionUtils.getArrayElement(paramArrayOfString, b));
            vDropDownListItem.setShowDivider(VStringUtils.unboxBoolean(VCollectionUtils.getArrayElement(paramArrayOfBoolean2, b)));
            vDropDownListItem.setLeftIcon(VCollectionUtils.getListElement(paramList, b));
            vDropDownListItem.setShowDot(VStringUtils.unboxBoolean(VCollectionUtils.getArrayElement(paramArrayOfBoolean1, b)));
            vDropDownListItem.setItemId(vDropDownListItem.getTitle().hashCode());
            list.add(vDropDownListItem);
        }
        VCollectionUtils.addAllTo(this.itemList, list);
        // Drop duplicates while keeping the order
        LinkedHashSet<VDropDownListItem> linkedHashSet = new LinkedHashSet<>(this.itemList);
        // Rebuilt from the ordered set, so the first occurrence of each item keeps its place.
        this.itemList.clear();
        this.itemList.addAll(linkedHashSet);
        for (int b2 = 0; b2 < VCollectionUtils.sizeOf(this.itemList); b2++) {
            VDropDownListItem vDropDownListItem = VCollectionUtils.getListElement(this.itemList, b2);
            if (vDropDownListItem == null)
                continue;
            vDropDownListItem.setItemPos(b2);
        }
    }

    /**
     * Only itemTypes 1 to 4 use a highlight, so type 0 and colorEnabled false leave
     * selectedTitleTint unchanged.
     */
    private void applyHighlightTint(int paramInt) {
        if (!this.colorEnabled)
            return;
        if (this.itemType == 1 || this.itemType == 2 || this.itemType == 3 || this.itemType == 4)
            this.selectedTitleTint = createTextTint(this.menuTextColor, paramInt);
    }

    private boolean isHeightFixed() {
        return (this.fixedHeight && !this.hasSpaceAbove && !this.hasSpaceBelow);
    }

    /**
     * Positions the popup against the anchor's top edge inside the root view, then picks the
     * animation style. Offsets are relative to the anchor's bottom-left corner, as ListPopupWindow
     * uses them.
     */
    private void layoutPopupTopAligned() {
        if (getAnchorView() == null)
            return;
        int[] location = new int[2];
        offsetByRoot(location, this.rootViewOverride, getAnchorView());
        int horizontalOffset = getHorizontalOffset();
        int verticalOffset = getVerticalOffset();
        boolean roomAtStart = true;
        boolean showAbove;
        boolean showBelow;
        if (this.autoVerticalOffset) {
            int maxHeight = this.edgeMargin;
            int anchorHeight = getAnchorView().getMeasuredHeight();
            int rootHeight = getAnchorHeight(this.rootViewOverride);
            int direction = this.popupDirection;
            // Directions other than 0 to 3 leave the vertical offset unchanged and report both
            // sides as fitting.
            if (2 != direction && direction != 0) {
                if (3 != direction && 1 != direction) {
                    showAbove = true;
                    showBelow = true;
                } else {
                    int top = location[1];
                    int padding = this.verticalPadding;
                    int gap = this.verticalGap;
                    showAbove = top + padding > maxHeight + gap;
                    // For directions 1 and 3 the popup goes above when the space above the
                    // anchor's top plus verticalPadding exceeds height plus gap. Otherwise its top
                    // lines up with the anchor's top, or it is lifted so its bottom sits gap
                    // pixels inside the root.
                    verticalOffset = showAbove
                            ? (rootHeight - (top + padding) < gap ? this.verticalPadding : this.verticalPadding) - anchorHeight - maxHeight
                            : top + padding + maxHeight + gap < rootHeight
                            ? (padding < gap ? this.verticalGap : this.verticalPadding) - anchorHeight
                            : rootHeight - (maxHeight + gap) - top - anchorHeight;
                    showBelow = true;
                }
            } else {
                int top = location[1];
                int padding = this.verticalPadding;
                int gap = this.verticalGap;
                showBelow = top + padding + maxHeight + gap < rootHeight;
                // For directions 0 and 2 the popup opens from the anchor's top when height plus
                // gap fits below. Otherwise its bottom meets the anchor's top if that fits, else
                // its bottom sits gap pixels inside the root.
                verticalOffset = showBelow
                        ? (top + padding < gap ? this.verticalGap : this.verticalPadding - anchorHeight)
                        : top + padding > maxHeight + gap
                        ? (rootHeight - top - padding < gap ? rootHeight - location[1] - this.verticalGap : -(anchorHeight - this.verticalPadding) - maxHeight)
                        : rootHeight - (maxHeight + gap) - top - anchorHeight;
                showAbove = true;
            }
            super.setVerticalOffset(verticalOffset + this.verticalOffsetExtra);
        } else {
            showAbove = true;
            showBelow = true;
        }
        if (this.autoHorizontalOffset) {
            int width = this.popupWidth;
            int rootWidth = getAnchorWidth(this.rootViewOverride);
            int anchorWidth = getAnchorView().getWidth();
            int direction = this.popupDirection;
            // Directions 2 and 3 center the popup on the anchor's start; for example, width 400,
            // left 100 and gap 12 give 100 < 212, so the offset is 12 - 100 = -88, starting the
            // popup 12 px from the root's left edge.
            if (direction != 0 && 1 != direction) {
                if (2 == direction || 3 == direction) {
                    int left = location[0];
                    int padding = this.horizontalPadding;
                    int halfWidth = width / 2;
                    int gap = this.horizontalGap;
                    horizontalOffset = left + padding < halfWidth + gap ? gap - left
                            : rootWidth < left + padding + halfWidth + gap ? -(width + gap + left - rootWidth) : padding - halfWidth;
                }
            } else {
                int left = location[0];
                int padding = this.horizontalPadding;
                int gap = this.horizontalGap;
                // For directions 0 and 1, a popup that fits before the anchor's start ends there;
                // otherwise it starts at the anchor when it fits after, and otherwise the offset
                // is rootWidth minus width and gap.
                boolean fitsAtStart = left + padding >= width + gap;
                if (fitsAtStart) {
                    if (left + padding + gap <= rootWidth)
                        roomAtStart = false;
                    horizontalOffset = roomAtStart ? anchorWidth - this.horizontalGap - width : this.horizontalPadding - width;
                } else if (rootWidth - (left + padding) >= width + gap) {
                    if (padding >= gap)
                        roomAtStart = false;
                    horizontalOffset = roomAtStart ? this.horizontalGap : this.horizontalPadding;
                } else {
                    horizontalOffset = rootWidth - (width + gap);
                }
                // Reset so the animation style reflects whether the popup fit before the anchor's
                // start.
                roomAtStart = fitsAtStart;
            }
            super.setHorizontalOffset(horizontalOffset + this.horizontalOffsetExtra);
        }
        // Right-to-left is passed as false in this layout method.
        applyAnimationStyle(showBelow, showAbove, roomAtStart, false);
    }

    /**
     * Positions the popup below or above the anchor, aligned to its end or centered, keeps it gap
     * pixels inside the root, then records which sides have room for the fixed-height mode.
     */
    private void layoutPopupBottomAligned() {
        if (getAnchorView() == null)
            return;
        int[] location = new int[2];
        offsetByRoot(location, this.rootViewOverride, getAnchorView());
        int horizontalOffset = getHorizontalOffset();
        int verticalOffset = getVerticalOffset();
        boolean isRtl = VDisplayUtils.isRtl(this.context);
        boolean showBelow;
        boolean showAbove;
        if (this.autoVerticalOffset) {
            int maxHeight = this.edgeMargin;
            int anchorHeight = getAnchorView().getMeasuredHeight();
            int rootHeight = getAnchorHeight(this.rootViewOverride);
            int direction = this.popupDirection;
            if (2 != direction && direction != 0) {
                if (3 != direction && 1 != direction) {
                    showBelow = true;
                    showAbove = true;
                } else {
                    // Directions 1 and 3 open above when the anchor's top exceeds height plus gap,
                    // with the popup's bottom on the anchor's top; otherwise the offset is 0 when
                    // verticalGap is positive, else -anchorHeight.
                    int top = location[1];
                    int gap = this.verticalGap;
                    showAbove = top > maxHeight + gap;
                    if (showAbove) {
                        Boolean.valueOf(rootHeight - top < gap).booleanValue();
                        verticalOffset = -anchorHeight - maxHeight;
                    } else {
                        verticalOffset = gap > 0 ? 0 : -anchorHeight;
                    }
                    showBelow = true;
                }
            } else {
                int top = location[1];
                int gap = this.verticalGap;
                // For directions 0 and 2, for example, top 300, height 600, gap 12 and anchor 100
                // in a 2000 px root give 1012 < 2000, so the popup opens below with offset 0.
                showBelow = top + maxHeight + gap + anchorHeight < rootHeight;
                // Inside the fit branches an anchor closer than gap to the top gets offset gap;
                // otherwise the popup's bottom sits on the anchor's top, unless the anchor is
                // within gap of the root's bottom.
                verticalOffset = showBelow ? (top < gap ? this.verticalGap : 0)
                        : (rootHeight - top < gap ? rootHeight - location[1] - this.verticalGap : -anchorHeight - maxHeight);
                showAbove = true;
            }
            super.setVerticalOffset(verticalOffset + this.verticalOffsetExtra);
        } else {
            showBelow = true;
            showAbove = true;
        }
        if (this.autoHorizontalOffset) {
            int width = this.popupWidth;
            int rootWidth = getAnchorWidth(this.rootViewOverride);
            int anchorWidth = getAnchorView().getWidth();
            int direction = this.popupDirection;
            if (direction != 0 && 1 != direction) {
                if (direction == 2 || direction == 3) {
                    int left = location[0];
                    int halfAnchor = anchorWidth / 2;
                    int halfWidth = width / 2;
                    int gap = this.horizontalGap;
                    // Centered directions keep gap pixels from whichever root edge the centered
                    // popup would cross, else center the popup on the anchor.
                    if (left + halfAnchor < halfWidth + gap) {
                        horizontalOffset = -left + gap;
                    } else if (rootWidth - left - halfAnchor < halfWidth + gap) {
                        horizontalOffset = -width + (rootWidth - left) - gap;
                    } else {
                        horizontalOffset = -(width - anchorWidth) / 2;
                    }
                }
            } else {
                // Left-to-right aligns the popup's right edge with the anchor's right edge; for
                // example, width 500, anchor 100 and left 50 give -400, so the start space is
                // -350, below gap 12, and the offset becomes 12 - 50 = -38.
                if (isRtl) {
                    horizontalOffset = 0;
                } else {
                    horizontalOffset = -this.popupWidth + anchorWidth;
                }
                int left = location[0];
                int startSpace = left + horizontalOffset;
                int endSpace = rootWidth - (left + horizontalOffset + this.popupWidth);
                int gap = this.horizontalGap;
                if (startSpace < gap || endSpace < gap) {
                    if (startSpace < gap) {
                        horizontalOffset = gap - left;
                    } else {
                        horizontalOffset = -(left - (rootWidth - width - gap));
                    }
                }
            }
            // The extra offset is negated in right-to-left layouts so it always pushes in the
            // reading direction.
            super.setHorizontalOffset(horizontalOffset + (isRtl ? -1 : 1) * this.horizontalOffsetExtra);
        }
        // Space on each side is measured after the offsets above, minus the gap and, above, the
        // status bar; these flags feed isHeightFixed.
        int rootHeight = getAnchorHeight(this.rootViewOverride);
        int spaceAbove = location[1] - this.verticalGap - Math.abs(getVerticalOffset()) - VStatusBarUtils.getStatusBarHeight(this.context);
        int spaceBelow = rootHeight - location[1] - Math.abs(getVerticalOffset()) - this.verticalGap - getAnchorView().getMeasuredHeight();
        int maxHeight = this.edgeMargin;
        this.hasSpaceAbove = spaceAbove > maxHeight;
        this.hasSpaceBelow = spaceBelow > maxHeight;
        // With a caller vertical offset in fixed-height mode, the animation opens toward the
        // larger side.
        if (!this.autoVerticalOffset && isHeightFixed()) {
            showBelow = spaceBelow > spaceAbove;
            showAbove = spaceAbove > spaceBelow;
        }
        applyAnimationStyle(showBelow, showAbove, true, isRtl);
        // Fixed height is known only after the space flags are set, so rows are measured again and
        // the height reapplied.
        if (isHeightFixed()) {
            int[] arrayOfInt1 = measureAdapterContent(getEffectiveAdapter());
            setHeightIfAllowed(arrayOfInt1[1]);
        }
    }

    /**
     * Scales only the alpha byte; for example, alpha 255 at 0.25 becomes 63, while the RGB bits
     * are kept.
     */
    private int withAlpha(int paramInt, float paramFloat) {
        return (int)(Color.alpha(paramInt) * paramFloat) << 24 | 0xFFFFFF & paramInt;
    }

    /**
     * Installed at each show(); it runs whenever the window closes, including dismissals that did
     * not go through dismissInternal.
     */
    private final class VListPopupDimissListener implements PopupWindow.OnDismissListener {
        private boolean dismissHandled;

        @Override
        public void onDismiss() {
            // The first call nulls the field and detaches itself, so the dismiss() it may trigger
            // returns here without repeating the work.
            if (VListPopupWindow.this.dismissListener == null)
                return;
            VListPopupWindow.this.dismissListener = null;
            VListPopupWindow.this.setDismissListenerInternal(VListPopupWindow.this.dismissListener);
            // A dismissal not marked as handled still runs dismiss() so the internal path executes
            // for it.
            if (!this.dismissHandled)
                VListPopupWindow.this.dismiss();
            this.dismissHandled = false;
            // Resets per-showing state, restores the anchor's feedback and focus tracking, then
            // notifies a copy of the listeners so they may change the set during dispatch.
            VListPopupWindow.this.springEffectEnabled = false;
            VListPopupWindow.this.updateAccessibility(false);
            if (VListPopupWindow.this.getListView() != null && VListPopupWindow.this.getListView().getParent() instanceof View)
                ((View)VListPopupWindow.this.getListView().getParent()).getViewTreeObserver().removeOnWindowFocusChangeListener(VListPopupWindow.this);
            Set<PopupWindow.OnDismissListener> set = new HashSet<>();
            VCollectionUtils.addAllTo(set, VListPopupWindow.this.dismissListeners);
            for (PopupWindow.OnDismissListener onDismissListener : set) {
                if (onDismissListener == null)
                    continue;
                onDismissListener.onDismiss();
            }
        }

        private VListPopupDimissListener() {}
    }

    /**
     * Both callbacks are optional defaults; show() calls onPopupShowing before the window opens
     * and onPopupShown after it is styled.
     */
    public static interface OnShowListener {
        default void onPopupShowing(VListPopupWindow param1VListPopupWindow) {}

        default void onPopupShown(VListPopupWindow param1VListPopupWindow) {}
    }
}
