/*
 * Holds the responsive attribute sets referenced by a view's style. Parsing walks every attribute
 * present in the given TypedArray, takes each value's resource id as a style, reads that style
 * through the theme against ResponseAttr, and keeps each non-null parsed set in list order.
 * Lookups scan the list front to back: matchAttrs returns the first set matching a device, and the
 * has queries stop at the first set with the property. isAsyncLayout and isBanner only forward to
 * hasEnabled and hasBannerVisible.
 */
package com.vivo.responsivecore.rxuiattrs;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;

import com.vivo.libresponsive.R;
import com.vivo.responsivecore.DeviceInfo;

import java.util.ArrayList;

/**
 * description：style属性集
 */
public class RxuiStyle {

    private final String tag = "RxuiStyle";
    /**
     * Order follows the TypedArray index order, which decides which set wins in matchAttrs; the
     * list may stay empty.
     */
    private ArrayList<ResponseAttrs> attrsList = new ArrayList<>();

    public RxuiStyle(Context context, TypedArray array) {
        parseAttrs(context, array);
    }

    public ResponseAttrs matchAttrs(DeviceInfo deviceInfo) {
        // The first matching set wins, even when a later one also matches; an empty list gives
        // null.
        if (attrsList.size() > 0) {
            for (ResponseAttrs attrs : attrsList) {
                if (attrs != null && attrs.matchesDevice(deviceInfo)) {
                    //找到适配的响应式属性
                    return attrs;
                }
            }
        }
        return null;
    }

    public boolean hasResponsive() {
        boolean result = false;
        if (attrsList.size() > 0) {
            for (ResponseAttrs attrs : attrsList) {
                if (attrs != null && attrs.isResponsive()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public void parseAttrs(Context context, TypedArray array) {
        // Null input adds nothing; each call appends to attrsList without clearing it, so calling
        // again adds further sets.
        if (array == null || context == null) {
            return;
        }
        int count = array.getIndexCount();
        if (count > 0) {
            Resources.Theme theme = context.getTheme();
            for (int i = 0; i < count; i++) {
                int index = array.getIndex(i);
                TypedValue typedValue = new TypedValue();
                array.getValue(index, typedValue);
                // The attribute value is used only through its resourceId, which names the style
                // to read.
                TypedArray typedArray = theme.obtainStyledAttributes(typedValue.resourceId,
                        R.styleable.ResponseAttr);
                if (typedArray != null) {
                    // A style that sets none of the ResponseAttr attributes adds no entry.
                    if (typedArray.getIndexCount() > 0) {
                        ResponseAttrs responseAttrs = ParseAttrs.
                                parseResponseAttrsFromArray(context, typedArray);
                        if (responseAttrs != null) {
                            attrsList.add(responseAttrs);

                        }
                    }
                    // Recycled after parsing whether or not a set was added.
                    typedArray.recycle();
                }
            }
        }
    }

    public boolean hasBannerVisible() {
        boolean result = false;
        if (attrsList.size() > 0) {
            for (ResponseAttrs attrs : attrsList) {
                // Checks each set's BannerAttrs through isBannerAdapt, not the bannerVisible flag
                // of ResponseAttrs; sets without a banner are skipped.
                if (attrs != null && attrs.getBanner() != null && attrs.getBanner().isBannerAdapt()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean hasEnabled() {
        boolean result = false;
        if (attrsList.size() > 0) {
            for (ResponseAttrs attrs : attrsList) {
                // True as soon as one set has its enabled flag on.
                if (attrs != null && attrs.isEnabled()) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isAsyncLayout() {
        return hasEnabled();
    }

    public boolean isBanner() {
        return hasBannerVisible();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("{");
        if (attrsList.size() > 0) {
            for (ResponseAttrs attrs : attrsList) {
                if (attrs != null) {
                    sb.append(" responseAttrs : ").append(attrs.toString());
                }
            }
        }
        sb.append('}');
        String ret = sb.toString();
        sb.setLength(0);
        return ret;
    }

}
