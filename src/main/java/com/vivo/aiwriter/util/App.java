/*
 * Application subclass that, after the platform's onCreate, logs its own instance with a constant
 * false remote flag.
 */
package com.vivo.aiwriter.util;

import android.app.Application;

import app.draritia.util.Logger;

public class App extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.debug("ApplicationUtils", "application = " + this + ",remote = " + false);
    }
}
