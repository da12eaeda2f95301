/*
 * Message carrying an offset and an InputStream at PackField orders 200 and 300. UnpackUtil has no
 * branch for InputStream, so unpacking this field ends in its unsupported-type warning. toString
 * prints the taskId, offset and stream under the label "FtConnBaseSendRequest".
 */
package com.vivo.vsync.sdk.channel.task.message;

import com.vivo.handoff.appsdk.buffer.BufferUtil;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

import java.io.InputStream;

public class FtSendRequest extends TaskBaseMessage implements IParcelData {

    @PackField(order = 200)
    public long offset;

    @PackField(order = 300)
    public InputStream inputStream;

    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    @Override
    public String toString() {
        StringBuffer s = new StringBuffer("FtConnBaseSendRequest:");
        s.append("taskId");
        s.append(":");
        BufferUtil.appendParts(s, taskId, "||", "offset", ":");
        return s.append(offset).append("||").append("inputStream").append(":").append(inputStream).append("||")
                .toString();
    }
}
