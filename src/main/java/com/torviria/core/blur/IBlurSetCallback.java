package com.torviria.core.blur;

/**
 * Told whether a blur could be set on a view. Callers implement whichever of the names they use;
 * VBlurUtils calls onBlurResult, which passes the result down the chain to the others.
 */
public interface IBlurSetCallback {
    default void onBlurResult(boolean success) {
        onBlurSet(success);
    }

    default void onBlurSet(boolean success) {
        onSetBlurResult(success);
    }

    default void onSetBlurResult(boolean success) {
    }
}
