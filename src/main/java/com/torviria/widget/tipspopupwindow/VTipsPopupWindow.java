/*
 * Shows a tips bubble with an arrow, either pointing at an anchor view or placed at a given
 * position. The constructor builds a container whose tips layout draws the arrow and whose content
 * layout receives content through setupContent. createPopupView or the Builder inflate that
 * content and record its views in a view wrap. An accepted show registers a window-attach
 * listener; once the window attaches, the listener finds the popup's parent view, applies the
 * arrow-shaped outline for tooltips and then starts a scale-and-fade show animation. dismiss plays
 * the reverse animation before the platform dismiss runs, and the isAnimating and isDismissing
 * flags guard both directions.
 */
package com.torviria.widget.tipspopupwindow;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Size;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.PathInterpolator;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviria.core.utils.G2CornerUtil;
import com.torviria.core.utils.VDeviceUtils;
import com.torviria.core.utils.VLogUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VTextWeightUtils;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.VViewUtils;

import java.lang.reflect.Method;

/**
 * 气泡控件
 * 1.支持通过{@link #setArrowPosition(int position)}指定箭头方位：左、右、上、下以及上下两侧的靠左或靠右位置，
 * START/END会按布局方向转换为左右
 * <p>
 * 2.支持通过showPointTo指向指定view显示，或通过showAsDropDown、showAtLocation显示在指定位置
 */
public class VTipsPopupWindow extends PopupWindow {

    /**
     * Static, so every constructor call rewrites it for all instances with 28dp in the newest
     * context's density. It is the distance from the popup's left or right edge to the arrow tip
     * for the corner arrow variants.
     */
    private static int arrowOffset;
    /**
     * Views of the current content, set by createPopupView or by the Builder through setViewWrap.
     * Several methods return early, or skip height fitting, when it is null.
     */
    private VTipsPopupWindowViewWrap viewWrap;
    private Context context;
    /**
     * Content view of the PopupWindow; after attach, its parent becomes popupView.
     */
    private VTipsContainer container = null;
    //sub view
    private VTipsLayout tipsLayout = null;
    //箭头朝向位置，默认上方水平居中
    private int arrowGravity = Gravity.TOP;

    private int maxPopupWidth;
    /**
     * 184dp cap that showPointToInternal uses when it estimates the space above and below the
     * anchor.
     */
    private int maxContentHeight;
    /**
     * Holds the inflated content; the show and dismiss animations change the alpha of its
     * background, so that background must be non-null.
     */
    private RelativeLayout contentLayout = null;
    private ViewTreeObserver viewTreeObserver = null;
    /**
     * Kept in a field so that onWindowDetached can pass the same instance when it unregisters
     * itself.
     */
    private ViewTreeObserver.OnWindowAttachListener windowAttachListener = null;
    /**
     * Set true when a show is accepted, and cleared when the show animation ends, is cancelled or
     * is skipped.
     */
    private boolean isAnimating = false;// 是否正在开启或转变动画
    /**
     * Set by dismiss and cleared only after the platform dismiss has run, so repeated dismiss
     * calls and new shows are ignored in between.
     */
    private boolean isDismissing = false;// 是否正在执行dismiss操作

    //是否跟随系统主题色
    private boolean followSystemColor = true;
    //是否跟随系统圆角
    private boolean followSystemRadius = true;
    /**
     * When non-null, createPopupView installs this on the close button in place of the default
     * dismiss.
     */
    private View.OnClickListener closeListener;

    // 0: popupwindow, 1: tooltips
    private int tipType = -1;

    //args
    private int maxTextWidth = -1;
    /**
     * Computed once in the constructor; it chooses the 150 or 208 elevation in
     * arrowLayoutListener.
     */
    private boolean isSecondaryDisplay = false;
    /**
     * The parent of the container, found when the window attaches; it stays null until the first
     * attach. The outline, pivots, scale and alpha animations all act on this view.
     */
    private View popupView;
    /**
     * applyArrowShift adds this along the arrow's edge; while it is 0 the tip stays where
     * computeArrowPoint puts it.
     */
    private int arrowShift;
    /**
     * When true, animateShow shows the bubble at once; the dismiss path does not read this flag.
     */
    private boolean skipAnimation = false;

    /**
     * When true, isRtl reports false, so START and END resolve as in left-to-right layouts and no
     * RTL shift is applied to x.
     */
    private boolean ignoreLayoutDirection = false;

    /**
     * 视图布局改变时设置阴影光源
     */
    private final View.OnLayoutChangeListener arrowLayoutListener = new View.OnLayoutChangeListener() {
        // Runs after each layout of the view it is attached to, which applyOutline does only for
        // tooltips. It looks up the View light-source methods by reflection. If any lookup or
        // invoke throws, the catch block sets a resource elevation instead and logs the error.
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            try {
                Class clipClass = Class.forName("android.view.View");
                Class[] paramTypes = new Class[4];
                paramTypes[0] = float.class;
                paramTypes[1] = float.class;
                paramTypes[2] = float.class;
                paramTypes[3] = float.class;
                Method setGeometry = clipClass.getMethod("setLightSourceGeometry", paramTypes);
                Method setAlpha = clipClass.getMethod("setLightSourceAlpha", float.class, float.class);
                // This line runs only after both getMethod lookups succeed; if a lookup fails, the
                // catch block sets the elevation instead.
                v.setElevation(isSecondaryDisplay ? 150f : 208f);
                setGeometry.setAccessible(true);
                setGeometry.invoke(v, 0f, 0f, 10000f, 2650f);
                setAlpha.setAccessible(true);
                setAlpha.invoke(v, 0f, 0.13f);
                // Redraws so the new elevation and shadow take effect.
                v.invalidate();

            } catch (Exception e) {
                //反射失败时采用的适配方案
                v.setElevation(VResUtils.getDimensionPixelSizeRes(context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
                // setOutlineSpotShadowColor exists only from API 28.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    v.setOutlineSpotShadowColor(Color.parseColor("#64000000"));
                }
                VLogUtils.logErrorWithException("VTipsPopupWindow", "setLightSourceGeometry: ", e);
            }
        }
    };

    /**
     * 锚点布局树移除监听
     */
    private final View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // nothing
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            // Removes itself first, so one registration fires once; showPointToInternal registers
            // it again on each call.
            v.removeOnAttachStateChangeListener(this);
            // 锚点不在布局树上时直接消失
            dismissPopup();
        }
    };

    /**
     * 使用handler自动取消,原生handler
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        // Runs on the main looper. Message 0 starts an animated dismiss, and dismiss clears any
        // pending message 0 so it cannot fire twice.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dismiss();
                    break;
            }
        }
    };

    /**
     * Measures the title, summary and action views without limits, then picks the content layout's
     * orientation. Example at density 3: summary 150px plus action 80px plus 10dp (30px) gives
     * 260, which is more than a 200px title, so the row stacks vertically. The show methods call
     * this before the platform show so that the new orientation is used in the first layout. It
     * uses all three views without null checks.
     */
    private void adjustLayoutOrientation() {
        if (viewWrap == null) {
            return;
        }
        LinearLayout linearLayout = viewWrap.getContentLayout();
        if (linearLayout != null) {
            //设置默认方向
            int measureSpecWidth = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int measureSpecHeight = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            viewWrap.getTitleView().measure(measureSpecWidth, measureSpecHeight);
            viewWrap.getSummaryView().measure(measureSpecWidth, measureSpecHeight);
            viewWrap.getActionView().measure(measureSpecWidth, measureSpecHeight);
            if (viewWrap.getSummaryView().getMeasuredWidth() + viewWrap.getActionView().getMeasuredWidth() + dpToPx(context, 10)
                    > viewWrap.getTitleView().getMeasuredWidth()) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
                //设置按钮左侧间距为0
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewWrap.getActionView().getLayoutParams();
                // When stacked, the button sits under the summary, so its start margin is dropped.
                layoutParams.setMarginStart(0);

                //设置按钮下侧间距12dp
                if (viewWrap.getActionView().getVisibility() == View.VISIBLE) {
                    viewWrap.getSummaryView().setPadding(0, 0, 0, dpToPx(context, 12));
                }
                viewWrap.getActionView().setLayoutParams(layoutParams);
            } else {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                //按钮左侧间距10dp
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewWrap.getActionView().getLayoutParams();
                // Side by side, the button gets a 10dp start gap and the summary always gets a
                // 16dp bottom padding.
                layoutParams.setMarginStart(dpToPx(context, 10));
                //按钮下侧间距16dp
                viewWrap.getSummaryView().setPadding(0, 0, 0, dpToPx(context, 16));
                // Setting the params back on the view asks for a new layout, so the margin change
                // is applied.
                viewWrap.getActionView().setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 监听text行数，动态改变图标位置
     */
    private void listenTextLineCount() {
        // After each layout of the title, aligns the icon to the top when the title wraps to
        // several lines and centers it vertically otherwise. Each call adds another listener, and
        // createPopupView calls this once per content it builds.
        if (viewWrap == null) {
            return;
        }
        viewWrap.getTitleView().addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (viewWrap.getTitleView().getLineCount() > 1) {
                    ((LinearLayout.LayoutParams) viewWrap.getIconView().getLayoutParams()).gravity = Gravity.TOP;
                } else {
                    ((LinearLayout.LayoutParams) viewWrap.getIconView().getLayoutParams()).gravity = Gravity.CENTER_VERTICAL;

                }
            }
        });
    }

    /**
     * 设置轮廓，包含箭头区域
     *
     * @param view
     */
    private void applyOutline(View view) {
        // Runs only on API 34 and later. The outline is the union of a rounded body and a
        // triangle; the body is inset by the arrow height on the arrow's side. Tooltips also get
        // the light-source listener here.
        if (supportsOutline()) {
            if (tipType == 1) {
                //设置阴影光源
                view.addOnLayoutChangeListener(arrowLayoutListener);
            }
            // The default radius is 12dp; when following the system radius on rom version 14 or
            // later, corner type 0 gives 4dp, 2 gives 17dp, 3 gives 24dp and any other type gives
            // 12dp.
            int radius = dpToPx(context, 12);
            if (followSystemRadius && VRomVersionUtils.getMergedRomVersion(this.context) >= 14) {
                int cornerType = VThemeIconUtils.getCornerType();
                switch (cornerType) {
                    case 0:
                        radius = dpToPx(context, 4);
                        break;
                    case 2:
                        radius = dpToPx(context, 17);
                        break;
                    case 3:
                        radius = dpToPx(context, 24);
                        break;
                    default:
                        radius = dpToPx(context, 12);
                        break;
                }
            }
            // Final copy so the anonymous provider below can capture the radius.
            final int finalRadius = radius;
            popupView.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Computed on each outline request from the view's current size and from
                    // arrowGravity at that moment, so the arrow follows later size or position
                    // changes.
                    PointF arrowTipPoint = getAnchorPoint(view);
                    Path path = new Path();
                    Path arrowPath = new Path();
                    //只能显示4个方向
                    switch (arrowGravity) {
                        case Gravity.LEFT:
                            // If the rounded-path helper returns null, a plain rounded rectangle
                            // over the same area is used instead.
                            final Path p1 = G2CornerUtil.createG2RoundedPath(getArrowHeight(), 0, view.getWidth(), view.getHeight(), finalRadius);
                            if (p1 != null) {
                                //左侧指向箭头
                                path.set(p1);
                            } else {
                                path.addRoundRect(new RectF(getArrowHeight(), 0, view.getWidth(), view.getHeight()), finalRadius, finalRadius, Path.Direction.CW);
                            }
                            // The triangle base sits 3px inside the body edge, so the union has no
                            // seam. Example: arrow height 24 and width 36 with the tip at (0, y)
                            // give base points (27, y-18) and (27, y+18).
                            arrowPath.moveTo(getArrowHeight() + 3, arrowTipPoint.y - getArrowWidth() / 2f);
                            arrowPath.lineTo(arrowTipPoint.x, arrowTipPoint.y);
                            arrowPath.lineTo(getArrowHeight() + 3, arrowTipPoint.y + getArrowWidth() / 2f);
                            break;
                        case Gravity.RIGHT:
                            final Path p2 = G2CornerUtil.createG2RoundedPath(0, 0, view.getWidth() - getArrowHeight(), view.getHeight(), finalRadius);
                            if (p2 != null) {
                                //右侧指向箭头
                                path.set(p2);
                            } else {
                                path.addRoundRect(new RectF(0, 0, view.getWidth() - getArrowHeight(), view.getHeight()), finalRadius, finalRadius, Path.Direction.CW);
                            }
                            // Mirror of the LEFT case: the body ends arrowHeight before the right
                            // edge, and the base sits 3px inside that edge.
                            arrowPath.moveTo(view.getWidth() - getArrowHeight() - 3, arrowTipPoint.y - getArrowWidth() / 2f);
                            arrowPath.lineTo(arrowTipPoint.x, arrowTipPoint.y);
                            arrowPath.lineTo(view.getWidth() - getArrowHeight() - 3, arrowTipPoint.y + getArrowWidth() / 2f);
                            break;
                        case Gravity.TOP:
                        // All top variants share the same body; only the tip's x, taken from
                        // computeArrowPoint, differs.
                        case Gravity.TOP | Gravity.LEFT:
                        case Gravity.TOP | Gravity.RIGHT:
                            final Path p3 = G2CornerUtil.createG2RoundedPath(0, getArrowHeight(), view.getWidth(), view.getHeight(), finalRadius);
                            if (p3 != null) {
                                //上侧指向箭头
                                path.set(p3);
                            } else {
                                path.addRoundRect(new RectF(0, getArrowHeight(), view.getWidth(), view.getHeight()), finalRadius, finalRadius, Path.Direction.CW);
                            }
                            // The base is 3px below the body's top edge at y = arrowHeight, and
                            // the tip is at y = 0.
                            arrowPath.moveTo(arrowTipPoint.x - getArrowWidth() / 2f, getArrowHeight() + 3);
                            arrowPath.lineTo(arrowTipPoint.x, arrowTipPoint.y);
                            arrowPath.lineTo(arrowTipPoint.x + getArrowWidth() / 2f, getArrowHeight() + 3);
                            break;
                        case Gravity.BOTTOM:
                        case Gravity.LEFT | Gravity.BOTTOM:
                        case Gravity.RIGHT | Gravity.BOTTOM:
                            final Path p5 = G2CornerUtil.createG2RoundedPath(0, 0, view.getWidth(), view.getHeight() - getArrowHeight(), finalRadius);
                            if (p5 != null) {
                                //底部指向箭头
                                path.set(p5);
                            } else {
                                path.addRoundRect(new RectF(0, 0, view.getWidth(), view.getHeight() - getArrowHeight()), finalRadius, finalRadius, Path.Direction.CW);
                            }
                            // The tip's y is the view height, so the base lands at height -
                            // arrowHeight - 3, which is 3px inside the body's bottom edge.
                            arrowPath.moveTo(arrowTipPoint.x - getArrowWidth() / 2f, arrowTipPoint.y - getArrowHeight() - 3f);
                            arrowPath.lineTo(arrowTipPoint.x, arrowTipPoint.y);
                            arrowPath.lineTo(arrowTipPoint.x + getArrowWidth() / 2f, arrowTipPoint.y - getArrowHeight() - 3f);
                            break;
                    }
                    // For a gravity that matches no case, both paths stay empty and the outline is
                    // empty.
                    arrowPath.close();
                    path.op(arrowPath, Path.Op.UNION);
                    // setPath accepts any path from API 30; inside the API 34 guard this check
                    // always passes.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        outline.setPath(path);
                    }
                }
            });
            // Clips the popup to the outline, so content outside the rounded body and the arrow is
            // not drawn.
            popupView.setClipToOutline(true);
        }
    }

    /**
     * 创建气泡窗口
     *
     * @param context
     */
    public VTipsPopupWindow(Context context) {
        // Builds the container, takes its tips and content layouts, and sets the window to wrap
        // its content, stay unfocusable and accept outside touches. The default window animation
        // is turned off with style 0, so only the custom scale-and-fade plays.
        VLogUtils.logDebug("vtipspopupwindow_5.0.0.9", "new instance");
        this.context = context;
        // Checked once; a later display change does not update it.
        isSecondaryDisplay = checkSecondaryDisplay(context);

        container = new VTipsContainer(context);
        tipsLayout = container.getVTips();
        contentLayout = container.getVTipsContent();
        // Called before any content is added through setupContent.
        tipsLayout.updateContentBackground();
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(true);
        setFocusable(false);
        setContentView(container);
        setAnimationStyle(0);
        arrowOffset = dpToPx(this.context, 28);
        maxContentHeight = dpToPx(this.context, 184);
        // The 438dp and 312dp widths are chosen once, by device type, at construction.
        if (VDeviceUtils.isTablet()) {
            maxPopupWidth = dpToPx(this.context, 438);
        } else {
            maxPopupWidth = dpToPx(this.context, 312);
        }
    }

    /**
     * dp转px
     *
     * @param context
     * @param pixNum
     * @return
     */

    public static int dpToPx(Context context, float pixNum) {
        // Adds 0.5 before truncating, so non-negative results round to the nearest pixel: 28dp at
        // density 2.75 gives 77.5, then 78.0, then 78. Negative inputs truncate toward zero
        // instead.
        float density = context.getResources().getDisplayMetrics().density;
        float px = pixNum * density + 0.5f;
        return (int) px;
    }

    /**
     * 动画显示
     */
    private void animateShow() {
        // With animation off, the bubble becomes visible and opaque at once, the show guard is
        // released and the tooltip is announced.
        if (isAnimationDisabled() || skipAnimation) {
            if (tipsLayout != null) {
                tipsLayout.setVisibility(VTipsLayout.VISIBLE);
            }
            if (popupView != null) {
                popupView.setAlpha(1);
            }
            isAnimating = false;
            sendAccessibilityAnnounce();
            return;
        }

        // The animation needs popupView, which is set by the window-attach listener.
        if (popupView != null) {
            // Clears any dismissing state left from before, so dismiss is accepted again once the
            // bubble is up.
            isDismissing = false;
            // 执行显示动画
            final PointF pointF = tipsLayout.getArrowTopPoint();
            popupView.setPivotX(pointF.x);
            popupView.setPivotY(pointF.y);
            ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
            animator.setDuration(300);
            animator.setInterpolator(new PathInterpolator(0.28f, 0.85f, 0.3f, 1f));
            animator.setRepeatCount(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    // Maps the 0 to 1 factor to a scale of 0.8 to 1.0; a factor of 0.5 gives 0.9.
                    popupView.setScaleX(factor * 0.2f + 0.8f);
                    popupView.setScaleY(factor * 0.2f + 0.8f);
                    popupView.setAlpha(factor);
                    Drawable bgDrawable = contentLayout.getBackground();
                    // Drawable alpha is an int from 0 to 255; a factor of 0.5 gives 127.
                    bgDrawable.setAlpha((int) (factor * 255f));
                    bgDrawable.invalidateSelf();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    tipsLayout.setVisibility(VTipsLayout.VISIBLE);
                    if (popupView != null) {
                        // Alpha goes to 0 at the start, so the first frame does not flash at full
                        // opacity.
                        popupView.setAlpha(0f);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // With animations running, the show guard is released only when the animation
                    // ends or is cancelled.
                    // Until then showAsDropDown and showAtLocation ignore calls.
                    isAnimating = false;
                    //动画完成的提示
                    sendAccessibilityAnnounce();
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    isAnimating = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    /**
     * 动画消失
     */
    private void animateDismiss() {
        // With animation off, it calls the platform dismiss at once and resets both flags.
        // Otherwise it runs the reverse of the show animation over 300ms on a different curve, and
        // it dismisses when that animation ends or is cancelled.
        if (isAnimationDisabled()) {
            isAnimating = false;
            super.dismiss();
            isDismissing = false;
            return;
        }
        if (popupView != null) {
            // 执行消失动画
            final PointF pointF = tipsLayout.getArrowTopPoint();
            popupView.setPivotX(pointF.x);
            popupView.setPivotY(pointF.y);
            ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
            animator.setDuration(300);
            animator.setInterpolator(new PathInterpolator(0.25f, 0.1f, 0.25f, 1f));
            animator.setRepeatCount(0);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float factor = (float) animation.getAnimatedValue();
                    popupView.setScaleX(factor * 0.2f + 0.8f);
                    popupView.setScaleY(factor * 0.2f + 0.8f);
                    popupView.setAlpha(factor);
                    Drawable bgDrawable = contentLayout.getBackground();
                    bgDrawable.setAlpha((int) (factor * 255f));
                    bgDrawable.invalidateSelf();
                }
            });
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The qualified super call skips the overridden dismiss; calling dismiss here
                    // would return early because isDismissing is still true.
                    VTipsPopupWindow.super.dismiss();
                    // Left invisible, so the next show starts hidden until its animation begins.
                    tipsLayout.setVisibility(VTipsLayout.INVISIBLE);
                    isDismissing = false;
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    VTipsPopupWindow.super.dismiss();
                    tipsLayout.setVisibility(VTipsLayout.INVISIBLE);
                    isDismissing = false;
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            // Cleared before the animation starts; during the dismiss animation, only isDismissing
            // blocks a new show.
            isAnimating = false;
            animator.start();
        }
    }

    /**
     * Arrow tip in the view's local coordinates, with arrowShift applied.
     */
    private PointF getAnchorPoint(View v) {
        final PointF pointF = computeArrowPoint(v);
        return applyArrowShift(pointF);
    }

    private boolean isAnimationDisabled() {
        // Only the exact string "0" turns animation off; a value such as 0.5, or an unset setting
        // that reads as null, keeps animations on.
        if (TextUtils.equals("0", Settings.Global.getString(context.getContentResolver(),
                Settings.Global.ANIMATOR_DURATION_SCALE))) {
            return true;
        }
        return false;
    }

    /**
     * From API 30, on flip devices, returns true when the first listed display's id is
     * DEFAULT_DISPLAY + 1. It returns false on other devices, on older APIs and when any exception
     * is thrown.
     */
    private boolean checkSecondaryDisplay(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                DisplayManager displayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
                if (VDeviceUtils.isFlip()) {
                    int displayId = displayManager.getDisplays(null)[0].getDisplayId();
                    if (displayId == Display.DEFAULT_DISPLAY + 1) {
                        return true;
                    }
                } else {
                    return false;
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        return false;
    }

    private boolean isRtl(Context context) {
        // A null context counts as left-to-right.
        if (context == null) return false;
        if (ignoreLayoutDirection) {
            return false;
        }
        return context.getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    private PointF computeArrowPoint(View anchor) {
        // Side arrows sit at the vertical middle, TOP and BOTTOM at the horizontal middle, and the
        // corner variants arrowOffset in from the left or right edge. Example: width 300 and
        // arrowOffset 84 with TOP|RIGHT give (216, 0). Any other gravity leaves the tip at (0, 0).
        PointF tipCoord = new PointF(0, 0);
        int arrowAnchorWidth = anchor.getWidth();
        int arrowAnchorHeight = anchor.getHeight();

        switch (arrowGravity) {
            case Gravity.LEFT:
                tipCoord.x = 0;
                tipCoord.y = arrowAnchorHeight / 2f;
                break;
            case Gravity.RIGHT:
                tipCoord.x = arrowAnchorWidth;
                tipCoord.y = arrowAnchorHeight / 2f;
                break;
            case Gravity.TOP:
                tipCoord.x = arrowAnchorWidth / 2f;
                tipCoord.y = 0;
                break;
            case Gravity.TOP | Gravity.LEFT:
                tipCoord.x = arrowOffset;
                tipCoord.y = 0;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                tipCoord.x = arrowAnchorWidth - arrowOffset;
                tipCoord.y = 0;
                break;
            case Gravity.BOTTOM:
                tipCoord.x = arrowAnchorWidth / 2f;
                tipCoord.y = arrowAnchorHeight;
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                tipCoord.x = arrowOffset;
                tipCoord.y = arrowAnchorHeight;
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                tipCoord.x = arrowAnchorWidth - arrowOffset;
                tipCoord.y = arrowAnchorHeight;
                break;
            default:
        }
        return tipCoord;
    }

    /**
     * 直接关闭悬浮窗，不执行动画
     */
    public void dismissPopup(){
        // Skips the animation and the isShowing and isDismissing checks; the detach listeners call
        // it.
        super.dismiss();
    }

    /**
     * 显示完成后调用
     */
    private void onPostAttach() {
        // Reached 36ms after the window attaches, through the post in registerWindowListener.
        animateShow();
    }

    /**
     * 获取箭头高度
     *
     * @return
     */
    public int getArrowHeight() {
        // Returns 0 when there is no tips layout, which flattens the arrow terms in the outline
        // and offset math.
        if (tipsLayout != null) {
            return tipsLayout.getArrowHeight();
        }
        return 0;
    }

    private void setButtonTextColor(int color) {
        container.setTextBtnColor(color);
    }

    /**
     * 获取箭头宽度
     *
     * @return
     */
    public int getArrowWidth() {
        if (tipsLayout != null) {
            return tipsLayout.getArrowWidth();
        }
        return 0;
    }

    /**
     * 获取内容大小
     *
     * @return
     */
    public Size getContentSize() {
        // Returns a new Size built from the tips layout's values, or null without a tips layout;
        // showPointToInternal uses the result without a null check.
        if (tipsLayout != null) {
            final Size contentSize = tipsLayout.getContentSize();
            final int h = contentSize.getHeight();
            final int w = contentSize.getWidth();
            return new Size(w, h);
        }
        return null;
    }

    /**
     * 设置箭头位置
     *
     * @param position
     */
    public void setArrowPosition(int position) {
        // START and END combinations are turned into absolute LEFT or RIGHT using the layout
        // direction at call time; a later direction change does not re-resolve them. Example:
        // START in RTL stores RIGHT.
        switch (position) {
            case Gravity.START:
                if (isRtl(context)) {
                    this.arrowGravity = Gravity.RIGHT;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                } else {
                    this.arrowGravity = Gravity.LEFT;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                }
                break;
            case Gravity.END:
                if (isRtl(context)) {
                    this.arrowGravity = Gravity.LEFT;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                } else {
                    this.arrowGravity = Gravity.RIGHT;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                }
                break;
            case Gravity.START | Gravity.TOP:
                if (isRtl(context)) {
                    this.arrowGravity = Gravity.RIGHT | Gravity.TOP;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                } else {
                    this.arrowGravity = Gravity.LEFT | Gravity.TOP;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                }
                break;
            case Gravity.END | Gravity.TOP:
                if (isRtl(context)) {
                    this.arrowGravity = Gravity.LEFT | Gravity.TOP;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                } else {
                    this.arrowGravity = Gravity.RIGHT | Gravity.TOP;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                }
                break;
            case Gravity.START | Gravity.BOTTOM:
                if (isRtl(context)) {
                    this.arrowGravity = Gravity.RIGHT | Gravity.BOTTOM;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                } else {
                    this.arrowGravity = Gravity.LEFT | Gravity.BOTTOM;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                }
                break;
            case Gravity.END | Gravity.BOTTOM:
                if (isRtl(context)) {
                    this.arrowGravity = Gravity.LEFT | Gravity.BOTTOM;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                } else {
                    this.arrowGravity = Gravity.RIGHT | Gravity.BOTTOM;
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                }
                break;
            default:
                // Absolute values such as LEFT, TOP or BOTTOM|RIGHT are stored as they are. A
                // value that no switch in this class handles, such as CENTER, gives a tip at (0,
                // 0) and no outline arrow. Only this branch checks tipsLayout for null.
                this.arrowGravity = position;
                if (tipsLayout != null) {
                    this.tipsLayout.setArrowGravity(this.arrowGravity);
                }
                break;
        }
    }

    /**
     * setupContent and applyOutline read this value, so it must be set before setupContent runs.
     */
    private void setType(int tooltips) {
        this.tipType = tooltips;
    }

    private void setViewWrap(VTipsPopupWindowViewWrap viewWrap) {
        this.viewWrap = viewWrap;
    }

    /**
     * 是否支持设置轮廓，仅API 34及以上支持
     *
     * @return
     */
    private boolean supportsOutline() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE;
    }

    /**
     * tooltip显示完成后播报当前popupview
     */
    private void sendAccessibilityAnnounce() {
        // Runs only for tooltips, and only while touch exploration is on. The event is filled from
        // the title view and labeled with the Toast class name, which replaces reading the
        // container, hidden by hideFromAccessibility.
        if (this.tipType == 1) {
            if (viewWrap == null || viewWrap.getTitleView() == null) {
                return;
            }
            AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager == null) {
                return;
            }
            if (manager.isEnabled() && manager.isTouchExplorationEnabled()) {
                AccessibilityEvent accessibilityEvent = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
                accessibilityEvent.setClassName(Toast.class.getName());
                accessibilityEvent.setPackageName(this.context.getPackageName());
                viewWrap.getTitleView().dispatchPopulateAccessibilityEvent(accessibilityEvent);
                manager.sendAccessibilityEvent(accessibilityEvent);
            }
        }
    }

    /**
     * viewroot监听
     */
    private void registerWindowListener() {
        // Called on each accepted show before the platform show, so the listener is in place
        // before the window attaches. Each call creates a new listener, which removes itself on
        // detach.
        viewTreeObserver = container.getViewTreeObserver();
        windowAttachListener = new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
                // The parent is the view PopupWindow placed around the container; later outline
                // and animation calls act on it.
                popupView = (View) container.getParent();
                if (popupView != null && tipType == 1) {
                    // Tooltips stay transparent until animateShow starts, so they do not appear
                    // before the outline and animation are set.
                    popupView.setAlpha(0);
                    applyOutline(popupView);
                }
                // The show animation starts at least 36ms after attach, on the main thread.
                container.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPostAttach();
                    }
                }, 36);
            }

            @Override
            public void onWindowDetached() {
                // Unregisters through the container's current observer and dismisses without
                // animation, because the window is already gone.
                container.getViewTreeObserver().removeOnWindowAttachListener(windowAttachListener);
                dismissPopup();
            }
        };
        viewTreeObserver.addOnWindowAttachListener(windowAttachListener);
    }

    private PointF applyArrowShift(PointF tipPoint) {
        // Changes the passed point and returns the same object. Side arrows move along y and all
        // other handled gravities along x; example: TOP with width 300 and shift 20 moves the tip
        // from x 150 to 170.
        switch (arrowGravity) {
            case Gravity.LEFT:
            case Gravity.RIGHT:
                tipPoint.y += arrowShift;
                break;
            case Gravity.TOP:
            case Gravity.TOP | Gravity.LEFT:
            case Gravity.TOP | Gravity.RIGHT:
            case Gravity.BOTTOM:
            case Gravity.BOTTOM | Gravity.LEFT:
            case Gravity.BOTTOM | Gravity.RIGHT:
                tipPoint.x += arrowShift;
                break;
            default:
        }
        return tipPoint;
    }

    /**
     * 创建气泡内容
     *
     * @param content 显示什么内容
     */
    public VTipsPopupWindowViewWrap createPopupView(CharSequence content) {
        // Uses the scrollable layout.
        return createPopupView(content, true);
    }

    /**
     * 创建气泡内容，可选择是否使用可滚动布局
     *
     * @param content
     * @return
     */
    public VTipsPopupWindowViewWrap createPopupView(CharSequence content, boolean hasScrollView) {
        // Makes this a plain popup (type 0) and replaces any previous view wrap. Only the
        // scrollable layout records a root view, and only with a root view does
        // showPointToInternal fit the height to the screen.
        setType(0);
        int layout = hasScrollView ? R.layout.torviria_tipspopupwindow_text_rom14_0 : R.layout.torviria_tipspopupwindow_text_no_scroll_rom14_0;
        View inflate = LayoutInflater.from(context).inflate(layout, null, false);
        TextView textView = inflate.findViewById(R.id.tips_text);
        // -1 means the text width is not capped.
        if (maxTextWidth != -1) {
            textView.setMaxWidth(maxTextWidth);
        }
        VTextWeightUtils.setWeight60(textView);
        ImageButton closeImage = inflate.findViewById(R.id.tips_img);
        if (closeListener != null) {
            closeImage.setOnClickListener(closeListener);
        } else {
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        viewWrap = new VTipsPopupWindowViewWrap();
        viewWrap.setIconView(closeImage);
        viewWrap.setTitleView(textView);
        // The no-scroll layout leaves the root view null, which turns off height fitting.
        if (hasScrollView) {
            View scrollView = inflate.findViewById(R.id.scroll_view);
            viewWrap.setRootView(scrollView);
        }
        viewWrap.setStyle(dpToPx(context, 65));
        if (textView != null) {
            textView.setText(content);
        }
        // Adds one more title layout listener for each content built.
        listenTextLineCount();
        VViewUtils.applyDefaultTouchAnimation(closeImage);
        setFocusable(false);
        // setFocusable was also called in the constructor; setupContent then swaps the content and
        // applies the type-0 background.
        setupContent(inflate);
        return viewWrap;
    }

    /**
     * 禁止辅助功能读取容器及其子view
     */
    public void hideFromAccessibility() {
        // NO_HIDE_DESCENDANTS hides the container and all its children from accessibility
        // services; setupContent calls this for both types.
        container.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS);
    }

    /**
     * 设置内容字体颜色
     *
     * @param color
     */
    public void setTipTextColor(int color) {
        // 更新文字颜色
        if (viewWrap == null || viewWrap.getIconView() == null) {
            // Without a wrap or an icon view, the colour goes to the container; otherwise only the
            // title view is recoloured.
            container.setTipTextColor(color);
        } else {
            viewWrap.getTitleView().setTextColor(color);
        }
    }

    /**
     * 指向停靠view显示，无额外偏移
     *
     * @param anchor
     */
    public void showPointTo(View anchor) {
        // Same as showPointToWithOffset with zero offsets.
        showPointToWithOffset(anchor, 0, 0);
    }

    /**
     * 显示
     *
     * @param anchor  停靠的控件
     * @param xOffset bg和停靠view偏移量
     * @param yOffset bg和停靠view偏移量
     */
    public void showPointToWithOffset(View anchor, int xOffset, int yOffset) {
        // Passes withOffset as true, so a plain BOTTOM arrow is centered horizontally.
        showPointToInternal(anchor, xOffset, yOffset, true);
    }

    /**
     * 在所选的view位置端并带方向箭头，当上下空间不足时自适应高度
     *
     * @param anchor
     * @param xOffset
     * @param yOffset
     * @param withOffset
     */
    public void showPointToInternal(View anchor, int xOffset, int yOffset, boolean withOffset) {
        // Offsets are relative to the anchor's bottom-left, the default drop-down position, and
        // are computed from the anchor's measured size and the content size. For content with a
        // scroll root, the scroll height is first capped to fit the visible frame. Each call also
        // registers the detach listener on the anchor.
        if (anchor == null) {
            VLogUtils.logDebug("VTipsPopupWindow", "showPointTo-anchor is null");
            return;
        }
        anchor.addOnAttachStateChangeListener(attachStateListener);
        int arrowAnchorWidth = anchor.getMeasuredWidth();
        int arrowAnchorHeight = anchor.getMeasuredHeight();

        //内容大小
        Size size = getContentSize();

        int popupX = 0, popupY = 0;
        switch (this.arrowGravity) {
            case Gravity.TOP:
                //箭头在上方，popup居中显示在anchor下方
                popupX = (-size.getWidth() + arrowAnchorWidth) / 2;
                break;
            case Gravity.TOP | Gravity.LEFT:
                // Puts the arrow over the anchor's middle: a 100px anchor and arrowOffset 84 give
                // 50 - 84 = -34, so the arrow at x 84 lands at anchor x 50.
                popupX = arrowAnchorWidth / 2 - arrowOffset;
                break;
            case Gravity.TOP | Gravity.RIGHT:
                // With 300px content the arrow is at x 216; -(300 - 50 - 84) = -166 places it at
                // anchor x 50.
                popupX = -(size.getWidth() - arrowAnchorWidth / 2 - arrowOffset);
                break;
            case Gravity.BOTTOM:
                // Lifts the popup above the anchor by the anchor height, the content height and
                // the arrow height. With withOffset false, x stays 0, so the popup starts at the
                // anchor's left edge.
                popupY = -arrowAnchorHeight - size.getHeight() - getArrowHeight();
                if (withOffset) {
                    popupX = (-size.getWidth() + arrowAnchorWidth) / 2;
                }
                break;
            case Gravity.BOTTOM | Gravity.LEFT:
                popupX = arrowAnchorWidth / 2 - arrowOffset;
                popupY = -arrowAnchorHeight - size.getHeight() - getArrowHeight();
                break;
            case Gravity.BOTTOM | Gravity.RIGHT:
                popupX = -(size.getWidth() - arrowAnchorWidth / 2 - arrowOffset);
                popupY = -arrowAnchorHeight - size.getHeight() - getArrowHeight();
                break;
            case Gravity.LEFT:
                popupX = arrowAnchorWidth;
                // Centers vertically: 200px content and a 60px anchor give -130, so the popup
                // spans -130 to 70 around the anchor's center at -30.
                popupY = -(size.getHeight() + arrowAnchorHeight) / 2;
                break;
            case Gravity.RIGHT:
                // Places the popup left of the anchor, by the content width plus the arrow height.
                popupX = -(size.getWidth() + getArrowHeight());
                popupY = -(size.getHeight() + arrowAnchorHeight) / 2;
                break;
            default:
                break;
        }

        if (isRtl(context)) {
            popupX = popupX - arrowAnchorWidth;
        }
        //检测并调整尺寸以适配屏幕，需要提供可滚动view
        if (this.viewWrap != null && viewWrap.getRootView() != null) {
            int[] point = new int[2];
            int[] anchorPoint = new int[2];
            int[] arrowSize = new int[2];
            arrowSize[0] = anchor.getMeasuredWidth();
            arrowSize[1] = anchor.getMeasuredHeight();
            anchor.getLocationOnScreen(anchorPoint);
            Rect displayFrame = new Rect();
            anchor.getRootView().getWindowVisibleDisplayFrame(displayFrame);
            int[] viewRootPoint = new int[2];
            anchor.getRootView().getLocationOnScreen(viewRootPoint);
            // point is the anchor's position relative to the root view.
            point[0] = anchorPoint[0] - viewRootPoint[0];
            point[1] = anchorPoint[1] - viewRootPoint[1];
            //自适应view操作
            int statusBarSize = anchorPoint[1] - point[1];
            int anchorBottomPoint = point[1] + arrowSize[1] + statusBarSize;

            // Space below the anchor, capped at maxContentHeight + 10dp + arrow height, then
            // reduced by yOffset. Example at density 3 with a 24px arrow: the cap is 552 + 30 + 24
            // = 606; a frame bottom at 2300 and an anchor bottom at 1900 give min(606, 400) = 400.
            int bottomAdapterSize = Math.min((
                            maxContentHeight + dpToPx(context, 10)
                                    + getArrowHeight())
                    , displayFrame.bottom - anchorBottomPoint)
                    - yOffset;
            // Space above the anchor's top to the frame top, under the same cap, increased by
            // yOffset.
            int topAdapterSize = Math.min(maxContentHeight + dpToPx(context, 10)
                            + getArrowHeight()
                    , anchorBottomPoint - arrowSize[1] - displayFrame.top)
                    + yOffset;

            ViewGroup.LayoutParams layoutParams = viewWrap.getRootView().getLayoutParams();
            // 先恢复为wrap_content
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewWrap.getRootView().setLayoutParams(layoutParams);
            switch (this.arrowGravity) {
                case Gravity.LEFT:
                    //上下浮动判断，默认在中间放置
                    int disPadding = dpToPx(context, 52) + getArrowHeight();
                    if (viewWrap.getContentLayout() != null) {
                        disPadding = disPadding + viewWrap.getContentLayout().getMeasuredHeight();
                    }
                    // Total vertical room is the space above plus the space below plus the
                    // anchor's height.
                    int matchHeightDialog = topAdapterSize + bottomAdapterSize + arrowSize[1];
                    if (getContentSize().getHeight() > matchHeightDialog - dpToPx(context, 20)) {
                        layoutParams.height = matchHeightDialog - disPadding;
                        viewWrap.getRootView().setLayoutParams(layoutParams);
                    }
                    break;
                case Gravity.RIGHT:
                    //上下浮动判断，默认在中间放置
                    int disPadding1 = dpToPx(context, 52) + getArrowHeight();
                    if (viewWrap.getContentLayout() != null) {
                        disPadding1 = disPadding1 + viewWrap.getContentLayout().getMeasuredHeight();
                    }
                    int matchHeightDialog1 = topAdapterSize + bottomAdapterSize + arrowSize[1];
                    if (getContentSize().getHeight() > matchHeightDialog1 - dpToPx(context, 20)) {
                        layoutParams.height = matchHeightDialog1 - disPadding1;
                        viewWrap.getRootView().setLayoutParams(layoutParams);
                    }
                    break;
                case Gravity.TOP:
                case Gravity.TOP | Gravity.LEFT:
                case Gravity.TOP | Gravity.RIGHT:
                    //箭头在上方（popup在anchor下方）时，自适应
                    int disPadding2 = dpToPx(context, 42) + getArrowHeight();
                    if (viewWrap.getContentLayout() != null) {
                        disPadding2 = disPadding2 + viewWrap.getContentLayout().getMeasuredHeight();
                    }
                    // Example at density 3: bottom space 400 and content 500 is more than 370, so
                    // the scroll height becomes 400 - (126 + 24) = 250 when there is no button
                    // row.
                    if (getContentSize().getHeight() > bottomAdapterSize - dpToPx(context, 10)) {
                        layoutParams.height = bottomAdapterSize - disPadding2;
                        viewWrap.getRootView().setLayoutParams(layoutParams);
                    }
                    break;
                case Gravity.BOTTOM:
                case Gravity.BOTTOM | Gravity.LEFT:
                case Gravity.BOTTOM | Gravity.RIGHT:
                    //箭头在下方（popup在anchor上方）时，自适应
                    int disPadding3 = dpToPx(context, 42) + getArrowHeight();
                    if (viewWrap.getContentLayout() != null) {
                        disPadding3 = disPadding3 + viewWrap.getContentLayout().getMeasuredHeight();
                    }
                    // Popups above the anchor are checked against the space above instead.
                    if (getContentSize().getHeight() > topAdapterSize - dpToPx(context, 10)) {
                        layoutParams.height = topAdapterSize - disPadding3;
                        viewWrap.getRootView().setLayoutParams(layoutParams);
                        // popupY is recomputed after the cap, with the same formula as the
                        // uncapped BOTTOM cases.
                        popupY = -arrowAnchorHeight - getContentSize().getHeight() - getArrowHeight();
                    }
                    break;
                default:
                    break;
            }
        }
        // The three-argument showAsDropDown reaches the overridden four-argument version below, so
        // the show guards apply.
        showAsDropDown(anchor, popupX + xOffset, popupY + yOffset);
    }

    @Override
    public void dismiss() {
        // Accepted only while showing and not already dismissing; pending auto-dismiss messages
        // are cleared before the animation starts.
        if (isShowing() && !isDismissing && tipsLayout != null) {
            isDismissing = true;
            handler.removeMessages(0);
            animateDismiss();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        // Ignored while showing, during a show animation or during a dismiss, or when there is no
        // tips layout.
        if (!isShowing() && !isAnimating && !isDismissing && tipsLayout != null) {
            adjustLayoutOrientation();
            // Set before the platform show, so calls made while the window attaches are ignored.
            isAnimating = true;
            registerWindowListener();
            super.showAsDropDown(anchor, xoff, yoff, gravity);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Same guard and order as showAsDropDown.
        if (!isShowing() && !isAnimating && !isDismissing && tipsLayout != null) {
            adjustLayoutOrientation();
            isAnimating = true;
            registerWindowListener();
            super.showAtLocation(parent, gravity, x, y);
        }
    }

    /**
     * 将指定view填充到容器中
     *
     * @param contentView
     * @return
     */
    public View setupContent(View contentView) {
        // Replaces any earlier content and passes the type and wrap on to the container. Type 0
        // gets a transparent background with no elevation. Type 1 gets a solid colour on API 34
        // and later, or below that a colour drawable whose draw paints only transparency. The
        // initial type -1 leaves the background alone.
        contentLayout.removeAllViews();
        contentLayout.addView(contentView);
        container.setTipType(tipType);
        container.setViewWrap(viewWrap);
        // 修改背景
        if (tipType == 0) {
            this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            this.setElevation(0);
            hideFromAccessibility();
        } else if (tipType == 1) {
            if (supportsOutline()) {
                this.setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_background_color_rom14_0)));
            } else {
                // draw is overridden to paint a transparent rectangle, so the resource colour is
                // never drawn.
                this.setBackgroundDrawable(new ColorDrawable(this.context.getResources().getColor(R.color.torviria_vtipspopupwindow_tool_shadow_color_rom_14_0)) {
                    @Override
                    public void draw(Canvas canvas) {
                        //绘制透明背景
                        Rect rect = getBounds();
                        Paint paint = new Paint();
                        paint.setColor(Color.TRANSPARENT);
                        canvas.drawRect(rect, paint);
                    }
                });
            }
            // Tooltips take their elevation from a dimension resource.
            this.setElevation(VResUtils.getDimensionPixelSizeRes(this.context, R.dimen.torviria_vtipspopupwindow_elevation_rom14_0));
            hideFromAccessibility();
        }
        // Both follow flags are passed again on every setupContent call.
        container.setFollowSystemColor(followSystemColor);
        container.setFollowSystemRadius(followSystemRadius);
        return contentView;
    }

    /**
     * maxTextWidth is stored after the base constructor, and createPopupView reads it later.
     */
    public VTipsPopupWindow(Context context, int maxTextWidth) {
        this(context);
        this.maxTextWidth = maxTextWidth;
    }

    /**
     * Collects text, title, image, colours and button settings, then create builds a type-0 popup
     * from the help layout. create maps the main button to the summary view and the secondary
     * button to the action view, which adjustLayoutOrientation arranges.
     */
    public static class Builder {
        private View rootView;
        private Context context;
        private CharSequence text;
        private Drawable image;
        private CharSequence title;
        private String mainButtonText;
        private View.OnClickListener mainButtonListener;
        private String secondaryButtonText;
        private View.OnClickListener secondaryButtonListener;
        private View.OnClickListener closeListener;
        private TextView titleView;
        private TextView textView;
        private TextView mainButton;
        private TextView secondaryButton;
        private ImageView closeButton;
        private ImageView imageView;
        private int titleColor;
        private int textColor;
        private int buttonTextColor;
        /**
         * -1 means the text width is not capped.
         */
        private int maxWidth = -1;
        public Builder(Context context, CharSequence text) {
            this.context = context;
            this.text = text;
        }

        public VTipsPopupWindow create() {
            // Each create call builds a new popup and inflates new views.
            VTipsPopupWindow popup = new VTipsPopupWindow(context);
            popup.setType(0);
            popup.setFocusable(false);
            rootView = LayoutInflater.from(context).inflate(R.layout.torviria_tipspopupwindow_help_text_button_rom14_0, null, false);
            textView = rootView.findViewById(R.id.tv_vtip);
            titleView = rootView.findViewById(R.id.tv_vtitle);

            View scrollView = rootView.findViewById(R.id.scroll_view);
            closeButton = rootView.findViewById(R.id.tips_img);
            // Without a close listener, the close button starts an animated dismiss.
            if (closeListener != null) {
                closeButton.setOnClickListener(closeListener);
            } else {
                closeButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        popup.dismiss();
                    }
                });
            }
            if (maxWidth != -1) {
                textView.setMaxWidth(maxWidth);
            }
            mainButton = rootView.findViewById(R.id.main_button);
            secondaryButton = rootView.findViewById(R.id.secondary_button);
            // Screen readers report these text views as buttons.
            mainButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, final AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
            secondaryButton.setAccessibilityDelegate(new View.AccessibilityDelegate() {
                @Override
                public void onInitializeAccessibilityNodeInfo(View host, final AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    info.setClassName(Button.class.getName());
                }
            });
            imageView = rootView.findViewById(R.id.iv_vimg);
            VTextWeightUtils.setWeight60(textView);
            VTextWeightUtils.setWeight75(mainButton);
            VTextWeightUtils.setWeight75(secondaryButton);
            VViewUtils.applyDefaultTouchAnimation(closeButton);
            textView.setText(text);
            // 0 means unset for each colour field, so a fully transparent colour cannot be chosen
            // here.
            if (textColor != 0) {
                textView.setTextColor(textColor);
                // This runs before setViewWrap, so the popup has no wrap yet and the colour goes
                // to the container.
                popup.setTipTextColor(textColor);
            }
            if (title != null) {
                titleView.setText(title);
            }
            if (titleColor != 0) {
                titleView.setTextColor(titleColor);
            }

            // A button becomes visible only when its text is set; a null text keeps it hidden and
            // leaves its listener unset.
            if (mainButtonText != null) {
                mainButton.setText(mainButtonText);
                mainButton.setOnClickListener(mainButtonListener);
                mainButton.setVisibility(View.VISIBLE);
                VViewUtils.applyDefaultTouchAnimation(mainButton);
            }
            if (secondaryButtonText != null) {
                secondaryButton.setText(secondaryButtonText);
                secondaryButton.setOnClickListener(secondaryButtonListener);
                secondaryButton.setVisibility(View.VISIBLE);
                VViewUtils.applyDefaultTouchAnimation(secondaryButton);
            }
            VTipsPopupWindowViewWrap viewWrap = new VTipsPopupWindowViewWrap();
            // The style value is 65dp, or 121dp when an image is shown.
            viewWrap.setStyle(dpToPx(context, 65));
            if (image != null) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageDrawable(image);
                viewWrap.setStyle(dpToPx(context, 121));
            }
            if (buttonTextColor != 0) {
                // Passed to the container, which owns the button colour.
                popup.setButtonTextColor(buttonTextColor);
            }


            LinearLayout buttonLayout = rootView.findViewById(R.id.button_layout);
            //设置按钮布局
            viewWrap.setIconView(closeButton);
            // These two views are the ones adjustLayoutOrientation measures against the text view.
            viewWrap.setSummaryView(mainButton);
            viewWrap.setActionView(secondaryButton);
            viewWrap.setTitleView(textView);
            viewWrap.setContentLayout(buttonLayout);
            viewWrap.setRootView(scrollView);
            // The wrap must be set before setupContent, which passes it to the container.
            popup.setViewWrap(viewWrap);
            popup.setupContent(rootView);
            return popup;
        }

        /**
         * The listener is attached only if text is non-null when create runs.
         */
        public VTipsPopupWindow.Builder setMainButton(String text, View.OnClickListener listener) {
            this.mainButtonText = text;
            this.mainButtonListener = listener;
            return this;
        }

    }
}
