/*
 * Tags a style's kind; FontStyle returns 1 and ParaStyle returns 2.
 */
package com.vivo.email.ui.compose.rich.data;

public interface IRichStyle {
    int getType();
}
