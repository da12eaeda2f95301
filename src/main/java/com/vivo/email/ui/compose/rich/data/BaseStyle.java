/*
 * Marker type for character spans in this package that can produce copies of themselves.
 */
package com.vivo.email.ui.compose.rich.data;

public interface BaseStyle extends Duplicable{

}
