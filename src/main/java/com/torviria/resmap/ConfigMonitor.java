/*
 * Re-applies recorded view attributes after a configuration change, for the decor views of
 * registered activities and dialogs. One ComponentCallbacks object, registered once on the
 * application context, holds those decor views weakly. Each configuration callback reschedules a
 * short delayed task on the main thread. That task updates DeviceResMap's configuration once, then
 * walks every tracked view tree and calls ConfigAttrParser.applyConfig on each view, parent first.
 * Callers add views through refreshActivity or refreshDialog and remove an activity with
 * releaseActivity.
 */
package com.torviria.resmap;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.torviria.resmap.attr.ConfigAttrParser;
import com.torviria.resmap.attr.ParserUtil;
import com.torviria.resmap.map.DeviceResMap;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 监控activity、Dialog的配置变化，使标注的属性重新生效
 */
public class ConfigMonitor {

    private static volatile ConfigMonitor instance;

    public static ConfigMonitor getInstance() {
        if (instance == null) {
            synchronized (ConfigMonitor.class) {
                if (instance == null) {
                    instance = new ConfigMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * 弱引用持有View的配置变化回调
     */
    private static class WeakComponentCallbacks implements ComponentCallbacks {
        /**
         * Backed by a WeakHashMap, so a decor view that is no longer reachable elsewhere drops out
         * without releaseActivity being called.
         */
        private final Set<View> views = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());
        private final Handler handler = new Handler(Looper.getMainLooper());

        private final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                // DeviceResMap is updated once per run, from the first non-null view's context,
                // before any view is refreshed.
                boolean updatedConfig = false;
                for (View v : views) {
                    if (v != null) {
                        if (!updatedConfig) {
                            DeviceResMap.getInstance(v.getContext()).updateConfig(v.getContext());
                            updatedConfig = true;
                        }
                        ConfigMonitor.getInstance().refreshView(v);
                    }
                }
            }
        };

        void addView(View view) {
            views.add(view);
        }

        void removeView(View view) {
            views.remove(view);
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {
            handler.removeCallbacks(refreshTask);
            // Removing the pending task first merges bursts: three callbacks 40 ms apart give a
            // single run 100 ms after the last one.
            handler.postDelayed(refreshTask, 100);//将多次回调合并为一次
        }

        @Override
        public void onLowMemory() {
        }
    }

    private WeakComponentCallbacks callbacks = null;

    /**
     * With a null context and no earlier registration, callbacks is still null here.
     */
    private WeakComponentCallbacks getCallbacks(Context context) {
        registerCallbacks(context);
        return callbacks;
    }

    /**
     * synchronized so that concurrent first calls create and register only one callbacks object.
     */
    private synchronized void registerCallbacks(Context context) {
        if (callbacks != null || context == null) {
            return;
        }

        Context appContext = context.getApplicationContext();
        callbacks = new WeakComponentCallbacks();

        if (appContext != null) {
            appContext.registerComponentCallbacks(callbacks);
        }
    }

    /**
     * 刷新整个view
     *
     * @param view View
     */
    public void refreshView(View view) {
        // A plain View gets a single applyConfig; a ViewGroup has its whole subtree refreshed.
        if (view instanceof ViewGroup) {
            updateViewGroup((ViewGroup) view);
        } else {
            updateView(view);
        }
    }

    /**
     * 监控dialog，配置变化时刷新
     *
     * @param dialog Dialog
     */
    public void refreshDialog(Dialog dialog) {
        Window window = null;
        if (dialog != null) {
            window = dialog.getWindow();
        }
        View decorView = null;
        if (window != null) {
            decorView = window.getDecorView();
        }
        if (decorView != null) {
            getCallbacks(decorView.getContext()).addView(decorView);
        }
    }

    /**
     * 监控activity，配置变化时刷新
     *
     * @param context Context
     */
    public void refreshActivity(Context context) {
        Activity activity = ParserUtil.findActivity(context);
        // Finishing or destroyed activities are not tracked; releaseActivity has no such check, so
        // it can still remove the view during teardown.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        getCallbacks(context).addView(decorView);
    }

    /**
     * 取消对Activity的监控
     *
     * @param context Context
     */
    public void releaseActivity(Context context) {
        Activity activity = ParserUtil.findActivity(context);
        if (activity == null) {
            return;
        }

        Window window = activity.getWindow();
        View decorView = window.getDecorView();

        getCallbacks(context).removeView(decorView);
    }

    private void updateView(View view) {
        ConfigAttrParser.applyConfig(view);
    }

    private void updateViewGroup(ViewGroup viewGroup) {
        // Pre-order walk: the group is updated before its children, and nested groups are handled
        // by recursion.
        int count = viewGroup.getChildCount();
        updateView(viewGroup);
        for (int i = 0; i < count; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof ViewGroup) {
                updateViewGroup((ViewGroup) view);
            } else {
                updateView(view);
            }
        }
    }
}
