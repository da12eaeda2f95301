/*
 * Turns a resource id into the id to use in its place.
 */
package com.torviria.resmap.map;

import android.content.res.Resources;

/**
 * 资源映射方法.
 */
public interface MapInterface {
    int getMapId(Resources res, final int id);
}
