/*
 * Runnable that tells the manager's current summary panel that the pre-recommend file upload
 * succeeded. Nothing happens when no summary panel is set at run time.
 */
package app.panel.listener;

import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

/**
 * 摘要拓展面板预推荐上传过程回调
 *
 */
public class FileUploadSuccessTask implements Runnable {

    public final PanelManager panel;

    public FileUploadSuccessTask(PanelManager panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.preRecommendFileUploadSuccess();
        }
    }

}
