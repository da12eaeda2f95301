/*
 * Marker interface shared by the H span objects in this package.
 */
package com.vivo.email.ui.compose.rich.utils.converter.span;

public interface HObject {
}
