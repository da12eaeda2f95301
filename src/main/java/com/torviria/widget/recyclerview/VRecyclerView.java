/*
 * Extends RecyclerView with running scroll totals, smooth scrolls that land at a pixel offset, a
 * theme-dependent pressed-item color, and translation changes reported to listeners. onScrolled
 * adds each dx and dy into totals read through getScrolledDx and getScrolledDy.
 * smoothScrollWithOffset builds a LinearSmoothScrollerOffset that shares this view's interpolator
 * and reverse-layout setting. Each setTranslation override can be disabled per axis while
 * listeners still receive the requested value.
 */
package com.torviria.widget.recyclerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.torviria.core.utils.TorviRiaDebugUtils;
import com.torviria.core.utils.VGlobalThemeUtils;
import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VRomVersionUtils;
import com.torviria.core.utils.VThemeIconUtils;

import java.util.HashSet;
import java.util.Set;

public class VRecyclerView extends RecyclerView {
    /**
     * Totals of the onScrolled deltas; highlightColor is written only by the callbacks in
     * getDefaultHightColor.
     */
    private int scrolledDx, scrolledDy, highlightColor;
    private long slowDuration = 600, fastDuration = 350, mediumDuration = fastDuration;
    private boolean springEnabled;
    private Drawable highlightDrawable = null;
    /**
     * Read once at construction, so a later global theme change is not seen by this instance.
     */
    private final boolean globalThemeEnabled;

    public VRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
    public VRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TorviRiaDebugUtils.showDebugLabel(this, "5.0.0.6");
        globalThemeEnabled = VGlobalThemeUtils.isGlobalThemeActive(context);
    }

    /***
     * 拥有的 translation 监听器
     * @see VViewTranslationListener
     */
    private Set<VViewTranslationListener> translationListeners = new HashSet<>();
    /**
     * x、y、z 轴平移是否生效的开关
     */
    private boolean translationXEnabled = true;
    private boolean translationYEnabled = true;
    private boolean translationZEnabled = true;

    private ColorDrawable highlightColorDrawable = null;
    private View overlayView = null;
    private boolean touchFeedbackEnabled = true;
    private boolean scrollListenerEnabled = true;
    /**
     * 平滑滚动的插值器
     */
    private Interpolator smoothScrollInterpolator = new PathInterpolator(0.2f, 0.9f, 0.1f, 1.0f);

    private int topInset = 0;
    private int bottomInset = 0;

    // 1: x 轴, 2: y 轴, 3: z 轴
    private static boolean isInvalidAxis(int axis) {
        // Axis codes follow the comment above; any other value makes dispatchTranslation return
        // without notifying.
        return axis != 1 && axis != 2 && axis != 3;
    }
    /**
     * 获取按压态颜色
     */
    protected int getDefaultHightColor() {
        // In this branch the callbacks write highlightColor: the day theme color at 15% of its
        // alpha or the night one at 20%, so alpha 255 becomes 38 or 51; the default callback uses
        // the 13.5 resource.
        if (VReflectionUtils.isOverSeas()) {
            VThemeIconUtils.applySystemColor(getContext(), true, new VThemeIconUtils.ISystemColorRom14() {
                @Override
                public void setMyDynamicColor() {
                    int color = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.DAY_COLOR_LEVEL);
                    highlightColor = (int) (Color.alpha(color) * 0.15f) << 24 | (color & 0x00ffffff);
                }

                @Override
                public void setMyDynamicColorNightMode() {
                    int color = VThemeIconUtils.getThemeColor(getContext(), VThemeIconUtils.THEME_COLOR_GROUP, VThemeIconUtils.NIGHT_COLOR_LEVEL);
                    highlightColor = (int) (Color.alpha(color) * 0.2f) << 24 | (color & 0x00ffffff);
                }

                @Override
                public void setViewDefaultColor() {
                    highlightColor = VResUtils.getColorRes(getContext(), R.color.torviria_vrecyclerview_item_high_light_background_rom13_5);
                }
            });
            // Returns whatever a callback last stored; if none ran, an earlier value or 0 remains.
            return highlightColor;
        }

        // Otherwise a global theme highlight color is looked up by name; if it is absent or
        // invalid, ROM 15.0 and above use the 15.0 resource and older versions the 13.5 one.
        int drawableId = 0;
        if (globalThemeEnabled) {
            drawableId = VResUtils.getIdentifier(getContext(), "color_list_item_background_highlight", "color", "vivo");
        }
        if (!VResUtils.isValidResId(drawableId)) {
            if (VRomVersionUtils.getMergedRomVersion(getContext()) >= 15.0f) {
                drawableId = R.color.torviria_vrecyclerview_item_high_light_background_rom15_0;
            } else {
                drawableId = R.color.torviria_vrecyclerview_item_high_light_background_rom13_5;
            }
        }
        return VResUtils.getColorRes(getContext(), drawableId);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }
    /**
     * A new scroller is built per call so the offset and reverse flag are current; a layout
     * manager must be set or getLayoutManager returns null and the call fails.
     */
    public void smoothScrollWithOffset(int position, int offset) {
        LinearSmoothScrollerOffset smoothScroller = new LinearSmoothScrollerOffset(getContext(), smoothScrollInterpolator);
        smoothScroller.setScrollOffset(offset);
        smoothScroller.setReverseLayout(getReverseLayout());
        smoothScroller.setTargetPosition(position);
        getLayoutManager().startSmoothScroll(smoothScroller);
    }

    /**
     * Only LinearLayoutManager, including its subclasses, and StaggeredGridLayoutManager report
     * reverse layout; any other manager, or none, counts as not reversed.
     */
    protected boolean getReverseLayout() {
        LayoutManager layoutManager = getLayoutManager();
        boolean reverse = false;
        if (layoutManager instanceof LinearLayoutManager) {
            reverse = ((LinearLayoutManager) layoutManager).getReverseLayout();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            reverse = ((StaggeredGridLayoutManager) layoutManager).getReverseLayout();
        }
        return reverse;
    }
    /**
     * 获取x轴上滚动的距离
     */
    public int getScrolledDx() {
        return this.scrolledDx;
    }

    /**
     * 获取y轴上滚动的距离
     */
    public int getScrolledDy() {
        return this.scrolledDy;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
    }

    /**
     * Totals start at 0 and any total within ±1 is snapped to 0 to absorb drift: after +120 then
     * -119 the y total is 1 and becomes 0.
     */
    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        this.scrolledDx += dx;
        this.scrolledDy += dy;

        this.scrolledDx = scrolledDx >= -1 && scrolledDx <= 1 ? 0 : scrolledDx;
        this.scrolledDy = scrolledDy >= -1 && scrolledDy <= 1 ? 0 : scrolledDy;
    }

    /**
     * 设置RecyclerView是否开启橡皮筋效果
     */
    public void setIsSpringEffect(boolean enable) {
        this.springEnabled = enable;
    }

    /**
     * With X disabled the view does not move, but listeners are still told the requested value.
     */
    @Override
    public void setTranslationX(float translationX) {
        if (translationXEnabled) {
            super.setTranslationX(translationX);
        }
        dispatchTranslation(translationX, 1);
    }

    public void setTranslationXEnable(boolean translationXEnabled) {
        this.translationXEnabled = translationXEnabled;
    }

    @Override
    public void setTranslationY(float translationY) {
        if (translationYEnabled) {
            super.setTranslationY(translationY);
        }
        dispatchTranslation(translationY, 2);
    }

    public void setTranslationYEnable(boolean translationYEnabled) {
        this.translationYEnabled = translationYEnabled;
    }

    @Override
    public void setTranslationZ(float translationZ) {
        if (translationZEnabled) {
            super.setTranslationZ(translationZ);
        }
        dispatchTranslation(translationZ, 3);
    }

    public void setTranslationZEnable(boolean translationZEnabled) {
        this.translationZEnabled = translationZEnabled;
    }

    /**
     * Listeners are called in HashSet order, which is unspecified; an empty set returns at once.
     */
    private void dispatchTranslation(float value, int axis) {
        if (isInvalidAxis(axis)) {
            return;
        }
        if (translationListeners == null || translationListeners.isEmpty()) {
            return;
        }
        for (VViewTranslationListener listener : translationListeners) {
            if (axis == 1) {
                listener.onTranslationX(value);
            } else if (axis == 2) {
                listener.onTranslationY(value);
            } else if (axis == 3) {
                listener.onTranslationZ(value);
            }
        }
    }

    /**
     * Each callback has an empty default, so implementers override only the axes they need.
     */
    public interface VViewTranslationListener {
        default void onTranslationX(float translationX) {

        }

        default void onTranslationY(float translationY) {

        }

        default void onTranslationZ(float translationZ) {
        }
    }
}
