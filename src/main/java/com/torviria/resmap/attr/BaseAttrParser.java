/*
 * Contract for a parser that reads a view's attributes from a TypedArray built from getAttrIds.
 */
package com.torviria.resmap.attr;

import android.content.res.TypedArray;
import android.view.View;

import com.torviria.resmap.bridge.ResourcesBridge;

public interface BaseAttrParser<T extends View> {
    void parse(T view, TypedArray typedArray, ResourcesBridge resources);

    int[] getAttrIds();
}
