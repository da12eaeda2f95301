package com.vivo.connect;

/** A tag was touched. */
public interface TagTouchedCallback {
    void onTouched();
}
