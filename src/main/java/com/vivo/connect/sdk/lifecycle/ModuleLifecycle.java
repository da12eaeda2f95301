/*
 * Declares the three hooks ModuleManager calls on a module registered for the current process.
 */
package com.vivo.connect.sdk.lifecycle;

import android.app.Application;
import android.content.Context;

/**
 * 模块生命周期接口
 */
public interface ModuleLifecycle {

    void onContextAttached(Context context);

    void onApplicationCreate(Application application);

    void onStart();
}
