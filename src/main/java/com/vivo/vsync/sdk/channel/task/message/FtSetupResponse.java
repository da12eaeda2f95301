/*
 * Message carrying a code and a long offset at PackField orders 200 and 300, read in that order.
 * toString prints the taskId, code and offset as "label:value" entries separated by "||".
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

public class FtSetupResponse extends TaskBaseMessage implements IParcelData {

    @PackField(order = 200)
    public int code;

    @PackField(order = 300)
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
        StringBuffer s = new StringBuffer("FtSetupResponse:");
        s.append("taskId");
        s.append(":");
        BufferUtil.appendParts(s, taskId, "||", "code", ":");
        return s.append(code).append("||").append("offset").append(":").append(offset).append("||").toString();
    }
}
