/*
 * Stand-in for AOSP's bitmap library (com.android.bitmap), which no Maven repository serves:
 * the key of one bitmap request, with the bytes to decode.
 */
package com.android.bitmap;

import java.io.IOException;
import java.io.InputStream;

public interface RequestKey {
    /** The encoded image of this request. */
    InputStream createInputStream() throws IOException;
}
