/*
 * Describes a file being transferred. Seven fields carry PackField annotations with increasing
 * order values from 100 to 700, while the local path, File, stream and listener have none.
 * getJsonString and parseJson exchange a small JSON object holding seqId, taskId and the name,
 * which is stored under the key originPath. parseJson obtains its instance from FileManager by
 * task id, then fills in seqId and name.
 */
package com.vivo.vsync.sdk.channel;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.vivo.vsync.sdk.channel.annotation.PackField;
import com.vivo.vsync.sdk.channel.task.FileManager;
import com.vivo.vsync.sdk.channel.task.OnFileTransferListener;
import com.vivo.vsync.sdk.data.IParcelData;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 传递的文件实体
 */
public class ProcessFile implements IParcelData {

    @PackField(order = 100)
    public String seqId; /*用于区分该文件来源请求*/
    @PackField(order = 200)
    public String baseTaskId;
    @PackField(order = 300)
    public int mediumType; /*传递文件的介质类型*/
    @PackField(order = 400)
    public String taskId; /*用于区分针对该文件的任务唯一标识*/
    @PackField(order = 500)
    public String name; /*传递文件的原始文件名*/
    @PackField(order = 600)
    public String checkValue;
    @PackField(order = 700)
    public long fileSize;
    /* 原始路径 */
    public String localPath;
    public File file;
    public InputStream inputStream;
    public OnFileTransferListener onFileTransferListener;

    @Override
    public String getObjectName() {
        return getClass().getName();
    }

    public static String getJsonString(ProcessFile processFile) {
        Gson gson = new Gson();
        Map<String, String> map = new HashMap<>();
        map.put("seqId", processFile.seqId);
        map.put("taskId", processFile.taskId);
        map.put("originPath", processFile.name);
        String jsonStr = gson.toJson(map);
        return jsonStr;
    }

    /**
     * Expects all three keys. Gson's get returns null for a missing key, so getAsString would then
     * throw. taskId is read first because FileManager's createProcessFile needs it to supply the
     * instance.
     */
    public static ProcessFile parseJson(String json) {
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(json);
        JsonObject jsonObject = element.getAsJsonObject();

        String taskId = jsonObject.get("taskId").getAsString();
        ProcessFile processFile = FileManager.getInstance().createProcessFile(taskId);
        processFile.seqId = jsonObject.get("seqId").getAsString();
        processFile.name = jsonObject.get("originPath").getAsString();
        return processFile;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("ProcessFile{");
        // ProcessFile does not override hashCode, so this is the identity hash, which lets logs
        // tell apart instances that share the same ids.
        builder.append("hash=").append(hashCode());
        builder.append(", seqId=").append(seqId);
        builder.append(", baseTaskId=").append(baseTaskId);
        builder.append(", taskId=").append(taskId);
        builder.append(", name='").append(name).append('\'');
        builder.append(", localPath='").append(localPath).append('\'');
        builder.append(", fileSize='").append(fileSize).append('\'');
        return builder.append('}').toString();
    }
}
