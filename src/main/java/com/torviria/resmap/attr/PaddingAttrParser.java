/*
 * Reads a view's padding resource ids from its layout attributes, applies the mapped paddings at
 * once, then stores a copy of the ids on the view's attribute holder. parse fills the shared
 * edgeParam field and applyPadding reads it in the same call, so no snapshot is needed.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

public class PaddingAttrParser implements BaseAttrParser<View> {
    final ParserUtil.EdgeParam edgeParam = new ParserUtil.EdgeParam();

    @Override
    public void parse(View view, TypedArray typedArray, ResourcesBridge bridge) {
        edgeParam.start = typedArray.getResourceId(R.styleable.LayoutAttr_android_padding, 0);
        // Presence of android:padding alone selects the uniform path; start, read just above, is
        // the id applyPadding resolves for it.
        edgeParam.all = typedArray.hasValue(R.styleable.LayoutAttr_android_padding);
        if (!edgeParam.all) {
            edgeParam.top = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingTop, 0);
            edgeParam.bottom = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingBottom, 0);
            // Relative mode turns on when paddingStart or paddingEnd is present at all, not when
            // its id is non-zero; left and right are then not read.
            if (typedArray.hasValue(R.styleable.LayoutAttr_android_paddingStart)
                    || typedArray.hasValue(R.styleable.LayoutAttr_android_paddingEnd)) {
                //有相对位的
                edgeParam.relative = true;
                edgeParam.startEnd = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingStart, 0);
                edgeParam.endEnd = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingEnd, 0);
            } else {
                edgeParam.relative = false;
                edgeParam.left = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingLeft, 0);
                edgeParam.right = typedArray.getResourceId(R.styleable.LayoutAttr_android_paddingRight, 0);
            }
        }
        // requestLayout runs only when applyPadding reports a change; the uniform path reports
        // true whenever the bridge maps the id.
        if (applyPadding(view, bridge)) {
            view.requestLayout();
        }
        BaseViewAttr viewAttr = ParserUtil.getViewAttr(view);
        if (viewAttr != null) {
            viewAttr.setPaddingParam(edgeParam.copy());
        }
    }

    /**
     * Returns whether padding was written. Each unresolved edge falls back to the view's current
     * padding, so a valid top id of 8px alone yields setPadding(currentLeft, 8, currentRight,
     * currentBottom).
     */
    private boolean applyPadding(View view, ResourcesBridge bridge) {
        if (edgeParam.all) {
            // This path checks only bridge.isMapped, not isAppResourceId as MapVal does.
            if (bridge.isMapped(edgeParam.start)) {
                int pad = bridge.getDimensionPixelSize(edgeParam.start);
                view.setPadding(pad, pad, pad, pad);
            } else {
                return false;
            }
        } else {
            int top, left, right, bottom, start, end;
            boolean changed = false;

            ParserUtil.MapVal topVal = new ParserUtil.MapVal(bridge, edgeParam.top);
            top = topVal.getOrDefault(
                    view.getPaddingTop()
            );
            if (topVal.isValid()) {
                changed = true;
            }
            ParserUtil.MapVal bottomVal = new ParserUtil.MapVal(bridge, edgeParam.bottom);
            bottom = bottomVal.getOrDefault(
                    view.getPaddingBottom()
            );
            if (bottomVal.isValid()) {
                changed = true;
            }
            if (edgeParam.relative) {
                //start和end
                ParserUtil.MapVal startVal = new ParserUtil.MapVal(bridge, edgeParam.startEnd);
                start = startVal.getOrDefault(
                        view.getPaddingStart()
                );
                if (startVal.isValid()) {
                    changed = true;
                }
                ParserUtil.MapVal endVal = new ParserUtil.MapVal(bridge, edgeParam.endEnd);
                end = endVal.getOrDefault(
                        view.getPaddingEnd()
                );
                if (endVal.isValid()) {
                    changed = true;
                }
                // The relative setter keeps start and end meaning under right-to-left layouts;
                // nothing is written when no edge resolved.
                if (changed) {
                    view.setPaddingRelative(start, top, end, bottom);
                }
            } else {
                ParserUtil.MapVal leftVal = new ParserUtil.MapVal(bridge, edgeParam.left);
                left = leftVal.getOrDefault(
                        view.getPaddingLeft()
                );
                if (leftVal.isValid()) {
                    changed = true;
                }
                ParserUtil.MapVal rightVal = new ParserUtil.MapVal(bridge, edgeParam.right);
                right = rightVal.getOrDefault(
                        view.getPaddingRight()
                );
                if (rightVal.isValid()) {
                    changed = true;
                }
                if (changed) {
                    view.setPadding(left, top, right, bottom);
                }
            }
            return changed;
        }
        // Reached only from the uniform path, after setPadding ran.
        return true;
    }

    @Override
    public int[] getAttrIds() {
        return R.styleable.LayoutAttr;
    }
}
