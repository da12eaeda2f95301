/*
 * Three no-argument callbacks for create, start and stop events.
 */
package com.vivo.responsivecore.rxuiattrs.api.hover;

public interface LifecycleListener {
    void onCreate();
    void onStart();
    void onStop();
}
