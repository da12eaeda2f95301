/*
 * Marker span bounding a range whose list markers StyleChecker converts, then removes.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HDoc implements HObject{

    public HDoc() {
    }
}
