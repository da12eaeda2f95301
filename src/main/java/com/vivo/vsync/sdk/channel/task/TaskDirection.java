/*
 * Whether a transfer task sends data to the other device or receives it.
 */
package com.vivo.vsync.sdk.channel.task;

public enum TaskDirection {
    SEND,
    RECEIVER
}
