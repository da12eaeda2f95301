/*
 * Process-wide mutable flags; the config monitor managers overwrite these defaults at runtime.
 */
package com.vivo.email.config;

public class SystemGlobalConfig {
    public static boolean vLogEnabled = true;
    public static boolean gameSceneEnabled = false;
}
