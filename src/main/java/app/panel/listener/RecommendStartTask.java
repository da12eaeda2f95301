/*
 * Runnable that notifies the manager's current summary panel that pre-recommendation has started.
 * It is a no-op when no summary panel is set at run time.
 */
package app.panel.listener;

import com.vivo.aiwriter.panel.PanelManager;
import com.vivo.aiwriter.panel.SummaryPanel;

/**
 * 摘要拓展面板预推荐开始回调
 *
 */
public class RecommendStartTask implements Runnable {

    public final PanelManager panel;

    public RecommendStartTask(PanelManager panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        SummaryPanel summaryPanel = panel.summaryPanel;
        if (summaryPanel != null) {
            summaryPanel.preRecommendStart();
        }
    }
}
