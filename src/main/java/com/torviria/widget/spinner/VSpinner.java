/*
 * A text view that works as a dropdown selector: tapping it opens a ListPopupWindow listing the
 * items of a VSpinnerAdapter, and picking an item stores its index, shows its formatted text and
 * notifies listeners. init resolves a themed context and the XML attributes once. showPopup then
 * measures the adapter's items, and updatePopupPosition sizes the popup and places it above or
 * below the anchor. Once the list is showing, showPopup styles it with colors, rounded corners,
 * blur and a light-source shadow. The popup is created lazily by ensurePopup, and configuration
 * changes either reopen it after a screen size change or reapply colors and the arrow drawable.
 */
package com.torviria.widget.spinner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Insets;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

import com.torviria.core.blur.CornerRadius;
import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.blur.VBlurParams;
import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VNavigationBarUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

/**
 * The view registers itself as its own click listener in init, so onClick toggles the popup open
 * or closed.
 */
public class VSpinner extends TextView implements View.OnClickListener {
	private static final String TAG = "VSpinner";

	/**
	 * Index into the adapter of the current choice, kept in step with adapter.setSelectedPosition
	 * by the item-click listener, setSelectedIndex and setSelection. It starts at 0, and
	 * setEntries reapplies it to the new adapter, so new entries with fewer items than this index
	 * make setEntries throw.
	 */
	private int selectedIndex = 0;
	/**
	 * Created only by ensurePopup with themedContext; stays null until the first click, showPopup
	 * or dismissPopup, so other readers check for null first.
	 */
	private ListPopupWindow popupWindow;
	private VSpinnerAdapter adapter;

	/**
	 * True between onAttachedToWindow and onDetachedFromWindow; the dismiss listener and the
	 * delayed reopen after a size change do nothing while it is false.
	 */
	private boolean attached = false;
	/**
	 * Set by updatePopupPosition when the content is taller than the height given to the popup, or
	 * is cut by maxHeightItemCount; showPopup turns the list's spring effect on or off from it.
	 */
	private boolean popupOverflow = false;
	/**
	 * Starts from the global blur setting at construction; setBlurEnable overrides it and
	 * reapplies the blur.
	 */
	private boolean blurEnabled = VBlurUtils.isGlobalBlurEnabled(getContext());
	private boolean globalThemeEnabled = false;
	/**
	 * Color from the textTint attribute; 0 means unset, so the default item text color is used and
	 * 0 is also what the adapter receives.
	 */
	private int textTint = 0;
	private int arrowDrawableRes;
	/**
	 * -1 means the compound drawable padding comes from a dimension resource; any other value is
	 * used in pixels.
	 */
	private int arrowPadding = -1;
	/**
	 * 0 means unset; applyPopupColors only reads it in the ROM 13-and-lower and default color
	 * callbacks, where it beats the resource or theme color.
	 */
	private int tickHighlightColor = 0;
	private int arrowTint = 0;
	private int dropDownPaddingBottom = 0;
	/**
	 * Widest measured item, capped at maxPopupWidth; showPopup also uses it to compute the default
	 * horizontal offset.
	 */
	private int popupWidth;
	/**
	 * Loaded from a dimension in init; caps both the popup width in showPopup and the second
	 * measuring pass in measureView.
	 */
	private int maxPopupWidth = -1;
	/**
	 * Given to the adapter only when setEntries builds one, so a formatter set later reaches only
	 * adapters created afterwards.
	 */
	private SpinnerTextFormatter spinnerTextFormatter = new SimpleSpinnerTextFormatter();
	/**
	 * Formats the text and content description shown in the view itself; when null,
	 * setTextInternal falls back to toString.
	 */
	private SpinnerTextFormatter selectedTextFormatter = new SimpleSpinnerTextFormatter();
	/**
	 * Either the caller's context or the mapped one chosen in init; all resource, drawable and
	 * popup lookups go through it.
	 */
	private Context themedContext;
	private Drawable arrowDrawable;
	/**
	 * Replaced on each animateArrow call; onDetachedFromWindow cancels the latest one if it is
	 * still running.
	 */
	private ObjectAnimator arrowAnimator = null;
	private boolean hideArrow;
	// 是否跟随系统取色
	private boolean followSystemColor = true;
	// 是否跟随系统选择器颜色
	private boolean followSelectorColor = true;
	// 是否圆角 默认跟随系统
	private boolean followRadius = true;
	/**
	 * When null, this view anchors the popup, supplies the size, position and padding for
	 * placement, and receives the alpha animation.
	 */
	private View anchorView = null;
	// 自定义弹窗背景色
	private int customBackgroundColor = 0;
	// 下拉框横向偏移量（默认情况会在当前view的左下）
	private int horizontalOffset = -1;
	// 下拉框纵向偏移量（默认会在当前view的下边）
	private int verticalOffset = -1;
	// 下拉框展开重心
	private int dropDownGravity = -1;
	// 下拉框是否与起始边对齐
	private boolean popupAlignStart = true;
	// 下拉框展开重心
	private int popupGravity = 0;
	// 全局主题：弹窗背景色
	private int statusBarBgColor = 0;
	// 全局主题：文字
	private int menuTextColor = 0;
	// 全局主题：箭头
	private int menuTextArrowColor = 0;
	// 全局主题：勾选高亮色
	private int titleBtnTextColor = 0;
	// 全局主题：滚动条颜色
	private int searchLineColor = 0;
	/**
	 * 文本颜色。
	 * */
	private int textTintColor = 0;

	// 是否需要anchor透明度动画
	private boolean needAnchorAnim = false;
	// anchor透明度动画
	private ValueAnimator alphaAnimator;

	// 记录的屏幕尺寸
	private int screenWidthDp = 0;
	private int screenHeightDp = 0;
	// 光源透明度
	private float lightSourceAlpha = 0;

	/**
	 * Passed to the popup on every showPopup, since setInputMethodMode only stores it; 1 matches
	 * PopupWindow.INPUT_METHOD_NEEDED.
	 */
	private int inputMethodMode = 1;
	/**
	 * Read only when ensurePopup builds the popup, so calling setModal after the popup exists has
	 * no effect on it.
	 */
	private boolean modal = true;

	// 是否显示在Dialog里面
	private boolean isInDialog = false;
	// 是否需要避开虚拟导航栏
	private boolean avoidNavigationBar = false;
	// 导航栏高度
	private int navigationBarHeight = 0;

	/**
	 * Both constructors run the same init after the TextView constructor, so styling and XML
	 * entries are applied exactly once.
	 */
	public VSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public VSpinner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}

	/**
	 * Radius in pixels last chosen by updatePopupRadius; it stays 0 until the popup has been
	 * shown, and setBlurEnable reuses it.
	 */
	private float cornerRadius;

	/**
	 * Pushes divider and padding sizes into the adapter. Tablets on merged ROM version 15 or later
	 * get a different normal-divider margin. showPopup calls this before measuring the content
	 * height, and onConfigurationChanged calls it again after non-size changes.
	 */
	private void applyDividerStyle() {
		if (adapter != null) {
			adapter.setDividerPadding(themedContext.getResources().getDimensionPixelSize(R.dimen.torviria_spinner_divider_height_rom13_0));
			if (VDeviceUtils.isTablet() && VRomVersionUtils.getMergedRomVersion(themedContext) >= 15.0f) {
				adapter.setNormalDividerMarginStart(themedContext.getResources().getDimensionPixelSize(R.dimen.torviria_spinner_pad_normal_divider_height_rom15_0));
			} else {
				adapter.setNormalDividerMarginStart(themedContext.getResources().getDimensionPixelSize(R.dimen.torviria_spinner_normal_divider_height_rom15_0));
			}
			adapter.setDividerMarginStart(themedContext.getResources().getDimensionPixelSize(R.dimen.torviria_spinner_divider_margin_start_rom13_0));
			adapter.setDividerMarginTop(themedContext.getResources().getDimensionPixelSize(R.dimen.torviria_spinner_divider_margin_top_rom13_0));
			adapter.setMenuPadding(themedContext.getResources().getDimensionPixelSize(R.dimen.torviria_spinner_menu_item_padding_top_bottom_rom13_0));
		}
	}

	/**
	 * Colors the list's parent container rather than the ListView, whose own background is cleared
	 * so the container color shows through. VThemeIconUtils.applySystemColor, given
	 * followSystemColor, runs one of the callbacks below. After it returns, the global theme
	 * resource ids override the background, text, tick and scrollbar colors. Because the overrides
	 * come last, they win over every callback.
	 */
	private void applyPopupColors() {
		if (popupWindow == null) {
			return;
		}
		final ListView mPopupList = popupWindow.getListView();
		if (mPopupList != null && mPopupList.getParent() != null) {
			View v = (View) mPopupList.getParent();
			mPopupList.setBackground(null);
			// Each callback sets the tick, background, divider and scrollbar colors for one color
			// mode. The background goes on the container view v captured above.
			VThemeIconUtils.applySystemColor(themedContext, followSystemColor, new VThemeIconUtils.ISystemColorRom14() {
				@Override
				public void setMyDynamicColor() {
					int mBgColor = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_BACKGROUND);
					int mDividerColor = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_DIVIDER);
					int mTextColor = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.TONE_TEXT);
					int mColor = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.ACCENT_PALETTE, VThemeIconUtils.TONE_HIGHLIGHT);
					v.setBackgroundColor(mBgColor);
					adapter.setTickColor(mColor);
					adapter.setTextColor(mTextColor);
					adapter.setDividerColor(mDividerColor);
					// The scrollbar thumb is the text color with its alpha byte replaced by 64 of
					// 255; for example text 0xFF202020 gives 0x40202020.
					setVerticalScrollBarThumbDrawable(withAlpha(mTextColor, 64));
				}

				@Override
				public void setMyDynamicColorNightMode() {
					int mTextColor = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.BASE_PALETTE, VThemeIconUtils.NIGHT_TEXT_COLOR);
					int mColor = VThemeIconUtils.getSystemColor(themedContext, VThemeIconUtils.ACCENT_PALETTE, VThemeIconUtils.TONE_HIGHLIGHT_NIGHT);
					v.setBackgroundColor(themedContext.getResources().getColor(R.color.torviria_vspinner_menu_background_rom13_0));
					adapter.setTickColor(mColor);
					adapter.setTextColor(mTextColor);
					// At night the divider uses the text color at alpha 51 and the thumb at alpha
					// 77, so a text color 0xFFE0E0E0 gives divider 0x33E0E0E0 and thumb
					// 0x4DE0E0E0.
					adapter.setDividerColor(withAlpha(mTextColor, 51));
					setVerticalScrollBarThumbDrawable(withAlpha(mTextColor, 77));
				}

				@Override
				public void setSystemColorByDayModeRom14(int[] mSystemColorByDayMode) {
					int mColor = mSystemColorByDayMode[2];
					adapter.setTickColor(mColor);
					// A nonzero customBackgroundColor beats the palette. Because 0 means unset,
					// fully transparent black cannot be chosen as a custom background.
					if (customBackgroundColor != 0) {
						v.setBackgroundColor(customBackgroundColor);
					} else {
						v.setBackgroundColor(Color.WHITE);
					}
					adapter.setDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
					adapter.setNormalDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
					setVerticalScrollBarThumbDrawable(themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
				}

				@Override
				public void setSystemColorNightModeRom14(int[] mSystemColorByDayMode) {
					int mBgColor = mSystemColorByDayMode[5];
					int mColor = mSystemColorByDayMode[1];
					adapter.setTickColor(mColor);
					if (customBackgroundColor != 0) {
						v.setBackgroundColor(customBackgroundColor);
					} else {
						v.setBackgroundColor(mBgColor);
					}
					adapter.setDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
					adapter.setNormalDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
					setVerticalScrollBarThumbDrawable(themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
				}

				@Override
				public void setSystemColorRom13AndLess(float systemVersion) {
					if (tickHighlightColor != 0) {
						adapter.setTickColor(tickHighlightColor);
					} else {
						adapter.setTickColor(themedContext.getResources().getColor(R.color.torviria_vspinner_highlight_color_rom13_0));
					}
					if (customBackgroundColor != 0) {
						v.setBackgroundColor(customBackgroundColor);
					} else {
						v.setBackgroundColor(themedContext.getResources().getColor(R.color.torviria_vspinner_menu_background_rom13_0));
					}
					// From version 13 on, an enabled system color mode replaces the tick color
					// with the system primary color unless that is -1. This runs after the
					// tickHighlightColor check, so it overrides a custom tick color too.
					if (systemVersion >= 13.0f) {
						boolean mMenuNumberHighlightEnable = VThemeIconUtils.isSystemColorModeEnabled();
						int mColorFromSystem = VThemeIconUtils.getSystemPrimaryColor();
						if (mMenuNumberHighlightEnable && mColorFromSystem != -1) {
							adapter.setTickColor(mColorFromSystem);
						}
					}
					adapter.setDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
					adapter.setNormalDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
					setVerticalScrollBarThumbDrawable(themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
				}

				@Override
				public void setViewDefaultColor() {
					// A custom tick color wins. Otherwise the tick uses the theme main color from
					// getContext(), not themedContext.
					if (tickHighlightColor != 0) {
						adapter.setTickColor(tickHighlightColor);
					} else {
						if (isLargeScreen()) {
							adapter.setTickColor(themedContext.getResources().getColor(R.color.torviria_vspinner_highlight_color_rom13_0));
						} else {
							adapter.setTickColor(VThemeIconUtils.getThemeMainColor(getContext()));
						}
					}
					if (customBackgroundColor != 0) {
						v.setBackgroundColor(customBackgroundColor);
					} else {
						v.setBackgroundColor(themedContext.getResources().getColor(R.color.torviria_vspinner_menu_background_rom13_0));
					}
					adapter.setDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_divider_color_rom13_0));
					adapter.setNormalDividerColor(themedContext.getResources().getColor(R.color.torviria_vspinner_normal_divider_color_rom15_0));
					setVerticalScrollBarThumbDrawable(themedContext.getResources().getColor(R.color.torviria_vspinner_scrollbar_thumbDrawable_color_rom13_0));
				}
			});
			// 全局主题颜色覆盖
			if (statusBarBgColor != 0) {
				// These fields hold resource ids resolved in init, not colors;
				// VResUtils.getColorRes turns each one into a color at apply time.
				v.setBackgroundColor(VResUtils.getColorRes(themedContext, statusBarBgColor));
			}
			if (menuTextColor != 0) {
				adapter.setNormalTextColor(VResUtils.getColorRes(themedContext, menuTextColor));
			}
			if (titleBtnTextColor != 0) {
				adapter.setTickColor(VResUtils.getColorRes(themedContext, titleBtnTextColor));
			}
			if (searchLineColor != 0) {
				int scrollBarColor = VResUtils.getColorRes(themedContext, searchLineColor);
				Drawable scrollBarDrawable = themedContext.getDrawable(R.drawable.torviria_vspinner_scroller_bar_vertical_rom13_0);
				// Integer.MAX_VALUE and 0 are never used as a tint, but the untinted drawable is
				// still installed below on API 29 and later.
				if (scrollBarDrawable != null && scrollBarColor != Integer.MAX_VALUE && scrollBarColor != 0) {
					tintDrawable(scrollBarDrawable, scrollBarColor);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
					// setVerticalScrollbarThumbDrawable exists only from API 29 (Q), hence the
					// version check.
					mPopupList.setVerticalScrollbarThumbDrawable(scrollBarDrawable);
				}
			}
		}
	}

	/**
	 * On small screens with followRadius enabled, the corner radius follows the style returned by
	 * VThemeIconUtils.getSystemFilletLevel. Any style other than 0, 2 and 3 gets 17. The chosen radius is also stored
	 * for setBlurEnable, which reapplies the blur.
	 */
	private void updatePopupRadius() {
		if (popupWindow == null) {
			return;
		}
		View mPopupList = popupWindow.getListView();
		if (mPopupList != null && mPopupList.getParent() != null) {
			// 17 dp is the default. On large screens the radius is 17 dp from merged ROM version
			// 6.0 and 8 dp below it.
			float radius = VResUtils.intToPx(17);
			View v = (View) mPopupList.getParent();
			if (isLargeScreen()) {
				if (VRomVersionUtils.getMergedRomVersion(themedContext) >= 6.0f) {
					radius = VResUtils.intToPx(17);
				} else {
					radius = VResUtils.intToPx(8);
				}

				applyCornerRadius(v, radius);
			} else {
				if (!followRadius) {
					radius = VResUtils.intToPx(17);
					applyCornerRadius(v, radius);
				} else {
					int mStyle = VThemeIconUtils.getSystemFilletLevel();
					// Fillet levels map as 0 to 6 dp, 2 to 24 dp and 3 to 34 dp. applyCornerRadius
					// posts its work, so the corners land on a later pass of the view's message
					// queue.
					switch (mStyle) {
						case 0:
							radius = VResUtils.intToPx(6);
							applyCornerRadius(v, VResUtils.intToPx(6));
							break;
						case 2:
							radius = VResUtils.intToPx(24);
							applyCornerRadius(v, VResUtils.intToPx(24));
							break;
						case 3:
							radius = VResUtils.intToPx(34);
							applyCornerRadius(v, VResUtils.intToPx(34));
							break;
						default:
							radius = VResUtils.intToPx(17);
							applyCornerRadius(v, VResUtils.intToPx(17));
							break;
					}
				}
			}
			// Kept in pixels for setBlurEnable; the int cast passed to applyBlur drops any
			// fraction.
			this.cornerRadius = radius;
			applyBlur((int) this.cornerRadius);
		}
	}

	/**
	 * Runs on each layout of the popup container. It raises the elevation and reflectively calls
	 * the View methods setLightSourceGeometry and setLightSourceAlpha with fixed values. If either
	 * lookup or call throws, the catch block falls back to a dimension-based elevation and, on API
	 * 28 and later, a resource shadow color.
	 */
	private final OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {

		@Override
		public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight,
								   int oldBottom) {
			try {
				// The reflective lookup is repeated on every layout change, and a missing method
				// lands in the catch block below.
				Class<?> cl = Class.forName("android.view.View");
				Method setLightSourceGeometryMethod = cl.getMethod("setLightSourceGeometry", float.class, float.class,
						float.class, float.class);
				Method setLightSourceAlphaMethod = cl.getMethod("setLightSourceAlpha", float.class, float.class);
				v.setElevation(208.0f);
				setLightSourceGeometryMethod.setAccessible(true);
				setLightSourceGeometryMethod.invoke(v, 0f, 0f, 10000.0f, 2650.0f);
				setLightSourceAlphaMethod.setAccessible(true);

				float ka;
				// A lightSourceAlpha of 0 means use the default, 0.2, or 0.13 when the merged ROM
				// version counts as old. Any other value is passed through unchanged.
				if (lightSourceAlpha == 0) {
					ka = 0.2f;    // 聚光光源透明度
					if (VRomVersionUtils.isOldRomVersion(VRomVersionUtils.getMergedRomVersion(themedContext))) {
						ka = 0.13f;    // 聚光光源透明度
					}
				} else {
					ka = lightSourceAlpha;
				}
				setLightSourceAlphaMethod.invoke(v, 0f, ka);
				v.invalidate();

			} catch (Exception e) {
				v.setElevation(VResUtils.getDimensionPixelSizeRes(themedContext, R.dimen.torviria_spinner_popup_elevation_rom13_0));
				int mShadowColor = themedContext.getResources().getColor(R.color.torviria_vspinner_popup_shadow_color_rom13_0);
				// setOutlineSpotShadowColor needs API 28.
				if (Build.VERSION.SDK_INT >= 28) {
					v.setOutlineSpotShadowColor(mShadowColor);
				}
				VLogUtils.e(TAG, "setLightSourceGeometry: ", e);
			}
		}
	};

	/**
	 * showPopup calls this on every open, passing the same listener instance each time.
	 */
	private void addLayoutListener(View view) {
		view.addOnLayoutChangeListener(layoutChangeListener);
	}

	/**
	 * Default arrow tint, used when arrowTint is 0.
	 */
	private int getArrowColor(Context context) {
		return context.getResources().getColor(R.color.torviria_vspinner_arrow_color_rom13_0);
	}

	private int getItemTextColor(Context context) {
		return context.getResources().getColor(R.color.torviria_vspinner_item_normal_text_color_rom13_0);
	}

	/**
	 * up selects the UP or DOWN style family, and vertical, which callers pass as
	 * !popupAlignStart, chooses between the plain and _LEFT variants. RTL swaps the two variants:
	 * an LTR start-aligned popup opening down gets DOWN, while the same popup in RTL gets
	 * DOWN_LEFT.
	 */
	private int getPopupAnimationStyle(boolean up, boolean vertical) {
		if (up) {
			if (vertical) {
				return isLayoutRtl(themedContext) ? R.style.Vigour_SpinnerPopup_Animation_UP
						: R.style.Vigour_SpinnerPopup_Animation_UP_LEFT;
			}
			return isLayoutRtl(themedContext) ? R.style.Vigour_SpinnerPopup_Animation_UP_LEFT
					: R.style.Vigour_SpinnerPopup_Animation_UP;
		} else {
			if (vertical) {
				return isLayoutRtl(themedContext) ? R.style.Vigour_SpinnerPopup_Animation_DOWN
						: R.style.Vigour_SpinnerPopup_Animation_DOWN_LEFT;
			}
			return isLayoutRtl(themedContext) ? R.style.Vigour_SpinnerPopup_Animation_DOWN_LEFT
					: R.style.Vigour_SpinnerPopup_Animation_DOWN;
		}
	}

	/**
	 * Unwraps a VSpinnerItem to its text; any other item is returned unchanged for the formatter.
	 */
	private Object getItemText(int position) {
		Object item = adapter.getItem(position);
		if (item instanceof VSpinnerItem) {
			return ((VSpinnerItem) item).getText();
		}
		return item;
	}

	/**
	 * The global theme uses the caller's context as is. Otherwise resources are resolved through
	 * the context mapped by ResMapManager.getRomBridge. All later resource lookups go through themedContext.
	 */
	private void init(Context context, AttributeSet attrs) {
		VLogUtils.d("vspinner_5.0.2.1", "init");
		this.globalThemeEnabled = VGlobalThemeUtils.isGlobalThemeActive(context);
		themedContext = globalThemeEnabled ? context : ResMapManager.getRomBridge(context);

		// 全局主题取色
		statusBarBgColor = VGlobalThemeUtils.resolveResourceId(context, statusBarBgColor, globalThemeEnabled, "vivo_window_statusbar_bg_color", "color", "vivo");
		menuTextColor = VGlobalThemeUtils.resolveResourceId(context, menuTextColor, globalThemeEnabled, "text_menu_color", "color", "vivo");
		menuTextArrowColor = VGlobalThemeUtils.resolveResourceId(context, menuTextColor, globalThemeEnabled, "text_menu_color", "color", "vivo");
		titleBtnTextColor = VGlobalThemeUtils.resolveResourceId(context, titleBtnTextColor, globalThemeEnabled, "title_btn_text_defualt_normal_light", "color", "vivo");
		searchLineColor = VGlobalThemeUtils.resolveResourceId(context, searchLineColor, globalThemeEnabled, "vigour_searchview_search_line", "color", "vivo");

		// The recorded screen size lets onConfigurationChanged tell a size change from other
		// configuration changes.
		screenWidthDp = context.getResources().getConfiguration().screenWidthDp;
		screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
		maxPopupWidth = VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_spinner_popup_maxwidth_rom13_0);

		initAnimator();

		setMaxLines(1);
		setEllipsize(TextUtils.TruncateAt.END);
		getResources();

		// loadFromAttributes
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.VSpinner);
		setGravity(Gravity.CENTER_VERTICAL | Gravity.START);
		setClickable(true);
		textTint = a.getColor(R.styleable.VSpinner_textTint, 0);
		// Text color priority is the global theme menu color, then the textTint attribute, then
		// the default resource color. setTextTintColor can override all three later.
		if (menuTextColor != 0) {
			setTextColor(VResUtils.getColorRes(themedContext, menuTextColor));
		} else if (textTint == 0) {
			setTextColor(getItemTextColor(themedContext));
		} else {
			setTextColor(textTint);
		}

		this.hideArrow = a.getBoolean(R.styleable.VSpinner_hideArrow, false);
		this.arrowTint = a.getColor(R.styleable.VSpinner_arrowTint, 0);
		// arrowDrawableRes must be set before createArrowDrawable, which loads that resource id.
		this.arrowDrawableRes = a.getResourceId(R.styleable.VSpinner_arrowDrawable, R.drawable.torviria_vspinner_arrow_rotation_rom13_0);
		if (this.arrowTint == 0) {
			this.arrowDrawable = createArrowDrawable(getArrowColor(themedContext));
		} else {
			this.arrowDrawable = createArrowDrawable(this.arrowTint);
		}
		this.dropDownPaddingBottom = a.getDimensionPixelSize(R.styleable.VSpinner_dropDownListPaddingBottom, 0);
		// 如果entries存在，则设置对应的
		CharSequence[] entries = a.getTextArray(R.styleable.VSpinner_entries);
		// XML entries build the adapter at once, using the default formatter and the textTint read
		// above. setEntries then selects index 0, so an empty entries array throws.
		if (null != entries) {
			setEntries(Arrays.asList(entries));
		}
		a.recycle();

		this.setOnClickListener(this);
		setArrowDrawableOrHide(arrowDrawable);
		VTextWeightUtils.setWeight65(this);

		// TextView.setTextSize(float) takes sp units.
		setTextSize(isLargeScreen() ? 15.0f : 13.0f);
		TorviRiaDebugUtils.showDebugLabel(this, "5.0.2.1");
	}

	/**
	 * With a global theme arrow color, the drawable is tinted with that color and the color
	 * argument is ignored. Otherwise a resource id of 0 yields null, which hides the arrow, and
	 * the drawable is tinted with color unless color is 0 or Integer.MAX_VALUE. mutate() keeps the
	 * tint from reaching other users of the same drawable resource.
	 */
	private Drawable createArrowDrawable(int color) {
		// 全局主题箭头颜色
		if (menuTextArrowColor != 0) {
			int mTextArrowColor = VResUtils.getColorRes(themedContext, menuTextArrowColor);
			Drawable mDrawable = themedContext.getDrawable(arrowDrawableRes);
			if (mDrawable != null) {
				mDrawable.mutate();
				if (mTextArrowColor != Integer.MAX_VALUE && mTextArrowColor != 0) {
					tintDrawable(mDrawable, mTextArrowColor);
				}
			}
			return mDrawable;
		} else {
			if (arrowDrawableRes == 0) {
				return null;
			} else {
				Drawable mDrawable = themedContext.getDrawable(arrowDrawableRes);
				if (mDrawable != null) {
					mDrawable.mutate();
					if (color != Integer.MAX_VALUE && color != 0) {
						tintDrawable(mDrawable, color);
					}
				}
				return mDrawable;
			}
		}
	}

	/**
	 * A single alpha animator serves both directions: 200 ms on a symmetric cubic curve, with
	 * animateAnchorAlpha setting the values before each start. The listener reads anchorView on
	 * every frame, so changing the anchor mid-animation changes which view fades.
	 */
	private void initAnimator() {
		PathInterpolator animatorXInterpolator = new PathInterpolator(0.33f, 0, 0.67f, 1);

		alphaAnimator = ValueAnimator.ofFloat();
		alphaAnimator.setDuration(200);
		alphaAnimator.setInterpolator(animatorXInterpolator);
		alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animator) {
				float alphaValue = (float) animator.getAnimatedValue();
				(anchorView == null ? VSpinner.this : anchorView).setAlpha(alphaValue);
			}
		});
	}

	/**
	 * Builds the popup once and installs the item-click and dismiss listeners. modal is read only
	 * here.
	 */
	private void ensurePopup(Context context) {
		if (this.popupWindow != null) {
			return;
		}

		this.popupWindow = new ListPopupWindow(context, null, 0, R.style.Vigour_Widget_SpinnerPopup);
		this.popupWindow.setAnimationStyle(R.style.Vigour_SpinnerPopup_Animation_DOWN);
		this.popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View v, int position, long id) {
				Object item = adapter.getItem(position);
				// A click on a non-selectable VSpinnerItem is ignored: the popup stays open and no
				// listener fires.
				if (item instanceof VSpinnerItem && !((VSpinnerItem) item).isSelectable()) {
					return;
				}
				// The index, adapter highlight and shown text are updated before any listener
				// runs, so listeners calling getSelectedIndex see the new value. Listeners are
				// notified in a fixed order, and the popup is dismissed last.
				selectedIndex = position;
				adapter.setSelectedPosition(selectedIndex);
				setTextInternal(getItemText(selectedIndex));
				if (spinnerItemSelectedListener != null) {
					spinnerItemSelectedListener.onItemSelected(VSpinner.this, v, selectedIndex, id);
				}
				if (userItemClickListener != null) {
					userItemClickListener.onItemClick(parent, v, selectedIndex, id);
				}
				if (onItemSelectedListener != null) {
					onItemSelectedListener.onItemSelected(parent, v, selectedIndex, id);
				}
				dismissPopup();
			}
		});

		this.popupWindow.setModal(modal);
		// Runs for every dismissal, including taps outside the popup. It reports state 0 and
		// restores the anchor alpha. It is skipped once detached, because onDetachedFromWindow
		// clears attached before dismissing and reports state 2 itself.
		this.popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (attached) {
					if (!hideArrow) {
						animateArrow(false);
					}
					if (popupStateListener != null) {
						// 0：弹窗已关闭
						popupStateListener.onStateChanged(0);
					}
					if (needAnchorAnim) {
						animateAnchorAlpha(anchorView == null ? VSpinner.this : anchorView, false);
					}
				}
			}
		});
	}

	private boolean isLargeScreen() {
		return false;
	}

	/**
	 * A null context counts as left-to-right.
	 */
	private boolean isLayoutRtl(Context context) {
		if (context == null)
			return false;
		return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
	}

	/**
	 * Sums the measured heights of all items, each built against a new throwaway FrameLayout
	 * parent. convertView is reused while the view type stays the same and reset when it changes,
	 * so getView never receives a view of another type. For example, five items of 48 px give 240.
	 */
	private int measureContentHeight(VSpinnerAdapter adapter) {

		int count = adapter.getCount();
		int type = 0;
		int tempType;
		View convertView = null;
		int totalHeight = 0;
		for (int i = 0; i < count; ++i) {

			tempType = adapter.getItemViewType(i);
			if (tempType != type) {
				convertView = null;
				type = tempType;
			}
			convertView = adapter.getView(i, convertView, new FrameLayout(themedContext));
			totalHeight += measureView(convertView)[1];
		}
		return totalHeight;
	}

	/**
	 * 计算最多显示maxHeightItemCount项时的列表高度。
	 */
	private int measureMaxItemsHeight(VSpinnerAdapter adapter) {
		int count = adapter.getCount();
		int type = 0;
		int tempType;
		View convertView = null;
		int totalHeight = 0;
		boolean arrived = false;
		for (int i = 0; i < count; ++i) {

			tempType = adapter.getItemViewType(i);
			if (tempType != type) {
				convertView = null;
				type = tempType;
			}
			convertView = adapter.getView(i, convertView, new FrameLayout(themedContext));
			int[] Ht = measureView(convertView);
			if (i < (maxHeightItemCount - 1)) {
				totalHeight += Ht[1];
			} else {
				totalHeight += (Ht[1] * (maxHeightItemCount - i));
				arrived = true;
			}
			if (arrived) {
				break;
			}
		}
		return totalHeight;
	}

	/**
	 * Returns the widest item, reusing one parent FrameLayout, or 0 for an empty adapter, although
	 * showPopup returns before measuring an empty adapter.
	 */
	private int measureContentWidth(VSpinnerAdapter adapter) {

		int count = adapter.getCount();
		int type = 0;
		int tempType;
		View convertView = null;
		int width = 0;
		FrameLayout grandFather = null;
		for (int i = 0; i < count; ++i) {

			tempType = adapter.getItemViewType(i);
			if (tempType != type) {
				convertView = null;
				type = tempType;
			}
			if (grandFather == null) {
				grandFather = new FrameLayout(themedContext);
			}
			convertView = adapter.getView(i, convertView, grandFather);
			int[] wh = measureView(convertView);
			int itemWidth = wh[0];
			width = width > itemWidth ? width : itemWidth;
		}
		return width;
	}

	/**
	 * Measures unconstrained first. If the view is wider than maxPopupWidth, it measures again
	 * with AT_MOST maxPopupWidth so the content can wrap, which may raise the height: an item
	 * wanting 900 px with a 600 px cap comes back at most 600 px wide and possibly taller.
	 * WRAP_CONTENT params are set when the view has none.
	 */
	private int[] measureView(View view) {
		int[] result = new int[2];
		ViewGroup.LayoutParams params;
		params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		view.setLayoutParams(params);
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(widthSpec, heightSpec);
		if (view.getMeasuredWidth() > maxPopupWidth) {
			widthSpec = View.MeasureSpec.makeMeasureSpec(maxPopupWidth, View.MeasureSpec.AT_MOST);
			heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
			view.measure(widthSpec, heightSpec);
		}
		result[0] = view.getMeasuredWidth();
		result[1] = view.getMeasuredHeight();
		return result;
	}

	/**
	 * Reattaches the adapter to the popup on every show and reapplies the global menu text color
	 * id.
	 */
	private void setAdapterInternal(VSpinnerAdapter adapter) {
		if (adapter.getCount() >= 0) {
			this.popupWindow.setAdapter(adapter);
		}
		adapter.setNormalTextColor(VResUtils.getColorRes(themedContext, menuTextColor));
	}

	/**
	 * The arrow goes on the end side: as the left compound drawable in RTL and the right one
	 * otherwise. A hidden or null arrow clears all compound drawables.
	 */
	private void setArrowDrawableOrHide(Drawable arrowDrawable) {
		if (hideArrow || arrowDrawable == null) {
			this.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		} else {
			if (isLayoutRtl(themedContext)) {
				this.setCompoundDrawablesWithIntrinsicBounds(arrowDrawable, null, null, null);
			} else {
				this.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
			}
			if (arrowPadding == -1) {
				this.setCompoundDrawablePadding(themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_drawable_padding_rom13_0));
			} else {
				this.setCompoundDrawablePadding(arrowPadding);
			}
		}
	}

	/**
	 * Replaces only the alpha byte, so 0xFF336699 with 64 becomes 0x40336699. Alphas outside 0 to
	 * 255 throw.
	 */
	private int withAlpha(int color, int alpha) {
		if (alpha < 0 || alpha > 255) {
			throw new IllegalArgumentException("alpha must be between 0 and 255.");
		}
		return (color & 0x00FFFFFF) | (alpha << 24);
	}

	/**
	 * Posts the corner work so it runs later from the target's message queue rather than inside
	 * the current call.
	 */
	private void applyCornerRadius(View target, float radius) {
		target.post(new Runnable() {
			@Override
			public void run() {
				G2CornerUtil.applyG2Corner(target, radius);
			}
		});
	}

	private void tintDrawable(Drawable mDrawable, int color) {
		mDrawable.setTint(color);
	}

	/**
	 * Root of the anchor's hierarchy, or of this view when no anchor is set; updatePopupPosition
	 * measures available space against it.
	 */
	private View getAppRootView() {
		if (anchorView == null) {
			return getRootView();
		} else {
			return anchorView.getRootView();
		}
	}

	/**
	 * getRealSize returns the whole display, system bars included. A popup in a dialog uses this
	 * height because the dialog's root view is shorter.
	 */
	private int getFullScreenHeight() {
		Display defaultDisplay = ((WindowManager) themedContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		Rect rect = new Rect();
		Point point = new Point();
		defaultDisplay.getRealSize(point);
		rect.set(0, 0, point.x, point.y);
		return rect.height();
	}

	/**
	 * Text and content description both come from the formatter, which is called twice. With no
	 * formatter, item must be non-null because toString is called on it.
	 */
	private void setTextInternal(Object item) {
		if (selectedTextFormatter != null) {
			setText(selectedTextFormatter.format(item));
			setContentDescription(selectedTextFormatter.format(item));
		} else {
			setText(item.toString());
			setContentDescription(item.toString());
		}
	}

	/**
	 * 设置弹窗列表的滚动条颜色
	 */
	private void setVerticalScrollBarThumbDrawable(int color) {
		// Relies on popupWindow existing; applyPopupColors checks it before any callback can reach
		// this method.
		final ListView mPopupList = popupWindow.getListView();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mPopupList != null) {
			Drawable scrollBarDrawable = themedContext.getDrawable(R.drawable.torviria_vspinner_scroller_bar_vertical_rom13_0);
			if (scrollBarDrawable != null && color != Integer.MAX_VALUE && color != 0) {
				tintDrawable(scrollBarDrawable, color);
			}
			mPopupList.setVerticalScrollbarThumbDrawable(scrollBarDrawable);
			// Hides the scrollbar on touch down and shows it again once a drag moves more than 50
			// px from the press point. A press at y=100 dragged to 160 gives dy=60 and shows the
			// bar, while 130 does not. It returns false so the list still scrolls, and each call
			// replaces the previous listener.
			mPopupList.setOnTouchListener(new View.OnTouchListener() {
				int lastY = 0;

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						lastY = (int) event.getY();
						v.setVerticalScrollBarEnabled(false);
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
						int y = (int) event.getY();
						int dy = y - lastY;
						if (Math.abs(dy) > 50) {
							v.setVerticalScrollBarEnabled(true);
						}
					}
					return false;
				}
			});
		}
	}

	/**
	 * Animates the drawable's level through setLevel, with 10000 being the top of the Drawable
	 * level range: opening goes from 0 to 10000 and closing goes back. Each call builds a new
	 * animator.
	 */
	private void animateArrow(boolean shouldRotateUp) {
		int start = shouldRotateUp ? 0 : 10000;
		int end = shouldRotateUp ? 10000 : 0;

		arrowAnimator = ObjectAnimator.ofInt(arrowDrawable, "level", start, end);
		arrowAnimator.setInterpolator(new LinearOutSlowInInterpolator());
		if (animatorUpdateListener != null) {
			arrowAnimator.addUpdateListener(animatorUpdateListener);
		}
		arrowAnimator.start();
	}

	/**
	 * Opening fades from 1.0 to 0.3 and closing restores from 0.3 to 1.0. targetView is only
	 * null-checked here, because the update listener picks the view from anchorView on each frame.
	 */
	private void animateAnchorAlpha(View targetView, boolean show) {
		if (targetView == null) {
			return;
		}
		if (show) {
			alphaAnimator.setFloatValues(1.0f, 0.3f);
		} else {
			alphaAnimator.setFloatValues(0.3f, 1.0f);
		}
		alphaAnimator.start();
	}

	private ValueAnimator.AnimatorUpdateListener animatorUpdateListener;

	/**
	 * Builds blur parameters around the corner radius and applies them to the list's container. It
	 * returns early when the popup or its list does not exist yet, so setBlurEnable before the
	 * first show only stores the flag.
	 */
	private void applyBlur(int radius) {
		final CornerRadius mCornerRadius = new CornerRadius(radius);
		VBlurParams params = new VBlurParams();
		params.E(mCornerRadius);
		if (popupWindow == null || popupWindow.getListView() == null) {
			return;
		}

		View v = (View) popupWindow.getListView().getParent();
		VBlurUtils.setBlurEffectWithMode(v, 3, params, true, blurEnabled, globalThemeEnabled, false, materialNightMode, new IBlurSetCallback() {
			@Override
			public void onSetBlurResult(boolean b) {
			}
		});
	}

	/**
	 * 计算并设置PopupWindow位置，包含其高度和偏移量。
	 *
	 * @param maxContentHeight 可设置的最大高度
	 */
	private void updatePopupPosition(int maxContentHeight) {

		// Size, padding and position come from anchorView when set and from this view otherwise.
		// This view reports its position on screen, while anchorView reports its position in its
		// window.
		int[] anchorXY = new int[2];
		int[] anchorWH = new int[2];
		int[] anchorPaddingTopBottom = new int[2];
		if (anchorView == null) {
			anchorWH[0] = getMeasuredWidth();
			anchorWH[1] = getMeasuredHeight();
			anchorPaddingTopBottom[0] = getPaddingTop();
			anchorPaddingTopBottom[1] = getPaddingBottom();
			getLocationOnScreen(anchorXY);
		} else {
			anchorView.getLocationInWindow(anchorXY);
			anchorWH[0] = anchorView.getMeasuredWidth();
			anchorWH[1] = anchorView.getMeasuredHeight();
			anchorPaddingTopBottom[0] = anchorView.getPaddingTop();
			anchorPaddingTopBottom[1] = anchorView.getPaddingBottom();
		}
		Rect displayFrame = new Rect();
		int topInWindow, bottomInWindow, spaceAbove, spaceBelow;
		int[] anchorInScreen = new int[2];
		int[] anchorRootXY = new int[2];
		// anchorInScreen is the anchor relative to the root view, and the difference is then added
		// back, so bottomInWindow ends up as the anchor's top plus its height. With the anchor at
		// y=300, the root at 80 and a height of 60, topInWindow is 220 and bottomInWindow is 360.
		getAppRootView().getLocationOnScreen(anchorRootXY);
		anchorInScreen[0] = anchorXY[0] - anchorRootXY[0];
		anchorInScreen[1] = anchorXY[1] - anchorRootXY[1];
		topInWindow = anchorInScreen[1];
		bottomInWindow = topInWindow + anchorWH[1];
		bottomInWindow += (anchorXY[1] - anchorInScreen[1]);
		getAppRootView().getWindowVisibleDisplayFrame(displayFrame);
		// When the visible frame reports top -100000 or bottom 100000, the frame is not used and
		// space comes from the root height instead. Inside a dialog that height is the full
		// display height.
		if (displayFrame.top == -100000 || displayFrame.bottom == 100000) {
			int rootHeight = getAppRootView().getHeight();
			if (isInDialog) {
				rootHeight = getFullScreenHeight();
			}
			// With a root of 2400 and an anchor at 1800 that is 100 tall, 500 px remain below and
			// 1800 above. avoidNavigationBar then subtracts the larger of the utility-reported bar
			// height and the inset-derived navigationBarHeight.
			spaceBelow = rootHeight - anchorWH[1] - anchorXY[1];
			if (avoidNavigationBar) {
				spaceBelow -= Math.max(VNavigationBarUtils.getNavigationBarHeight(VViewUtils.getActivityFromContext(themedContext)), navigationBarHeight);
			}
			spaceAbove = anchorXY[1];
		} else {
			// With a frame from 0 to 2340 and an anchor spanning 1800 to 1900, spaceAbove is 1800
			// and spaceBelow is 440.
			spaceAbove = bottomInWindow - anchorWH[1] - displayFrame.top;
			spaceBelow = displayFrame.bottom - bottomInWindow;
		}
		// The anchor padding on the far side is added back, because the popup may overlap that
		// padding. The value from VResUtils.intToPx(28) is kept free as an edge gap.
		int maxHeightAbove = anchorPaddingTopBottom[1] + spaceAbove - VResUtils.intToPx(28);
		int maxHeightBelow = anchorPaddingTopBottom[0] + spaceBelow - VResUtils.intToPx(28);

		VLogUtils.d(TAG, "displayFrame:" + displayFrame.toString());
		VLogUtils.d(TAG, "anchorInScreenTop:" + anchorXY[1] + "anchorInScreenLeft:" + anchorXY[0]);
		VLogUtils.d(TAG, "anchorRootInScreenTop:" + anchorRootXY[1] + "anchorRootInScreenLeft:" + anchorRootXY[0]);
		VLogUtils.d(TAG, "spaceAbove:" + spaceAbove + "spaceBelow:" + spaceBelow);

		// Gravity.TOP always opens upward, Gravity.BOTTOM always opens downward, and any other
		// value picks a side in the last branch. In every branch, maxHeightItemCount other than -1
		// caps the height at the measured rows, a height of 0 or less falls back to WRAP_CONTENT,
		// and verticalOffset -1 means default placement.
		if (popupGravity == Gravity.TOP) {
			if (maxHeightItemCount != -1) {
				int maxCurHeight = measureMaxItemsHeight(adapter);
				int height = Math.min(maxCurHeight, maxContentHeight);
				popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
				if (verticalOffset == -1) {
					int popupHeight = Math.min(height, maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					if (popupHeight <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(popupHeight);
					}
					// ListPopupWindow places the popup below the anchor, so an upward popup is
					// moved up by its own height plus the anchor height. With top padding 10,
					// margin 8, height 400 and an anchor 100 tall, the offset is 10 - 8 - 400 -
					// 100 = -498, which puts the popup's bottom 2 px below the anchor's top.
					popupWindow.setVerticalOffset(anchorPaddingTopBottom[0] - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
							- Math.min(height, maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
					// Overflow means the content was cut either by the space above or by the row
					// cap.
					popupOverflow = height > (maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) ||
							maxContentHeight > maxCurHeight;
				} else {
					// A custom offset also reduces the room above, so the popup is limited to
					// maxHeightAbove minus the anchor height and the offset.
					int popupHeight = Math.min(height, maxHeightAbove - anchorWH[1] - verticalOffset);
					if (popupHeight <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(popupHeight);
					}
					popupWindow.setVerticalOffset(verticalOffset - Math.min(height, maxHeightAbove -
							themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
					popupOverflow = height > (maxHeightAbove - anchorWH[1] - verticalOffset) ||
							maxContentHeight > maxCurHeight;
				}
			} else {
				popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
				if (verticalOffset == -1) {
					int height = Math.min(maxContentHeight, maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					if (height <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(height);
					}
					popupWindow.setVerticalOffset(anchorPaddingTopBottom[0] - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
							- Math.min(maxContentHeight, maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
					popupOverflow = maxContentHeight > (maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
				} else {
					int height = Math.min(maxContentHeight, maxHeightAbove - anchorWH[1] - verticalOffset);
					if (height <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(height);
					}
					popupWindow.setVerticalOffset(verticalOffset - Math.min(maxContentHeight, maxHeightAbove -
							themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
					popupOverflow = maxContentHeight > (maxHeightAbove - anchorWH[1] - verticalOffset);
				}
			}
		} else if (popupGravity == Gravity.BOTTOM) {
			if (maxHeightItemCount != -1) {
				int maxCurHeight = measureMaxItemsHeight(adapter);
				int height = Math.min(maxCurHeight, maxContentHeight);
				popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
				if (verticalOffset == -1) {
					int popupHeight = Math.min(height, maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					if (popupHeight <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(popupHeight);
					}
					// Downward placement starts at the anchor's bottom minus its bottom padding
					// plus the margin: padding 10 and margin 8 give -2.
					popupWindow.setVerticalOffset(-anchorPaddingTopBottom[1] + themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					popupOverflow = height > (maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) ||
							maxContentHeight > maxCurHeight;
				} else {
					int popupHeight = Math.min(height, maxHeightBelow - verticalOffset);
					if (popupHeight <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(popupHeight);
					}
					// A custom vertical offset is used as given when opening downward.
					popupWindow.setVerticalOffset(verticalOffset);
					popupOverflow = height > (maxHeightBelow - verticalOffset) || maxContentHeight > maxCurHeight;
				}
			} else {
				popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
				if (verticalOffset == -1) {
					int height = Math.min(maxContentHeight, maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					if (height <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(height);
					}
					popupWindow.setVerticalOffset(-anchorPaddingTopBottom[1] + themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					popupOverflow = maxContentHeight > (maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
				} else {
					int height = Math.min(maxContentHeight, maxHeightBelow - verticalOffset);
					if (height <= 0) {
						popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
					} else {
						popupWindow.setHeight(height);
					}
					popupWindow.setVerticalOffset(verticalOffset);
					popupOverflow = maxContentHeight > (maxHeightBelow - verticalOffset);
				}
			}
		} else {
			// Opens upward only when there is at least as much room above as below and the content
			// does not fit below the margin. With 1500 above, 400 below, an 8 px margin and 600 px
			// of content, it opens up; with 300 px of content it opens down.
			if (maxHeightAbove >= maxHeightBelow && (maxContentHeight >= (maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)))) {

				if (maxHeightItemCount != -1) {
					int maxCurHeight = measureMaxItemsHeight(adapter);
					int height = Math.min(maxCurHeight, maxContentHeight);
					popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
					if (verticalOffset == -1) {
						int popupHeight = Math.min(height,
								maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
						if (popupHeight <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(popupHeight);
						}
						popupWindow.setVerticalOffset(anchorPaddingTopBottom[0] - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
								- Math.min(height, maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
						popupOverflow = height > (maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) ||
								maxContentHeight > maxCurHeight;
					} else {
						int popupHeight = Math.min(height, maxHeightAbove - anchorWH[1] - verticalOffset);
						if (popupHeight <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(popupHeight);
						}
						popupWindow.setVerticalOffset(verticalOffset - Math.min(height, maxHeightAbove -
								themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
						popupOverflow = height > (maxHeightAbove - anchorWH[1] - verticalOffset) ||
								maxContentHeight > maxCurHeight;
					}

				} else {
					popupWindow.setAnimationStyle(getPopupAnimationStyle(true, !popupAlignStart));
					if (verticalOffset == -1) {
						int height = Math.min(maxContentHeight, maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
						if (height <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(height);
						}
						popupWindow.setVerticalOffset(anchorPaddingTopBottom[0] - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)
								- Math.min(maxContentHeight, maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
						popupOverflow = maxContentHeight > (maxHeightAbove - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					} else {
						int height = Math.min(maxContentHeight, maxHeightAbove - anchorWH[1] - verticalOffset);
						if (height <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(height);
						}
						popupWindow.setVerticalOffset(verticalOffset - Math.min(maxContentHeight, maxHeightAbove -
								themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) - anchorWH[1]);
						popupOverflow = maxContentHeight > (maxHeightAbove - anchorWH[1] - verticalOffset);
					}
				}
			} else {
				if (maxHeightItemCount != -1) {
					int maxCurHeight = measureMaxItemsHeight(adapter);
					int height = Math.min(maxCurHeight, maxContentHeight);
					popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
					if (verticalOffset == -1) {
						int popupHeight = Math.min(height, maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
						if (popupHeight <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(popupHeight);
						}
						popupWindow.setVerticalOffset(-anchorPaddingTopBottom[1] + themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
						popupOverflow = height > (maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0)) ||
								maxContentHeight > maxCurHeight;
					} else {
						int popupHeight = Math.min(height, maxHeightBelow - verticalOffset);
						if (popupHeight <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(popupHeight);
						}
						popupWindow.setVerticalOffset(verticalOffset);
						popupOverflow = height > (maxHeightBelow - verticalOffset) || maxContentHeight > maxCurHeight;
					}

				} else {
					popupWindow.setAnimationStyle(getPopupAnimationStyle(false, !popupAlignStart));
					if (verticalOffset == -1) {
						int height = Math.min(maxContentHeight, maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
						if (height <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(height);
						}
						popupWindow.setVerticalOffset(-anchorPaddingTopBottom[1] + themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
						popupOverflow = maxContentHeight > (maxHeightBelow - themedContext.getResources().getDimensionPixelOffset(R.dimen.torviria_spinner_popup_margin_top_rom13_0));
					} else {
						int height = Math.min(maxContentHeight, maxHeightBelow - verticalOffset);
						if (height <= 0) {
							popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
						} else {
							popupWindow.setHeight(height);
						}
						popupWindow.setVerticalOffset(verticalOffset);
						popupOverflow = maxContentHeight > (maxHeightBelow - verticalOffset);
					}
				}
			}
		}
	}

	/**
	 * Dismiss the popup window.
	 */
	public void dismissPopup() {
		// Building the popup first means isShowing is never called on null. The dismiss listener
		// then reports the state change.
		ensurePopup(themedContext);

		if (!popupWindow.isShowing()) {
			return;
		}
		if (!hideArrow) {
			animateArrow(false);
		}
		popupWindow.dismiss();
	}

	public void hideArrow() {
		// While hidden, the arrow is neither drawn nor animated; showArrow restores the drawable
		// as it is.
		hideArrow = true;
		setArrowDrawableOrHide(arrowDrawable);
	}

	public void showArrow() {
		hideArrow = false;
		setArrowDrawableOrHide(arrowDrawable);
	}

	/**
	 * Show the popup list.
	 */
	public void showPopup() {
		// Nothing opens without an adapter or with an empty one. ensurePopup runs before the empty
		// check, so the popup exists afterwards either way.
		if (adapter == null)
			return;
		ensurePopup(themedContext);
		if (adapter.getCount() == 0) {
			return;
		}
		popupWindow.setInputMethodMode(inputMethodMode);
		if (!hideArrow) {
			animateArrow(true);
		}
		// The adapter is attached and given the highlight style before measuring, so measurements
		// use the adapter that will be shown.
		setAdapterInternal(adapter);
		adapter.setAccessibilityMode(highlightStyle);
		// The widest item wins but is capped: a 700 px item with a 600 px maximum gives a 600 px
		// popup.
		popupWidth = measureContentWidth(adapter);
		popupWidth = Math.min(popupWidth, maxPopupWidth);
		popupWindow.setWidth(popupWidth);
		applyDividerStyle();
		// Content height is measured after the divider style is pushed into the adapter.
		int maxContentHeight = measureContentHeight(adapter);

		updatePopupPosition(maxContentHeight);

		// By default the popup's start edge lines up with this view's start padding, or its end
		// edge with the end padding when not start-aligned. In LTR with end alignment, a 400 px
		// view, 16 px end padding and a 300 px popup give 400 - 16 - 300 = 84. This view's width
		// is used even when anchorView is set.
		if (horizontalOffset == -1) {
			if (popupAlignStart) {
				if (isLayoutRtl(themedContext)) {
					popupWindow.setHorizontalOffset(-popupWidth + getWidth() - getPaddingStart());
				} else {
					popupWindow.setHorizontalOffset(getPaddingStart());
				}
			} else {
				if (isLayoutRtl(themedContext)) {
					popupWindow.setHorizontalOffset(getPaddingStart());
				} else {
					popupWindow.setHorizontalOffset(getWidth() - getPaddingEnd() - popupWidth);
				}
			}
		} else {
			popupWindow.setHorizontalOffset(horizontalOffset);
		}

		if (dropDownGravity != -1) {
			popupWindow.setDropDownGravity(dropDownGravity);
		}

		// The anchor must be set before show(), which positions the popup against it.
		if (anchorView == null) {
			popupWindow.setAnchorView(this);
		} else {
			popupWindow.setAnchorView(anchorView);
		}

		int apiVersionCode = android.os.Build.VERSION.SDK_INT;
		// getListView returns the list only once show() has created it, so all list styling comes
		// after this call.
		popupWindow.show();
		final ListView mPopupList = popupWindow.getListView();
		if (mPopupList != null) {
			// Every open starts scrolled to the top.
			mPopupList.scrollTo(0, 0);
			// 禁止水平滚动条
			mPopupList.setHorizontalScrollBarEnabled(false);
			// 禁止垂直滑动方向渐变
			mPopupList.setVerticalFadingEdgeEnabled(false);
			// 禁止水平滑动方向渐变
			mPopupList.setHorizontalFadingEdgeEnabled(false);
			VReflectionUtils.setViewMode(mPopupList, View.VISIBLE);
			if (apiVersionCode >= android.os.Build.VERSION_CODES.Q) {
				mPopupList.setForceDarkAllowed(false);
			}
			// 消除分割线
			mPopupList.setDividerHeight(0);
			mPopupList.setDivider(null);
			mPopupList.setSelector(new ColorDrawable(Color.TRANSPARENT));
			// The spring effect is set reflectively on the list and is on only when the content
			// overflows.
			if (popupOverflow) {
				VReflectionUtils.invokeInstanceMethod(mPopupList, "setSpringEffect", new Class[]{boolean.class}, new Object[]{true});
			} else {
				VReflectionUtils.invokeInstanceMethod(mPopupList, "setSpringEffect", new Class[]{boolean.class}, new Object[]{false});
			}

		}
		// The container exists only after show(). Colors come before the radius, and
		// updatePopupRadius also reapplies the blur with the new radius.
		if (mPopupList != null && mPopupList.getParent() != null) {
			View v = (View) mPopupList.getParent();
			if (v != null) {
				addLayoutListener(v);
			}
			applyPopupColors();
			updatePopupRadius();
		}

		// State 1 is reported only after the popup is fully styled.
		if (popupStateListener != null) {
			// 1：弹窗已显示
			popupStateListener.onStateChanged(1);
		}
		if (needAnchorAnim) {
			animateAnchorAlpha(anchorView == null ? VSpinner.this : anchorView, true);
		}
	}

	public Adapter getAdapter() {
		return this.adapter;
	}

	public int getDropDownListPaddingBottom() {
		return this.dropDownPaddingBottom;
	}

	public ListPopupWindow getListPopupWindow() {
		return this.popupWindow;
	}

	/**
	 * 获取当前SpinnerItemSelectedListener的内容
	 */
	public OnSpinnerItemSelectedListener getOnSpinnerItemSelectedListener() {
		return spinnerItemSelectedListener;
	}

	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * Needs an adapter to be set, since it reads the adapter at selectedIndex directly.
	 */
	public Object getSelectedItem() {
		return adapter.getItem(this.selectedIndex);
	}

	/**
	 * Same value as getSelectedIndex.
	 */
	public int getSelectedItemPosition() {
		return this.selectedIndex;
	}

	@Override
	public WindowInsets onApplyWindowInsets(WindowInsets insets) {
		// From API 30, the navigation bar height is the bottom inset minus the top one, for
		// example 48 - 0 = 48; updatePopupPosition uses it when avoidNavigationBar is on.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
			Insets navBarInsets = insets.getInsets(WindowInsets.Type.navigationBars());
			navigationBarHeight = navBarInsets.bottom - navBarInsets.top;
		}
		return super.onApplyWindowInsets(insets);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached = true;
	}

	@Override
	public void onClick(View v) {
		// A disabled view ignores clicks. The popup is built before isShowing is read, and a
		// showing popup or an empty adapter leads to dismissPopup.
		if (adapter == null)
			return;
		if (this.isEnabled()) {
			ensurePopup(themedContext);

			if (!popupWindow.isShowing() && adapter.getCount() > 0) {
				showPopup();
			} else {
				dismissPopup();
			}
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// After a screen size change, a showing popup is reopened 100 ms later so showPopup
		// measures and places it for the new size; the new size is recorded for the next
		// comparison. Other changes, such as night mode, reapply colors, radius, dividers, text
		// color and the arrow instead.
		if (newConfig.screenWidthDp != screenWidthDp || newConfig.screenHeightDp != screenHeightDp) {
			if (popupWindow != null && popupWindow.isShowing()) {
				postDelayed(new Runnable() {
					@Override
					public void run() {
						if (attached) {
							showPopup();
						}
					}
				}, 100);
			}
			screenWidthDp = newConfig.screenWidthDp;
			screenHeightDp = newConfig.screenHeightDp;
			return;
		} else {
			applyPopupColors();
			updatePopupRadius();
			applyDividerStyle();

			if (menuTextColor != 0) {
				setTextColor(VResUtils.getColorRes(themedContext, menuTextColor));
			} else {
				if (textTint == 0) {
					setTextColor(getItemTextColor(themedContext));
				} else {
					setTextColor(textTint);
				}
			}
			// A color from setTextTintColor is applied last, so it survives every configuration
			// change.
			if (textTintColor != 0) {
				setTextColor(textTintColor);
			}
			if (arrowTint == 0) {
				arrowDrawable = createArrowDrawable(getArrowColor(themedContext));
			} else {
				arrowDrawable = createArrowDrawable(arrowTint);
			}
			setArrowDrawableOrHide(arrowDrawable);
			// A rebuilt arrow drawable starts at level 0; setting 10000 keeps it in the open
			// position while the popup is showing.
			if (popupWindow != null && popupWindow.isShowing()) {
				arrowDrawable.setLevel(10000);
			}
			if (adapter != null) {
				// Rebinds the list items so they pick up the newly applied adapter colors.
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// attached is cleared before dismissing so the dismiss listener stays silent, and state 2
		// is reported here instead. The arrow is reset to level 0.
		attached = false;
		if (arrowAnimator != null && arrowAnimator.isRunning()) {
			arrowAnimator.cancel();
		}
		if (arrowDrawable != null) {
			arrowDrawable.setLevel(0);// 关闭界面arrow归位
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			if (popupStateListener != null) {
				// 2：随控件分离而关闭
				popupStateListener.onStateChanged(2);
			}
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		// Relabels the click action with the expand string and adds a role description in the node
		// extras.
		info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK.getId(),
				getResources().getString(R.string.torviria_spinner_expand_rom_13_0)));
		info.getExtras().putCharSequence("AccessibilityNodeInfo.roleDescription", getResources().getString(R.string.torviria_spinner_list_rom_13_0));
	}

	/**
	 * Passed to adapter.setAccessibilityMode on each showPopup.
	 */
	private int highlightStyle = 0;

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
	}

	/**
	 * Sets the adapter that provides the data and the views to represent the data
	 * in this spinner.
	 *
	 * @param adapter the adapter.
	 */
	public void setAdapter(VSpinnerAdapter adapter) {
		// The new adapter reaches the popup on the next show. selectedIndex and the shown text are
		// left as they were, and a null adapter throws on the next line.
		this.adapter = adapter;
		this.adapter.setTextColor(textTint);
		this.adapter.setNormalTextColor(VResUtils.getColorRes(themedContext, menuTextColor));
	}

	public void setAnchorView(View mView) {
		anchorView = mView;
	}

	public void setArrowDrawable(int resId) {
		// Rebuilds the arrow with the current tint. A resource id of 0 yields no arrow unless a
		// global theme arrow color is set.
		arrowDrawableRes = resId;
		arrowDrawable = createArrowDrawable(arrowTint == 0 ? getArrowColor(themedContext) : arrowTint);
		setArrowDrawableOrHide(arrowDrawable);
	}

	public void setArrowDrawable(Drawable drawable) {
		// The drawable is used as given, without tinting; null hides the arrow.
		arrowDrawable = drawable;
		setArrowDrawableOrHide(drawable);
	}

	public void setArrowPadding(int arrowPadding) {
		// Applied at once and also used by later calls to setArrowDrawableOrHide.
		this.arrowPadding = arrowPadding;
		setCompoundDrawablePadding(this.arrowPadding);
	}

	public void setArrowTintColor(int tint) {
		// The tint is stored for later rebuilds but applied now only when an arrow is shown.
		this.arrowTint = tint;
		if (arrowDrawable != null && !hideArrow) {
			tintDrawable(arrowDrawable, tint);
		}
	}

	/**
	 * 是否适配虚拟导航栏
	 */
	public void setAvoidNavigationBar(boolean avoidNavigationBar) {
		this.avoidNavigationBar = avoidNavigationBar;
	}

	public void setBlurEnable(boolean isBlurEnabled) {
		// Takes effect immediately only if the popup has already been shown; otherwise applyBlur
		// returns early.
		blurEnabled = isBlurEnabled;
		applyBlur((int) cornerRadius);
	}

	public void setContentDescriptionNewly(CharSequence contentDescription) {
		setContentDescription(contentDescription);
	}

	/**
	 * Sets this spinner's popup window background color.
	 */
	public void setCustomBackgroundColor(int color) {
		// Read by applyPopupColors on the next show or configuration change; 0 clears it.
		this.customBackgroundColor = color;
	}

	public void setCustomSelectorDrawableColor(int color) {
		// Reaches only the current adapter and is not stored, so an adapter set later does not
		// receive it.
		if (adapter != null) {
			adapter.setSelectorColor(color);
		}
	}

	public void setDropDownGravity(int gravity) {
		// -1 leaves the popup's drop-down gravity untouched.
		dropDownGravity = gravity;
	}

	public void setDropDownListPaddingBottom(int padding) {
		// Stored for the getter and pushed into the current adapter when there is one.
		this.dropDownPaddingBottom = padding;
		if (adapter != null) {
			adapter.setListPaddingBottom(dropDownPaddingBottom);
		}
	}

	@Deprecated
	public void setFollowColor(boolean followColor) {
		// Also copied to the adapter's y field when an adapter exists.
		followSystemColor = followColor;
		if (adapter != null) {
			adapter.y = followColor;
		}
	}

	@Deprecated
	public void setFollowRadius(boolean followRadius) {
		// followRadius is read by updatePopupRadius on small screens.
		this.followRadius = followRadius;
	}

	public void setFollowSystemColor(boolean followColor) {
		// Also copied to the adapter's y field when an adapter exists.
		followSystemColor = followColor;
		if (adapter != null) {
			adapter.y = followSystemColor;
		}
	}

	public void setFollowSystemFillet(boolean followRadius) {
		this.followRadius = followRadius;
	}

	public void setFollowSystemSelectorColor(final boolean followSelectorColor) {
		this.followSelectorColor = followSelectorColor;
		if (adapter != null) {
			// Also copied to the adapter's A field when an adapter exists.
			adapter.A = followSelectorColor;
		}
	}

	/**
	 * 设置高亮样式。
	 */
	public void setHighlightStyle(int highlightStyle) {
		this.highlightStyle = highlightStyle;
	}

	public void setHorizontalOffset(int mHorizontalOffset) {
		// -1 lets showPopup compute the offset from alignment and padding; any other value is used
		// as given.
		horizontalOffset = mHorizontalOffset;
	}

	/**
	 * 设置Popup的输入法模式。
	 *
	 * @param inputMethodMode int InputMethod.
	 */
	public void setInputMethodMode(int inputMethodMode) {
		this.inputMethodMode = inputMethodMode;
	}

	/**
	 * 设置当前Spinner是否在Dialog里
	 */
	public void setIsInDialog(boolean isInDialog) {
		// Makes updatePopupPosition use the full display height when the visible frame is not
		// usable.
		this.isInDialog = isInDialog;
	}

	/**
	 * 设置下拉列表项的文字颜色。
	 */
	public void setItemTextColor(int itemTextColor) {
		if (adapter != null) {
			// Affects only the current adapter; the value is not kept for later adapters.
			adapter.setTextColorOverride(itemTextColor);
		}
	}

	/**
	 * 设置聚光光源透明度，为0时使用默认值。
	 */
	public void setLightSourceAlpha(float lightSourceAlpha) {
		this.lightSourceAlpha = lightSourceAlpha;
	}

	public void setMaterialNightMode(int materialNightMode) {
		// Passed to the blur call in applyBlur.
		this.materialNightMode = materialNightMode;
	}

	public void setMaxHeightItemCount(float maxHeightItemCount) {
		// Fractional values show a partial last row, for example 3.5; -1 means no row cap.
		this.maxHeightItemCount = maxHeightItemCount;
	}

	public void setMaxPopupWidth(int maxPopupWidth) {
		// Takes effect on the next showPopup, which caps the width and measures against it.
		this.maxPopupWidth = maxPopupWidth;
	}

	public void setModal(boolean modal) {
		// Ignored once the popup exists, because ensurePopup reads modal only when building it.
		this.modal = modal;
	}

	public void setNeedAnchorAnim(boolean needAnchorAnim) {
		this.needAnchorAnim = needAnchorAnim;
	}

	/**
	 * 设置OnItemSelectedListener, 不推荐使用。
	 *
	 * @param listener OnItemSelectedListener.
	 */
	@Deprecated
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener listener) {
		// Called last among the selection listeners on each item click.
		onItemSelectedListener = listener;
	}

	/**
	 * 设置当前SpinnerItemSelectedListener
	 *
	 * @param listener OnSpinnerItemSelectedListener
	 */
	public void setOnSpinnerItemSelectedListener(OnSpinnerItemSelectedListener listener) {
		spinnerItemSelectedListener = listener;
	}

	/**
	 * Sets popup gravity
	 *
	 * @param gravity of the popup.
	 */
	public void setPopupGravity(int gravity) {
		// Gravity.TOP or Gravity.BOTTOM forces a side; any other value lets updatePopupPosition
		// choose by available space.
		popupGravity = gravity;
	}

	public void setPopupStateListener(PopupStateChangeListener popupStateListener) {
		this.popupStateListener = popupStateListener;
	}

	public void setPopupWindowAlignStart(boolean align) {
		// Also picks the animation variant through getPopupAnimationStyle.
		popupAlignStart = align;
	}

	private float maxHeightItemCount = -1;

	/**
	 * Highlight the selection of the item specified by position.
	 *
	 * @param position position of the selected item in the adapter
	 */
	public void setSelectedIndex(int position) {
		if (adapter != null) {
			// An out-of-range position throws, while with no adapter the call is silently ignored.
			// No listener is notified.
			if (position < 0 || position >= adapter.getCount()) {
				throw new IllegalArgumentException("Position must be lower than adapter count!");
			}

			adapter.setSelectedPosition(position);
			selectedIndex = position;
			setTextInternal(getItemText(position));
		}
	}

	/**
	 * 设置选中项文本的格式化器
	 *
	 * @param formatter 样式接口
	 */
	public void setSelectedTextFormatter(SpinnerTextFormatter formatter) {
		selectedTextFormatter = formatter;
	}

	/**
	 * Highlight the selection of the item specified by position.
	 *
	 * @param position position of the selected item in the adapter
	 */
	public void setSelection(int position) {
		if (adapter != null) {
			// Same checks and effect as setSelectedIndex.
			if (position < 0 || position >= adapter.getCount()) {
				throw new IllegalArgumentException("Position must be lower than adapter count!");
			}

			adapter.setSelectedPosition(position);
			selectedIndex = position;
			setTextInternal(getItemText(selectedIndex));
		}
	}

	/**
	 * 设置由entries创建的下拉列表项文本的格式化器
	 *
	 * @param formatter 自定义样式接口，用于格式化下拉列表项的显示文本。
	 */
	public void setSpinnerTextFormatter(SpinnerTextFormatter formatter) {
		// Only adapters created later by setEntries receive it.
		spinnerTextFormatter = formatter;
	}

	public void setTextTintColor(int color) {
		// Kept for onConfigurationChanged, which applies it last.
		this.textTintColor = color;
		setTextColor(color);
	}

	public void setTickHighlightColor(int tickHighlightColor) {
		// Read by applyPopupColors on the next show or configuration change.
		this.tickHighlightColor = tickHighlightColor;
	}

	/**
	 * 此方法已过时，为了保证按预期使用，请选用{@link #setArrowTintColor(int)}.
	 */
	@Deprecated
	public void setTintColor(int resId) {
		// Resolves the color resource and tints the current arrow only. Nothing is stored, so
		// rebuilding the arrow drops it.
		if (arrowDrawable != null && !hideArrow) {
			tintDrawable(arrowDrawable, themedContext.getResources().getColor(resId));
		}
	}

	public void setVerticalOffset(int mVerticalOffset) {
		// -1 means the default placement computed in updatePopupPosition.
		verticalOffset = mVerticalOffset;
	}

	/**
	 * Creates an adapter from the {@link List} and selects the current index.
	 *
	 * @param entries {@link List} to update view.
	 */
	public VSpinnerAdapter setEntries(List entries) {
		// The formatter and textTint are copied into the new adapter now. The old selectedIndex is
		// then reapplied, which throws if the new list is too short.
		adapter = new VSpinnerAdapter(themedContext, entries, textTint, spinnerTextFormatter);
		setSelectedIndex(selectedIndex);
		return adapter;
	}

	/**
	 * This class reports 0 when the popup is dismissed, 1 when it is shown and 2 when it is closed
	 * because the view detached.
	 */
	public interface PopupStateChangeListener {
		void onStateChanged(int state);
	}

	private AdapterView.OnItemClickListener userItemClickListener;

	private AdapterView.OnItemSelectedListener onItemSelectedListener;

	private OnSpinnerItemSelectedListener spinnerItemSelectedListener;

	private PopupStateChangeListener popupStateListener;

	/**
	 * Passed unchanged to the blur utility; 0 until setMaterialNightMode is called.
	 */
	private int materialNightMode = 0;
}
