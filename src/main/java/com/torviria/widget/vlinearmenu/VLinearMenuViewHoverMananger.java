/*
 * Connects the menu's items to an external hover feature reached only by reflection. attachHover
 * fetches a hover object stored as a tag on the activity's decor view. setRecyclerView supplies
 * the item list and makes the menu the parent container. refreshHover schedules a debounced
 * main-thread message. That message clears the targets registered for this container and, if hover
 * may show, sends the hover object one anchor per visible item with its dp size and a new scene
 * object.
 */
package com.torviria.widget.vlinearmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VReflectionUtils;
import com.torviria.core.utils.VResUtils;
import com.torviria.core.utils.VViewUtils;

import java.util.ArrayList;
import java.util.List;

public class VLinearMenuViewHoverMananger {
    private boolean hoverEnabled = true;
    /**
     * 悬浮相关功能
     */
    private RecyclerView recyclerView;
    private ViewGroup parentContainer; // hover应用在该容器上
    private ViewGroup rootView;
    private Object hoverObject; // 悬浮对象
    private VLinearMenuView menuView;
    /**
     * Runs on the main looper, so target updates touch views on the UI thread. Targets are cleared
     * first on every message, so disabling hover or a missing scene class leaves none registered.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (MESSAGE_UPDATE_ALL_HOOVER_POSITION == msg.what) {
                clearHoverTargets();
                if (hoverObject == null || !canShowHover()) {
                    return;
                }
                List<View> anchorViewList = new ArrayList<>();
                List<Integer> anchorWidthDp = new ArrayList<>();
                List<Integer> anchorHeightDp = new ArrayList<>();
                Object singleScene = createHoverScene(anchorViewList, anchorWidthDp, anchorHeightDp);
                Class<?> sceneClass = loadClass("com.vivo.widget.hover.base.Scene");
                if (sceneClass == null) {
                    return;
                }
                // The three lists are index-aligned, one entry per anchor, and are passed with the
                // menu as parent. updateAllTargetsPosition then asks the hover object to
                // reposition its targets.
                VReflectionUtils.invokeInstanceMethod(hoverObject, "addHoverTargets", new Class[]{List.class, View.class, sceneClass, List.class, List.class, int.class}, new Object[]{anchorViewList, parentContainer, singleScene, anchorWidthDp, anchorHeightDp, 8});
                VReflectionUtils.invokeInstanceMethod(hoverObject, "updateAllTargetsPosition", new Class[]{}, new Object[]{});
            }
        }
    };

    private static final int MESSAGE_UPDATE_ALL_HOOVER_POSITION = 255;

    /**
     * Shared by all instances once resolved. While it is still 0, each attachHover call looks the
     * id up again by name.
     */
    private static int shadowColorResId = 0;

    public VLinearMenuViewHoverMananger(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Adds nothing when the item has no anchor view; otherwise it adds one entry to each list,
     * keeping them aligned. The hover size is the anchor's measured size in dp plus 22 across and
     * 10 down, capped by the item root's size. For example, a 48 by 48 dp anchor in an 80 by 56 dp
     * root gives 70 by 56. Measured sizes are 0 before layout.
     */
    private static void addHoverTarget(List<View> anchorViewList, List<Integer> anchorWidthDp, List<Integer> anchorHeightDp, View anchorView, View anchor) {

        if (anchorView == null) {
            return;
        }

        {
            anchorViewList.add(anchorView);
            int marginDpBig = VResUtils.pxToDp(anchorView.getMeasuredWidth()) + 22;
            int marginDpSmall = VResUtils.pxToDp(anchorView.getMeasuredHeight()) + 10;


            int anchorWidth = VResUtils.pxToDp(anchor.getMeasuredWidth());
            int anchorHeight = VResUtils.pxToDp(anchor.getMeasuredHeight());


            marginDpBig = Math.min(marginDpBig, anchorWidth);
            marginDpSmall = Math.min(marginDpSmall, anchorHeight);

            anchorWidthDp.add(marginDpBig);
            anchorHeightDp.add(marginDpSmall);
        }
    }

    /**
     * False without a responsive state. Otherwise true only for device 2 while hover is enabled.
     */
    private boolean canShowHover() {
        return menuView.getResponsiveState() != null
                && menuView.getResponsiveState().device == 2
                && hoverEnabled;
    }

    /**
     * Returns null instead of throwing when the class cannot be found.
     */
    private Class<?> loadClass(String sceneClass) {
        Class<?> sceneC = null;
        try {
            sceneC = Class.forName(sceneClass);
        } catch (Exception e) {

        }
        return sceneC;
    }

    /**
     * Walks only the recycler view's current children and looks up each item's anchor and root
     * views by id. A fresh scene object is created by reflection on every update.
     */
    private Object createHoverScene(List<View> anchorViewList, List<Integer> anchorWidthDp, List<Integer> anchorHeightDp) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childAt = recyclerView.getChildAt(i);
            View anchor = childAt.findViewById(R.id.item_root);
            addHoverTarget(anchorViewList, anchorWidthDp, anchorHeightDp, childAt.findViewById(R.id.item_anchorview), anchor);
        }
        return VReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class<?>[]{}, new Object[]{});
    }

    /**
     * With isClearCache, pending messages of the same kind are removed first, so several refreshes
     * within the delay collapse into one update.
     */
    private void sendMessage(Message message, boolean isClearCache, long delayMs) {
        if (message == null) {
            return;
        }
        if (isClearCache) {
            handler.removeMessages(message.what);
        }
        handler.sendMessageDelayed(message, delayMs);
    }

    /**
     * Looks up the hover object once, and later calls return early while one is held. It needs
     * hover to be allowed and the context to lead to an activity with a window. The object is the
     * decor view tag keyed by the id of a color resource looked up by name.
     */
    public void attachHover() {
        if (hoverObject != null) {
            return;
        }
        if (!canShowHover()) {
            return;
        }
        Context context = menuView.getContext();
        Activity activity = VViewUtils.getActivityFromContext(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowColorResId == 0) {
            shadowColorResId = VResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        hoverObject = VViewUtils.getViewTag(decorView, shadowColorResId);
    }

    /**
     * Removes only the targets registered with this menu as their parent.
     */
    public void clearHoverTargets() {
        if (hoverObject == null) {
            return;
        }
        VReflectionUtils.invokeInstanceMethod(hoverObject, "clearTargetsByParent", new Class[]{View.class}, new Object[]{parentContainer});
    }

    /**
     * Old targets are cleared on the previous object before it is replaced, then an update is
     * scheduled for the new one.
     */
    public void setHoverObject(Object hoverObject) {
        clearHoverTargets();
        this.hoverObject = hoverObject;
        refreshHover();
    }

    /**
     * Repeating the current value does nothing. Disabling clears targets immediately. Enabling
     * attaches a hover object if none is held and schedules an update.
     */
    public void setHoverEnabled(boolean enabled) {
        if (this.hoverEnabled == enabled) {
            return;
        }

        this.hoverEnabled = enabled;
        if (!enabled) {
            clearHoverTargets();
            return;
        }
        // 重新启用后，需要绑定
        attachHover();
        refreshHover();
    }

    /**
     * Until this is called, refreshHover does nothing.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.rootView = (ViewGroup) menuView.getRootView();
        this.parentContainer = menuView;
    }

    /**
     * Delays the update until after the recycler view's queued work and a further 300 ms. Each
     * call replaces any update still pending.
     */
    public void refreshHover() {
        if (this.recyclerView == null) {
            return;
        }
        this.recyclerView.post(new Runnable() {
            @Override
            public void run() {
                sendMessage(handler.obtainMessage(MESSAGE_UPDATE_ALL_HOOVER_POSITION), true, 300);
            }
        });
    }
}
