/*
 * TypedArray wrapper whose typed getters first ask IndexInfo.resolve whether the attribute at an
 * index refers to a resource id that the ContextBridge's ResourcesBridge maps. If it does, the
 * value is read through getResources() using that original id. Otherwise the call goes straight to
 * the wrapped typedArray inherited from TypedArrayBox. Structural calls such as length, getIndex,
 * getType and peekValue always go straight there too. getResources is fetched from the
 * ContextBridge on each use, so it follows that bridge's current ResourcesBridge.
 */
package com.torviria.resmap.bridge;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.TypedArrayBox;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

/**
 * 代理TypedArray实现，对映射过的资源Id从映射后的资源中取值
 *
 * <p>Class: TypedArrayBridge</p>
 */
public class TypedArrayBridge extends TypedArrayBox {

    /**
     * TypedArray wrapper. Attributes whose resource id maps to another id are read from the mapped
     * resource through the ResourcesBridge. All other reads go to the wrapped array typedArray.
     */
    private final ContextBridge contextBridge;

    /**
     * bridge supplies the Resources used for mapping. ta is passed to TypedArrayBox and is reached
     * afterwards as typedArray.
     */
    public TypedArrayBridge(ContextBridge bridge, TypedArray ta) {
        super(ta);
        contextBridge = bridge;
    }

    @Override
    public void close() {
        // Same effect as recycle: the wrapped array is handed back to the framework and must not
        // be read afterwards.
        typedArray.recycle();
    }

    @Override
    public boolean getBoolean(int index, boolean defValue) {
        // Example: if the attribute references a boolean resource whose id the map redirects,
        // getBoolean is called with the original id, and ResourcesBridge.getBoolean maps it to the
        // target. defValue is ignored on that path. Otherwise the wrapped array answers and falls
        // back to defValue for a missing attribute.
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getBoolean(info.resourceId);
        }

        return typedArray.getBoolean(index, defValue);
    }

    @Override
    public int getChangingConfigurations() {
        return typedArray.getChangingConfigurations();
    }

    @Override
    public int getColor(int index, int defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getColor(info.resourceId);
        }

        return typedArray.getColor(index, defValue);
    }

    @Override
    public ColorStateList getColorStateList(int index) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getColorStateList(info.resourceId);
        }

        return typedArray.getColorStateList(index);
    }

    @Override
    public float getDimension(int index, float defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getDimension(info.resourceId);
        }

        return typedArray.getDimension(index, defValue);
    }

    @Override
    public int getDimensionPixelOffset(int index, int defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getDimensionPixelOffset(info.resourceId);
        }

        return typedArray.getDimensionPixelOffset(index, defValue);
    }

    @Override
    public int getDimensionPixelSize(int index, int defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getDimensionPixelSize(info.resourceId);
        }

        return typedArray.getDimensionPixelSize(index, defValue);
    }

    @Override
    public Drawable getDrawable(int index) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getDrawable(info.resourceId);
        }

        return typedArray.getDrawable(index);
    }

    @Override
    public float getFloat(int index, float defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        // Both conditions are needed because Resources.getFloat(int) exists only from API 29. On
        // older devices even a mapped attribute is read from the wrapped array.
        if (info != IndexInfo.EMPTY && Build.VERSION.SDK_INT >= 29) {
            return getResources().getFloat(info.resourceId);
        }

        return typedArray.getFloat(index, defValue);
    }

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public Typeface getFont(int index) {
        // Annotated for API 26, where the font getters first appear. The method makes the same
        // choice between the mapped read and the wrapped array.
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getFont(info.resourceId);
        }

        return typedArray.getFont(index);
    }

    @Override
    public float getFraction(int index, int base, int pbase, float defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            // base and pbase are passed through unchanged, and only defValue is dropped on the
            // mapped path.
            return getResources().getFraction(info.resourceId, base, pbase);
        }

        return typedArray.getFraction(index, base, pbase, defValue);
    }

    @Override
    public int getIndex(int at) {
        return typedArray.getIndex(at);
    }

    @Override
    public int getIndexCount() {
        return typedArray.getIndexCount();
    }

    @Override
    public int getInt(int index, int defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            // getInt and getInteger both read a mapped attribute with Resources.getInteger,
            // because Resources has no getInt.
            return getResources().getInteger(info.resourceId);
        }

        return typedArray.getInt(index, defValue);
    }

    @Override
    public int getInteger(int index, int defValue) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getInteger(info.resourceId);
        }

        return typedArray.getInteger(index, defValue);
    }

    @Override
    public int getLayoutDimension(int index, String name) {
        return typedArray.getLayoutDimension(index, name);
    }

    @Override
    public String getNonResourceString(int index) {
        return typedArray.getNonResourceString(index);
    }

    @Override
    public String getPositionDescription() {
        return typedArray.getPositionDescription();
    }

    @Override
    public int getResourceId(int index, int defValue) {
        // The returned id itself is mapped, so callers that load the resource themselves get the
        // target id. When the attribute is missing, defValue also goes through mapId.
        int rId = typedArray.getResourceId(index, defValue);
        Resources res = getResources();
        if (res instanceof ResourcesBridge) {
            return ((ResourcesBridge)res).mapId(rId);
        }
        return rId;
    }

    @Override
    public Resources getResources() {
        // Fetched on each call, so a ContextBridge that has rebuilt its ResourcesBridge is picked
        // up at once.
        return contextBridge.getResources();
    }

    @TargetApi(Build.VERSION_CODES.Q)
    @Override
    public int getSourceResourceId(int index, int defaultValue) {
        return typedArray.getSourceResourceId(index, defaultValue);
    }

    @Override
    public String getString(int index) {
        // Strings and text are not redirected: these reads always use the wrapped array's value.
        return typedArray.getString(index);
    }

    @Override
    public CharSequence getText(int index) {
        return typedArray.getText(index);
    }

    @Override
    public CharSequence[] getTextArray(int index) {
        IndexInfo info = IndexInfo.resolve(this, index);
        if (info != IndexInfo.EMPTY) {
            return getResources().getTextArray(info.resourceId);
        }

        return typedArray.getTextArray(index);
    }

    @Override
    public int getType(int index) {
        // The type and the raw values describe the original attribute, not the mapped target.
        return typedArray.getType(index);
    }

    @Override
    public boolean getValue(int index, TypedValue outValue) {
        return typedArray.getValue(index, outValue);
    }

    @Override
    public boolean hasValue(int index) {
        return typedArray.hasValue(index);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
    @Override
    public boolean hasValueOrEmpty(int index) {
        return typedArray.hasValueOrEmpty(index);
    }

    @Override
    public int length() {
        return typedArray.length();
    }

    @Override
    public TypedValue peekValue(int index) {
        return typedArray.peekValue(index);
    }

    @Override
    public void recycle() {
        typedArray.recycle();
    }

    @Override
    public String toString() {
        return typedArray.toString();
    }

    @Override
    public int getLayoutDimension(int index, int defValue) {
        return typedArray.getLayoutDimension(index, defValue);
    }

    /**
     * Result of one lookup: resourceId is the attribute's original id, and EMPTY, compared by
     * reference, means read from the wrapped array.
     */
    private static class IndexInfo {
        private static final IndexInfo EMPTY = new IndexInfo(0, false);
        final int resourceId;
        final boolean mapped ;
        private IndexInfo(int resId, boolean mapped) {
            resourceId = resId ;
            this.mapped = mapped ;
        }

        private static IndexInfo resolve (TypedArrayBridge bridge, int index) {
            // An attribute that holds an inline value or is missing gives the default 0. With the
            // identity map, mapId(0) returns 0, so isMapped is false and EMPTY is returned.
            int rId = bridge.typedArray.getResourceId(index, 0);
            Resources res = bridge.getResources();
            if (!(res instanceof ResourcesBridge)) {
                return EMPTY ;
            }

            // A new IndexInfo is allocated for each mapped read, while unmapped reads reuse EMPTY.
            return ((ResourcesBridge)res).isMapped(rId) ? new IndexInfo(rId, true) : EMPTY ;
        }
    }

}
