/*
 * Mutable snapshot of a hover reading: the hover flag, an angle and a folding feature. Its setters
 * return this, so a state can be built in one chained expression.
 */
package com.vivo.responsivecore.rxuiattrs.impl.hover;

import androidx.window.layout.FoldingFeature;

public class HoverState {
    private boolean hover;
    private FoldingFeature foldingFeature;
    private float angle;

    public float getAngle() {
        return angle;
    }

    public HoverState setAngle(float angle) {
        this.angle = angle;
        return this;
    }

    public FoldingFeature getFoldingFeature() {
        return foldingFeature;
    }

    public HoverState setFoldingFeature(FoldingFeature foldingFeature) {
        this.foldingFeature = foldingFeature;
        return this;
    }

    public boolean isHover() {
        return hover;
    }

    public HoverState setHover(boolean hover) {
        this.hover = hover;
        return this;
    }

    /**
     * Compares only the hover flag and treats null as no change.
     */
    public boolean isHoverChanged(HoverState newHoverState) {
        return newHoverState != null && newHoverState.isHover() != isHover();
    }

    /**
     * True if either the angle or the flag differs; {hover=true, angle=90} against {hover=true,
     * angle=95} gives true here but false from isHoverChanged.
     */
    public boolean isChanged(HoverState newHoverState) {
        return newHoverState != null && (newHoverState.getAngle() != getAngle() || newHoverState.isHover() != isHover());
    }

    @Override
    public String toString() {
        StringBuffer stringBuffer = new StringBuffer("{");
        stringBuffer.append("isHover = ").append(hover);
        stringBuffer.append(", angle = ").append(angle);
        stringBuffer.append('}');
        String string = stringBuffer.toString();
        stringBuffer.setLength(0);
        return string;
    }
}
