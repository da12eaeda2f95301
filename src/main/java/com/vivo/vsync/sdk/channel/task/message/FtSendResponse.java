/*
 * Message carrying a long offset at PackField order 200, next to the inherited taskId. toString
 * prints the taskId and offset as "label:value" entries separated by "||".
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

public class FtSendResponse extends TaskBaseMessage implements IParcelData {
    @PackField(order = 200)
    public long offset;

    /**
     * Returns the fully qualified runtime class name.
     */
    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer("FtSendResponse:");
        s.append("taskId");
        s.append(":");
        BufferUtil.appendParts(s, taskId, "||", "offset", ":");
        return s.append(offset).append("||").toString();
    }
}
