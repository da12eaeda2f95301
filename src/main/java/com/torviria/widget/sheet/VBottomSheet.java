/*
 * A full-window overlay view that hosts a draggable bottom sheet. Setters mostly store values in
 * sheetParams or private fields until build() inflates the container, coordinator and sheet,
 * assembles the title area, content and footer inside the sheet, and wires outside-tap,
 * accessibility and touch handling. show() makes the overlay visible and runs onStart, which
 * applies blur settings and springs the sheet up from below while fading in the dim backdrop;
 * showImmediately skips the animation. Dismissal runs through the behavior: a hide request fades
 * the dim, and reaching STATE_HIDDEN lets cancel() hide the overlay. Responsive state and
 * configuration changes are passed on to the behavior and recolor the title views.
 */
package com.torviria.widget.sheet;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityManager;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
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
 * Implements IResponsive so that a BaseStateManager can deliver ResponsiveState through
 * onBindResponsive and onResponsiveLayout, which pass it on to the sheet behavior.
 */
public class VBottomSheet extends FrameLayout implements IResponsive {

    private static final String TAG = "VBottomSheetDialog";

    /**
     * The coordinator's touch_outside child. It is looked up only when outside taps are not passed
     * through, so getTouchOutSide returns null before build or after setOutsideTouchable.
     */
    private View touchOutSide;

    /**
     * The bottom sheet is dragging.
     */
    public static final int STATE_DRAGGING = 1;

    /**
     * The bottom sheet is settling.
     */
    public static final int STATE_SETTLING = 2;

    /**
     * The bottom sheet is expanded.
     */
    public static final int STATE_EXPANDED = 3;

    /**
     * The bottom sheet is collapsed.
     */
    public static final int STATE_COLLAPSED = 4;

    /**
     * The bottom sheet is hidden.
     */
    public static final int STATE_HIDDEN = 5;

    /**
     * The bottom sheet is half expanded.
     */
    public static final int STATE_HALF_EXPANDED = 6;

    /**
     * 默认高度
     */
    private static final int DEFAULT_PEEK_HEIGHT = -1;


    /**
     * Set only by setDimEnabled; while false, neither onStart nor startDimAnimation creates a dim
     * animator, so the backdrop drawable stays at alpha 0.
     */
    private boolean dimEnable = false;
    /**
     * Dim amounts are fractions of 256 used as the target backdrop alpha: light gives (int)(0.3 *
     * 256) = 76 and dark gives (int)(0.6 * 256) = 153.
     */
    private static final float DIM_AMOUNT_LIGHT = 0.3f;
    private static final float DIM_AMOUNT_DARK = 0.6f;
    /**
     * Used as the dim target only when the sheet does not follow system dark mode; no setter here
     * changes it.
     */
    private float mDimAmount = DIM_AMOUNT_LIGHT;

    /**
     * Values for setDragMode: NONE keeps the default peek height, NORMAL and MORE set a 150 peek
     * height, and MORE also turns off fit-to-contents.
     */
    public static final int DRAG_MODE_NONE = 0;
    public static final int DRAG_MODE_NORMAL = 1;
    public static final int DRAG_MODE_MORE = 2;

    /**
     * Kept as fields so startDimAnimation can see a running hide and return, and can cancel a show
     * that has already started.
     */
    private ValueAnimator dimHideAnimator;
    private ValueAnimator dimShowAnimator;
    /**
     * Package-visible flag that the setter stores and getDismissWithAnimation returns; no other
     * method here reads it.
     */
    boolean dismissWithAnimation;

    /**
     * 在框外区域绘制背景
     */
    private Drawable mBackgroundDrawable = new ColorDrawable(Color.BLACK);
    /**
     * Current backdrop alpha shared by the show and hide animators, so a hide that starts halfway
     * through a show fades out from the value the show reached.
     */
    private int mBackgroundAlpha = 0;

    /**
     * 主题
     */
    private boolean mFollowSystemDarkMode = true;

    /**
     * Inflating with this view as root attaches the layout and returns this view, so container
     * refers to the VBottomSheet itself; a non-null container marks that inflation already
     * happened.
     */
    private FrameLayout container;
    private CoordinatorLayout coordinator;
    private VCustomRoundRectLayout bottomSheet;
    /**
     * Mirrors the behavior's hideable flag and also gates outside-tap cancel and the accessibility
     * dismiss action.
     */
    boolean cancelable = true;
    private boolean canceledOnTouchOutside = true;
    private boolean canceledOnTouchOutsideSet;
    /**
     * Recorded in the constructor from the global theme state.
     */
    private boolean mApplyGlobalTheme = false;

    /**
     * 框外区域不能点击
     */
    private boolean mOutsideTouchable = false;

    /**
     * 隐藏分割线
     */
    private boolean mHideDivider = false;

    /**
     * 隐藏拖动视图
     */
    private boolean mHideDragView = false;

    /**
     * 最大高度
     */
    private int maxHeight = -1;

    /**
     * Created lazily in ensureContainerAndBehavior; getBehavior triggers that inflation when it is
     * still null.
     */
    private VBottomSheetBehavior<LinearLayout> behavior;

    /**
     * 是否跟随系统圆角 默认true
     */
    private boolean followSystemRadius = true;

    /**
     * 是否是卡背景样式，默认false
     */
    private boolean mBackgroundCardStyle = false;

    /**
     * 是否正在隐藏
     */
    private boolean mIsHiding = false;

    /**
     * 悬浮状态管理器
     */
    private VSheetHoverManager mHoverManager = new VSheetHoverManager();

    /**
     * 高斯模糊相关设置
     */
    private boolean mBlurEnable = true;
    /**
     * Blur values are only stored here and are pushed to the sheet in onStart, showImmediately and
     * on a uiMode change; the mSet flags make night-mode blur and content type apply only after
     * their setters were called.
     */
    private boolean mSetNightModeBlur = false;
    private boolean mNightModeBlur = false;
    private boolean mSetBlurContentType = false;
    private int mBlurContentType = 0;
    /**
     * Passed to the sheet unchanged, including the initial -1, whenever blur is applied.
     */
    private int mBlurRadius = -1;
    private boolean mBlurWindow = false;
    private int mBlurType;


    /**
     * 内容，标题相关视图
     */

    private View mTitleLayout;

    /**
     * Set to 19 only when the generated title layout is built; it stays 0 for a custom title view
     * or a wrapped subtitle view.
     */
    private int handlebarHeightDp;
    private ImageView mTitleIv;
    private TextView mDescriptionTv;
    private ViewGroup mSheetBtnContainer;
    private VSheetHandleBar mTitleDragView;
    private VDivider mDividerView;
    private TextView mTitleTv;
    private VHotspotButton mTitleCloseBtn;
    private VHotspotButton mTitleMainBtn;
    private VHotspotButton mTitleSecondaryBtn;
    /**
     * Holds everything the setters collect before build; initTitleLayout and wrapInBottomSheet
     * read it to decide which title layout to inflate and what to add to the sheet.
     */
    private VBottomSheetParams sheetParams;
    /**
     * Assigned in build, so hover and touch forwarding to the hover manager stays off until build
     * has run.
     */
    private boolean isPad;
    /**
     * Footer added under the content; onSlide moves it with translationY so it stays at the
     * visible bottom while the sheet is partly collapsed.
     */
    private View mFooterView;
    /**
     * Context used for every resource and inflater lookup: the caller's context when a global
     * theme is active, otherwise the one returned by ResMapManager.getRomBridge.
     */
    private Context mContext;
    /**
     * Cached so a behavior created after the responsive state arrived still receives it in
     * ensureContainerAndBehavior.
     */
    private ResponsiveState mResponsiveState;

    private BaseStateManager mBaseStateManager;
    /**
     * Last seen uiMode; onConfigurationChanged recolors only when the new uiMode differs from this
     * value.
     */
    private int mCurrentUiMode;

    public VBottomSheet(@NonNull Context context) {
        this(context, null);
    }

    public VBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VBottomSheet(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every constructor ends here; no layout is inflated yet, because the container and behavior
     * are created lazily on the first build, getBehavior or background call.
     */
    public VBottomSheet(@NonNull Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        VLogUtils.logDebug("vsheet_5.0.1.4", "new instance");

        mContext = VGlobalThemeUtils.isGlobalThemeActive(context) ? context : ResMapManager.getRomBridge(context);
        mApplyGlobalTheme = VGlobalThemeUtils.isGlobalThemeActive(context);
        sheetParams = new VBottomSheetParams();
        // 初始化状态,全局切换蒙层默认不显示
        setVisibility(GONE);

        // Binds this view to a BaseStateManager; onConfigurationChanged later passes each new
        // configuration to the instance held in mBaseStateManager.
        mBaseStateManager = new BaseStateManager();
        mBaseStateManager.bindResponsive(this);
        // 初始化 ResponsiveManager 并绑定
        mBaseStateManager = new BaseStateManager();
        mBaseStateManager.bindResponsive(this);
        // Seeds the stored uiMode so the first real dark-mode switch can be detected as a change.
        Configuration configuration = context.getResources().getConfiguration();
        mCurrentUiMode = configuration.uiMode;
    }

    /**
     * Inflates the container, finds the coordinator and sheet, and creates the behavior only once,
     * guarded by container being null. Every call, including repeated ones, resets the dim
     * drawable's alpha to 0 and reinstalls it as the coordinator background.
     */
    private FrameLayout ensureContainerAndBehavior() {
        if (container == null) {
            container = (FrameLayout) inflate(getContext(), R.layout.torviria_sheet_container_rom14_0, this);
            coordinator = container.findViewById(R.id.coordinator);
            bottomSheet = container.findViewById(R.id.design_bottom_sheet);
            // Clipping to the outline makes children follow the sheet's rounded outline instead of
            // drawing over the corners.
            bottomSheet.setClipToOutline(true);
            // Spot shadow colors exist only from API 28, so older devices keep the default shadow.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                bottomSheet.setOutlineSpotShadowColor(mContext.getResources().getColor(R.color.torviria_sheet_shadow_color_rom14_0));
            behavior = VBottomSheetBehavior.from(bottomSheet);
            behavior.addBottomSheetCallback(bottomSheetCallback);
            // At creation the behavior is hideable exactly when the sheet is cancelable;
            // setCancelable keeps the two in step afterwards.
            behavior.setHideable(cancelable);
            // Applies a max height that setMaxHeight buffered before the behavior existed.
            behavior.setFixedMaxHeight(maxHeight);
            behavior.setPeekHeight(DEFAULT_PEEK_HEIGHT);
            // Passes on a responsive state that arrived before inflation.
            if (mResponsiveState != null)
                behavior.setResponsiveState(mResponsiveState);
            behavior.setSaveFlags(0);
        }
        mBackgroundDrawable.setAlpha(0);
        //背景色透明
        coordinator.setBackground(mBackgroundDrawable);
        return container;
    }


    /**
     * Uses mContext so inflated title and content views resolve resources through the selected or
     * bridged context.
     */
    private LayoutInflater getLayoutInflater() {
        return LayoutInflater.from(mContext);
    }

    /**
     * Returns three quarters of the display height, for example 2400 px tall gives (int)(2400 *
     * 0.75) = 1800 px.
     */
    private int getMaxHeight(Context context) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float ratio = 0.75f;
        return (int) (displayMetrics.heightPixels * ratio);
    }

    /**
     * Wraps the bitmap with only its top corners rounded; if that throws, falls back to the plain
     * sheet background shape with the same top radii.
     */
    private Drawable getRadiusDrawable(BitmapDrawable drawable, int radius) {
        try {
            Bitmap bitmap = drawable.getBitmap();
            BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(),
                    getRoundBitmap(bitmap, radius));
            return bitmapDrawable;
        } catch (Exception e) {
            VLogUtils.logError(TAG, "Exception in clip drawable...");
            GradientDrawable background = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.torviria_sheet_bg_rom14_0);
            // GradientDrawable radii run top-left, top-right, bottom-right, bottom-left as x,y
            // pairs, so only the two top corners get the radius.
            background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
            return background;
        }
    }

    /**
     * Returns null for a null bitmap. Otherwise it draws a path with arcs at the top corners and
     * straight sides down to a square bottom as a mask, then draws the source bitmap with SRC_IN
     * so only pixels inside the mask remain.
     */
    private Bitmap getRoundBitmap(Bitmap originbitmap, float rx) {
        if (originbitmap == null) {
            return null;
        }
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Bitmap bitmap = Bitmap.createBitmap(originbitmap.getWidth(),
                originbitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Path path = new Path();
        float width = originbitmap.getWidth();
        float height = originbitmap.getHeight();
        // Equal x and y radii make the corner arcs circular, each drawn inside a 2*rx square box.
        float ry = rx;
        path.moveTo(0 + rx, 0.0f);
        path.lineTo(width - rx, 0.0f);
        // For width 1080 and rx 24 the top edge runs from x 24 to 1056, then the arc in box (1032,
        // 0, 1080, 48) turns down to the right edge at y 24.
        path.arcTo(new RectF(width - (2 * rx), 0.0f, width, 0 + (2 * ry)), -90, 90);
        path.lineTo(width, height);
        path.lineTo(0.0f, height);
        path.lineTo(0, ry);
        path.arcTo(new RectF(0.0f, 0.0f, 0 + (2 * rx),
                        0 + (2 * ry)),
                -90, -90);
        path.close();
        canvas.drawPath(path, paint);
        // SRC_IN keeps the bitmap's color only where the mask path was already painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(originbitmap, 0.0f, 0.0f, paint);
        return bitmap;
    }

    /**
     * Chooses the title area by priority: a view from setTitleView, kept in
     * sheetParams.footerView, is used as is with no handle or buttons; otherwise a view from
     * setSubTitleView, kept in sheetParams.titleView, is wrapped with a drag handle; otherwise a
     * generated layout is chosen and filled from the stored title, message, image and button
     * values.
     */
    private void initTitleLayout() {
        if (sheetParams.footerView != null) {
            // Once mTitleLayout is assigned, this branch keeps it on later builds even if a
            // different view is set.
            if (mTitleLayout == null) {
                mTitleLayout = sheetParams.footerView;
            }
        } else if (sheetParams.titleView != null) {
            mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_subtitle_container_rom14_0, null, false);
            ViewGroup viewGroup = (ViewGroup) mTitleLayout.findViewById(R.id.subtitle_container);
            // A view can have only one parent, and adding it while still attached elsewhere throws
            // IllegalStateException, so it is detached first.
            if (sheetParams.titleView.getParent() instanceof ViewGroup) {
                ((ViewGroup) sheetParams.titleView.getParent()).removeView(sheetParams.titleView);
            }
            viewGroup.addView(sheetParams.titleView);
            mTitleDragView = mTitleLayout.findViewById(R.id.drag_hot);
            if (mHideDragView)
                mTitleDragView.setVisibility(GONE);
            // The handle click toggles collapsed and expanded only in DRAG_MODE_NORMAL; any other
            // state, such as settling or half expanded, leaves the click without effect.
            mTitleDragView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDragMode == DRAG_MODE_NORMAL) {
                        if (getBehavior().getState() == STATE_COLLAPSED) {
                            getBehavior().setStateSkipSettle(STATE_EXPANDED);
                        } else if (getBehavior().getState() == STATE_EXPANDED) {
                            getBehavior().setStateSkipSettle(STATE_COLLAPSED);
                        }
                    }
                }
            });
        } else {
            // The generated layout is inflated only once; later builds reuse it but look up its
            // views and rebind listeners and values again.
            if (mTitleLayout == null) {
                // The image-left layout is picked when an icon, image resource or message is set;
                // otherwise a START or LEFT title gravity picks the left layout and any other
                // non-zero gravity the centered one; with no gravity, having both a main and a
                // secondary button source picks the left layout, else the centered one.
                if (sheetParams.icon != null || sheetParams.titleImageGravity != 0 || sheetParams.message != null) {
                    mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_image_left_rom14_0, null, false);
                    mTitleIv = mTitleLayout.findViewById(R.id.sheet_dialog_title_image);

                    // The title image and description view exist only in the image-left layout, so
                    // the other layouts leave these fields null and the later null checks skip
                    // them.
                    VReflectionUtils.setViewNightMode(mTitleIv, 0);

                    mDescriptionTv = mTitleLayout.findViewById(R.id.sheet_dialog_title_description);
                    VReflectionUtils.setViewNightMode(mDescriptionTv, 0);

                    VTextWeightUtils.setWeight55(mDescriptionTv);
                } else if (sheetParams.titleGravity != Gravity.NO_GRAVITY) {
                    if (sheetParams.titleGravity == Gravity.START || sheetParams.titleGravity == Gravity.LEFT) {
                        mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                    } else {
                        mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                    }
                } else if ((sheetParams.buttonIcon != null || sheetParams.buttonGravity != 0)
                        && (sheetParams.secondaryIcon != null || sheetParams.iconGravity != 0)) {
                    mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_left_rom14_0, null, false);
                } else {
                    mTitleLayout = getLayoutInflater().inflate(R.layout.torviria_sheet_title_center_rom14_0, null, false);
                }
            }
            // Reported by getHandleBarHeightDp.
            handlebarHeightDp = 19;
            // The button container is registered as a segment hover target in build on tablets.
            mSheetBtnContainer = mTitleLayout.findViewById(R.id.sheet_btn);
            mTitleDragView = mTitleLayout.findViewById(R.id.drag_hot);
            if (mHideDragView)
                mTitleDragView.setVisibility(GONE);
            mTitleDragView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mDragMode == DRAG_MODE_NORMAL) {
                        if (getBehavior().getState() == STATE_COLLAPSED) {
                            getBehavior().setStateSkipSettle(STATE_EXPANDED);
                        } else if (getBehavior().getState() == STATE_EXPANDED) {
                            getBehavior().setStateSkipSettle(STATE_COLLAPSED);
                        }
                    }
                }
            });
            // Gives the handle bar the behavior so it can act on the sheet; the behavior is
            // created by now since wrapInBottomSheet ensured the container.
            mTitleDragView.setBehavior(getBehavior());
            mDividerView = mTitleLayout.findViewById(R.id.divider);
            // Turning off follow color keeps the divider's color fixed; below version 15 it keeps
            // the layout's own color.
            mDividerView.setFollowColor(false);
            // 大于 15.0版本分割线用15的颜色
            if (VRomVersionUtils.getMergedRomVersion(mContext) >= 15.0f) {
                mDividerView.setDividerColor(mContext.getResources().getColor(R.color.torviria_sheet_divider_color_rom15_0));
            }
            mTitleMainBtn = (VHotspotButton) mTitleLayout.findViewById(R.id.sheet_dialog_main_button);
            mTitleSecondaryBtn = (VHotspotButton) mTitleLayout.findViewById(R.id.sheet_dialog_secondary_button);
            mTitleCloseBtn = (VHotspotButton) mTitleLayout.findViewById(R.id.sheet_dialog_close_button);
            mTitleTv = (TextView) mTitleLayout.findViewById(R.id.sheet_dialog_title);

            VTextWeightUtils.setWeight75(mTitleTv);
            VReflectionUtils.setViewNightMode(mTitleTv, 0);

            setNightMode(mTitleCloseBtn, 0);
            // setColors runs right after initTitleLayout in wrapInBottomSheet and replaces this
            // background with the tinted close icon.
            mTitleCloseBtn.setBackgroundResource(R.drawable.torviria_sheet_exit_rom14_0);
            // Cancels only while the overlay is visible, so a late click after it was hidden does
            // not start another hide.
            mTitleCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getVisibility() == VISIBLE) {
                        cancel();
                    }
                }
            });

            // talkback适配
            mTitleCloseBtn.setContentDescription(getContext().getString(R.string.torviria_sheet_button_roledescription_rom14_0));

            // Screen readers announce the description first and fall back to the title when no
            // description is set.
            if (mTitleDragView != null) {
                if (sheetParams.description != null) {
                    mTitleDragView.setContentDescription(sheetParams.description);
                } else if (sheetParams.title != null) {
                    mTitleDragView.setContentDescription(sheetParams.title);
                }
            }
            if (sheetParams.title != null && mTitleTv != null) {
                mTitleTv.setText(sheetParams.title);
            }
            if (sheetParams.message != null && mDescriptionTv != null) {
                mDescriptionTv.setText(sheetParams.message);
            }
            // When both an icon drawable and an image resource are set, the resource is applied
            // second and is what shows.
            if (sheetParams.icon != null & mTitleIv != null) {
                mTitleIv.setVisibility(VISIBLE);
                mTitleIv.setBackground(sheetParams.icon);
            }
            // titleImageGravity holds the drawable resource id stored by setImage.
            if (sheetParams.titleImageGravity != 0 && mTitleIv != null) {
                mTitleIv.setVisibility(VISIBLE);
                mTitleIv.setBackgroundResource(sheetParams.titleImageGravity);
            }
            // buttonIcon is a drawable and buttonGravity holds the resource id from setMainBtn;
            // either way the click is passed to closeListener without cancelling the sheet.
            if (sheetParams.buttonIcon != null && mTitleMainBtn != null) {
                mTitleMainBtn.setVisibility(VISIBLE);
                mTitleMainBtn.setBackground(sheetParams.buttonIcon);
                mTitleMainBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.closeListener != null)
                            sheetParams.closeListener.onClick(VBottomSheet.this);
                    }
                });
            }
            if (sheetParams.buttonGravity != 0 && mTitleMainBtn != null) {
                mTitleMainBtn.setVisibility(VISIBLE);
                mTitleMainBtn.setBackgroundResource(sheetParams.buttonGravity);
                mTitleMainBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.closeListener != null)
                            sheetParams.closeListener.onClick(VBottomSheet.this);
                    }
                });
            }
            // secondaryIcon is a drawable and iconGravity holds the resource id from
            // setSecondaryBtn; the click goes to mainButtonListener, which setSecondaryBtn stores.
            if (sheetParams.secondaryIcon != null && mTitleSecondaryBtn != null) {
                mTitleSecondaryBtn.setVisibility(VISIBLE);
                mTitleSecondaryBtn.setBackground(sheetParams.secondaryIcon);
                mTitleSecondaryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.mainButtonListener != null)
                            sheetParams.mainButtonListener.onClick(VBottomSheet.this);
                    }
                });
            }
            if (sheetParams.iconGravity != 0 && mTitleSecondaryBtn != null) {
                mTitleSecondaryBtn.setVisibility(VISIBLE);
                mTitleSecondaryBtn.setBackgroundResource(sheetParams.iconGravity);
                mTitleSecondaryBtn.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (sheetParams.mainButtonListener != null)
                            sheetParams.mainButtonListener.onClick(VBottomSheet.this);
                    }
                });
            }
        }
    }

    /**
     * Reads the global animator duration scale; a missing or unparsable value keeps 1.0 and a null
     * string throws inside the try, so only an exact 0 reports that animations are off.
     */
    private boolean isAnimatorDurationScaleDisable() {
        float mDurationScale = 1.0f;
        String scale = Settings.Global.getString(mContext.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE);
        try {
            mDurationScale = Float.parseFloat(scale);
        } catch (Exception e) {
        }
        if (mDurationScale == 0f) {
            return true;
        }
        return false;
    }

    /**
     * Reapplies title, description, handle and close icon colors from the resources; each null
     * check covers layouts that lack the view, such as a custom title view.
     */
    private void setColors(Resources resources) {
        if (mTitleTv != null) {
            mTitleTv.setTextColor(resources.getColor(R.color.torviria_sheet_text_title_color_rom14_0));
        }
        if (mDescriptionTv != null) {
            mDescriptionTv.setTextColor(resources.getColor(R.color.torviria_sheet_text_description_color_rom14_0));
        }
        if (mTitleDragView != null) {
            mTitleDragView.setBackground(resources.getDrawable(R.drawable.torviria_sheet_handle_bar_rom14_0));
        }
        if (mTitleCloseBtn != null) {
            // Tints the colorless close vector with the close icon color, replacing the untinted
            // background set during initTitleLayout.
            VectorDrawable vectorDrawable = (VectorDrawable) mContext.getResources().getDrawable(R.drawable.torviria_sheet_exit_no_color_rom14_0);
            if (vectorDrawable != null) {
                vectorDrawable.setTint(mContext.getResources().getColor(R.color.torviria_sheet_close_icon_color_rom14_0));
                mTitleCloseBtn.setBackground(vectorDrawable);
            }
        }
    }

    /**
     * 通过反射调用 View#setNightMode，失败时忽略
     */
    private void setNightMode(View view, int mode) {
        // setAccessible lets the call reach the method even when it is not public; if the method
        // is missing, the exception is swallowed and the view is left as it was.
        try {
            Method declaredMethod = View.class.getDeclaredMethod("setNightMode", Integer.TYPE);
            declaredMethod.setAccessible(true);
            declaredMethod.invoke(view, Integer.valueOf(mode));
        } catch (Exception e) {
        }
    }

    /**
     * Order matters: ensure the container, inflate content only for a resource id with no view,
     * build the title, apply colors, then clear the sheet and add title, content and footer in
     * that order. Clearing first keeps repeated builds from stacking duplicate children.
     */
    private View wrapInBottomSheet(int layoutResId, View view, ViewGroup.LayoutParams params) {
        ensureContainerAndBehavior();
        CoordinatorLayout coordinator = container.findViewById(R.id.coordinator);
        // build passes 0, so from there only a view already stored in sheetParams.contentView is
        // used; a content view must be set before build, because adding a null child fails.
        if (layoutResId != 0 && view == null) {
            view = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }

        initTitleLayout();
        setColors(mContext.getResources());

        bottomSheet.setBackgroundCardStyle(mBackgroundCardStyle);
        bottomSheet.applySystemColor();
        bottomSheet.removeAllViews();

        if (mTitleLayout != null) {
            bottomSheet.addView(mTitleLayout);
        }

        // With a footer and no explicit params, the content gets full width and weight 1, so it
        // takes the leftover height and the footer stays below it.
        if (params == null) {
            if (sheetParams.subtitleView != null) {
                bottomSheet.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            } else {
                bottomSheet.addView(view);
            }
        } else {
            bottomSheet.addView(view, params);
        }

        if (sheetParams.subtitleView != null) {
            mFooterView = sheetParams.subtitleView;
            bottomSheet.addView(mFooterView);
        }

        // The outside-tap listener is attached only when outside touches are not passed through; a
        // tap cancels only if the sheet is cancelable, visible and allows outside cancel at that
        // moment.
        if (!mOutsideTouchable) {
            touchOutSide = coordinator.findViewById(R.id.touch_outside);
            touchOutSide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cancelable && getVisibility() == VISIBLE
                            && VBottomSheet.this.canceledOnTouchOutside) {
                        cancel();
                    }
                }
            });
        }

        // Exposes a dismiss action to accessibility services while cancelable, and handles it by
        // calling cancel.
        ViewCompat.setAccessibilityDelegate(bottomSheet, new AccessibilityDelegateCompat() {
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

        // Children receive events before the sheet's own listener, so only taps on empty sheet
        // areas are swallowed here and never reach the outside-tap view below.
        bottomSheet.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consume the event and prevent it from falling through
                return true;
            }
        });

        return container;
    }

    /**
     * Must run before show or showImmediately, since it creates the sheet content and sets isPad.
     * On tablets it attaches the hover effect and registers the handle bar and the three title
     * buttons as hover targets with the values passed here.
     */
    public void build() {
        wrapInBottomSheet(0, sheetParams.contentView, sheetParams.contentLayoutParams);
        isPad = VDeviceUtils.isTablet();

        if (isPad && mHoverManager != null) {
            mHoverManager.attachHoverEffect(this, mContext);
            // 标准按钮尺寸列表，宽高共用同一列表
            List<View> hotspots = new ArrayList<>();
            List<Integer> widthListInt = new ArrayList<>();
            hotspots.add(mTitleCloseBtn);
            hotspots.add(mTitleMainBtn);
            hotspots.add(mTitleSecondaryBtn);
            widthListInt.add(36);
            widthListInt.add(36);
            widthListInt.add(36);
            mHoverManager.addSingleSceneTargets(mTitleDragView, 60, 20, 8);
            mHoverManager.addSegmentTargets(mSheetBtnContainer, hotspots, widthListInt, widthListInt, 8);
        }
    }

    /**
     * 取消显示时候是直接隐藏
     */
    public void cancel() {
        // Hiding takes two passes: if the behavior is not yet hidden it is asked to hide, and
        // onStateChanged calls cancel again on STATE_HIDDEN. Then, unless the dim fade is still
        // running, the sheet is made invisible and the overlay gone; the fade's end listener calls
        // cancel again to finish.
        final VBottomSheetBehavior<LinearLayout> bottomSheetBehavior = getBehavior();
        if (bottomSheetBehavior.state != STATE_HIDDEN) {
            bottomSheetBehavior.setState(STATE_HIDDEN);
        } else if (!mIsHiding) {
            bottomSheet.setVisibility(INVISIBLE);
            getBehavior().dispatchTransition(INVISIBLE);
            setVisibility(GONE);
        }
    }

    /**
     * Hides the overlay at once without animation or a behavior state change, and resets the sheet
     * to VISIBLE.
     */
    public void dismiss() {
        setVisibility(GONE);
        if (bottomSheet != null) {
            bottomSheet.setVisibility(VISIBLE);
        }
    }

    /**
     * 分发悬浮事件（使用 Action 类型过滤，确保职责单一）
     */
    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent event) {
        // Hover events go to the hover manager only on tablets, while the behavior is not hiding
        // and for pointer-class sources; super still dispatches them normally.
        if (isPad && !getBehavior().isHiding() && (event.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            final int action = event.getAction();
            // 捕获所有悬浮相关事件类型：HOVER_ENTER=9, HOVER_MOVE=7, HOVER_EXIT=10
            if (action == MotionEvent.ACTION_HOVER_ENTER
                    || action == MotionEvent.ACTION_HOVER_MOVE
                    || action == MotionEvent.ACTION_HOVER_EXIT) {
                mHoverManager.dispatchHoverEvent(event);
            }
        }
        return super.dispatchGenericMotionEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Same filter as hover dispatch; the hover manager observes these touches while super
        // still handles them.
        if (isPad && !getBehavior().isHiding() && (ev.getSource() & InputDevice.SOURCE_CLASS_POINTER) != 0) {
            // 捕获触摸事件：DOWN=0, MOVE=2, UP=1, CANCEL=3
            final int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN
                    || action == MotionEvent.ACTION_MOVE
                    || action == MotionEvent.ACTION_UP
                    || action == MotionEvent.ACTION_CANCEL) {
                mHoverManager.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Creates the layout and behavior on demand, so calling setters such as setDragMode or
     * setState before build inflates the container early.
     */
    public VBottomSheetBehavior<LinearLayout> getBehavior() {
        if (behavior == null) {
            ensureContainerAndBehavior();
        }
        return behavior;
    }

    /**
     * Null until the container is inflated.
     */
    public LinearLayout getBottomSheet() {
        return bottomSheet;
    }

    /**
     * 查找关闭按钮
     *
     * @return 关闭按钮
     */
    public VHotspotButton getCloseBtn() {
        return mTitleCloseBtn;
    }

    public FrameLayout getContainer() {
        return container;
    }

    /**
     * 查找副标题TextView
     *
     * @return 副标题TextView
     */
    public TextView getDescriptionTextView() {
        return mDescriptionTv;
    }

    public boolean getDismissWithAnimation() {
        return dismissWithAnimation;
    }

    public VSheetHandleBar getDragHandleBar() {
        return mTitleDragView;
    }

    /**
     * 19 after a generated title layout was built, otherwise 0.
     */
    public int getHandleBarHeightDp() {
        return handlebarHeightDp;
    }

    /**
     * 获取悬浮状态管理器
     *
     * @return 悬浮状态管理器
     */
    public VSheetHoverManager getHoverManager() {
        return mHoverManager;
    }

    /**
     * 查找主按钮
     *
     * @return 主按钮
     */
    public VHotspotButton getMainBtn() {
        return mTitleMainBtn;
    }

    @Override
    public Activity getResponsiveSubject() {
        return VViewUtils.getActivityFromContext(mContext);
    }


    /**
     * 查找副按钮
     *
     * @return 副按钮
     */
    public VHotspotButton getSecondaryBtn() {
        return mTitleSecondaryBtn;
    }

    /**
     * Starts from the level-1 radius; when following the system and the version is at least 14,
     * levels 0 to 3 map to their dimensions and any other level falls back to level 1.
     */
    public int getSystemRadius() {
        int radius = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
        if (followSystemRadius) {
            if (VRomVersionUtils.getMergedRomVersion(mContext) >= 14) {
                switch (VThemeIconUtils.getSystemRadiusLevel()) {
                    case 0:
                        radius = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve0_rom13_5);
                        break;
                    case 1:
                        radius = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                        break;
                    case 2:
                        radius = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve2_rom13_5);
                        break;
                    case 3:
                        radius = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve3_rom13_5);
                        break;
                    default:
                        radius = mContext.getResources().getDimensionPixelOffset(R.dimen.torviria_sheet_corner_radius_leve1_rom13_5);
                }
            }
        }
        return radius;
    }

    public VDivider getTitleDividerView() {
        return mDividerView;
    }

    /**
     * 查找主标题图片
     *
     * @return 主标题图片
     */
    public ImageView getTitleImageView() {
        return mTitleIv;
    }

    /**
     * 查找主标题TextView
     *
     * @return 主标题TextView
     */
    public TextView getTitleTextView() {
        return mTitleTv;
    }

    public View getTouchOutSide() {
        return touchOutSide;
    }

    /**
     * 隐藏关闭按钮
     */
    public void hideCloseButton() {
        if (null != mTitleCloseBtn) {
            mTitleCloseBtn.setVisibility(GONE);
        }
    }

    /**
     * 隐藏副标题
     */
    public void hideSubTitle() {
        // Acts only on the already built title layout, so it has an effect only after build.
        if (mTitleLayout != null) {
            mTitleLayout.findViewById(R.id.container).setVisibility(GONE);
        }
    }

    public void hideTitle() {
        if (mTitleLayout != null) {
            mTitleLayout.setVisibility(GONE);
        }
    }

    /**
     * 滚动时关闭分割线
     */
    public void hideTitleDividerWhenScroll() {
        // Read in onScrollableChanged, where it stops the divider from being shown or hidden by
        // scrolling.
        mHideDivider = true;
    }

    /**
     * 隐藏拖动标
     */
    public void hideTitleDragView() {
        // Read when the title layout is built and after each layout pass, so it must be set before
        // build to hide the handle from the start.
        mHideDragView = true;
    }

    public boolean isShowing() {
        // Tracks the overlay's visibility, not the sheet's behavior state.
        return this.getVisibility() == VISIBLE;
    }

    /**
     * Counts as open only when accessibility is enabled and touch exploration is on.
     */
    boolean isTalkBackOpen() {
        AccessibilityManager accessibilityManager = (AccessibilityManager) mContext.getSystemService(Context.ACCESSIBILITY_SERVICE);
        return accessibilityManager != null && accessibilityManager.isEnabled() && accessibilityManager.isTouchExplorationEnabled();
    }

    @Override
    public void onBindResponsive(ResponsiveState state) {
        // Cached so a behavior created later still gets it, and passed on now if the behavior
        // already exists.
        mResponsiveState = state;
        if (behavior != null)
            behavior.setResponsiveState(state);
    }


    /**
     * Every configuration goes to the state manager; colors and blur are reapplied only when
     * following system dark mode and the uiMode actually changed, and the stored uiMode is updated
     * only in that case.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        mBaseStateManager.onConfigurationChanged(newConfig);
        final int uiMode = newConfig.uiMode;
        if (mFollowSystemDarkMode && mCurrentUiMode != uiMode) {
            mCurrentUiMode = uiMode;
            Resources resources = mContext.getResources();
            if (bottomSheet != null) {
                bottomSheet.applySystemColor();
                // Blur is reapplied after applySystemColor so the sheet's blur settings match the
                // new mode.
                if (mBlurEnable) {
                    if (mSetNightModeBlur) {
                        bottomSheet.setBlurNightMode(mNightModeBlur);
                    }
                    if (mSetBlurContentType) {
                        bottomSheet.setBlurContentType(mBlurContentType);
                    }
                    bottomSheet.setBlurWindow(mBlurWindow);
                    bottomSheet.setBlurType(mBlurType);
                    bottomSheet.setBlurRadius(mBlurRadius);
                    bottomSheet.setBlurEnable(mBlurEnable);
                }
            }
            setColors(resources);
        }
    }


    @Override
    public void onResponsiveLayout(Configuration configuration, ResponsiveState state, boolean folding) {
        // Keeps the cached state in step so a later behavior creation gets the newest one.
        mResponsiveState = state;
        if (behavior != null) {
            behavior.setResponsiveState(state);
        }
    }

    /**
     * Called by show after the overlay becomes visible. A behavior left hidden by a previous
     * cancel is reset to collapsed, blur is applied, and then the sheet appears either at once
     * when animations are off or through a spring after the next layout pass.
     */
    protected void onStart() {
        if (behavior != null && behavior.getState() == STATE_HIDDEN) {
            behavior.setStableState(STATE_COLLAPSED);
        }
        if (bottomSheet != null) {
            if (mBlurEnable) {
                if (mSetNightModeBlur) {
                    bottomSheet.setBlurNightMode(mNightModeBlur);
                }
                if (mSetBlurContentType) {
                    bottomSheet.setBlurContentType(mBlurContentType);
                }
                bottomSheet.setBlurWindow(mBlurWindow);
                bottomSheet.setBlurType(mBlurType);
                bottomSheet.setBlurRadius(mBlurRadius);
                bottomSheet.setBlurEnable(mBlurEnable);
            }

            // With animations off the sheet is shown directly and its state dispatched, with no
            // dim fade, so the backdrop keeps its current alpha.
            if (isAnimatorDurationScaleDisable()) {
                getBehavior().dispatchStateChanged();
                bottomSheet.setVisibility(VISIBLE);
                getBehavior().dispatchTransition(VISIBLE);
            } else {
                // 等待视图绘制完成后再应用spring动画
                bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed at once so the spring is set up only on the first layout after
                        // this show.
                        bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        // The start value places the sheet just below the parent: a 2000 px parent
                        // with the sheet's top at 1200 starts at translationY 800 and springs to
                        // 0.
                        int parentHeight = ((View) bottomSheet.getParent()).getHeight();
                        int finalY = bottomSheet.getTop();

                        springShowAnimation = new SpringAnimation(bottomSheet, DynamicAnimation.TRANSLATION_Y, 0);
                        springShowAnimation.setStartValue(parentHeight - finalY);
                        // A damping ratio above 1 is overdamped, so the sheet settles without
                        // overshooting.
                        springShowAnimation.getSpring().setStiffness(800f);
                        springShowAnimation.getSpring().setDampingRatio(1.1f);

                        // 设置动画更新监听，确保表头随动画移动
                        springShowAnimation.addUpdateListener(new DynamicAnimation.OnAnimationUpdateListener() {
                            @Override
                            public void onAnimationUpdate(DynamicAnimation animation, float value, float velocity) {
                                // Reports top plus translation, the position on screen, so slide
                                // callbacks such as the footer offset follow the animation; the
                                // first frame also makes a sheet hidden by cancel visible again.
                                getBehavior().dispatchOnSlide((int) (bottomSheet.getTop() + value));
                                if (bottomSheet.getVisibility() != VISIBLE) {
                                    bottomSheet.setVisibility(VISIBLE);
                                    getBehavior().dispatchTransition(VISIBLE);
                                }
                            }
                        });

                        PathInterpolator interpolator = new PathInterpolator(0.25f, 0.1f, 0.25f, 1f);
                        boolean startDimAnim = false;
                        // The dim target is dark when following the system in night mode, light
                        // otherwise, and mDimAmount when not following the system.
                        if (dimEnable) {
                            float tempDimAmount = DIM_AMOUNT_LIGHT;
                            if (mFollowSystemDarkMode) {
                                if (VThemeIconUtils.isNightMode(mContext)) {
                                    tempDimAmount = DIM_AMOUNT_DARK;
                                }
                            } else {
                                tempDimAmount = mDimAmount;
                            }
                            int target = (int) (tempDimAmount * 256);
                            // Starts from the current alpha, so a show that interrupts a partial
                            // fade continues from where it was.
                            dimShowAnimator = ValueAnimator.ofInt(mBackgroundAlpha, target);
                            dimShowAnimator.setDuration(300);
                            dimShowAnimator.setInterpolator(interpolator);
                            dimShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                                @Override
                                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                                    mBackgroundAlpha = (int) dimShowAnimator.getAnimatedValue();
                                    mBackgroundDrawable.setAlpha(mBackgroundAlpha);
                                }
                            });
                            // The dim fade starts 50 ms after the spring.
                            dimShowAnimator.setStartDelay(50);
                            startDimAnim = true;
                        }
                        springShowAnimation.addEndListener(new DynamicAnimation.OnAnimationEndListener() {
                            @Override
                            public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                                // At the end the settled state is dispatched and the platform's
                                // popup_window_default_title string is announced; getIdentifier
                                // returns 0 when that string does not exist, which skips the
                                // announcement.
                                getBehavior().dispatchStateChanged();
                                //获取默认的无障碍播报
                                int id = getContext().getResources().getIdentifier("popup_window_default_title", "string", "android");
                                if (id != 0) {
                                    announceForAccessibility(mContext.getString(id));
                                }

                                // 初始化后刷新手柄条范围
                                if (mTitleDragView != null) {
                                    // 平板端需要更新悬浮目标位置
                                    if (isPad && mHoverManager != null) {
                                        mHoverManager.updateTargetsPosition(mTitleDragView);
                                        mHoverManager.updateAllTargetsPosition();
                                    }
                                }
                            }
                        });
                        final boolean finalStartDimAnim = startDimAnim;
                        // Starting on the next message lets the spring's start value take effect
                        // before the first frame.
                        bottomSheet.post(new Runnable() {
                            @Override
                            public void run() {
                                springShowAnimation.start();
                                if (finalStartDimAnim) {
                                    dimShowAnimator.start();
                                }
                            }
                        });

                    }
                });
                // Forces a layout pass so the global layout listener fires even when nothing else
                // would trigger one.
                bottomSheet.requestLayout();
            }
        }
    }


    /**
     * When outside touches are not passed through, returning true, including for ACTION_DOWN,
     * makes this overlay take the whole gesture so views behind it get nothing.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (mOutsideTouchable) {
            return super.onTouchEvent(event);
        }
        //不允许框外点击时，消费所有Touch事件
        return true;
    }

    public void registerState(int state) {
        // Sets the behavior's stable state directly, the same call onStart uses to reset a hidden
        // sheet.
        getBehavior().setStableState(state);
    }

    /**
     * Reads the behavior field directly, so it needs build or getBehavior first; without this
     * callback the divider, handle, footer, dim fade and automatic cancel on STATE_HIDDEN are no
     * longer driven.
     */
    public void removeDefaultCallback() {
        behavior.removeBottomSheetCallback(bottomSheetCallback);
    }

    /**
     * 设置背景样式
     */
    public void setBackgroundCardStyle(boolean isCard) {
        // Read in wrapInBottomSheet, so it must be set before build.
        this.mBackgroundCardStyle = isCard;
    }

    /**
     * 设置背景颜色
     */
    @Override
    public void setBackgroundColor(@ColorInt int args) {
        // Colors the sheet rather than the overlay: with radius r from getSystemRadius the shape
        // gets radii r on the top two corners and square bottom corners.
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        setNightMode(bottomSheet, 0);

        final int radius = getSystemRadius();
        GradientDrawable background = (GradientDrawable) mContext.getResources().getDrawable(R.drawable.torviria_sheet_bg_rom14_0);
        background.setCornerRadii(new float[]{radius, radius, radius, radius, 0, 0, 0, 0});
        background.setColor(args);
        bottomSheet.setBackground(background);
    }

    /**
     * The bitmap is clipped to the same top-corner radius; if that fails, the plain background
     * shape is used.
     */
    public void setBackgroundDrawable(BitmapDrawable bitmapDrawable) {
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        setNightMode(bottomSheet, 0);
        final int radius = getSystemRadius();
        bottomSheet.setBackground(getRadiusDrawable(bitmapDrawable, radius));
    }

    /**
     * 设置高斯模糊内容
     */
    public void setBlurContentType(int type) {
        // The flag records an explicit call so the content type is pushed only when set.
        mSetBlurContentType = true;
        mBlurContentType = type;
    }

    /**
     * 设置是否开启高斯虚化
     *
     * @param enable 默认 true
     */
    public void setBlurEnable(boolean enable) {
        mBlurEnable = enable;
    }

    /**
     * 设置高斯虚化强度
     */
    public void setBlurRadius(int level) {
        mBlurRadius = level;
    }

    /**
     * 设置高斯模糊的类型
     */
    public void setBlurType(int type) {
        mBlurType = type;
    }

    /**
     * 设置窗口高斯虚化
     */
    public void setBlurWindow(boolean enable) {
        mBlurWindow = enable;
    }

    /**
     * Does nothing if the value is unchanged; otherwise keeps an existing behavior's hideable flag
     * in step.
     */
    public void setCancelable(boolean cancelable) {
        if (this.cancelable != cancelable) {
            this.cancelable = cancelable;
            if (behavior != null) {
                behavior.setHideable(cancelable);
            }
        }
    }

    /**
     * 设置是否可以框外取消
     */
    public void setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        // Turning outside cancel on also makes the sheet cancelable, since the outside-tap handler
        // checks both; turning it off leaves cancelable as it was.
        if (canceledOnTouchOutside && !cancelable) {
            cancelable = true;
        }
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        canceledOnTouchOutsideSet = true;
    }

    /**
     * 设置关闭的点击事件
     */
    public void setCloseButtonClickListener(OnClickListener listener) {
        // Replaces the default close listener: the caller's listener runs first, then the sheet
        // cancels if visible. It has no effect before build, because the button does not exist
        // yet.
        if (null != mTitleCloseBtn) {
            mTitleCloseBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(v);
                    if (getVisibility() == VISIBLE) {
                        cancel();
                    }
                }
            });
        }
    }

    /**
     * 设置关闭按钮的颜色
     */
    public void setCloseButtonColor(int color) {
        // Needs the close button from build; the tinted exit vector replaces the button
        // background.
        if (null != mTitleCloseBtn) {
            VectorDrawable vectorDrawable = (VectorDrawable) mContext.getResources().getDrawable(R.drawable.torviria_sheet_exit_rom14_0);
            if (vectorDrawable != null) {
                vectorDrawable.setTint(color);
                mTitleCloseBtn.setBackground(vectorDrawable);
            }
        }
    }

    public void setContentView(@LayoutRes int layoutResId) {
        if (layoutResId != 0) {
            // Inflated with the coordinator as parent only to build layout params; before
            // inflation the coordinator is null, so the root's layout attributes are not turned
            // into params.
            sheetParams.contentView = getLayoutInflater().inflate(layoutResId, coordinator, false);
        }
    }

    /**
     * 设置描述文字
     */
    public void setDescription(@StringRes int resId) {
        // A message makes initTitleLayout pick the image-left title layout.
        sheetParams.message = mContext.getString(resId);
    }

    public void setDimEnabled() {
        // One-way switch; there is no call here that turns dimming off again.
        dimEnable = true;
    }

    /**
     * 设置是否以动画方式关闭
     */
    public void setDismissWithAnimation(boolean dismissWithAnimation) {
        this.dismissWithAnimation = dismissWithAnimation;
    }

    /**
     * Stores the mode for the handle click and sets the behavior's fling mode and peek height; a
     * mode value outside the three constants falls into default and gets the default peek height.
     */
    public void setDragMode(int mode) {
        mDragMode = mode;
        getBehavior().setFlingMode(mode);
        switch (mode) {
            case DRAG_MODE_NONE:
            default:
                getBehavior().setPeekHeight(DEFAULT_PEEK_HEIGHT);
                break;
            case DRAG_MODE_NORMAL:
                getBehavior().setPeekHeight(VResUtils.intToPx(150));
                break;
            case DRAG_MODE_MORE:
                getBehavior().setPeekHeight(VResUtils.intToPx(150));
                getBehavior().setFitToContents(false);
                break;
        }
    }

    /**
     * 设置是否可以被拖动
     */
    public void setDraggable(boolean draggable) {
        // Calls getBehavior, which inflates the container if needed.
        getBehavior().setDraggable(draggable);
    }

    @Deprecated
    public void setFixedFooterView(View view) {
        // Same field as setFooterView, added below the content on build.
        sheetParams.subtitleView = view;
    }

    public void setFollowSystemDarkMode(boolean isFollow) {
        // When false, dim uses mDimAmount and uiMode changes no longer trigger recoloring.
        this.mFollowSystemDarkMode = isFollow;
    }

    /**
     * getBehavior already inflates the container, so the sheet exists by the time the null check
     * runs.
     */
    public void setFollowSystemRadius(boolean followSystemRadius) {
        this.followSystemRadius = followSystemRadius;
        getBehavior().setUseRomCornerRadius(followSystemRadius);
        if (bottomSheet == null) {
            ensureContainerAndBehavior();
        }
        bottomSheet.setFollowSystemRadius(followSystemRadius);
    }

    public void setFooterView(View view) {
        sheetParams.subtitleView = view;
    }

    public void setImage(@DrawableRes int resId) {
        // The resource id goes into titleImageGravity and is shown as the title image background.
        sheetParams.titleImageGravity = resId;
    }

    public void setMainBtn(int resId, OnClickListener listener) {
        // Resource id and listener for the main title button, read when the generated title layout
        // is built.
        sheetParams.buttonGravity = resId;
        sheetParams.closeListener = listener;
    }

    /**
     * Before the behavior exists the height is buffered and applied when it is created; afterwards
     * it goes to the behavior directly.
     */
    public void setMaxHeight(int height) {
        if (behavior != null) {
            behavior.setFixedMaxHeight(height);
        } else {
            maxHeight = height;
        }
    }

    public void setNightModeBlur(boolean isNightModeBlur) {
        // The flag records an explicit call so night-mode blur is pushed only when set.
        mSetNightModeBlur = true;
        mNightModeBlur = isNightModeBlur;
    }

    public void setOutsideTouchable() {
        // One-way switch; the outside-tap listener is skipped only if this runs before build,
        // while onTouchEvent reads it on every touch.
        mOutsideTouchable = true;
    }

    public void setSecondaryBtn(int resId, OnClickListener listener) {
        // Resource id and listener for the secondary title button.
        sheetParams.iconGravity = resId;
        sheetParams.mainButtonListener = listener;
    }

    public void setState(int state) {
        getBehavior().setState(state);
    }

    public void setSubTitleView(View view) {
        // Stored in sheetParams.titleView, which initTitleLayout wraps under a drag handle when no
        // view from setTitleView is set.
        sheetParams.titleView = view;
    }

    public void setTitle(@StringRes int resId) {
        sheetParams.title = mContext.getString(resId);
    }

    public void setTitleView(View view) {
        // Stored in sheetParams.footerView, which initTitleLayout uses as the whole title area
        // ahead of every other option.
        sheetParams.footerView = view;
    }

    public void show() {
        // The overlay is made visible before onStart so the following layout pass can measure the
        // sheet.
        setVisibility(VISIBLE);
        onStart();
    }

    /**
     * Needs build first, since the sheet is used without a null check. No spring and no dim fade
     * are run; after the next layout the slide position and state are dispatched once.
     */
    public void showImmediately() {
        setVisibility(VISIBLE);
        if (mBlurEnable) {
            if (mSetNightModeBlur) {
                bottomSheet.setBlurNightMode(mNightModeBlur);
            }
            if (mSetBlurContentType) {
                bottomSheet.setBlurContentType(mBlurContentType);
            }
            bottomSheet.setBlurWindow(mBlurWindow);
            bottomSheet.setBlurType(mBlurType);
            bottomSheet.setBlurRadius(mBlurRadius);
            bottomSheet.setBlurEnable(mBlurEnable);
        }

        if (behavior != null && behavior.getState() == STATE_HIDDEN) {
            behavior.setStableState(STATE_COLLAPSED);
        }

        if (bottomSheet.getVisibility() != VISIBLE) {
            bottomSheet.setVisibility(VISIBLE);
            getBehavior().dispatchTransition(VISIBLE);
        }
        //等待绘制完成
        bottomSheet.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs once per call, reporting the sheet's laid-out top as the slide position and
                // then its state.
                bottomSheet.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                getBehavior().dispatchOnSlide(bottomSheet.getTop());
                getBehavior().dispatchStateChanged();
            }
        });
    }

    /**
     * 开始dim层消失动画
     */
    public void startDimAnimation() {
        // A hide already running is left alone, and a started show is cancelled so the two do not
        // fight over the alpha.
        if ((dimHideAnimator != null && dimHideAnimator.isRunning())) {
            return;
        }
        if ((dimShowAnimator != null) && (dimShowAnimator.isStarted())) {
            dimShowAnimator.cancel();
        }
        // With dim disabled no animator runs, mIsHiding stays false, and cancel from STATE_HIDDEN
        // hides the overlay right away.
        if (dimEnable) {
            dimHideAnimator = ValueAnimator.ofInt(mBackgroundAlpha, 0);
            dimHideAnimator.setDuration(300);
            dimHideAnimator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
            dimHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                    mBackgroundAlpha = (int) dimHideAnimator.getAnimatedValue();
                    mBackgroundDrawable.setAlpha(mBackgroundAlpha);
                }
            });
            dimHideAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(@NonNull Animator animation) {
                    // While set, cancel skips its final hide so the backdrop can finish fading.
                    mIsHiding = true;
                }

                @Override
                public void onAnimationEnd(@NonNull Animator animation) {
                    // ValueAnimator also calls this after a cancel, so the flag is cleared either
                    // way; the overlay is then hidden if it is still showing.
                    mIsHiding = false;
                    if (isShowing()) {
                        cancel();
                    }
                }

                @Override
                public void onAnimationCancel(@NonNull Animator animation) {

                }

                @Override
                public void onAnimationRepeat(@NonNull Animator animation) {

                }
            });
            dimHideAnimator.start();
        }
    }

    private static final String ANIMATION_OFF_VALUE = "0";

    /**
     * 拖动模式
     * 值为 {@link #DRAG_MODE_NORMAL} , {@link #DRAG_MODE_MORE}, {@link #DRAG_MODE_NONE}, 默认为 {@link #DRAG_MODE_NONE}
     */
    private int mDragMode = DRAG_MODE_NONE;


    /**
     * Created again on each animated show, inside the layout listener in onStart.
     */
    private SpringAnimation springShowAnimation;

    /**
     * Links the behavior's events to the view: divider, handle, footer position, dim fade, hover
     * targets and the final hide.
     */
    private VBottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new VBottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onScrollableChanged(boolean isScrollable) {
            // Shows the divider only while the content can scroll; INVISIBLE keeps its space so
            // the title does not shift.
            if (mDividerView != null && !mHideDivider) {
                if (isScrollable) {
                    mDividerView.setVisibility(VISIBLE);
                } else {
                    mDividerView.setVisibility(INVISIBLE);
                }
            }
        }

        @Override
        public void onLayoutCompleted(View bottomSheet, boolean isLaidOut) {
            if (mTitleDragView != null) {
                // The handle appears only once the sheet is laid out and the caller has not hidden
                // it.
                if (isLaidOut && !mHideDragView) {
                    mTitleDragView.setVisibility(VISIBLE);
                } else {
                    mTitleDragView.setVisibility(INVISIBLE);
                }
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset, int offset, int slideOffsetHeight) {
            if (mFooterView != null) {
                // Keeps the footer at the visible bottom: with expanded offset 100 and offset 300,
                // translationY is 100 - 300 = -200; past the collapsed offset it stays at expanded
                // minus collapsed, and at or above expanded it is 0.
                if (offset > getBehavior().getExpandedOffset() && offset <= getBehavior().collapsedOffset) {
                    mFooterView.setTranslationY(getBehavior().getExpandedOffset() - offset);
                } else if (offset > getBehavior().collapsedOffset) {
                    mFooterView.setTranslationY(getBehavior().getExpandedOffset() - getBehavior().collapsedOffset);
                } else {
                    mFooterView.setTranslationY(0);
                }
            }
        }

        // A hide request clears the tablet hover pointer and starts the dim fade, which in turn
        // holds back cancel until it ends.
        @Override
        public void onHideRequested() {
            // 平板端切换状态时隐藏悬浮效果
            if (isPad) {
                mHoverManager.resetPointer(false);
            }
            startDimAnimation();
        }

        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // Reaching STATE_HIDDEN finishes the hide through cancel, which waits for the dim fade
            // if one is running.
            if (newState == STATE_HIDDEN) {
                cancel();
            }

            if (mTitleDragView != null) {
                // The handle bar is told every state so it can update itself.
                mTitleDragView.setState(newState);
            }

            // 平板端状态切换时刷新悬浮目标位置
            if (isPad && mHoverManager != null) {
                // Tablet hover targets are measured again after each state change, and the pointer
                // is reset while a drag is in progress.
                mHoverManager.updateTargetsPosition(mTitleDragView);
                mHoverManager.updateAllTargetsPosition();
                if (newState == STATE_DRAGGING) {
                    mHoverManager.resetPointer(false);
                }
            }
        }
    };


}
