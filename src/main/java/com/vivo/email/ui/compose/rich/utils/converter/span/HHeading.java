/*
 * Marker span object holding an integer heading level for its range.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HHeading implements HObject{

    public int level;

    public HHeading(int level) {
        this.level = level;
    }
}
