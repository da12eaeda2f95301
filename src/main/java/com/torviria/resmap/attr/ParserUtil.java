/*
 * Shared helpers for the attribute parsers: MapVal resolves one resource id through a
 * ResourcesBridge, and EdgeParam carries four-edge ids from parsing to applying. The static
 * methods find a bridge or Activity context, walk maps, and attach per-view attribute holders
 * through a view tag. getOrCreateViewAttr creates a holder only when the view's context chain
 * holds a ContextBridge with mapping enabled, while getViewAttr only reads the tag, so parsers
 * skip storing ids on views without a holder. applyViewPadding sets padding from resource ids,
 * routing them through the holder when one exists.
 */
package com.torviria.resmap.attr;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviria.core.utils.VLogUtils;
import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.bridge.ResourcesBridge;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ParserUtil {
    /**
     * A resource id paired with its bridge; valid only when the id passes isAppResourceId and the
     * bridge maps it, computed once at construction.
     */
    static class MapVal {
        private final int resId;
        private final ResourcesBridge bridge;
        private final boolean valid;
        MapVal(ResourcesBridge bridge, int resId) {
            this.resId = resId;
            this.valid = ParserUtil.isAppResourceId(resId) && bridge.isMapped(resId);
            this.bridge = bridge;
        }

        boolean isValid(){
            return this.valid;
        }

        int getOrDefault(int defaultVal){
            if (this.isValid()) {
                return getDimension();
            }
            return defaultVal;
        }

        /**
         * Does not check validity; the parsers call it only after isValid passes.
         */
        int getDimension(){
            return bridge.getDimensionPixelSize(this.resId);
        }
    }
    /**
     * Edge ids for margin or padding: start is the uniform id used when all is set, startEnd and
     * endEnd are the ids used when relative is set, and left and right are used otherwise; top and
     * bottom serve both non-uniform modes.
     */
    static class EdgeParam {
        boolean all = false;
        boolean relative = false;
        int start;
        int left, right, top, bottom;
        int startEnd, endEnd;
        EdgeParam copy() {
            EdgeParam param = new EdgeParam();
            param.start = start;
            param.all = all;
            param.left = left;
            param.right = right;
            param.top = top;
            param.bottom = bottom;
            param.startEnd = startEnd;
            param.endEnd = endEnd;
            param.relative = relative;
            return param;
        }
    }
    /**
     * Accepts only ids whose hex text begins with 7f or 7e; 0 and -1 are rejected first. For
     * example 0x7f050012 gives 7f050012 and passes, 0x01010000 gives 1010000 and fails, and any
     * negative id gives text starting with f.
     */
    public static boolean isAppResourceId(int id) {
        if (id != 0 && id != -1) {
            String hex = Integer.toHexString(id);
            return hex.startsWith("7f") || hex.startsWith("7e");
        }
        return false;
    }

    /**
     * Tests the wrapper's base context, not the wrapper itself, then recurses down the
     * base-context chain. Each visited wrapper is recorded by class name and hashCode, so a chain
     * looping back to a seen wrapper ends with null instead of recursing forever; a base context
     * that is not a wrapper also ends with null.
     */
    private static Context findContextMatching(ContextWrapper contextWrapper, Set<String> stringSet, Consumer<Context> predicate) {
        Context baseContext = contextWrapper.getBaseContext();
        if (predicate.accept(baseContext)) {
            return baseContext;
        } else {
            String text = ParserUtil.describeObject(contextWrapper);
            if (stringSet.contains(text)) {
                return null;
            } else {
                stringSet.add(text);
                if (baseContext instanceof ContextWrapper) {
                    return findContextMatching((ContextWrapper) baseContext, stringSet, predicate);
                }
                return null;
            }
        }
    }

    private static String describeObject(Object obj) {
        return obj != null ? obj.getClass().getName() + "@" + Integer.toHexString(obj.hashCode()) : "";
    }

    /**
     * Calls mapEach for each entry until it returns true; a null or empty map does nothing. If
     * reading an entry's key or value throws, the failure is logged and the rest of the map is
     * skipped; exceptions from the iterator or from mapEach propagate.
     */
    public static <K, V> void forEachEntry(Map<K, V> map, MapEach<? super K, ? super V> mapEach) {
        if (map != null && map.size() != 0) {
            Iterator<Map.Entry<K, V>> iterator = map.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry<K, V> entry = iterator.next();
                K key;
                V value;
                try {
                    key = entry.getKey();
                    value = entry.getValue();
                } catch (Exception exception) {
                    VLogUtils.e("ParserUtil", "forEach(), fail", exception);
                    return;
                }
                if (mapEach.accept(key, value)) {
                    break;
                }
            }
        }
    }

    /**
     * Returning true from accept stops forEachEntry.
     */
    public interface MapEach<K, V> {
        boolean accept(K value, V item);
    }

    /**
     * Used as a test: findContextMatching stops at the first base context for which accept returns
     * true.
     */
    public interface Consumer<T> {
        boolean accept(T item);
    }

    /**
     * Returns the context itself when it is a bridge, otherwise the first bridge found down its
     * base contexts; gives null when there is none, or when the context is null or not a wrapper.
     */
    public static ContextBridge findContextBridge(Context context) {
        if (context instanceof ContextBridge) {
            return (ContextBridge) context;
        } else {
            return context instanceof ContextWrapper ?
                    (ContextBridge) findContextMatching((ContextWrapper) context, new HashSet<>(), new Consumer<Context>() {
                        @Override
                        public boolean accept(Context contextVal) {
                            return contextVal instanceof ContextBridge;
                        }
                    }) : null;
        }

    }

    public static Activity findActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return context instanceof ContextWrapper ?
                    (Activity) findContextMatching((ContextWrapper) context, new HashSet<>(), new Consumer<Context>() {
                        @Override
                        public boolean accept(Context contextVal) {
                            return contextVal instanceof Activity;
                        }
                    }) : null;
        }
    }

    /**
     * A null view or a tag of another type gives null.
     */
    public static BaseViewAttr getViewAttr(View view) {
        Object viewAttrTag = view != null ? view.getTag(R.id.tag_origin_res_map_view_attrs) : null;
        return viewAttrTag instanceof BaseViewAttr ? (BaseViewAttr) viewAttrTag : null;
    }

    /**
     * The holder type follows the view class, checked in order, so TextView subclasses get
     * TextViewAttr. The tag is set before the config is filled, and the config records the ui mode
     * and screen size current at creation; without an enabled bridge nothing is tagged and null is
     * returned.
     */
    public static BaseViewAttr getOrCreateViewAttr(View v) {
        BaseViewAttr attr = getViewAttr(v);
        if (attr != null) {
            return attr;
        }
        ContextBridge contextBridge = ParserUtil.findContextBridge(v.getContext());
        if (contextBridge == null || !contextBridge.isMapEnabled()) {
            return null;
        }
        BaseViewAttr baseViewAttr;
        if (v instanceof TextView) {
            baseViewAttr = new TextViewAttr();
        } else if (v instanceof ImageView) {
            baseViewAttr = new ImageViewAttr();
        } else {
            baseViewAttr = new BaseViewAttr();
        }
        v.setTag(R.id.tag_origin_res_map_view_attrs, baseViewAttr);
        String uiMode = BaseViewAttr.Config.currentUiMode(v);
        String screenSize = BaseViewAttr.Config.currentScreenSize(v);
        baseViewAttr.getConfig().setScreenSize(screenSize);
        baseViewAttr.getConfig().setUiMode(uiMode);
        return baseViewAttr;
    }

    public static void applyViewPadding(View view, int left, int top, int right, int bottom) {
        if (view == null) {
            return;
        }
        Resources resources = view.getResources();
        // getOrCreateViewAttr returns null when mapping is unavailable; the given ids apply then,
        // and a 0 id keeps that edge's current padding.
        BaseViewAttr baseViewAttr = getOrCreateViewAttr(view);
        if (baseViewAttr == null) {
            view.setPadding(left != 0 ? getDimensionOrZero(resources, left) : view.getPaddingLeft(),
                    top != 0 ? getDimensionOrZero(resources, top) : view.getPaddingTop(),
                    right != 0 ? getDimensionOrZero(resources, right) : view.getPaddingRight(),
                    bottom != 0 ? getDimensionOrZero(resources, bottom) : view.getPaddingBottom());
            return;
        }
        // After the ids are stored, the holder's padding param decides the mode; in the branches
        // below, an edge whose id is not an app resource id gets 0 rather than its current
        // padding.
        baseViewAttr.setPaddingValues(left, top, right, bottom);
        ParserUtil.EdgeParam param = baseViewAttr.getPaddingParam();
        if (param.all && isAppResourceId(param.start)) {
            int uniform = getDimensionOrZero(resources, param.start);
            view.setPadding(uniform, uniform, uniform, uniform);
        } else if (param.relative) {
            int left2, top2, right2, bottom2;
            left2 = getDimensionOrZero(resources, param.startEnd);
            top2 = getDimensionOrZero(resources, param.top);
            right2 = getDimensionOrZero(resources, param.endEnd);
            bottom2 = getDimensionOrZero(resources, param.bottom);
            view.setPaddingRelative(left2, top2, right2, bottom2);
        } else {
            int left2, top2, right2, bottom2;
            left2 = getDimensionOrZero(resources, param.left);
            top2 = getDimensionOrZero(resources, param.top);
            right2 = getDimensionOrZero(resources, param.right);
            bottom2 = getDimensionOrZero(resources, param.bottom);
            view.setPadding(left2, top2, right2, bottom2);
        }
    }

    /**
     * Resolves through the view's own Resources, not the bridge; ids failing isAppResourceId give
     * 0.
     */
    private static int getDimensionOrZero(Resources resources, int resId) {
        return isAppResourceId(resId) ? resources.getDimensionPixelSize(resId) : 0;
    }
}
