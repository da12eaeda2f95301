/*
 * Public entry points that wrap a Context in a ContextBridge backed by either the device or the
 * ROM-version resource map, wrap TypedArrays read through such a context, and start the one-time
 * layout attribute parsing for a view.
 */
package com.torviria.resmap;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;
import com.torviria.resmap.bridge.TypedArrayBridge;
import com.torviria.resmap.map.DeviceResMap;
import com.torviria.resmap.map.RomVersionResMap;

/**
 * 资源对照管理类
 *
 */
public class ResMapManager {

    /**
     * 获取设备资源对照的Bridge
     */
    public static ContextBridge getDeviceBridge(Context base) {
        return new ContextBridge(base).setMapInterface(DeviceResMap.getInstance(base));
    }

    /**
     * 获取ROM版本资源对照的Bridge
     */
    public static ContextBridge getRomBridge(Context base) {
        if (base.getApplicationContext() != null) {
            // The ROM map instance is looked up with the application context when there is one,
            // while the bridge still wraps the given context.
            return new ContextBridge(base).setMapInterface(RomVersionResMap.getInstance(base.getApplicationContext()));
        }
        return new ContextBridge(base).setMapInterface(RomVersionResMap.getInstance(base));
    }

    /** The context as a bridge: itself when it already is one, else a device bridge over it. */
    public static Context getBridgeContext(Context context) {
        return context instanceof ContextBridge ? context : getDeviceBridge(context);
    }

    private static void doLayoutAttrParser(View view, AttributeSet attrs, int defStyle, int defStyleRes) {
        if (view == null) {
            return;
        }

        //标记解析状态：避免重复解析
        if (view.getTag(R.id.tag_origin_res_map_parser) != null) {
            return;
        }

        Context context = view.getContext();

        if (context.getResources() instanceof ResourcesBridge) { // 检查资源
            // The tag is set before parsing, so a second call for the same view returns early,
            // even from inside the parse; views without a ResourcesBridge get no tag and can be
            // parsed by a later call.
            view.setTag(R.id.tag_origin_res_map_parser, true);
            AttrParserFactory.getInstance().parseAttr(view, attrs, defStyle, defStyleRes);
            VLogUtils.logDebug("ResMapManager","doLayoutAttrParser(), View:" + view);
        }
    }

    public static TypedArray obtainTypedArray(Context c, TypedArray a) {
        try {
            if (c instanceof ContextBridge) {
                return new TypedArrayBridge((ContextBridge)c, a);
            }
        } catch (Throwable throwable) {
            // Any Throwable while building the wrapper falls back to returning the unwrapped
            // array.
            VLogUtils.logErrorWithThrowable("ResMapManager","obtainTypedArray()",throwable);
        }
        return a;
    }

    public static TypedArray obtainStyledAttributes(Context ctx, AttributeSet set, int[] attrs, int defStyleAttr, int defStyleRes) {
        // Attributes are read through ctx itself first; the result is wrapped only when ctx is a
        // ContextBridge.
        return obtainTypedArray(ctx, ctx.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes));
    }

    /**
     * 解析布局中的属性
     */
    public static void parseLayoutAttr(View view, AttributeSet attrs, int defStyle, int defStyleRes) {
        doLayoutAttrParser(view, attrs, defStyle, defStyleRes);
    }

}
