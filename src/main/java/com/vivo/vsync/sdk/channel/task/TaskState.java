/*
 * A transfer task's state: created, running, or ended by success, failure or cancellation.
 */
package com.vivo.vsync.sdk.channel.task;

public enum TaskState {
    INIT,
    RUNNING,
    SUCCESS,
    FAIL,
    CANCEL
}
