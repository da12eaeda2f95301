/*
 * Stand-in for the SimpleCropView library (com.isseiaoki:simplecropview, not served by Maven Central): the error
 * callback every load and crop callback shares. The app calls the library's shrunk names, so onError is b.
 */
package com.isseiaoki.simplecropview.callback;

public interface Callback {
    void b(Throwable e);
}
