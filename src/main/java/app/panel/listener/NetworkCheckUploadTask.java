/*
 * Network-check callback that holds every upload argument and starts the file upload through the
 * shared upload manager once the check completes. Before uploading, it records on the panel
 * manager whether the local sid is used. That flag is true only when a summary panel exists and a
 * summary was requested, and in that case the panel also receives the file's path.
 */
package app.panel.listener;

import com.vivo.aiwriter.fileupload.FileUploadCallback;
import com.vivo.aiwriter.fileupload.FileUploadManager;
import com.vivo.aiwriter.panel.OnNetworkCheckCallback;
import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

import java.io.File;

/**
 * 摘要拓展面板预推荐上传过程回调
 *
 */
public class NetworkCheckUploadTask implements OnNetworkCheckCallback {

    public final PanelManager panel;
    public final boolean withSummary;
    public final File file;
    public final String fileName;
    public final String fileType;
    public final boolean compress;
    public final FileUploadCallback uploadCallback;

    public NetworkCheckUploadTask(PanelManager panel, boolean withSummary, File file, String fileName, String fileType, boolean compress, FileUploadCallback uploadCallback) {
        this.panel = panel;
        this.withSummary = withSummary;
        this.file = file;
        this.fileName = fileName;
        this.fileType = fileType;
        this.compress = compress;
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void onNetworkChecked() {
        // Both conditions are needed for the summary branch. A request with withSummary but no
        // panel still uploads with withSummary true, while the local sid flag is set false.
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null && withSummary) {
            summaryPanel.setSummaryFilePath(file.getPath());
            panel.setOpenUsedLocalSid(true);
        } else {
            panel.setOpenUsedLocalSid(false);
        }
        FileUploadManager.getInstance().uploadFile(file, fileName, fileType, compress, withSummary, uploadCallback);//上传摘要

    }

}
