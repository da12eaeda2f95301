/*
 * Reads a view's margin resource ids from its layout attributes, stores a copy on the view's
 * attribute holder, and applies the mapped margins once the view is first attached to a window.
 * parse fills the shared edgeParam field and snapshots it. The attach listener copies that
 * snapshot back before applyMargins reads edgeParam, because a later parse on the same parser
 * overwrites the field. applyMargins resolves each id through the ResourcesBridge and only changes
 * MarginLayoutParams.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;
import android.view.ViewGroup;

import com.torviria.resmap.R;
import com.torviria.resmap.bridge.ResourcesBridge;

public class MarginAttrParser implements BaseAttrParser<View> {
    /**
     * Scratch state shared by parse, applyMargins and restoreEdgeParam; it holds the most recent
     * parse's values until a listener restores its own snapshot.
     */
    final ParserUtil.EdgeParam edgeParam = new ParserUtil.EdgeParam();

    @Override
    public void parse(View view, TypedArray typedArray, final ResourcesBridge bridge) {
        // Presence of layout_margin alone selects the uniform path; if its value is not a
        // reference, start stays 0, and applyMargins then finds no valid id and returns false.
        edgeParam.all = typedArray.hasValue(R.styleable.LayoutAttr_android_layout_margin);
        edgeParam.start = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_margin, 0);
        if (!edgeParam.all) {
            edgeParam.left = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginLeft, 0);
            edgeParam.right = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginRight, 0);
            edgeParam.top = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginTop, 0);
            edgeParam.bottom = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginBottom, 0);
            edgeParam.startEnd = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginStart, 0);
            edgeParam.endEnd = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginEnd, 0);
            // Relative mode is chosen by non-zero start or end ids; applyMargins then sets only
            // start and end, so left and right, including the horizontal override below, are not
            // applied for such a view.
            edgeParam.relative = edgeParam.startEnd != 0 || edgeParam.endEnd != 0;
            int ih = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginHorizontal, 0);
            int iv = typedArray.getResourceId(R.styleable.LayoutAttr_android_layout_marginVertical, 0);
            // Horizontal and vertical win over single-edge values when they are app resource ids;
            // for example marginLeft plus marginHorizontal leaves both left and right holding the
            // horizontal id.
            if (ParserUtil.isAppResourceId(ih)) {
                //水平的
                edgeParam.left = ih;
                edgeParam.right = ih;
            }
            if (ParserUtil.isAppResourceId(iv)) {
                edgeParam.top = iv;
                edgeParam.bottom = iv;
            }
        }
        // The snapshot is taken now because edgeParam is reused; the listener must apply this
        // view's values, not those of whichever view was parsed last.
        final ParserUtil.EdgeParam param = edgeParam.copy();
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Removing itself first makes the margins apply on the first attach only; later
                // detach and attach cycles leave the margins as they are.
                v.removeOnAttachStateChangeListener(this);
                restoreEdgeParam(param);
                // Layout is requested only when at least one margin was written from a mapped id.
                if (applyMargins(v, bridge)) {
                    v.requestLayout();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        BaseViewAttr viewAttr = ParserUtil.getViewAttr(view);
        if (viewAttr != null) {
            // A separate copy is stored so the holder does not share the parser's mutable field.
            viewAttr.setMarginParam(edgeParam.copy());
        }
    }

    /**
     * Returns whether any margin was written. An id that is not an app resource id or is not
     * mapped by the bridge leaves that edge's current margin unchanged; non-margin layout params
     * give false with no change.
     */
    private boolean applyMargins(View targetView, final ResourcesBridge bridge) {
        ViewGroup.LayoutParams params = targetView.getLayoutParams();
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            return false;
        }
        ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) params;
        // Uniform path: an invalid id aborts with no change, otherwise all four absolute edges get
        // the same pixel size.
        if (edgeParam.all) {
            //设置统一 margin
            ParserUtil.MapVal startVal = new ParserUtil.MapVal(bridge, edgeParam.start);
            if (!startVal.isValid()) {
                return false;
            }
            int start = startVal.getDimension();
            marginParams.leftMargin = start;
            marginParams.rightMargin = start;
            marginParams.bottomMargin = start;
            marginParams.topMargin = start;
            return true;
        } else {
            boolean changed = false;
            ParserUtil.MapVal topVal = new ParserUtil.MapVal(bridge, edgeParam.top);
            marginParams.topMargin = topVal.getOrDefault(marginParams.topMargin);
            if (topVal.isValid()) {
                changed = true;
            }
            ParserUtil.MapVal bottomVal = new ParserUtil.MapVal(bridge, edgeParam.bottom);
            marginParams.bottomMargin = bottomVal.getOrDefault(marginParams.bottomMargin);
            if (bottomVal.isValid()) {
                changed = true;
            }
            // Start and end are each written only when their id is valid; an invalid one is
            // skipped rather than defaulted.
            if (edgeParam.relative) {
                //start和end
                ParserUtil.MapVal startVal = new ParserUtil.MapVal(bridge, edgeParam.startEnd);
                if (startVal.isValid()) {
                    int start = startVal.getDimension();
                    marginParams.setMarginStart(start);
                    changed = true;
                }
                ParserUtil.MapVal endVal = new ParserUtil.MapVal(bridge, edgeParam.endEnd);
                if (endVal.isValid()) {
                    int end = endVal.getDimension();
                    marginParams.setMarginEnd(end);
                    changed = true;
                }
            } else {
                //left、right
                ParserUtil.MapVal leftVal = new ParserUtil.MapVal(bridge, edgeParam.left);
                marginParams.leftMargin = leftVal.getOrDefault(marginParams.leftMargin);
                if (leftVal.isValid()) {
                    changed = true;
                }
                ParserUtil.MapVal rightVal = new ParserUtil.MapVal(bridge, edgeParam.right);
                marginParams.rightMargin = rightVal.getOrDefault(marginParams.rightMargin);
                if (rightVal.isValid()) {
                    changed = true;
                }
            }
            return changed;
        }
    }

    /**
     * Copies every EdgeParam field back into the shared field; a field added to EdgeParam must be
     * added here and in copy too.
     */
    private void restoreEdgeParam(ParserUtil.EdgeParam param) {
        edgeParam.all = param.all;
        edgeParam.start = param.start;
        edgeParam.left = param.left;
        edgeParam.right = param.right;
        edgeParam.top = param.top;
        edgeParam.bottom = param.bottom;
        edgeParam.startEnd = param.startEnd;
        edgeParam.endEnd = param.endEnd;
        edgeParam.relative = param.relative;
    }

    @Override
    public int[] getAttrIds() {
        return R.styleable.LayoutAttr;
    }
}
