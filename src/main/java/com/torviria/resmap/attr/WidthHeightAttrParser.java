/*
 * Reads width, height and minimum-size resource ids from a view's layout attributes, applies the
 * mapped ones at once, and records the raw ids on the view's attribute holder if it has one. The
 * four fields are shared scratch state that parse sets and applySize reads in the same call.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

public class WidthHeightAttrParser implements BaseAttrParser<View> {

    int widthRes, heightRes, minWidthRes, minHeightRes;

    @Override
    public void parse(View view, TypedArray typedArray, ResourcesBridge bridge) {
        widthRes = typedArray.getResourceId(R.styleable.LayoutAttr_android_width, 0);
        heightRes = typedArray.getResourceId(R.styleable.LayoutAttr_android_height, 0);
        minWidthRes = typedArray.getResourceId(R.styleable.LayoutAttr_android_minWidth, 0);
        minHeightRes = typedArray.getResourceId(R.styleable.LayoutAttr_android_minHeight, 0);
        if (applySize(view, bridge)) {
            view.requestLayout();
        }
        BaseViewAttr viewAttr = ParserUtil.getViewAttr(view);
        if (viewAttr != null) {
            // Raw ids are stored even when the bridge does not map them.
            viewAttr.setWidth(widthRes);
            viewAttr.setHeight(heightRes);
            viewAttr.setMinWidth(minWidthRes);
            viewAttr.setMinHeight(minHeightRes);
        }
    }

    /**
     * Minimums are set directly on the view whenever valid and do not affect the result. Width and
     * height are written only when at least one is valid and layout params exist, and an invalid
     * one keeps its current value, such as a match-parent width beside a valid height id.
     */
    private boolean applySize(View view, final ResourcesBridge bridge) {
        ParserUtil.MapVal wVal = new ParserUtil.MapVal(bridge, widthRes);
        ParserUtil.MapVal hVal = new ParserUtil.MapVal(bridge, heightRes);
        ParserUtil.MapVal minWVal = new ParserUtil.MapVal(bridge, minWidthRes);

        ParserUtil.MapVal minHVal = new ParserUtil.MapVal(bridge, minHeightRes);
        if (minHVal.isValid()) {
            view.setMinimumHeight(minHVal.getDimension());
        }
        if (minWVal.isValid()) {
            view.setMinimumWidth(minWVal.getDimension());
        }
        if (!wVal.isValid() && !hVal.isValid()) {
            return false;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (params != null) {
            params.width = wVal.getOrDefault(params.width);
            params.height = hVal.getOrDefault(params.height);
            return true;
        }
        return false;
    }

    @Override
    public int[] getAttrIds() {
        return R.styleable.LayoutAttr;
    }
}
