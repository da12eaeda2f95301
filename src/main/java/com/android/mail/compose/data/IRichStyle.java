/*
 * Style type codes; RichStyleScope picks the copy constructor by them.
 */
package com.android.mail.compose.data;

public interface IRichStyle {
    int TYPE_FONT = 0x1;
    int TYPE_PARAGRAPH = 0x2;
    int getStyleType();
}
