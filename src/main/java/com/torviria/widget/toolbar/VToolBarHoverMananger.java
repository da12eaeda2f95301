/*
 * Keeps the toolbar's navigation button, logo, menu children and edit-layout side buttons
 * registered as targets of a hover effect object, which is found in the activity's decor view or
 * supplied from outside and is driven only by method names through VReflectionUtils.
 * setHoverViewGroup supplies the views and must run before the other calls, because the
 * availability check reads mVToolbarInternal. Each change ends in updateHoverTargets, which posts
 * to the toolbar and then queues one delayed main-thread message. Its handler clears this
 * toolbar's old targets and, if hover is still available, adds the current set and refreshes their
 * positions.
 */
package com.torviria.widget.toolbar;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.PointerIcon;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.VToolbarInternal;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;
import com.torviria.widget.responsive.ResponsiveState;

import java.util.ArrayList;
import java.util.List;

/**
 * toolbar的hover管理器
 **/
public class VToolBarHoverMananger {

    private VToolbar mToolbar;
    private static final String TAG = "VToolBarHoverMananger";

    /**
     * Parent passed both when adding and when clearing targets, so clearTargetsByParent removes
     * only this toolbar's targets; setHoverViewGroup sets it to the toolbar itself.
     */
    private ViewGroup mTrargetGroupView;
    // hover监听的根view，一般是rootview
    private ViewGroup mHoverEffectRootView;
    // hover效果实例，通过反射调用
    private Object mHoverEffect;
    /**
     * Read together with the internal toolbar's E0 state in checkHoverAvaliable, and changed only
     * through setHoverEffectEnable, which also clears or rebuilds the targets.
     */
    private boolean hoverEffectEnable = true;  //简单的开关控制，默认打开

    /**
     * Color resource id passed to findHoverEffect, shared by all instances and resolved on first
     * use; 0 means not resolved yet, so a lookup that returns 0 is retried on the next call.
     */
    private static int sVigourShadowLightBackground = 0;
    private static final int HOVER_VIEW_RADIUS = 8;

    /**
     * Single message kind; sendMsgDelay removes pending messages with this what before queuing, so
     * a burst of update requests collapses into one.
     */
    private static final int MSG_WHAT_UPDATE_HOVER = 255;
    private VToolbarInternal mVToolbarInternal;
    private VEditLayout mVEditLayout;

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MSG_WHAT_UPDATE_HOVER == msg.what) {//更新hover目标
                // Clearing first means targets are never added twice, and if hover has become
                // unavailable the message leaves the toolbar with no targets.
                removeHoverTargets();
                if (mHoverEffect != null && checkHoverAvaliable()) {
                    List<View> targets = new ArrayList<>();
                    List<Integer> viewWidths = new ArrayList<>();
                    List<Integer> viewHeights = new ArrayList<>();

                    // Fills the three lists in step, so index i of each list describes the same
                    // view.
                    Object hoverScene = getHoverParams_sence(targets, viewWidths, viewHeights);
                    Class<?> clazz = forNameClass("com.vivo.widget.hover.base.Scene");
                    // If the scene class cannot be loaded, the handler stops after the clear above
                    // and no targets remain registered.
                    if (clazz == null) {
                        return;
                    }
                    // The Class array must list the parameter types in the same order as the
                    // values, or the method cannot be matched by name and signature.
                    VReflectionUtils.invokeMethod(mHoverEffect, "addHoverTargets"
                            , new Class[]{List.class, View.class, clazz, List.class, List.class, int.class}
                            , new Object[]{targets, mTrargetGroupView, hoverScene, viewWidths, viewHeights, HOVER_VIEW_RADIUS});

                    // 更新所有目标位置
                    VReflectionUtils.invokeMethod(mHoverEffect, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
                }
            }
        }
    };

    public VToolBarHoverMananger(VToolbar toolbar) {
        this.mToolbar = toolbar;
    }

    /**
     * Appends a view with its measured width and height passed through convertPixelSize, so an
     * unmeasured view contributes 0 for both; null views are skipped, which keeps the three lists
     * aligned.
     */
    private static void addView2Targets(List<View> targets, List<Integer> viewWidths, List<Integer> viewHeights, View targetView) {
        if (targetView == null) {
            return;
        }
        // 设置指针样式
        targetView.setPointerIcon(PointerIcon.getSystemIcon(targetView.getContext(), 1000));
        targets.add(targetView);
        viewWidths.add(VResUtils.convertPixelSize(targetView.getMeasuredWidth()));
        viewHeights.add(VResUtils.convertPixelSize(targetView.getMeasuredHeight()));
    }

    /**
     * Hover counts as available only when E0 exists, its device equals 2 and the local switch is
     * on; mVToolbarInternal must already be set.
     */
    private boolean checkHoverAvaliable() {
        return mVToolbarInternal.E0 != null
                && mVToolbarInternal.E0.device == 2
                && hoverEffectEnable;
    }

    /**
     * Any Exception from Class.forName yields null, which the caller treats as a reason to skip
     * the update.
     */
    private Class<?> forNameClass(String name) {
        try {
            return Class.forName(name);
        } catch (Exception e) {

        }
        return null;
    }

    // 收集hover目标并返回Scene实例
    private Object getHoverParams_sence(List<View> targets, List<Integer> viewWidths, List<Integer> viewHeights) {
        if (mVToolbarInternal != null) {
            //收集导航按钮、logo和menu
            addView2Targets(targets, viewWidths, viewHeights, mVToolbarInternal.getNavButtonView());
            addView2Targets(targets, viewWidths, viewHeights, mVToolbarInternal.getLogoView());
            ViewGroup menuLayout = mVToolbarInternal.getMenuLayout();
            int childCount = menuLayout.getChildCount();
            // Each menu child becomes a target in child order, after the navigation button and
            // logo.
            for (int i = 0; i < childCount; i++) {
                addView2Targets(targets, viewWidths, viewHeights, menuLayout.getChildAt(i));
            }
        }
        // 收集editlayout的左右按钮
        if (mVEditLayout != null) {
            addView2Targets(targets, viewWidths, viewHeights, mVEditLayout.getLeftButton());
            addView2Targets(targets, viewWidths, viewHeights, mVEditLayout.getRightButton());
        }
        // A new scene object is created on every update, by class name through a no-argument
        // constructor.
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SegmentScene", new Class[]{}, new Object[]{});
    }

    /**
     * 延时发消息
     *
     * @param msg        消息实例对象
     * @param isCleanBef 是否清除之前的消息
     * @param delayMs    毫秒
     */
    private void sendMsgDelay(Message msg, boolean isCleanBef, long delayMs) {
        if (msg == null) {
            return;
        }
        // Dropping the pending message with the same what gives a debounce: only the last request
        // inside the delay window is handled.
        if (isCleanBef) {
            mHandler.removeMessages(msg.what);
        }
        mHandler.sendMessageDelayed(msg, delayMs);
    }

    public void findHoverEffectfromDecorView() {
        // The lookup runs once; a found effect is kept until setHoverEffect replaces it.
        if (mHoverEffect != null) {
            return;
        }
        if (!checkHoverAvaliable()) {//hover不可用，直接退出
            return;
        }
        // 从DecorView获取hover效果实例
        Context context = mToolbar.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (sVigourShadowLightBackground == 0) {
            sVigourShadowLightBackground = VResUtils.getIdentifier(context
                    , "vigour_shadow_light_background", "color"
                    , context.getPackageName());
        }
        // The search may return null, in which case the handler skips adding targets.
        mHoverEffect = VViewUtils.findHoverEffect(decorView, sVigourShadowLightBackground);

    }

    public void removeHoverTargets() {
        if (mHoverEffect == null) {
            return;
        }
        // Removes the targets registered under mTrargetGroupView and leaves targets of other
        // parents in the effect alone.
        VReflectionUtils.invokeMethod(mHoverEffect
                , "clearTargetsByParent"
                , new Class[]{View.class}
                , new Object[]{mTrargetGroupView});
    }

    public void setHoverEffect(Object hoverEffect) {
        // Targets are cleared on the old effect before the field is replaced, since clearing
        // afterwards would address the new effect.
        removeHoverTargets();
        mHoverEffect = hoverEffect;
        updateHoverTargets();
    }

    public void setHoverEffectEnable(boolean hoverEffectEnable) {
        // An unchanged value returns early, so repeated calls trigger no lookup or update.
        if (this.hoverEffectEnable == hoverEffectEnable) {
            return;
        }
        this.hoverEffectEnable = hoverEffectEnable;
        // Enabling looks up the effect if needed and schedules a rebuild; disabling clears at
        // once, and an update still queued also ends with no targets because the handler rechecks
        // the flag.
        if (this.hoverEffectEnable) {
            findHoverEffectfromDecorView();
            updateHoverTargets();
        } else {
            removeHoverTargets();
        }
    }

    public void setHoverViewGroup(VToolbarInternal toolbarInternal, VEditLayout editLayout) {
        mVToolbarInternal = toolbarInternal;
        mVEditLayout = editLayout;
        mHoverEffectRootView = (ViewGroup) mToolbar.getRootView();
        mTrargetGroupView = mToolbar;
    }

    public void updateHoverTargets() {
        // The post runs the send on the toolbar's UI thread, and measured sizes are then read only
        // after the 300 ms delay; calls within that window collapse into one update.
        mToolbar.post(new Runnable() {
            @Override
            public void run() {
                sendMsgDelay(mHandler.obtainMessage(MSG_WHAT_UPDATE_HOVER), true, 300);
            }
        });
    }
}
