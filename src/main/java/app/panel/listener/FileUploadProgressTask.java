/*
 * Runnable that passes one upload progress value, fixed at construction, to the manager's summary
 * panel as pre-recommend upload progress. If no summary panel is set when it runs, the value is
 * dropped.
 */
package app.panel.listener;

import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

/**
 * 摘要拓展面板预推荐上传过程回调
 *
 */
public class FileUploadProgressTask implements Runnable {

    public final PanelManager panel;
    public final int progress;

    public FileUploadProgressTask(PanelManager panel, int progress) {
        this.panel = panel;
        this.progress = progress;
    }

    @Override
    public void run() {
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.preRecommendFileUploadProgress(progress);
        }
    }

}
