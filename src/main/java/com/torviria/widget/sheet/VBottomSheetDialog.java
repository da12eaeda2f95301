/*
 * Builds and runs a bottom-sheet dialog whose card slides up from the bottom over a fading scrim.
 * Setters such as setTitle, setContentView and setCustomView only store values in dialogParams;
 * applyContentView later turns them into views: it inflates the container with its coordinator and
 * rounded card, attaches a VBottomSheetBehavior, chooses a header layout, adds the body and wires
 * up outside-tap and accessibility dismissal. onCreate sets up the window, and onStart plays the
 * entrance spring and the scrim fade-in. Closing takes two passes through cancel: the first hides
 * the behavior, the scrim fades out, and a later cancel finishes once the state is STATE_HIDDEN
 * and the fade is over. The fields scrimAlpha, attached and animatingOut tie these steps together.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VStringUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.resmap.ResMapManager;
import com.torviria.widget.components.divider.VDivider;
import com.torviria.widget.responsive.BaseStateManager;
import com.torviria.widget.responsive.IResponsive;
import com.torviria.widget.responsive.ResponsiveState;
import com.vivo.springkit.google.DynamicAnimation;
import com.vivo.springkit.google.SpringAnimation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Registers with the responsive framework through IResponsive, so layout-state changes reach the
 * behavior by way of onBindResponsive and onResponsiveLayout.
 */
public class VBottomSheetDialog extends Dialog implements IResponsive {
    private static final String TAG = "vsheet_5.0.1.4";

    boolean backCancelable = true;
    private boolean autoDimAlphaEnabled = true;
    /**
     * Mirrors the Dialog cancelable flag. It also decides whether the behavior can be hidden,
     * whether accessibility offers dismiss, whether an outside tap cancels, and how back is
     * handled.
     */
    boolean cancelable = true;
    private boolean closeOnTouchOutside = true;
    private boolean draggable = true;
    /**
     * False until the outside-tap setting has been read from the theme or set by a caller. Once
     * true, the theme is not read again.
     */
    private boolean closeOnTouchOutsideResolved;
    private boolean globalThemeEnabled = false;
    private boolean dimDisabled = false;
    /**
     * When true, no outside-tap listener is installed. If dim is also disabled, touches the dialog
     * does not use go to the host activity.
     */
    private boolean activityTouchDispatch = false;
    private boolean dividerHidden = false;
    private boolean handleBarHidden = false;
    /**
     * Only the value 1 lets a tap on the handle bar toggle between collapsed and expanded. Any
     * other value makes the tap do nothing.
     */
    private int handleClickMode = 0;
    /**
     * Passed to the behavior's setFixedMaxHeight, not to setPeekHeight. The peek height is always
     * given as -1.
     */
    private int peekHeight = -1;
    private boolean touchEnabled = true;
    private boolean backgroundCardStyle = false;
    /**
     * Window background used as the dim layer. Its alpha, from 0 upward, is the visible darkness.
     */
    private Drawable scrimDrawable = new ColorDrawable(0xFF000000);
    /**
     * Current scrim alpha, shared by the show and hide animators. Because both start from this
     * value, a hide that begins in the middle of a show fades from wherever the show had reached.
     */
    private int scrimAlpha = 0;
    /**
     * Used only when autoDimAlphaEnabled is false. Otherwise the dim comes from the day or night
     * preset in onStart.
     */
    private float dimAmount = 0.3f;
    private boolean fullScreenMode = false;
    private int windowWidth = -1;
    private int windowHeight = -1;
    private int softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    private int windowGravity = -1;
    private ValueAnimator showDimAnimator;
    private ValueAnimator hideDimAnimator;
    /**
     * True while the hide fade runs. It stops cancel from calling super.cancel too early.
     */
    private boolean animatingOut = false;
    /**
     * Set in onAttachedToWindow and cleared on detach. cancel returns at once while it is false.
     */
    private boolean attached = false;
    private String defaultTitle = null;
    private final VSheetHoverManager hoverManager = new VSheetHoverManager();
    private boolean hoverEnabled;
    private boolean blurEnabled = true;
    private boolean blurNightModeSet = false;
    private boolean blurNightMode = false;
    private int blurType = 0;
    private boolean blurContentTypeSet = false;
    private int blurContentType = 0;
    /**
     * When true, onStart skips the spring and fade and places the sheet and scrim directly, as it
     * does when system animations are off.
     */
    private boolean skipLayoutAnimation = false;

    private View touchOutsideView;
    private ViewGroup buttonContainer;
    private ImageView iconView;
    private TextView descriptionView;
    private View contentView;
    private VDivider divider;
    private TextView titleView;
    private VHotspotButton primaryButton;
    private VHotspotButton secondaryButton;
    private VHotspotButton closeButton;
    private VSheetHandleBar handleBar;
    private CoordinatorLayout coordinatorLayout;
    private FrameLayout containerLayout;
    private VCustomRoundRectLayout roundRectLayout;
    private int contentTopOffset;
    private BaseStateManager stateManager;
    private ResponsiveState responsiveState;
    private SpringAnimation springAnimation;

    private Context baseContext;
    /**
     * Context used for resources and colors: the caller's context when a global theme is active,
     * otherwise the ROM bridge context.
     */
    private Context themedContext;
    private int uiMode;

    private VBottomSheetBehavior<LinearLayout> bottomSheetBehavior;

    private boolean edgeToEdge;
    private VBottomSheetDialogParams dialogParams;

    /**
     * Calls requestWindowFeature here, before any content is set, because the platform only
     * accepts window features before content. Registering with BaseStateManager makes this dialog
     * the receiver of the responsive callbacks further down.
     */
    public VBottomSheetDialog(Context context) {
        super(context, getDialogThemeResId());
        VLogUtils.logDebug(TAG, "new instance");
        this.baseContext = context;
        this.themedContext = VGlobalThemeUtils.isGlobalThemeActive(context) ? context : ResMapManager.getRomBridge(context);
        this.globalThemeEnabled = VGlobalThemeUtils.isGlobalThemeActive(context);
        dialogParams = new VBottomSheetDialogParams();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        edgeToEdge = false;
        stateManager = new BaseStateManager();
        stateManager.bindResponsive(this);
        uiMode = context.getResources().getConfiguration().uiMode;
    }

    private static int getDialogThemeResId() {
        return R.style.BottomSheetDialog;
    }

    /**
     * Builds the header into contentView, checking three sources in order. A custom view from
     * setCustomView is used as it is, and only if no header exists yet. A subtitle view is wrapped
     * in the subtitle container, which holds only a handle bar. Otherwise a standard header with
     * title, handle, divider and buttons is inflated. Because the check is contentView == null,
     * calling this again reuses the standard header, while the subtitle branch inflates a new one
     * each time.
     */
    private void inflateContentView() {
        if (dialogParams.footerView != null) {
            if (contentView == null) {
                contentView = dialogParams.footerView;
            }
        } else if (dialogParams.subtitleView != null) {
            contentView = getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            ViewGroup parent = contentView.findViewById(R.id.subtitle_container);
            parent.addView(dialogParams.subtitleView);
            handleBar = contentView.findViewById(R.id.drag_hot);
            if (handleBarHidden) {
                handleBar.setVisibility(View.GONE);
            }
            // Toggles only between the two resting states. During dragging or settling the tap is
            // ignored, so it cannot interrupt a gesture.
            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(handleClickMode == 1))
                        return;
                    if (getBehavior().getState() == VBottomSheetBehavior.STATE_COLLAPSED) {
                        getBehavior().setStateSkipSettle(VBottomSheetBehavior.STATE_EXPANDED);
                    } else if (getBehavior().getState() == VBottomSheetBehavior.STATE_EXPANDED) {
                        getBehavior().setStateSkipSettle(VBottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
        } else {
            if (contentView == null) {
                // Any icon, image resource or message selects the image-left layout, which has an
                // icon and a description line. The title-only layouts have neither, so iconView
                // and descriptionView stay unset on that path.
                if (dialogParams.icon == null && dialogParams.titleImageGravity == 0 && dialogParams.message == null) {
                    if (dialogParams.titleGravity == Gravity.NO_GRAVITY) {
                        // With no title gravity set, the left layout is chosen only when both the
                        // primary slot and the secondary slot have a drawable or resource. For
                        // example, buttonIcon and secondaryIcon both set gives the left layout,
                        // while only buttonIcon set makes the second clause true and gives the
                        // centered layout.
                        if ((dialogParams.buttonIcon == null && dialogParams.buttonGravity == 0)
                                || (dialogParams.secondaryIcon == null && dialogParams.iconGravity == 0)) {
                            contentView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                        } else {
                            contentView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                        }
                    } else if (dialogParams.titleGravity == Gravity.LEFT
                            || dialogParams.titleGravity == Gravity.START) {
                        contentView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                    } else {
                        contentView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                    }
                } else {
                    contentView = getLayoutInflater().inflate(R.layout.torviria_sheet_title_image_left_rom14_0, null, false);
                    iconView = contentView.findViewById(R.id.sheet_dialog_title_image);
                    VReflectionUtils.setViewNightMode(iconView, 0);
                    descriptionView = contentView.findViewById(R.id.sheet_dialog_title_description);
                    VReflectionUtils.setViewNightMode(descriptionView, 0);
                    VTextWeightUtils.setWeight55(descriptionView);
                }
            }

            contentTopOffset = 19;
            buttonContainer = (ViewGroup) contentView.findViewById(R.id.sheet_btn);
            handleBar = contentView.findViewById(R.id.drag_hot);
            if (handleBarHidden) {
                handleBar.setVisibility(View.GONE);
            }
            handleBar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!(handleClickMode == 1))
                        return;
                    if (getBehavior().getState() == VBottomSheetBehavior.STATE_COLLAPSED) {
                        getBehavior().setStateSkipSettle(VBottomSheetBehavior.STATE_EXPANDED);
                    } else if (getBehavior().getState() == VBottomSheetBehavior.STATE_EXPANDED) {
                        getBehavior().setStateSkipSettle(VBottomSheetBehavior.STATE_COLLAPSED);
                    }
                }
            });
            // getBehavior returns the behavior that ensureBottomSheet has already created by the
            // time attachContentView calls this method, so the handle drives the same sheet the
            // dialog animates.
            handleBar.setBehavior(getBehavior());
            divider = contentView.findViewById(R.id.divider);
            divider.setFollowColor(false);

            // From ROM version 15 the divider takes a fixed resource color. Earlier versions keep
            // the divider's own default, since setFollowColor(false) was set just above.
            if (VRomVersionUtils.getMergedRomVersion(themedContext) >= 15.0f) {
                divider.setDividerColor(themedContext.getResources().getColor(R.color.torviria_sheet_divider_color_rom15_0));
            }

            primaryButton = contentView.findViewById(R.id.sheet_dialog_main_button);
            secondaryButton = contentView.findViewById(R.id.sheet_dialog_secondary_button);
            closeButton = contentView.findViewById(R.id.sheet_dialog_close_button);
            titleView = contentView.findViewById(R.id.sheet_dialog_title);
            VTextWeightUtils.setWeight75(titleView);
            VReflectionUtils.setViewNightMode(titleView, 0);
            // The title and close button have night mode set to 0, so system night-mode handling
            // does not change their colors. applyThemeColors sets those colors itself.
            setViewNightMode(closeButton, 0);
            closeButton.setBackgroundResource(R.drawable.torviria_sheet_exit_rom14_0);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isShowing()) {
                        // The isShowing check stops a second tap during the hide animation from
                        // calling cancel again on a dialog that is already going away.
                        cancel();
                    }
                }
            });
            closeButton.setContentDescription(getContext().getString(R.string.torviria_sheet_button_roledescription_rom14_0));
            // Screen readers announce the handle bar with the description if there is one, or else
            // with the title.
            if (handleBar != null) {
                if (dialogParams.description != null) {
                    handleBar.setContentDescription(dialogParams.description);
                } else if (dialogParams.title != null) {
                    handleBar.setContentDescription(dialogParams.title);
                }
            }
            if (dialogParams.title != null && titleView != null) {
                titleView.setText(dialogParams.title);
            }
            if (dialogParams.message != null && descriptionView != null) {
                descriptionView.setText(dialogParams.message);
            }
            // Both the drawable form and the resource-id form can set the icon. When both are
            // given, the resource call runs second, so its background is the one kept.
            if (dialogParams.icon != null && iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackground(dialogParams.icon);
            }
            if (dialogParams.titleImageGravity != 0 && iconView != null) {
                iconView.setVisibility(View.VISIBLE);
                iconView.setBackgroundResource(dialogParams.titleImageGravity);
            }
            // The primary and secondary buttons follow the same pattern: the drawable form first,
            // then the resource form, and each makes its button visible. Buttons with neither keep
            // the visibility from their layout.
            if (dialogParams.buttonIcon != null && primaryButton != null) {
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setBackground(dialogParams.buttonIcon);
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no action is bound to this button
                    }
                });
            }
            if (dialogParams.buttonGravity != 0 && primaryButton != null) {
                primaryButton.setVisibility(View.VISIBLE);
                primaryButton.setBackgroundResource(dialogParams.buttonGravity);
                primaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no action is bound to this button
                    }
                });
            }
            if (dialogParams.secondaryIcon != null && secondaryButton != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackground(dialogParams.secondaryIcon);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no action is bound to this button
                    }
                });
            }
            if (dialogParams.iconGravity != 0 && secondaryButton != null) {
                secondaryButton.setVisibility(View.VISIBLE);
                secondaryButton.setBackgroundResource(dialogParams.iconGravity);
                secondaryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // no action is bound to this button
                    }
                });
            }
        }
    }

    /**
     * Reads the system animator duration scale. A scale of "0" or "0.0" means animations are off.
     * A missing setting makes parseFloat throw, and so does an unparsable one; both return false,
     * so the animated path is used.
     */
    private boolean isAnimationDisabled() {
        String scaleStr = Settings.Global.getString(themedContext.getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE);
        try {
            float scale = Float.parseFloat(scaleStr);
            return scale == 0;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs both when the content is attached and in every onStart, so the title, description,
     * handle and close-icon colors follow the theme that is current at show time. Each view is
     * checked for null because the custom-view and subtitle headers do not have all of them.
     */
    private void applyThemeColors(Resources resources) {
        if (titleView != null) {
            titleView.setTextColor(resources.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }
        if (descriptionView != null) {
            descriptionView.setTextColor(resources.getColor(R.color.torviria_sheet_text_description_color_rom14_0));
        }
        if (handleBar != null) {
            handleBar.setBackground(resources.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
        }
        if (closeButton != null) {
            // The close icon is loaded from an uncolored vector and tinted. The cast requires this
            // resource to be a VectorDrawable.
            VectorDrawable closeIcon = (VectorDrawable) themedContext.getResources().getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
            if (closeIcon != null) {
                closeIcon.setTint(themedContext.getResources().getColor(R.color.torviria_sheet_close_icon_color_rom14_0));
                closeButton.setBackground(closeIcon);
            }
        }
    }

    /**
     * Calls View.setNightMode by reflection. Any failure, including a platform without the method,
     * is swallowed, so the call then does nothing.
     */
    private void setViewNightMode(View contentView, int nightMode) {
        try {
            Class<?> viewClazz = Class.forName("android.view.View");
            Method method = viewClazz.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(contentView, nightMode);
        } catch (Exception e) {
        }
    }

    /**
     * Builds the whole dialog view tree and returns the outer container for Dialog.setContentView.
     * ensureBottomSheet runs first so the card and behavior exist before the header code calls
     * getBehavior. removeAllViews clears the card, so calling this again replaces its children
     * instead of adding duplicates. The header is added before the body.
     */
    private View attachContentView(int layoutResId, View view, ViewGroup.LayoutParams params) {
        FrameLayout bottomSheet = ensureBottomSheet();
        CoordinatorLayout coordinator = bottomSheet.findViewById(R.id.coordinator);
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
        inflateContentView();
        Resources resources = themedContext.getResources();
        applyThemeColors(resources);
        roundRectLayout.setBackgroundCardStyle(backgroundCardStyle);
        roundRectLayout.applySystemColor();
        roundRectLayout.removeAllViews();
        if (contentView != null) {
            roundRectLayout.addView(this.contentView);
        }
        if (params == null) {
            roundRectLayout.addView(view);
        } else {
            roundRectLayout.addView(view, params);
        }
        // When touches are sent on to the activity, the touch_outside view gets no click listener,
        // so outside taps never cancel from here.
        if (!activityTouchDispatch) {
            touchOutsideView = coordinator.findViewById(R.id.touch_outside);
            touchOutsideView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tap cancels only if three things hold: the dialog is cancelable, it is
                    // still showing, and the outside-tap setting (set directly or read from the
                    // theme) allows it.
                    if (cancelable && isShowing() && isCloseOnTouchOutside()) {
                        VBottomSheetDialog.this.cancel();
                    }
                }
            });
        }

        // Exposes a dismiss action to accessibility services only while the dialog is cancelable.
        // Performing it goes through the same two-pass cancel as the close button.
        ViewCompat.setAccessibilityDelegate(roundRectLayout, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (cancelable) {
                    info.addAction(AccessibilityNodeInfoCompat.ACTION_DISMISS);
                    info.setDismissable(true);
                } else {
                    info.setDismissable(false);
                }
            }

            @Override
            public boolean performAccessibilityAction(View host, int action, Bundle args) {
                if (action == AccessibilityNodeInfoCompat.ACTION_DISMISS && cancelable) {
                    cancel();
                    return true;
                }
                return super.performAccessibilityAction(host, action, args);
            }
        });
        // Touches that land on the card and are not taken by a child are consumed here. They never
        // reach the touch_outside view behind the card, so tapping the card's empty space does not
        // cancel.
        roundRectLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return containerLayout;
    }

    /**
     * Inflates the container once and caches it, then creates the behavior with the dialog's
     * callback. Hideable follows cancelable, so a non-cancelable sheet cannot be dragged off
     * screen. A responsive state that arrived before the container existed is replayed here.
     */
    private FrameLayout ensureBottomSheet() {
        if (containerLayout == null) {
            containerLayout = (FrameLayout) View.inflate(getContext(), R.layout.torviria_sheet_dialog_container_rom14_0, null);
            coordinatorLayout = containerLayout.findViewById(R.id.coordinator);
            roundRectLayout = containerLayout.findViewById(R.id.design_bottom_sheet);
            if (Build.VERSION.SDK_INT >= 28) {
                // The spot-shadow color setter exists only from API 28, which is why the SDK check
                // is needed.
                roundRectLayout.setOutlineSpotShadowColor(themedContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            }
            bottomSheetBehavior = VBottomSheetBehavior.from(roundRectLayout);
            bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback);
            bottomSheetBehavior.setHideable(cancelable);
            bottomSheetBehavior.setFixedMaxHeight(peekHeight);
            bottomSheetBehavior.setPeekHeight(-1);
            if (responsiveState != null) {
                bottomSheetBehavior.setResponsiveState(responsiveState);
            }
            bottomSheetBehavior.setSaveFlags(0);
        }
        return containerLayout;
    }

    /**
     * Is true only when accessibility is on and touch exploration is active. onCreate uses it to
     * decide whether the window needs a spoken title.
     */
    boolean isTouchExplorationEnabled() {
        AccessibilityManager manager = (AccessibilityManager) themedContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }

    private VBottomSheetBehavior.BottomSheetCallback bottomSheetCallback =
            new VBottomSheetBehavior.BottomSheetCallback() {
                @Override
                public void onScrollableChanged(boolean scrollable) {
                    // The divider shows only while the content can scroll. INVISIBLE keeps its
                    // space, so the layout does not jump when the divider appears or disappears.
                    if (divider != null && !dividerHidden) {
                        if (scrollable) {
                            divider.setVisibility(View.VISIBLE);
                        } else {
                            divider.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onLayoutCompleted(View bottomSheet, boolean animated) {
                    if (handleBar != null) {
                        // The handle becomes visible only after an animated layout, and never when
                        // handleBarHidden is set.
                        if (animated && !handleBarHidden) {
                            handleBar.setVisibility(View.VISIBLE);
                        } else {
                            handleBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onStateChanged(View bottomSheet, int newState) {
                    // Once the behavior reaches STATE_HIDDEN, this cancel takes the final branch
                    // of cancel. That branch completes only if the scrim fade has already
                    // finished.
                    if (newState == VBottomSheetBehavior.STATE_HIDDEN) {
                        cancel();
                    }
                    if (handleBar != null) {
                        handleBar.setState(newState);
                    }
                    if (hoverEnabled) {
                        // 更新hotspot位置
                        hoverManager.updateTargetsPosition(handleBar);
                        hoverManager.updateAllTargetsPosition();
                    }
                    // A drag starting resets the hover pointer even on non-tablets. The hover
                    // manager exists either way, but it only has targets when hover is enabled.
                    if (newState == VBottomSheetBehavior.STATE_DRAGGING) {
                        hoverManager.resetPointer(false);
                    }
                }

                @Override
                public void onSlide(View bottomSheet, float slideOffset, int height, int parentBottomOffset) {

                }

                @Override
                public void onHideRequested() {
                    if (hoverEnabled) {
                        hoverManager.resetPointer(false);
                    }
                    if (springAnimation != null && springAnimation.isRunning()) {
                        springAnimation.cancel();
                    }
                    animateScrimOut();
                }
            };

    /**
     * Creates the container and behavior on demand. Calling a setter such as setGravityValue
     * before applyContentView therefore inflates the container early.
     */
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (bottomSheetBehavior == null) {
            ensureBottomSheet();
        }
        return bottomSheetBehavior;
    }

    @Override
    public void setCancelable(boolean flag) {
        super.setCancelable(flag);
        // Updates the behavior only when the value actually changes and the behavior already
        // exists. ensureBottomSheet later applies the stored value if it does not exist yet.
        if (cancelable != flag) {
            cancelable = flag;
            if (bottomSheetBehavior != null) {
                bottomSheetBehavior.setHideable(flag);
            }
        }
    }

    @Override
    public void setCanceledOnTouchOutside(boolean cancel) {
        super.setCanceledOnTouchOutside(cancel);
        // Turning outside-tap cancel on also forces cancelable to true, so the tap can take
        // effect. Marking the value resolved stops isCloseOnTouchOutside from replacing it with
        // the theme default.
        if (cancel && !cancelable) {
            setCancelable(true);
        }
        closeOnTouchOutside = cancel;
        closeOnTouchOutsideResolved = true;
    }

    /**
     * Passes dialogParams.maxHeight as the window width and dialogParams.layoutMode as the
     * gravity. Nothing happens until the container exists, and the values are applied again in
     * onCreate either way.
     */
    public void updateWindowLayout() {
        if (roundRectLayout != null) {
            Window window = getWindow();
            if (window != null) {
                window.setLayout(dialogParams.maxHeight, windowHeight);
                window.setGravity(dialogParams.layoutMode);
            }
        }
    }

    public void setFullWidth() {
        // For example, layoutMode CENTER_HORIZONTAL with a width of -1 (MATCH_PARENT) stretches
        // the window across the screen. The behavior's floating-disabled flag, which
        // setGravityValue and setWindowWidth set, is cleared.
        dialogParams.layoutMode = Gravity.CENTER_HORIZONTAL;
        dialogParams.maxHeight = -1;
        getBehavior().setFloatingDisabled(false);
        updateWindowLayout();
    }

    @Override
    public void setContentView(int layoutResId) {
        if (layoutResId != 0) {
            // coordinatorLayout stays null until the container is inflated, and then the inflated
            // root gets no parent layout params. The view is only stored; applyContentView adds
            // it. A resource id of 0 is ignored.
            View layout = getLayoutInflater().inflate(layoutResId, coordinatorLayout, false);
            dialogParams.contentView = layout;
        }
    }

    public void setGravityValue(int gravity) {
        // Only stores the gravity. updateWindowLayout or onCreate applies it to the window.
        dialogParams.layoutMode = gravity;
        getBehavior().setFloatingDisabled(true);
    }

    @Override
    public void setTitle(int titleId) {
        // Resolved through themedContext and stored for the header. It is not passed to the Dialog
        // window title, and it appears only if the header is built after this call.
        final CharSequence title = themedContext.getString(titleId);
        dialogParams.title = title;
    }

    public void setWindowWidth(int maxWidth) {
        // Stored in dialogParams.maxHeight, which updateWindowLayout and onCreate pass as the
        // window width.
        dialogParams.maxHeight = maxWidth;
        getBehavior().setFloatingDisabled(true);
    }

    public void setCustomView(View view) {
        // A view set here replaces the whole standard header in inflateContentView.
        dialogParams.footerView = view;
    }

    @Override
    public void setContentView(View view) {
        dialogParams.contentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        dialogParams.contentView = view;
        dialogParams.contentLayoutParams = params;
    }

    boolean isCloseOnTouchOutside() {
        // Reads windowCloseOnTouchOutside from the dialog's theme, defaulting to true, the first
        // time it is needed. The result is cached.
        if (!closeOnTouchOutsideResolved) {
            TypedArray a = getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
            closeOnTouchOutside = a.getBoolean(0, true);
            a.recycle();
            closeOnTouchOutsideResolved = true;
        }
        return closeOnTouchOutside;
    }

    public void animateScrimOut() {
        // Returns while a hide fade is already running, so repeated hide requests do not restart
        // it. A running show fade is cancelled so the two animators do not write scrimAlpha at the
        // same time.
        if (hideDimAnimator != null && hideDimAnimator.isRunning()) {
            return;
        }
        if (showDimAnimator != null && showDimAnimator.isStarted()) {
            showDimAnimator.cancel();
        }
        // With dim disabled nothing is animated, animatingOut stays false, and this method never
        // calls cancel.
        if (!dimDisabled) {
            // The fade starts from the current alpha. For example, if a show fade has reached 40
            // of its 76, the hide runs from 40 to 0 over 300 ms.
            hideDimAnimator = ValueAnimator.ofInt(scrimAlpha, 0);
            hideDimAnimator.setDuration(300);
            hideDimAnimator.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
            hideDimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    scrimAlpha = (int) hideDimAnimator.getAnimatedValue();
                    scrimDrawable.setAlpha(scrimAlpha);
                }
            });
            hideDimAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    animatingOut = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // animatingOut is cleared before cancel runs, so cancel's final branch can
                    // reach super.cancel once the behavior reports STATE_HIDDEN.
                    animatingOut = false;
                    if (VBottomSheetDialog.this.isShowing()) {
                        VBottomSheetDialog.this.cancel();
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            hideDimAnimator.start();
        }
    }

    @Override
    public void cancel() {
        if (!attached) {
            return;
        }
        VBottomSheetBehavior<?> behavior = getBehavior();
        // Reads the behavior's state field directly instead of calling getState.
        if (behavior.state != VBottomSheetBehavior.STATE_HIDDEN) {
            behavior.setState(VBottomSheetBehavior.STATE_HIDDEN);
        } else {
            if (!animatingOut) {
                roundRectLayout.setVisibility(View.INVISIBLE);
                getBehavior().dispatchTransition(View.INVISIBLE);
                super.cancel();
            }
        }
    }

    @Override
    public void dismiss() {
        if (!attached && !isShowing()) {
            return;
        }
        roundRectLayout.setVisibility(View.INVISIBLE);
        getBehavior().dispatchTransition(View.INVISIBLE);
        scrimAlpha = 0;
        scrimDrawable.setAlpha(scrimAlpha);
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!(baseContext instanceof Activity)) {
            return super.onTouchEvent(event);
        }
        if (dimDisabled && activityTouchDispatch) {
            return ((Activity) baseContext).dispatchTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The system dim and window animations are set to zero further down because the scrim
        // drawable and the spring replace them.
        Window window = getWindow();
        if (window != null) {
            window.setStatusBarColor(Color.TRANSPARENT);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // With touch exploration on, screen readers need a window title. It comes from
            // defaultTitle, or else from the framework string popup_window_default_title looked up
            // by name. An id of 0 means that string is not there, and the title is left unchanged.
            if (isTouchExplorationEnabled()) {
                if (!VStringUtils.isBlank(defaultTitle)) {
                    window.setTitle(defaultTitle);
                } else {
                    int id = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                    if (id != 0) {
                        CharSequence title = getContext().getString(id);
                        window.setTitle(title);
                    }
                }
            }
            // Full-screen mode removes the card's system corner radius, has the behavior apply the
            // navigation-bar inset, and lets the window lay out past the screen limits.
            if (fullScreenMode) {
                roundRectLayout.disableSystemRadius();
                getBehavior().enableNavigationBarInset();
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            }
            getBehavior().setForceNavigationInset(edgeToEdge);
            getBehavior().setApplyBottomPadding(draggable);

            // The later setGravity and setLayout calls run after these and win. The final gravity
            // comes from dialogParams.layoutMode, and the final width from dialogParams.maxHeight.
            window.setLayout(windowWidth, windowHeight);
            window.setSoftInputMode(softInputMode);
            if (windowGravity != -1) {
                window.setGravity(windowGravity);
            }
            window.setDimAmount(0f);
            window.setWindowAnimations(0);
            window.setGravity(dialogParams.layoutMode);
            window.setLayout(dialogParams.maxHeight, windowHeight);

            // The scrim starts fully transparent. onStart fades it in or sets it directly.
            scrimDrawable.setAlpha(0);
            window.setBackgroundDrawable(scrimDrawable);

            // Hover effects are enabled only on tablets. The close, primary and secondary buttons
            // are registered as segment hotspots with radius 36, and the handle bar as a single
            // target.
            hoverEnabled = VDeviceUtils.isTablet();
            if (hoverEnabled) {
                hoverManager.attachHoverEffect((ViewGroup) window.getDecorView(), themedContext);
                List<View> hotspotBtns = new ArrayList<>();
                List<Integer> hotspotBtnRadius = new ArrayList<>();
                hotspotBtns.add(closeButton);
                hotspotBtns.add(primaryButton);
                hotspotBtns.add(secondaryButton);
                hotspotBtnRadius.add(36);
                hotspotBtnRadius.add(36);
                hotspotBtnRadius.add(36);
                hoverManager.addSingleSceneTargets(handleBar, 60, 20, 8);
                hoverManager.addSegmentTargets(buttonContainer, hotspotBtns, hotspotBtnRadius, hotspotBtnRadius, 8);
            }
        }
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev) {
        // Hover events from pointer devices go to the hover manager unless the sheet is hiding.
        // The event is still passed to super in every case.
        if (hoverEnabled && !getBehavior().isHiding() && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_HOVER_ENTER || action == MotionEvent.ACTION_HOVER_MOVE || action == MotionEvent.ACTION_HOVER_EXIT) {
                hoverManager.dispatchHoverEvent(ev);
            }
        }
        return super.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Pointer touch events are copied to the hover manager the same way, so hotspot feedback
        // follows presses. Normal dispatch always continues.
        if (hoverEnabled && !getBehavior().isHiding() && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE || action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                hoverManager.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A sheet left hidden by an earlier close is reset to collapsed, so showing it again
        // starts from a resting state.
        VBottomSheetBehavior<?> behavior = bottomSheetBehavior;
        if (behavior != null && behavior.getState() == VBottomSheetBehavior.STATE_HIDDEN) {
            bottomSheetBehavior.setStableState(VBottomSheetBehavior.STATE_COLLAPSED);
        }
        if (roundRectLayout != null) {
            // Blur settings are applied on each start. Night mode and content type are applied
            // only if a caller set them, and clipping to the outline is on only while the behavior
            // reports floating.
            if (blurEnabled) {
                if (blurNightModeSet) {
                    roundRectLayout.setBlurNightMode(blurNightMode);
                }
                if (blurContentTypeSet) {
                    roundRectLayout.setBlurContentType(blurContentType);
                }
                roundRectLayout.setBlurWindow(true);
                roundRectLayout.setBlurType(blurType);
                roundRectLayout.setBlurAutoClipToOutline(bottomSheetBehavior.isFloating());
                roundRectLayout.setBlurEnable(blurEnabled);
            }
            Resources resources = themedContext.getResources();

            applyThemeColors(resources);

            // With animations off, the card appears at once and the scrim jumps straight to its
            // target alpha.
            if (isAnimationDisabled() || skipLayoutAnimation) {
                getBehavior().dispatchStateChanged();
                roundRectLayout.setVisibility(View.VISIBLE);
                getBehavior().dispatchTransition(View.VISIBLE);

                if (!dimDisabled) {
                    float alphaAmount;
                    if (autoDimAlphaEnabled) {
                        if (VThemeIconUtils.isNightMode(themedContext)) {
                            alphaAmount = 0.6f;
                        } else {
                            alphaAmount = 0.3f;
                        }
                    } else {
                        alphaAmount = dimAmount;
                    }
                    // Alpha is the dim amount times 256, cast to int. For example, 0.3 gives 76.8,
                    // which becomes 76, and the night value 0.6 gives 153.
                    scrimAlpha = (int) (alphaAmount * 256.0f);
                    scrimDrawable.setAlpha(scrimAlpha);
                }

                return;
            }
            // Waits for a layout pass so the card's top and its parent's height are known. The
            // listener removes itself first so it runs only once.
            roundRectLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            roundRectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            boolean enableDimAnimation = false;
                            int containerHeight = ((View) roundRectLayout.getParent()).getHeight();
                            int targetTop = roundRectLayout.getTop();
                            springAnimation = new SpringAnimation(roundRectLayout,
                                    DynamicAnimation.TRANSLATION_Y, 0);
                            // The spring starts exactly one card offset below its laid-out
                            // position and settles at 0. For example, a parent height of 2400 and
                            // a top of 1600 give a start of 800. A damping ratio above 1 means the
                            // spring slows to a stop with no overshoot.
                            springAnimation.setStartValue(containerHeight - targetTop);
                            springAnimation.getSpring().setStiffness(800.0f);
                            springAnimation.getSpring().setDampingRatio(1.1f);

                            springAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                                @Override
                                public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                                    // Reports the card's visual top, its layout top plus the
                                    // current translation, on every frame. The card becomes
                                    // visible only on the first frame, which avoids a flash at its
                                    // final position before the animation starts.
                                    getBehavior().dispatchOnSlide((int) (roundRectLayout.getTop() + value));
                                    if (roundRectLayout.getVisibility() != View.VISIBLE) {
                                        roundRectLayout.setVisibility(View.VISIBLE);
                                        getBehavior().dispatchTransition(View.VISIBLE);
                                    }
                                }
                            });
                            if (handleBar != null) {
                                // The settled state is sent when the spring ends, and hover
                                // hotspots are moved to the final positions. The listener is added
                                // only when a handle bar exists.
                                springAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                                    @Override
                                    public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                                        getBehavior().dispatchStateChanged();
                                        if (hoverEnabled) {
                                            hoverManager.updateTargetsPosition(handleBar);
                                            hoverManager.updateAllTargetsPosition();
                                        }
                                    }
                                });
                            }
                            // The translation is set before the spring starts so the first frame
                            // drawn already has the card below the screen.
                            roundRectLayout.setTranslationY((float) (containerHeight - targetTop));

                            if (!dimDisabled) {
                                float alphaAmount;
                                if (autoDimAlphaEnabled) {
                                    if (VThemeIconUtils.isNightMode(themedContext)) {
                                        alphaAmount = 0.6f;
                                    } else {
                                        alphaAmount = 0.3f;
                                    }
                                } else {
                                    alphaAmount = dimAmount;
                                }
                                // The fade-in starts from the current scrimAlpha and is delayed by
                                // 50 ms so it trails the slide slightly.
                                showDimAnimator = ValueAnimator.ofInt(scrimAlpha, (int) (alphaAmount * 256.0f));
                                showDimAnimator.setDuration(300);
                                showDimAnimator.setInterpolator(new PathInterpolator(0.25f, 0.10f, 0.25f, 1.0f));
                                showDimAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                    @Override
                                    public void onAnimationUpdate(ValueAnimator animation) {
                                        scrimAlpha = (int) showDimAnimator.getAnimatedValue();
                                        scrimDrawable.setAlpha(scrimAlpha);
                                    }
                                });
                                showDimAnimator.setStartDelay(50);
                                enableDimAnimation = true;
                            }
                            final boolean dimAnimationEnabled = enableDimAnimation;
                            // Posting makes the spring and the fade start together on the next
                            // frame, after this layout callback has returned.
                            roundRectLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    springAnimation.start();
                                    if (dimAnimationEnabled) {
                                        showDimAnimator.start();
                                    }
                                }
                            });
                        }
                    });
            // Forces a layout pass so the global-layout listener above is guaranteed to run.
            roundRectLayout.requestLayout();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // From this point cancel is allowed to run its two-pass close.
        attached = true;
        Window window = getWindow();
        // The edge-to-edge handling uses setNavigationBarContrastEnforced, which is available from
        // API 29, and here runs only from API 30. When edgeToEdge is set, the containers stop
        // fitting system windows, content lays out under a transparent navigation bar, and the
        // bar's contrast scrim is off.
        if (window != null && Build.VERSION.SDK_INT >= 30) {
            boolean drawUnderNavBar = edgeToEdge;
            if (containerLayout != null) {
                containerLayout.setFitsSystemWindows(!drawUnderNavBar);
            }
            if (coordinatorLayout != null) {
                coordinatorLayout.setFitsSystemWindows(!drawUnderNavBar);
            }
            if (drawUnderNavBar) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
                window.setNavigationBarColor(Color.TRANSPARENT);
                window.setNavigationBarContrastEnforced(false);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    @Override
    public void onBackPressed() {
        // When the close button is hidden and the dialog is not cancelable, back collapses a sheet
        // that is not collapsed. From the collapsed state it falls through to Dialog, which does
        // not cancel a non-cancelable dialog.
        if (closeButton != null && closeButton.getVisibility() == View.GONE && !cancelable) {
            if (getBehavior().getState() != VBottomSheetBehavior.STATE_COLLAPSED) {
                getBehavior().setState(VBottomSheetBehavior.STATE_COLLAPSED);
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        // The state is kept so ensureBottomSheet can apply it to a behavior created later, and is
        // forwarded now if the behavior already exists.
        responsiveState = state;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setResponsiveState(state);
        }
    }

    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean match) {
        responsiveState = state;
        if (bottomSheetBehavior != null) {
            bottomSheetBehavior.setResponsiveState(state);
        }
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(themedContext);
    }

    /**
     * Must be called to build the sheet from the stored params. It calls super.setContentView
     * because this class's own setContentView overloads only store values.
     */
    public void applyContentView() {
        super.setContentView(attachContentView(0, dialogParams.contentView, dialogParams.contentLayoutParams));
    }

    @Override
    public void show() {
        super.show();
    }
}
