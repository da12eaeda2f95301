package com.android.mail.compose.utils.converter.span;

/**
 * Common supertype of every intermediate span in this package.
 */
public interface HObject {
    // Marker for the intermediate style spans, such as HList, HAlignment, etc.
}
