/*
 * Upload callback for the summary panel. Each UI step reads PanelManager.getInstance() and stops,
 * with a log, once the summary panel's state is 0. Upload start shows the panel in view 1, and
 * progress goes to the file upload view. Parse and upload failures go to notifyUploadState as
 * -300, -400 or the response code. Success or an already-uploaded file shows the panel and starts
 * a document summary chat with the file's SID, after the reset flag decides whether the file path
 * and the local-SID flag are recorded.
 */
package com.vivo.aiwriter.panel;

import com.vivo.ai.gpt.kit.upload.http.FileResponse;
import com.vivo.ai.gpt.kit.upload.http.UploadRequest;
import com.vivo.aiwriter.GPTKitManager;
import com.vivo.aiwriter.fileupload.FileUploadManager;

import app.draritia.util.Logger;

import java.io.File;
import java.util.List;

public class SummaryUploadCallback extends com.vivo.aiwriter.fileupload.FileUploadCallback {

    /**
     * This field is used only for the file path, the local-SID flag and the chat listener. The
     * state checks look up PanelManager.getInstance() instead.
     */
    public final PanelManager panel;
    public final boolean uploadIsReset;
    public final File file;

    public SummaryUploadCallback(PanelManager panel, boolean uploadIsReset, File file) {
        this.panel = panel;
        this.uploadIsReset = uploadIsReset;
        this.file = file;
    }

    @Override
    public void onStartFileUpload() {
        PanelManager panel = PanelManager.getInstance();
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel.getPanelState() == 0) {
            Logger.warn("PanelManager", "onStartFileUpload: PANEL_DISMISS");
            return;
        }
        panel.showPanel(IPanel.PanelType.SUMMARY_PANEL);
        summaryPanel.showView(1);
    }

    @Override
    public void onParseNetworkException() {
        PanelManager panel = PanelManager.getInstance();
        if (panel.summaryPanel.getPanelState() == 0) {
            Logger.warn("PanelManager", "onParseNetworkException: PANEL_DISMISS");
            return;
        }
        panel.notifyUploadState(-300);
    }

    @Override
    public void onParseFailed() {
        PanelManager panel = PanelManager.getInstance();
        if (panel.summaryPanel.getPanelState() == 0) {
            Logger.warn("PanelManager", "onParseFailed: PANEL_DISMISS");
            return;
        }
        panel.notifyUploadState(-400);
    }

    @Override
    public void onSuccess(FileResponse fileResponse) {
        Logger.info("PanelManager", "onSuccess: fileResponse = " + fileResponse);
        // super.onSuccess and the log run before the state check, so they happen even after the
        // panel is dismissed. Only the panel and chat steps are skipped.
        super.onSuccess(fileResponse);
        PanelManager panel = PanelManager.getInstance();
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel.getPanelState() == 0) {
            Logger.warn("PanelManager", "onSuccess: PANEL_DISMISS");
            return;
        }
        panel.showPanel(IPanel.PanelType.SUMMARY_PANEL);
        // View 2 follows the view 1 shown by onStartFileUpload.
        summaryPanel.showView(2);
        // A reset upload stores the uploaded path, so getSummarySID reports this file's SID, and
        // it marks the local SID as in use.
        if (this.panel.summaryPanel != null && uploadIsReset) {//文件刷新
            this.panel.summaryPanel.setSummaryFilePath(file.getPath());
            this.panel.setOpenUsedLocalSid(true);
        } else {
            this.panel.setOpenUsedLocalSid(false);
        }
        String fileResponseSid = fileResponse.getSid();
        // The chat uses the SID from the server response, whereas onFileAlreadyUploaded looks it
        // up by the file's path.
        GPTKitManager.Holder.INSTANCE.doDocSummaryChat(fileResponseSid, this.panel.chatListener);
    }

    // 上传过程中失败
    @Override
    public void onFail(UploadRequest request, FileResponse fileResponse) {
        Logger.info("PanelManager", "onFail: fileResponse = " + fileResponse.toString());
        // As in onSuccess, the superclass runs before the state check. The server's own code is
        // forwarded instead of a fixed value.
        super.onFail(request, fileResponse);
        int code = fileResponse.getCode();
        PanelManager panel = PanelManager.getInstance();
        if (panel.summaryPanel.getPanelState() == 0) {
            Logger.warn("PanelManager", "onFail: PANEL_DISMISS");
            return;
        }
        panel.notifyUploadState(code);
    }

    // 上传多个文件失败
    @Override
    public void onMultiInFail(List<UploadRequest> requests, List<FileResponse> fileResponseList) {
        super.onMultiInFail(requests, fileResponseList);
    }

    //上传过程中进度更新
    @Override
    public void onProgress(int progress) {
        Logger.info("PanelManager", "onProgress: progress = " + progress);
        // The superclass sees every progress value. The view is updated only while the panel is
        // not dismissed.
        super.onProgress(progress);
        PanelManager panel = PanelManager.getInstance();
        if (panel.summaryPanel.getPanelState() == 0) {
            Logger.warn("PanelManager", "onProgress: PANEL_DISMISS");
            return;
        }
        panel.fileUploadView.updateProgress(progress);
    }

    @Override
    public void onFileAlreadyUploaded(FileResponse fileResponse) {
        PanelManager panel = PanelManager.getInstance();
        if (panel.summaryPanel.getPanelState() == 0) {
            Logger.warn("PanelManager", "onFileAlreadyUploaded: PANEL_DISMISS");
            return;
        }
        panel.showPanel(IPanel.PanelType.SUMMARY_PANEL);
        // Unlike onSuccess, no showView call is made here, so the panel keeps whichever view it
        // already shows.
        if (this.panel.summaryPanel != null && uploadIsReset) {/** 文件刷新 */
            this.panel.summaryPanel.setSummaryFilePath(file.getPath());
            this.panel.setOpenUsedLocalSid(true);
        } else {
            this.panel.setOpenUsedLocalSid(false);
        }
        GPTKitManager.Holder.INSTANCE.doDocSummaryChat(
            FileUploadManager.getInstance().getSid(file.getPath()), this.panel.chatListener);
    }
}
