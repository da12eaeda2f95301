/*
 * Runnable that, when run, clears the summary panel's old pre-recommend data through the panel
 * manager. It does nothing if the manager holds no summary panel at that moment.
 */
package app.panel.listener;

import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

/**
 * 摘要拓展面板预推荐复位流程回调
 *
 */
public class ClearRecommendTask implements Runnable {

    public final PanelManager panel;

    public ClearRecommendTask(PanelManager panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.clearOldPreRecommendData();
        }
    }
}
