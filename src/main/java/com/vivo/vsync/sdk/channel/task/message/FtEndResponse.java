/*
 * Message carrying a single code at PackField order 100, alongside the inherited taskId. toString
 * prints the taskId and code as "label:value" entries separated by "||".
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

public class FtEndResponse extends TaskBaseMessage implements IParcelData {
    @PackField(order = 100)
    public int code;

    /**
     * Returns the fully qualified name of the runtime class, so a subclass reports its own name.
     */
    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer("FtEndResponse:");
        s.append("taskId");
        s.append(":");
        BufferUtil.appendParts(s, taskId, "||", "code", ":");
        return s.append(code).append("||").toString();
    }
}
