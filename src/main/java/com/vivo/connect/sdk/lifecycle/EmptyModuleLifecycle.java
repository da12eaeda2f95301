/*
 * Implements each of the three ModuleLifecycle hooks as a no-op, for modules that need no
 * lifecycle work.
 */
package com.vivo.connect.sdk.lifecycle;

import android.app.Application;
import android.content.Context;

/**
 * 默认实现 （空）
 */
public class EmptyModuleLifecycle implements ModuleLifecycle {

    @Override
    public void onContextAttached(Context context) {
    }

    @Override
    public void onApplicationCreate(Application application) {
    }

    @Override
    public void onStart() {
    }
}
