/*
 * Message describing a file by its name, size, check type and hex check value, at PackField orders
 * 300 to 600, so they are read in that sequence. toString prints the seqId and taskId, then the
 * name under the label "path", then the size and both check fields.
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

public class FtSetupRequest extends TaskBaseMessage implements IParcelData {

    @PackField(order = 300)
    public String name;

    /**
     * A long, so it is read with unpackLong and can exceed the int range.
     */
    @PackField(order = 400)
    public long size;

    @PackField(order=500)
    public int checkType;

    @PackField(order=600)
    public String checkValueHex;

    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer("FtSetupRequest:");
        s.append("seqId");
        s.append(":");
        BufferUtil.appendParts(s, seqId, "||", "taskId", ":");
        BufferUtil.appendParts(s, taskId, "||", "path", ":");
        BufferUtil.appendParts(s, name, "||", "size", ":");
        return s.append(size).append("||").append("checkType").append(":").append(checkType).append("||")
                .append("checkValueHex").append(":").append(checkValueHex).append("||").toString();
    }
}
