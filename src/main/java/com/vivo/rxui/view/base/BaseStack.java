/*
 * Marker interface with no members; the base views only hold an instance and return it.
 */
package com.vivo.rxui.view.base;

public interface BaseStack {

}
