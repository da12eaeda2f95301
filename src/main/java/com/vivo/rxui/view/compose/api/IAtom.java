/*
 * Optional lifecycle callbacks for an atom. onInit may return the view it created and returns null
 * by default; getKey also defaults to null, and the other callbacks do nothing.
 */
package com.vivo.rxui.view.compose.api;

import android.content.Context;
import android.view.View;

import com.vivo.responsivecore.DeviceInfo;

public interface IAtom {

    /**
     * Instantiate an atom with created view
     */
    default View onInit(Context context, View parent, DeviceInfo deviceInfo) {
        return null;
    }

    default void onAdded() {
    }

    default void onDisplayChanged(DeviceInfo deviceInfo) {
    }

    default void onRemoved() {
    }

    default void onRelease() {
    }

    default String getKey() {
        return null;
    }
}
