/*
 * Two int slide-mode constants: FULL is 0 and PARTIAL is 1.
 */
package com.vivo.rxui.view.sideview;

public @interface SlideModel {
    int FULL = 0;
    int PARTIAL = 1;
}
