/*
 * Message with a result code and an action, carried under PackField orders 100 and 200 on top of
 * the fields inherited from TaskBaseMessage. toString lists the taskId, resultCode and action as
 * "label:value" entries separated by "||".
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

public class FtEndRequest extends TaskBaseMessage implements IParcelData {
    @PackField(order = 100)
    public int resultCode;

    @PackField(order = 200)
    public int action;

    /**
     * Returns the fully qualified name of the runtime class.
     */
    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer("FtEndRequest:");
        s.append("taskId");
        s.append(":");
        BufferUtil.appendParts(s, taskId, "||", "resultCode", ":");
        return s.append(resultCode).append("||").append("action").append(":").append(action).append("||")
                .toString();
    }
}
