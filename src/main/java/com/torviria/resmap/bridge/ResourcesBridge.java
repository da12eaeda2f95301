/*
 * Resources subclass that rewrites each resource id through a MapInterface before an id-based
 * lookup, then reads the value from the wrapped base Resources. mapId asks the map for a
 * replacement id, and the id-taking overrides pass their id through it; getFloat does so only on
 * API 29 and above. syncResourcesImpl uses reflection to copy the base's hidden mResourcesImpl
 * field into this object, so inherited methods that are not overridden run on the base's current
 * implementation. ContextBridge creates the bridge with wrap, sets the map, and calls
 * syncResourcesImpl again on later getResources calls.
 */
package com.torviria.resmap.bridge;

import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.map.MapInterface;

import java.io.InputStream;
import java.lang.reflect.Field;

/**
 * 代理Resources实现，会根据实际情况进行Id映射
 *
 * <p>Class: ResourcesBridge</p>
 */
public class ResourcesBridge extends Resources {

    /**
     * Target of every forwarded call. ContextBridge compares its identity to decide whether to
     * reuse this bridge.
     */
    private final Resources baseResources;
    private MapInterface mapInterface ;

    public ResourcesBridge(Resources res) {
        // The superclass is built from the base's assets, metrics and configuration. Its impl is
        // then replaced with the base's in syncResourcesImpl when reflection succeeds.
        super(res.getAssets(), res.getDisplayMetrics(), res.getConfiguration()) ;
        baseResources = res ;
        // Starts as the identity map, so ids pass unchanged until setMapInterface is called.
        mapInterface = ContextBridge.EmptyResHelper.EMPTY ;

        syncResourcesImpl() ;
    }

    static ResourcesBridge wrap(Resources res) {
        return new ResourcesBridge(res) ;
    }

    /**
     * Shared by all instances and looked up once. If the lookup throws, the field stays null and
     * is retried on the next call.
     */
    private static Field implField;

    void syncResourcesImpl() {
        // Any reflection failure is swallowed, which leaves this bridge on the impl its
        // constructor built.
        try {
            if (implField == null) {
                implField = Resources.class.getDeclaredField("mResourcesImpl");
                implField.setAccessible(true);
            }

            ///////////// 为了当前版本的res跟随最新的ResourcesImpl
            Object implBase = implField.get(baseResources);
            Object implBridge = implField.get(this);

            // The field is written, and the change logged, only when the base has moved to a
            // different impl object.
            if (implBase != implBridge) {
                implField.set(this, implBase);
                VLogUtils.logInfo("ResourcesBridge", "checkImpl(), impl changed");
            }
        } catch (Exception ignored) {
        }
    }

    Resources getBaseResources() {
        return baseResources;
    }

    /**
     * 根据资源Id获取映射后的资源Id
     * @param resId 资源Id
     * @return 源资源Id或映射后的资源Id
     */
    int mapId(int resId) {
        // The map is given the base Resources, not this bridge. Returning resId unchanged means no
        // mapping.
        int newResId = mapInterface.getMapId(baseResources, resId);
        if (newResId != resId) {
            // Names are looked up on the base Resources so the log shows both the original and the
            // replacement. This bridge's own getResourceName would map the original id again.
            if(VLogUtils.debugEnabled) {
                String originName = baseResources.getResourceName(resId) ;
                String destName = baseResources.getResourceName(newResId) ;

                String message = new StringBuilder("getMapId(), origin:")
                        .append(originName)
                        .append(",  dest:")
                        .append(destName)
                        .toString();

                VLogUtils.logDebug("ResourcesBridge", message);
            }
        }
        return newResId;
    }

    /**
     * 判断指定的资源Id是否映射过
     * @param resId 资源Id
     * @return true为映射
     */
    public boolean isMapped(int resId) {
        // Example: with the identity EMPTY map, mapId returns the same id, so every id reports
        // false.
        return mapId(resId) != resId;
    }

    ResourcesBridge setMapInterface(MapInterface mapInterface) {
        // Null falls back to the identity map, so mapId never has to check for null.
        this.mapInterface = mapInterface == null ? ContextBridge.EmptyResHelper.EMPTY : mapInterface;
        return this;
    }

    @Override public XmlResourceParser getAnimation(int resId) {
        return getBaseResources().getAnimation(mapId(resId)) ;
    }

    @Override public boolean getBoolean(int resId) {
        return getBaseResources().getBoolean(mapId(resId)) ;
    }

    @Override public int getColor(int resId, Theme theme) {
        return getBaseResources().getColor(mapId(resId), theme) ;
    }

    @Override public ColorStateList getColorStateList(int resId, Theme theme) {
        return getBaseResources().getColorStateList(mapId(resId), theme) ;
    }

    @Override public Configuration getConfiguration() {
        // The configuration is read from the base rather than from the state the superclass
        // captured at construction.
        return getBaseResources().getConfiguration() ;
    }

    @Override public float getDimension(int resId) {
        return getBaseResources().getDimension(mapId(resId)) ;
    }

    @Override public int getDimensionPixelOffset(int resId) {
        return getBaseResources().getDimensionPixelOffset(mapId(resId)) ;
    }

    @Override public int getDimensionPixelSize(int resId) {
        return getBaseResources().getDimensionPixelSize(mapId(resId)) ;
    }

    @Override public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        return getBaseResources().getDrawableForDensity(mapId(id), density, theme) ;
    }

    @Override public float getFloat(int resId) {
        // Resources.getFloat(int) exists only from API 29. Below that, the call goes to the
        // superclass with the unmapped id.
        if (Build.VERSION.SDK_INT >= 29) {
            return getBaseResources().getFloat(mapId(resId));
        } else {
            return super.getFloat(resId);
        }
    }

    @Override public Typeface getFont(int id) {
        return getBaseResources().getFont(mapId(id)) ;
    }

    @Override public int[] getIntArray(int id) {
        return getBaseResources().getIntArray(mapId(id)) ;
    }

    @Override public int getInteger(int id) {
        return getBaseResources().getInteger(mapId(id)) ;
    }

    @Override public XmlResourceParser getLayout(int id) {
        return getBaseResources().getLayout(mapId(id)) ;
    }

    @Override public String getQuantityString(int id, int quantity, Object... formatArgs) {
        return getBaseResources().getQuantityString(mapId(id), quantity, formatArgs) ;
    }

    @Override public CharSequence getQuantityText(int id, int quantity) {
        return getBaseResources().getQuantityText(mapId(id), quantity) ;
    }

    @Override public String getResourceName(int resid) {
        // Returns the name of the mapped resource, so to callers a mapped id looks like its
        // target.
        return getBaseResources().getResourceName(mapId(resid)) ;
    }

    @Override public String getString(int id) {
        return getBaseResources().getString(mapId(id)) ;
    }

    @Override public String[] getStringArray(int id) {
        return getBaseResources().getStringArray(mapId(id)) ;
    }

    @Override public CharSequence getText(int id) {
        return getBaseResources().getText(mapId(id)) ;
    }

    @Override public CharSequence[] getTextArray(int id) {
        return getBaseResources().getTextArray(mapId(id)) ;
    }

    @Override public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        getBaseResources().getValue(mapId(id), outValue, resolveRefs) ;
    }

    @Override public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        getBaseResources().getValueForDensity(mapId(id), density, outValue, resolveRefs) ;
    }

    @Override public XmlResourceParser getXml(int id) {
        return getBaseResources().getXml(mapId(id)) ;
    }

    @Override public TypedArray obtainTypedArray(int id) {
        return getBaseResources().obtainTypedArray(mapId(id)) ;
    }

    @Override public InputStream openRawResource(int id) {
        return getBaseResources().openRawResource(mapId(id)) ;
    }

    @Override public AssetFileDescriptor openRawResourceFd(int id) {
        return getBaseResources().openRawResourceFd(mapId(id)) ;
    }

    @Override public String getQuantityString(int id, int quantity) {
        return getBaseResources().getQuantityString(mapId(id), quantity) ;
    }

    @Override public String getString(int id, Object... formatArgs) {
        return getBaseResources().getString(mapId(id), formatArgs) ;
    }

    @Override public CharSequence getText(int id, CharSequence def) {
        return getBaseResources().getText(mapId(id), def) ;
    }

    @Override public void getValue(String name, TypedValue outValue, boolean resolveRefs) {
        // A name-based lookup has no id to map, so it is forwarded as is.
        getBaseResources().getValue(name, outValue, resolveRefs) ;
    }

    @Override public InputStream openRawResource(int id, TypedValue value) {
        return getBaseResources().openRawResource(mapId(id), value) ;
    }
}
