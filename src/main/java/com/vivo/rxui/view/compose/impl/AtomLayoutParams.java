/*
 * FrameLayout layout params that also carry a view's AtomParams, with a compact toString for logs.
 */
package com.vivo.rxui.view.compose.impl;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 原子布局参数
 *
 */
public class AtomLayoutParams extends FrameLayout.LayoutParams {
    /**原子布局参数*/
    public AtomParams atomParams;

    public AtomLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public AtomLayoutParams(int width, int height) {
        super(width, height);
    }

    /**
     * Copies the margins and size of the source; AtomView sets the source's width and height to 0
     * before calling this.
     */
    public AtomLayoutParams(ViewGroup.MarginLayoutParams source) {
        super(source);
    }

    public AtomParams getAtomParams() {
        return atomParams;
    }

    public void setAtomParams(AtomParams atomParams) {
        this.atomParams = atomParams;
    }


    @Override
    public String toString(){
        // Only positive margins and sizes are printed, so zero, MATCH_PARENT (-1) and WRAP_CONTENT
        // (-2) are left out. For example, width 0 and height 120 make the output end with ",
        // h=120}".
        StringBuffer stringBuffer = new StringBuffer("{");
        stringBuffer.append("params=");
        stringBuffer.append(atomParams);
        if(bottomMargin > 0) {
            stringBuffer.append(", bMargin=");
            stringBuffer.append(bottomMargin);
        }
        if(leftMargin > 0) {
            stringBuffer.append(", lMargin=");
            stringBuffer.append(leftMargin);
        }
        if(rightMargin > 0) {
            stringBuffer.append(", rMargin=");
            stringBuffer.append(rightMargin);
        }
        if(topMargin > 0) {
            stringBuffer.append(", tMargin=");
            stringBuffer.append(topMargin);
        }

        if(height > 0) {
            stringBuffer.append(", h=");
            stringBuffer.append(height);
        }
        if(width > 0) {
            stringBuffer.append(", w=");
            stringBuffer.append(width);
        }
        stringBuffer.append('}');
        String result = stringBuffer.toString();
        // The buffer is emptied after the string is taken; result keeps its contents.
        stringBuffer.setLength(0);
        return result;
    }
}
