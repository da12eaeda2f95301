/*
 * A marker span; because it implements UpdateLayout, adding or removing it makes the platform
 * rebuild the text layout.
 */
package com.android.mail.compose.data;

import android.text.style.UpdateLayout;

public class RefreshSpan implements UpdateLayout {
}
