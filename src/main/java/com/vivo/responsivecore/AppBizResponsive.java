/*
 * Installs itself as the Factory2 of the application context's LayoutInflater, so views that
 * inflater creates pass through createResponsiveView. Each view is first offered to the caller's
 * factories in list order. If none produces it, a LayoutFactory that wraps the inflater's previous
 * Factory2 creates it. The resulting view and its attributes then go to
 * BasicRxuiInflater.initViewRxuiAttrs.
 */
package com.vivo.responsivecore;

import android.app.Application;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.vivo.responsivecore.rxuiattrs.api.IDeviceStrategy;
import com.vivo.responsivecore.rxuiattrs.impl.BasicRxuiInflater;
import com.vivo.responsivecore.rxuiattrs.impl.ResponseDispatcher;
import com.vivo.rxui.util.LogUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * <code>AppBizResponsive</code> 是用来解析APP的的响应式布局相关属性的类
 */
public class AppBizResponsive implements LayoutInflater.Factory2 {
    private static final String TAG = "AppBizResponsive";

    private LayoutFactory layoutFactory = new LayoutFactory();
    private List<LayoutInflater.Factory2> customFactories;

    private Application application;

    private ResponseDispatcher responseDispatcher = null;

    public AppBizResponsive(Application application, List<LayoutInflater.Factory2> customFactory2List,
            IDeviceStrategy strategy) {
        this.application = application;
        this.responseDispatcher = ResponseDispatcher.create(strategy);
        addCustomFactories(customFactory2List);

        LayoutInflater layoutInflater = LayoutInflater.from(this.application.getApplicationContext());
        LogUtils.d(TAG, "AppBizResponsive layoutInflater:" + layoutInflater);
        LayoutInflater.Factory2 factory2 = layoutInflater.getFactory2();
        // The previous factory, possibly null, becomes the delegate, so views it would have
        // created still come out through layoutFactory.
        layoutFactory.setDelegateFactory(factory2);
        // LayoutInflater.setFactory2 throws once a factory is set, so an existing one is replaced
        // by writing the private mFactory2 field through reflection; if that fails it is only
        // logged and the old factory stays active.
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
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        return createResponsiveView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return createResponsiveView(null, name, context, attrs);
    }

    /**
     * When a parent exists, a custom factory's four-argument call is tried first, with the
     * three-argument call as fallback. The first non-null view is returned at once, so later
     * factories and layoutFactory are not asked.
     */
    private View createResponsiveView(View parent, String name, Context context, AttributeSet attrs) {
        View view = null;
        if (customFactories != null && customFactories.size() > 0) {
            for (int i = 0; i < customFactories.size(); i++) {
                LayoutInflater.Factory2 f = customFactories.get(i);
                // Null entries are kept by addCustomFactories and skipped here.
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
                    BasicRxuiInflater.initViewRxuiAttrs(view, attrs);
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
        // Reached only when no custom factory produced a view; view can still be null here if
        // layoutFactory also returns null.
        BasicRxuiInflater.initViewRxuiAttrs(view, attrs);
        return view;
    }

    /**
     * A null list leaves customFactories null, which createResponsiveView treats as having no
     * custom factories. Otherwise the entries are appended in order to a list this object owns, so
     * later changes to the caller's list are not seen.
     */
    private void addCustomFactories(List<LayoutInflater.Factory2> customFactory2List) {
        if(customFactory2List == null) {
            return;
        }
        LogUtils.i(TAG,"setFactory2List customFactory2List : " + customFactory2List);
        if (customFactories == null) {
            customFactories = new ArrayList<>();
        }
        customFactories.addAll(customFactory2List);
    }
}
