/*
 * Holds the fields of a file upload request by copying each value out of an UploadRequest at
 * construction, and renders them as text through toString for logging or inspection.
 */
package com.vivo.draritia;

import com.vivo.ai.gpt.kit.upload.file.FileBean;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;

import java.util.HashMap;

/**
 * 文件上传请求实体
 */
public class FileUploadRequest {
    private String file_name;
    private String type;
    private String file_id;
    private String sid;
    private String request_id;
    private String trace_id;

    // 如果文件未上传到tos，该值为true，则file需要传入byte数组
    private Boolean isFile; // 记录是否是一个实体文件
    private String file; // byte数组
    private String openid; // isFile=true，且未调用登录接口，则需要单独传入openid

    // isFile=false，上传文件的路径
    private String filePath;
    private String module;
    private FileBean fileBean;
    private String source;
    /**
     * The boxed Integer and Boolean fields can hold null, which a primitive int or boolean could
     * not.
     */
    private Integer batch_size;
    private Boolean experience;
    private String extra;
    private HashMap<String, String> extendParams;
    //图片缩放压缩
    private Boolean isImageZip;

    /**
     * Copies each field by plain assignment with no checks or defaults, so a null from the source
     * stays null here; isImageZip is filled as well, though toString leaves it out.
     */
    public FileUploadRequest(UploadRequest request) {
        this.file_name = request.getFile_name();
        this.type = request.getType();
        this.file_id = request.getFile_id();
        this.sid = request.getSid();
        this.request_id = request.getRequest_id();
        this.trace_id = request.getTrace_id();
        this.isFile = request.isFile();
        this.file = request.getFile();
        this.openid = request.getOpenid();
        this.filePath = request.getFilePath();
        this.module = request.getModule();
        this.fileBean = request.getFileBean();
        this.source = request.getSource();
        this.batch_size = request.getBatch_size();
        this.experience = request.getExperience();
        this.extra = request.getExtra();
        this.extendParams = request.getExtendParams();
        this.isImageZip = request.isImageZip();
    }

    /**
     * The output begins with UploadRequest( rather than this class's name, lists fields in
     * declaration order, and string concatenation prints any null field as the text null.
     */
    @Override
    public String toString() {
        return "UploadRequest(" +
                "file_name='" + file_name + '\'' +
                ", type='" + type + '\'' +
                ", file_id='" + file_id + '\'' +
                ", sid='" + sid + '\'' +
                ", request_id='" + request_id + '\'' +
                ", trace_id='" + trace_id + '\'' +
                ", isFile=" + isFile +
                ", file='" + file + '\'' +
                ", openid='" + openid + '\'' +
                ", filePath='" + filePath + '\'' +
                ", module='" + module + '\'' +
                ", fileBean=" + fileBean +
                ", source='" + source + '\'' +
                ", batch_size=" + batch_size +
                ", experience=" + experience +
                ", extra='" + extra + '\'' +
                ", extendParams=" + extendParams +
                ')';
    }
}
