/*
 * Acts as the Factory2 of an Activity window's LayoutInflater. A FrameLayout with id content or
 * side_content is replaced by a ResponsiveLayout bound to the activity and a ResponseDispatcher.
 * Other views go to the caller's factories, then to a LayoutFactory that wraps the inflater's
 * previous factory. Views whose XML carries rxui attributes or response_hover get a parsed
 * RxuiAttrs stored as a tag, plus an attach listener that sends the current DeviceInfo to the
 * dispatcher for that view. Hover changes from one lazily created IHoverModeState update
 * DisplayManager's DeviceInfo and are pushed to the dispatcher and the ResponsiveLayout.
 */
package com.vivo.responsivecore;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.rxuiattrs.RxuiAttrs;
import com.vivo.responsivecore.rxuiattrs.api.IDeviceStrategy;
import com.vivo.responsivecore.rxuiattrs.api.hover.HoverStateListener;
import com.vivo.responsivecore.rxuiattrs.api.hover.IHoverModeState;
import com.vivo.responsivecore.rxuiattrs.impl.BasicRxuiInflater;
import com.vivo.responsivecore.rxuiattrs.impl.ResponseDispatcher;
import com.vivo.responsivecore.rxuiattrs.impl.hover.BaseHoverModeState;
import com.vivo.responsivecore.rxuiattrs.impl.hover.HoverState;
import com.vivo.rxui.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>BizResponsive</code> 是用来解析APP的的响应式布局相关属性的类
 * <p> 主要工作有
 * <p> 1.控制响应式布局属性
 * <p> 2.触发响应式信息更新
 * <p> 3.分发响应式信息
 */
class BizResponsive implements LayoutInflater.Factory2 {
    private static final String TAG = "BizResponsive";

    private Activity activity;
    private LayoutFactory layoutFactory = new LayoutFactory();
    private List<LayoutInflater.Factory2> customFactories;
    /**
     * Set when the content frame is inflated; until then it is null, which makes
     * onHoverStateChange return early.
     */
    private ResponsiveLayout responsiveLayout;

    private ResponseDispatcher responseDispatcher = null;

    /**
     * Created for the first view with response_hover and shared by later ones, so
     * hoverStateListener is registered only once.
     */
    private IHoverModeState hoverModeState = null;

    private HoverStateListener hoverStateListener = new HoverStateListener() {
        @Override
        public void onHoverStateChange(HoverState hoverState) {
            if(hoverState == null || responsiveLayout == null) {
                LogUtils.i(TAG, "onHoverStateChange null error ! ");
                return;
            }

            // The DeviceInfo is refreshed for the activity, given the new hover state and stored
            // in DisplayManager before anything is notified.
            DeviceInfo deviceInfo = DisplayManager.getInstance().refreshDeviceInfo(activity);
            deviceInfo.setHoverState(hoverState);
            DisplayManager.getInstance().updateDeviceInfo(deviceInfo);

            // An attached layout is notified together with the dispatcher; a detached one only
            // gets handleDisplayChanged with false.
            if (responsiveLayout.isAttachedToWindow()) {
                if (responseDispatcher != null) {
                    responseDispatcher.onDisplayChanged(deviceInfo);
                }
                responsiveLayout.onDisplayChanged(deviceInfo);
            } else {
                responsiveLayout.handleDisplayChanged(deviceInfo, false);
            }
        }

        @Override
        public void onHoverStateUpdate(HoverState hoverState) {
            // Unlike onHoverStateChange, this only stores the updated DeviceInfo and notifies
            // neither the dispatcher nor the layout.
            DeviceInfo deviceInfo = DisplayManager.getInstance().refreshDeviceInfo(activity);
            deviceInfo.setHoverState(hoverState);
            DisplayManager.getInstance().updateDeviceInfo(deviceInfo);
        }
    };

    public BizResponsive(Activity activity, List<LayoutInflater.Factory2> customFactory2List,
            IDeviceStrategy strategy) {
        // 这里进行hook,设置 layout view 的 factory
        this.activity = activity;
        addCustomFactories(customFactory2List);

        LayoutInflater layoutInflater = activity.getWindow().getLayoutInflater();
        LayoutInflater.Factory2 factory2 = layoutInflater.getFactory2();
        if (factory2 != null) {
            LogUtils.i(TAG, "BizResponsive factory2 : " + factory2);
        }
        layoutFactory.setDelegateFactory(factory2);
        // setFactory2 throws if a factory is already set, so in that case the private mFactory2
        // field is overwritten by reflection; a failure is only logged and leaves the earlier
        // factory in charge.
        if (factory2 == null) {
            layoutInflater.setFactory2(this);
        } else {
            try {
                Field mFactory2Field = LayoutInflater.class.getDeclaredField("mFactory2");
                mFactory2Field.setAccessible(true);
                mFactory2Field.set(layoutInflater, this);
            } catch (Throwable e) {
                LogUtils.e(TAG, "BizResponsive", e);
            }
        }

        // Created before the constructor returns, so it exists before any inflation reaches
        // createView, which uses it for the content frame and for rxui views.
        responseDispatcher = ResponseDispatcher.create(strategy);
        responseDispatcher.bindActivity(this.activity);
    }

    /*
     * hook 方法自定义控件创建
     * */
    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createView(null, name, context, attrs);
    }

    // 把在activity中生效的属性转化为Layout类属性
    private View createView(View parent, String name, Context context, AttributeSet attrs) {
        View view;
        // APP的根布局
        if (isContentFrame(name, context, attrs)) {
            responsiveLayout = new ResponsiveLayout(context, attrs);
            responsiveLayout.bindHost(activity, responseDispatcher);
            responseDispatcher.setResponsiveLayout(responsiveLayout);
            view = responsiveLayout;
        } else {
            view = null;
            // Each non-null custom factory is tried in list order, using the four-argument call
            // first when a parent exists; the first view produced gets rxui attributes and is
            // returned at once.
            if (customFactories != null && customFactories.size() > 0) {
                for (int i = 0; i < customFactories.size(); i++) {
                    LayoutInflater.Factory2 f = customFactories.get(i);
                    if (f == null) {
                        continue;
                    }
                    if (parent != null) {
                        view = f.onCreateView(parent, name, context, attrs);
                    }
                    if (view == null) {
                        view = f.onCreateView(name, context, attrs);
                    }

                    if (view != null) {
                        applyRxuiAttrs(view, attrs);
                        return view;
                    }
                }
            }

            if (parent != null) {
                view = layoutFactory.onCreateView(parent, name, context, attrs);
            }
            if (view == null) {
                view = layoutFactory.onCreateView(name, context, attrs);
            }
            applyRxuiAttrs(view, attrs);
        }
        return view;
    }

    /**
     * Matches only the exact tag name FrameLayout. A missing android:id gives -1, for which
     * getResourceEntryName throws Resources.NotFoundException. That exception, like one from a
     * null attrs, is caught and treated as false.
     */
    private boolean isContentFrame(String name, Context context, AttributeSet attrs) {
        if (!TextUtils.equals(name, "FrameLayout")) {
            return false;
        }
        try {
            int id = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android",
                    "id", -1);
            String idName = context.getResources().getResourceEntryName(id);
            boolean result = TextUtils.equals(idName, "content") || TextUtils
                    .equals(idName, "side_content");
            LogUtils.i(TAG, "isContent result:" + result + "," + idName);
            return result;
        } catch (Throwable e) {
        }
        return false;
    }

    /**
     * Views with neither rxui attributes nor response_hover set to true get no tag and no
     * listener.
     */
    private void applyRxuiAttrs(View view, AttributeSet attrs) {
        if (view == null || attrs == null) {
            return;
        }

        boolean response_hover = attrs.getAttributeBooleanValue("http://schemas.android.com/apk/rxui",
                "response_hover", false);
        if (!BasicRxuiInflater.hasRxuiAttrs(attrs, view.getContext())
                && !response_hover) {
            return;
        }
        // Parsed once per view at inflation and kept under tag_rxui_response_attrs; the attach
        // listener below reuses this instance on each attach.
        final RxuiAttrs rxuiAttrs = new RxuiAttrs(attrs, responseDispatcher.isDefaultResponsive(),
                view.getContext());
        rxuiAttrs.parseStyle(view.getContext(), attrs);
        if (response_hover) {
            rxuiAttrs.createHoverAttrs();
        }
        view.setTag(R.id.tag_rxui_response_attrs, rxuiAttrs);
        if (response_hover && hoverModeState == null) {
            hoverModeState = BaseHoverModeState.create(view.getContext());
            hoverModeState.addHoverStateListener(hoverStateListener);
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (LogUtils.isDebugOn()) {
                    LogUtils.d(TAG, "onViewAttachedToWindow view : " + v + " | " + rxuiAttrs.toString());
                }
                // Runs on every attach, so a re-attached view gets a newly computed DeviceInfo.
                // The hover state is added only after hoverModeState exists.
                if(rxuiAttrs.isResponsive()) {
                    DeviceInfo deviceInfo = DisplayManager.getInstance()
                            .computeDeviceInfo(activity);
                    if(hoverModeState != null){
                        deviceInfo.setHoverState(hoverModeState.getHoverState());
                    }
                    responseDispatcher.dispatchToView(v, deviceInfo);
                } else if(responseDispatcher.isDefaultResponsive()) {
                    responseDispatcher.applyDefaultResponse(v);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /**
     * A null list leaves customFactories null, which createView treats as having no custom
     * factories; otherwise the entries, nulls included, are appended in order.
     */
    private void addCustomFactories(List<LayoutInflater.Factory2> customFactory2List) {
        if (customFactory2List == null) {
            return;
        }

        LogUtils.i(TAG, "setFactory2List customFactory2List : " + customFactory2List);
        if (customFactories == null) {
            customFactories = new ArrayList<>();
        }
        customFactories.addAll(customFactory2List);
    }
}
