/*
 * Builds, styles and shows a themed snackbar on top of VSnackbarInternal. The constructor picks
 * the context, using the bridged one from ResMapManager unless a global theme is active. bindViews
 * must run next: it creates the snackbar, finds the message and action views and loads the default
 * colours and radius. When the parent is a CoordinatorLayout or FrameLayout, it also places the
 * view at the bottom centre. show then passes this builder to VThemeIconUtils.applySystemColor as
 * the colour callback, whose methods below set the bordered background and text colours. After
 * that it picks the corner radius, adds blur, sets text size and weight, and displays the
 * snackbar.
 */
package com.torviria.widget.snackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.VSnackbarContentLayoutInternal;
import com.google.android.material.snackbar.VSnackbarInternal;
import com.torviria.core.blur.CornerRadius;
import com.torviria.core.blur.IBlurSetCallback;
import com.torviria.core.blur.VBlurParams;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.resmap.ResMapManager;

public class VSnackbarBuilder implements VThemeIconUtils.ISystemColorRom14 {
    private Context context;
    /**
     * Package-private and null until bindViews; setAction and show do nothing while it is null.
     */
    VSnackbarInternal snackbar;
    private TextView messageView;
    private Button actionView;
    /**
     * messageColor, actionColor, backgroundColor and strokeColor get their defaults from colour
     * resources in bindViews; the colour callbacks read them later.
     */
    private int messageColor;
    private int actionColor;
    private int backgroundColor;
    private int strokeColor;
    private View anchorView;
    private String message;
    private int duration;
    /**
     * Starts as the resource radius from bindViews and is replaced in show when autoCornerRadius
     * is set; the background drawables truncate it to whole pixels.
     */
    private float cornerRadius;
    // 添加 dynamicColorEnabled 字段，默认值为 true
    private boolean dynamicColorEnabled = true;
    // 默认开启自动圆角
    private boolean autoCornerRadius = true;
    // 自动 action文字颜色
    private boolean autoActionColor = true;
    /**
     * 背景模糊的控制开关，默认开启,true打开
     */
    private boolean blurEnabled = true;
    // 自定义文字大小
    private float customTextSize;

    public VSnackbarBuilder(Context context,View anchorView, String message, int duration) {
        this.anchorView = anchorView;
        this.message = message;
        this.duration = duration;
        // Otherwise every later colour and dimension lookup goes through the context that
        // ResMapManager.getRomBridge returns.
        if (VGlobalThemeUtils.isGlobalThemeActive(context)) {
            this.context = context;
        } else {
            this.context = ResMapManager.getRomBridge(context);
        }
        VLogUtils.logDebugWithCaller("vsnackbar_5.0.0.8");
    }

    private Drawable createBackground(int innerColor, int outerColor, int strokeInset, float cornerRadius) {
        // The radius is cast to int before it reaches the drawable, so 24.75 px becomes 24.
        return new VSnackbarBackDrawable(innerColor, outerColor, strokeInset, (int) cornerRadius);
    }

    /**
     * Walks up from v and returns the first CoordinatorLayout, or the content FrameLayout if that
     * comes first. Failing both, it returns the outermost other FrameLayout seen, or null when
     * there is none or v is null. For example, an anchor in FrameLayout A inside FrameLayout B
     * attached directly to the window returns B, because each FrameLayout overwrites result.
     */
    private static ViewGroup findSnackbarParent(View v) {
        ViewGroup result = null;
        do {
            if (v instanceof CoordinatorLayout){
                return (ViewGroup) v;
            } else if (v instanceof FrameLayout){
                if (v.getId() == android.R.id.content){
                    // If we've hit the decor content view group, then we can't create/update the fallback
                    return (ViewGroup) v;
                } else {
                    result = (ViewGroup) v;
                }
            }

            if (v != null) {
                final ViewParent parent = v.getParent();
                if (parent instanceof View) {
                    v = (View) parent;
                } else {
                    // We've reached window
                    v = null;
                }
            }
        } while (v != null);

        // If we reach here then we didn't find a CoL or a suitable content view so we'll fallback
        return result;
    }

    /**
     * True only on API 30 and above, on a flip device, for display id 1; below API 30 display
     * stays null, so the result is false.
     */
    private boolean isSecondaryDisplay() {
        Display display = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Context.getDisplay throws when the context is not tied to a display; the catch
                // then reports the main display.
                display = context.getDisplay();
            }
        } catch (Exception e) {
            VLogUtils.logDebugWithCaller("mContext.getDisplay() == null, pkgName = " + context.getPackageName());
            return false;
        }
        return (display != null && VDeviceUtils.isFlip() && display.getDisplayId() == 1);
    }

    /**
     * 创建 Snackbar，并初始化视图、颜色和布局参数。
     *
     * @return VSnackbarBuilder
     */
    public VSnackbarBuilder bindViews() {
        if (context != null) {
            snackbar = VSnackbarInternal.make(anchorView, message, duration);
        }

        // actionView is null-checked wherever it is used, here and in the colour callbacks.
        messageView = (TextView) snackbar.getView().findViewById(R.id.vsnackbar_text);
        actionView = (Button) snackbar.getView().findViewById(R.id.vsnackbar_action);

        // 初始化颜色
        messageColor = context.getResources().getColor(R.color.torviria_vsnackbar_text_color_rom13_5);
        actionColor = context.getResources().getColor(R.color.torviria_vsnackbar_action_text_color_rom13_5);
        backgroundColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_color_rom13_5);
        strokeColor = context.getResources().getColor(R.color.torviria_vsnackbar_background_stroke_color_rom13_5);

        // 初始化圆角半径
        cornerRadius = context.getResources().getDimension(R.dimen.torviria_snackbar_background_corner_rom13_5);

        VSnackbarContentLayoutInternal parentView = (VSnackbarContentLayoutInternal) ((VSnackbarInternal.SnackbarLayout)snackbar.getView()).getChildAt(0);

        if (actionView != null) {
            // Zero is transparent, so the button paints no fill of its own over the snackbar
            // background.
            actionView.setBackgroundColor(0);
            // setForceDarkAllowed exists only from API 29, hence the guard; turning it off keeps
            // system force-dark from recolouring the button.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                actionView.setForceDarkAllowed(false);
            }
        }

        // Layout params change only when the parent search finds a CoordinatorLayout or
        // FrameLayout; on null the snackbar keeps its current params.
        if (findSnackbarParent(anchorView) instanceof CoordinatorLayout) {
            VSnackbarInternal.SnackbarLayout li = (VSnackbarInternal.SnackbarLayout) snackbar.getView();
            CoordinatorLayout.LayoutParams lp = (CoordinatorLayout.LayoutParams) li.getLayoutParams();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            // Flip secondary displays use a fixed VResUtils.intToPx(20) gap instead of the
            // resource distance.
            lp.bottomMargin = isSecondaryDisplay() ? VResUtils.intToPx(20) :
                    context.getResources().getDimensionPixelSize(R.dimen.torviria_snackbar_bottom_distance_rom13_5);
            // WRAP_CONTENT lets the snackbar shrink to its content instead of spanning the parent,
            // which is why the centred gravity matters.
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            li.setLayoutParams(lp);
        } else if (findSnackbarParent(anchorView) instanceof FrameLayout){
            View li = snackbar.getView();
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)li.getLayoutParams();
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER;
            lp.bottomMargin = isSecondaryDisplay() ? VResUtils.intToPx(20) :
                    context.getResources().getDimensionPixelSize(R.dimen.torviria_snackbar_bottom_distance_rom13_5);
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            li.setLayoutParams(lp);
        }

        snackbar.setAnimationMode(VSnackbarInternal.ANIMATION_MODE_FADE);
        return this;
    }

    /**
     * 设置点击事件和文案。
     *
     * @return VSnackbarBuilder
     */
    public VSnackbarBuilder setAction(CharSequence text, View.OnClickListener listener) {
        // Before bindViews the call is ignored, but the builder is still returned for chaining.
        if (snackbar != null) {
            snackbar.setAction(text, listener);
        }

        return this;
    }


    public void show() {
        if (snackbar != null) {
            // Any colour callback that runs during this call builds its background with the radius
            // held now, normally the resource radius from bindViews, because the automatic radius
            // is chosen only below.
            VThemeIconUtils.applySystemColor(context,dynamicColorEnabled,this);

            //自动圆角的设置，在setMyDynamicColor后再设置cornerRadius
            if (autoCornerRadius) {
                int romCornersLevel = VThemeIconUtils.getSystemCornerLevel();

                // Corner levels map to radii: 0 gives 6, 2 gives 24, 3 gives 34, and any other
                // level, such as 1, gives 17, each passed through VResUtils.intToPx.
                if (romCornersLevel != 0) {
                    switch (romCornersLevel) {
                        case 2:
                            cornerRadius = VResUtils.intToPx(24);
                            break;

                        case 3:
                            cornerRadius = VResUtils.intToPx(34);
                            break;

                        default:
                            cornerRadius = VResUtils.intToPx(17);
                            break;
                    }
                } else {
                    cornerRadius = VResUtils.intToPx(6);
                }
            }
            /**
             * 模糊生效函数。
             */
            if (blurEnabled) {
                // The blur uses the radius just chosen, so its corners follow the system corner
                // level.
                CornerRadius blurCornerRadius = new CornerRadius(cornerRadius);
                //模糊参数设置
                VBlurParams params = new VBlurParams();
                params.setCornerRadius(blurCornerRadius);
                params.setMaterialLevel(0);
                VBlurUtils.setBlurEffectDefault(snackbar.getView(), 10, params, false, blurEnabled, VGlobalThemeUtils.isGlobalThemeActive(context), false, new IBlurSetCallback() {
                    @Override
                    public void onBlurSet(boolean success) {
                        // On failure the colour callbacks run again, now with the updated radius,
                        // to set the bordered drawable; on success the background is cleared to
                        // transparent so the blur behind shows.
                        if (!success) {
                            VThemeIconUtils.applySystemColor(context,dynamicColorEnabled,VSnackbarBuilder.this);
                        } else {
                            snackbar.getView().setBackgroundColor(0);
                        }
                    }

                });
            }

            //如果是副屏，文字改为14dp
            if (isSecondaryDisplay()) {
                // These sizes use dip, which the user's font scale does not enlarge, unlike the sp
                // sizes set further down.
                if (actionView != null) {
                    actionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
                }

                messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            }

            // Off the secondary display, message size is 14 sp, or 15 sp on tablets, unless
            // customTextSize is nonzero. In this
            // code customTextSize is always 0.
            float textSize = 14f; // 默认值

            // On a phone the action keeps its styled size; only tablets off the secondary display
            // set it, to 15 sp.
            if (VDeviceUtils.isTablet() && !isSecondaryDisplay()) {
                if (actionView != null) {
                    actionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f);
                }

                textSize = 15f;
            }

            // 如果提供了自定义大小，则使用自定义大小，否则使用默认大小
            textSize = customTextSize != 0 ? customTextSize : textSize;
            // Skipped on the secondary display so the 14 dip size set above is not overwritten.
            if (!isSecondaryDisplay()) {
                messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            if (VRomVersionUtils.getMergedRomVersion(context) >= 13.0f) {
                VTextWeightUtils.setWeight65(messageView);

                if (actionView != null) {
                    VTextWeightUtils.setWeight65(actionView);
                }
            }

            snackbar.show();
        }

    }

    @Override
    public void setMyDynamicColor() {
        // Only the action text takes the theme colour; the message colour and background are left
        // as they are.
        int colorAccent = VThemeIconUtils.getThemeColor(context, VThemeIconUtils.THEME_COLOR_TYPE, VThemeIconUtils.THEME_COLOR_INDEX);
        // 设置文本颜色。
        if (actionView != null) {
            actionView.setTextColor(colorAccent);
        }
    }

    @Override
    public void setSystemColorByDayModeRom14(int[] systemColors) {
        Drawable background = createBackground(systemColors[5], strokeColor, VResUtils.intToPx(1), cornerRadius);
        snackbar.getView().setBackground(background);
        if (actionView != null) {
            actionView.setTextColor(systemColors[2]);
        }
    }

    @Override
    public void setSystemColorNightModeRom14(int[] systemColors) {
        Drawable background = createBackground(systemColors[6], strokeColor, VResUtils.intToPx(1), cornerRadius);
        snackbar.getView().setBackground(background);
        if (actionView != null) {
            actionView.setTextColor(systemColors[1]);
        }
    }

    @Override
    public void setSystemColorRom13AndLess(float systemVersion) {
        messageView.setTextColor(messageColor);
        if (autoActionColor) {
            actionColor = VThemeIconUtils.getGlobalThemeColor(context,"torviria.snackbar.actionview_textcolor",
                    VThemeIconUtils.getThemeMainColor(context));
        }

        if (actionView != null) {
            actionView.setTextColor(actionColor);
        }
        Drawable background = createBackground(backgroundColor, strokeColor, VResUtils.intToPx(1), cornerRadius);
        snackbar.getView().setBackground(background);

        if (systemVersion >= 13.0f) {
            boolean systemColorEnabled = VThemeIconUtils.isSystemColorEnabled();
            int color = VThemeIconUtils.getSystemPrimaryColor();
            if (systemColorEnabled && color != -1) {
                if (actionView != null) {
                    actionView.setTextColor(color);
                }
            }
        }
    }

    @Override
    public void setViewDefaultColor() {
        messageView.setTextColor(messageColor);
        if (!VGlobalThemeUtils.isGlobalThemeActive(context) && autoActionColor) {
            actionColor = VThemeIconUtils.getGlobalThemeColor(context,"torviria.snackbar.actionview_textcolor",
                    VThemeIconUtils.getThemeMainColor(context));
        }

        if (actionView != null) {
            actionView.setTextColor(actionColor);
        }
        Drawable background = createBackground(backgroundColor, strokeColor, VResUtils.intToPx(1), cornerRadius);
        snackbar.getView().setBackground(background);
    }

}
