/*
 * Wraps a FileResponse by copying its eight fields and judges the outcome from the numeric code
 * alone.
 */
package com.vivo.draritia;

import com.vivo.ai.gpt.kit.upload.http.FileResponse;

/**
 * 文件上传响应实体
 */
public class FileUploadResponse {
    private String file_id;
    private String sid;
    private String cid;
    private String task_type;
    private String url;
    private String trace_id;
    private int code;
    private String msg;

    public FileUploadResponse(FileResponse response) {
        this.file_id = response.getFile_id();
        this.sid = response.getSid();
        this.cid = response.getCid();
        this.task_type = response.getTask_type();
        this.url = response.getUrl();
        this.trace_id = response.getTrace_id();
        this.code = response.getCode();
        this.msg = response.getMsg();
    }

    /**
     * Only code 0 counts as success; any other value, such as -400 or 80001, returns false, and
     * because code is a primitive int it can never be null.
     */
    public boolean isSuccessful() {
        return code == 0;
    }

    /**
     * Labels the text FileResponse( rather than this class's name and prints every field in
     * declaration order.
     */
    @Override
    public String toString() {
        return "FileResponse(" +
                "file_id='" + file_id + '\'' +
                ", sid='" + sid + '\'' +
                ", cid='" + cid + '\'' +
                ", task_type='" + task_type + '\'' +
                ", url='" + url + '\'' +
                ", trace_id='" + trace_id + '\'' +
                ", code=" + code +
                ", msg='" + msg + '\'' +
                ')';
    }
}
