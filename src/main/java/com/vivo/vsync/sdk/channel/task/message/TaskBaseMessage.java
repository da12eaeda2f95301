package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.vsync.sdk.channel.annotation.PackField;

/** Ids every task message carries, packed before the fields of the subclasses. */
public class TaskBaseMessage {
    @PackField(order = 10)
    public String seqId;
    @PackField(order = 20)
    public String taskId;
}
