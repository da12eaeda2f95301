/*
 * Field-less marker span object; only its class carries any meaning.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public class HStrikethrough implements HObject{

    public HStrikethrough() {
    }
}
