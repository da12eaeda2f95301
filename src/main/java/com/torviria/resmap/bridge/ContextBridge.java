/*
 * Wraps a Context so that its Resources and its LayoutInflater pass resource ids through a
 * resource map. getResources keeps one ResourcesBridge for each base Resources object and pushes
 * the current MapInterface into it. getSystemService hands out a LayoutInflaterBridge bound to
 * this wrapper. setMapInterface and setMonitorEnabled return this, so they can be chained after
 * construction.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.LayoutInflater;

import com.torviria.resmap.ConfigMonitor;
import com.torviria.resmap.map.MapInterface;

public class ContextBridge extends ContextWrapper {

    /**
     * Rebuilt by getResources whenever the base context returns a different Resources instance.
     */
    private ResourcesBridge resourcesBridge;
    /**
     * Null until setMapInterface runs, and setMapInterface stores EMPTY in place of null.
     */
    private MapInterface mapInterface;
    private boolean monitorEnabled;

    public ContextBridge(Context base) {
        super(base);
    }

    /**
     * 是否通过ConfigMonitor监听当前Context
     *
     * @param monitorEnabled true:监听
     */
    public ContextBridge setMonitorEnabled(boolean monitorEnabled) {
        this.monitorEnabled = monitorEnabled;
        if (monitorEnabled) {
            // ConfigMonitor is given the base context, not this wrapper.
            ConfigMonitor.getInstance().refreshActivity(getBaseContext());
        } else {
            ConfigMonitor.getInstance().releaseActivity(getBaseContext());
        }
        return this;
    }
    /**
     * 获取映射后的ID
     *
     * @param resId 资源Id
     * @return 映射后的资源Id，无法映射时返回原Id
     */
    public int mapId(int resId) {
        Resources res = getResources();
        if (res instanceof ResourcesBridge) {
            return ((ResourcesBridge)res).mapId(resId);
        }
        return resId;
    }

    /** This bridge as the context widgets use, watched by ConfigMonitor when monitorEnabled. */
    public Context getAdaptedContext(boolean monitorEnabled) {
        return setMonitorEnabled(monitorEnabled);
    }

    /** True once a real resource map is bound (not the identity one). */
    public boolean isMapEnabled() {
        return mapInterface != null && mapInterface != EmptyResHelper.EMPTY;
    }

    public boolean getMonitorEnabled() {
        return monitorEnabled;
    }

    public ContextBridge setMapInterface(MapInterface mapInterface) {
        // Null becomes EMPTY, so ids pass unchanged and isMapEnabled reports false.
        this.mapInterface = mapInterface == null ? EmptyResHelper.EMPTY : mapInterface;

        // When getResources builds a new bridge, that bridge already gets the new map. When it
        // reuses the existing bridge, only the explicit set below updates it.
        Resources resources = getResources();
        if (resources instanceof ResourcesBridge) {
            ((ResourcesBridge) resources).setMapInterface(this.mapInterface);
        }
        return this;
    }

    @Override public Resources getResources() {
        Resources baseRes = super.getResources();
        // If the base Resources object is the same, the bridge is kept and only its internal impl
        // is re-synced. A different base Resources object gets a fresh bridge that carries the
        // current map.
        if (resourcesBridge != null && resourcesBridge.getBaseResources() == baseRes) {
            resourcesBridge.syncResourcesImpl();
        } else {
            resourcesBridge = ResourcesBridge.wrap(baseRes).setMapInterface(mapInterface);
        }

        return resourcesBridge;
    }

    @Override public Object getSystemService(String name) {
        Context baseContext = getBaseContext();
        Object service = baseContext.getSystemService(name);
        // A new LayoutInflaterBridge is built on each call and bound to this wrapper. The second
        // check skips wrapping when the base already returned a bridge.
        if (service instanceof LayoutInflater && !(service instanceof LayoutInflaterBridge)) {
            return LayoutInflaterBridge.wrap((LayoutInflater) service, this);
        }
        return service;
    }

    /**
     * Identity map. Its single instance EMPTY also serves as the no-mapping sentinel that
     * isMapEnabled compares by reference.
     */
    static class EmptyResHelper implements MapInterface {
        public final static EmptyResHelper EMPTY = new EmptyResHelper();

        @Override
        public int getMapId(Resources res, int resId) {
            return resId;
        }
    }
}
