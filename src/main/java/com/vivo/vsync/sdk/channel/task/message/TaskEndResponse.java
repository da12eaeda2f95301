/*
 * Message carrying one result code at PackField order 100, next to the inherited taskId. toString
 * prints the taskId under two labels, followed by the resultCode.
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

public class TaskEndResponse extends TaskBaseMessage implements IParcelData {

    @PackField(order = 100)
    public int resultCode;

    /**
     * Returns the fully qualified runtime class name.
     */
    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer("TaskEndResponse:");
        s.append("taskId");
        s.append(":");
        BufferUtil.appendParts(s, taskId, "||", "taskId", ":");
        BufferUtil.appendParts(s, taskId, "||", "resultCode", ":");
        return s.append(resultCode).append("||").toString();
    }
}
