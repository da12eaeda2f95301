/*
 * Message with a result code and an action at PackField orders 100 and 200, beside the inherited
 * seqId and taskId. toString prints the seqId, taskId and resultCode; the action is not part of
 * that text.
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

public class TaskEndRequest extends TaskBaseMessage implements IParcelData {

    @PackField(order = 100)
    public int resultCode;

    @PackField(order = 200)
    public int action;

    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer("TaskEndRequest:");
        s.append("seqId");
        s.append(":");
        BufferUtil.appendParts(s, seqId, "||", "taskId", ":");
        BufferUtil.appendParts(s, taskId, "||", "resultCode", ":");
        return s.append(resultCode).append("||").toString();
    }
}
