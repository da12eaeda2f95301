/*
 * Runnable that signals the start of the pre-recommend file upload to the manager's current
 * summary panel. It does nothing if no summary panel is set when it runs.
 */
package app.panel.listener;

import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

/**
 * 摘要拓展面板预推荐上传过程回调
 *
 */
public class PreRecommendUploadStartTask implements Runnable {

    public final PanelManager panel;

    public PreRecommendUploadStartTask(PanelManager panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.preRecommendFileUploadStart();
        }
    }

}
