/*
 * Carries one assembled business message between devices. AssembleRcvdTask uses type (0 request, 1
 * response, 2 notification), seqId, code and stringData to rebuild the message. It unpacks data
 * into an object whose class is found by reflexKey or else className, and uses isEnd to decide
 * whether the task completes at once. Every public field carries a @PackField order value.
 */
package com.vivo.vsync.sdk.channel.task;

import com.vivo.handoff.appsdk.append.AppendUtil;
import com.vivo.handoff.appsdk.text.TextBuilder;
import com.vivo.vsync.sdk.channel.ProcessFile;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.data.IParcelData;

import java.util.List;

public class AssembleModel implements IParcelData {
    @PackField(order = 10)
    public int code;
    @PackField(order = 20)
    public String taskId;
    @PackField(order = 100)
    public int type;
    @PackField(order = 200)
    public String seqId;
    @PackField(order = 300)
    public String className;
    @PackField(order = 400)
    public String stringData;
    @PackField(order = 500)
    public byte[] data;
    @PackField(order = 600)
    public List<ProcessFile> taskProcessFiles;
    @PackField(order = 700)
    public boolean isEnd;
    @PackField(order = 800)
    public String reflexKey;

    /**
     * Returns the runtime class name, so a subclass reports its own name.
     */
    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    /**
     * Leaves out stringData and data, so payload contents are not logged.
     */
    @Override
    public String toString() {
        return AppendUtil.appendParts(TextBuilder.newBuilder("AssembleModel{code=")
                        .append(code)
                        .append(", taskId=")
                        .append(taskId)
                        .append(", type=")
                        .append(type)
                        .append(", seqId=")
                        .append(seqId)
                        .append(", className='"),
                        className, '\'', ", taskProcessFiles=")
                .append(taskProcessFiles)
                .append(", isEnd=")
                .append(isEnd)
                .append(", reflexKey=")
                .append(reflexKey)
                .append('}').toString();
    }
}
