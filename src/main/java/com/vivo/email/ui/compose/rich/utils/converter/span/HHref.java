/*
 * Marker span object holding a link URL string for its range.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HHref implements HObject{

    public String url;

    public HHref(String url) {
        this.url = url;
    }
}
