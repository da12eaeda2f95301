/*
 * Integer codes for default, cancel and pause actions, shared within this package.
 */
package com.vivo.vsync.sdk.channel.task;

class InnerConstant {
    public static final int ACTION_DEFAULT = 0;

    public static final int ACTION_CANCEL = 1;

    public static final int ACTION_PAUSE = 2;

    public InnerConstant() {}
}
